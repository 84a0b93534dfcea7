/*
 * Stand-in for ExoPlayer 2.11, which is not served at this API: only the members that
 * PlayMusicService calls. Playback is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public final class C {
    /** A time or position that is not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
