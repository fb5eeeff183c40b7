/*
 * Stand-in for the ExoPlayer r1 API, which no registry here serves: only the members that the app
 * calls. ExoPlayer hands the sample source's Uri and the video renderer's surface to
 * android.media.MediaPlayer, which does the playing.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

/**
 * The sound is played by the same MediaPlayer as the picture, so this renderer holds nothing.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector mediaCodecSelector) {
    }
}
