/*
 * Stand-in for ExoPlayer 2.11, which is not served at this API: only the members that
 * PlayMusicService calls. Playback is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Reads media over http(s), file and content Uris, sending the given user agent. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String mUserAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // context is ignored, unlike ExoPlayer's.
        mUserAgent = userAgent;
    }

    public String getUserAgent() {
        return mUserAgent;
    }
}
