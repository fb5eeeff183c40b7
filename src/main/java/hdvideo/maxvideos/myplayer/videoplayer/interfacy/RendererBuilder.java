package hdvideo.maxvideos.myplayer.videoplayer.interfacy;

import hdvideo.maxvideos.myplayer.videoplayer.activity.VideoActivity;

/**
 * Builds the track renderers of a video and hands them to VideoActivity.onRenderers.
 */
public interface RendererBuilder {

    void buildRenderers(VideoActivity player);

    void cancel();
}
