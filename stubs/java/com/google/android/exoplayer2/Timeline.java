/*
 * Stand-in for ExoPlayer 2.11, which is not served at this API: only the members that
 * PlayMusicService calls. Playback is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

/** The windows of what the player has prepared, one per media item. */
public final class Timeline {
    private final boolean[] mDynamic;

    Timeline(boolean[] dynamic) {
        mDynamic = dynamic;
    }

    public boolean isEmpty() {
        return mDynamic.length == 0;
    }

    public int getWindowCount() {
        return mDynamic.length;
    }

    public Window getWindow(int windowIndex, Window window, boolean setTag) {
        // Sets only isDynamic; ExoPlayer fills all window fields.
        window.isDynamic = mDynamic[windowIndex];
        return window;
    }

    public static final class Window {
        /** Whether the window can still change: an item with no duration, such as a live stream. */
        public boolean isDynamic;
    }
}
