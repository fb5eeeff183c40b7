/*
 * Stand-in for the ExoPlayer r1 API, which no registry here serves: only the members that the app
 * calls. ExoPlayer hands the sample source's Uri and the video renderer's surface to
 * android.media.MediaPlayer, which does the playing.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public final class ExtractorSampleSource {

    public final Uri uri;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
    }
}
