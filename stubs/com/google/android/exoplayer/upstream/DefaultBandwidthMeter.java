/*
 * Stand-in for the ExoPlayer r1 API, which no registry here serves: only the members that the app
 * calls. ExoPlayer hands the sample source's Uri and the video renderer's surface to
 * android.media.MediaPlayer, which does the playing.
 */
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter {

    public interface EventListener {
    }

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    }
}
