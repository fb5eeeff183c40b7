/*
 * Stand-in for the ExoPlayer r1 API, which no registry here serves: only the members that the app
 * calls. ExoPlayer hands the sample source's Uri and the video renderer's surface to
 * android.media.MediaPlayer, which does the playing.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

public final class ExoPlayer {

    public static final class Factory {

        /**
         * rendererCount is ignored here, while ExoPlayer's factory builds a player sized for that
         * many renderers.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private MediaPlayer mediaPlayer;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private boolean playWhenReady;

    public void prepare(TrackRenderer... renderers) {
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecVideoTrackRenderer) {
                videoRenderer = (MediaCodecVideoTrackRenderer) renderer;
            }
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(videoRenderer.context, videoRenderer.source.uri);
            player.prepare();
        } catch (IOException e) {
            Log.e("ExoPlayer", "cannot play " + videoRenderer.source.uri, e);
            player.release();
            return;
        }
        mediaPlayer = player;
        setSurface(videoRenderer.surface);
        setPlayWhenReady(playWhenReady);
    }

    public void sendMessage(TrackRenderer component, int messageType, Object message) {
        // The message is handled at once on the calling thread, unlike ExoPlayer, which delivers
        // it on its playback thread.
        component.handleMessage(messageType, message);
        if (component == videoRenderer && messageType == MediaCodecVideoTrackRenderer.MSG_SET_SURFACE) {
            setSurface((Surface) message);
        }
    }

    private void setSurface(Surface surface) {
        if (mediaPlayer != null && (surface == null || surface.isValid())) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
