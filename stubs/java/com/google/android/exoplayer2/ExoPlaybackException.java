/*
 * Stand-in for ExoPlayer 2.11, which is not served at this API: only the members that
 * PlayMusicService calls. Playback is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
