/*
 * Stand-in for ExoPlayer 2.11, which is not served at this API: only the members that
 * PlayMusicService calls. Playback is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** The older name of a progressive source; no events are reported to eventHandler. */
public final class ExtractorMediaSource extends ProgressiveMediaSource {
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                Object eventListener) {
        // Ignores extractorsFactory, which ExoPlayer uses to parse.
        super(uri, dataSourceFactory);
    }
}
