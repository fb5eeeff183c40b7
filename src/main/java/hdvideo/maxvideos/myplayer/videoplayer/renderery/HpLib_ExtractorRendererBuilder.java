/*
 * Builds one video and one audio renderer that both pull from a single ExtractorSampleSource
 * reading the constructor's URI, then hands them to VideoActivity.onRenderers together with the
 * bandwidth meter. Data flows from DefaultUriDataSource through the extractor into buffer segments
 * from one allocator, and from there into the MediaCodec renderers.
 */
package hdvideo.maxvideos.myplayer.videoplayer.renderery;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import hdvideo.maxvideos.myplayer.videoplayer.activity.VideoActivity;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.RendererBuilder;

/**
 * A {@link RendererBuilder} for streams that can be read using an extractor.
 */
public class HpLib_ExtractorRendererBuilder  implements RendererBuilder {

    /**
     * Segments are 64 KiB each. With 256 of them, the sample source is asked to buffer up to 64 ×
     * 1024 × 256 = 16,777,216 bytes (16 MiB).
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;

    private final Context mContext;
    private final String userAgent;
    private final Uri uri;

    public HpLib_ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.mContext = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(VideoActivity player) {

        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);


        // The bandwidth meter posts its updates on the activity's main handler.
        Handler mainHandler = player.getMainHandler();

        // Build the video and audio renderers.
        DefaultBandwidthMeter bandwidthMeter =  new DefaultBandwidthMeter(mainHandler, null);

        DataSource dataSource =  new DefaultUriDataSource(mContext, bandwidthMeter, userAgent);
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);

        // Video frames are scaled to fit the surface, and the last argument is the allowed joining
        // time in milliseconds.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(mContext,
                sampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                5000);

        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT);



        // The array order fixes video at slot 0 and audio at slot 1 for onRenderers.
        TrackRenderer[] renderers = new TrackRenderer[2];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;


        player.onRenderers(renderers, bandwidthMeter);

    }

    /**
     * Renderers are built synchronously inside buildRenderers, so nothing is left pending to
     * cancel.
     */
    @Override
    public void cancel() {
        // Do nothing.
    }

}
