/*
 * Stand-in for the ExoPlayer r1 API, which no registry here serves: only the members that the app
 * calls. ExoPlayer hands the sample source's Uri and the video renderer's surface to
 * android.media.MediaPlayer, which does the playing.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    final Context context;
    final ExtractorSampleSource source;
    Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, ExtractorSampleSource source,
            MediaCodecSelector mediaCodecSelector, int videoScalingMode, long allowedJoiningTimeMs) {
        this.context = context;
        this.source = source;
    }

    @Override
    void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }
}
