/*
 * Stand-in for ExoPlayer 2.11, which is not served at this API: only the members that
 * PlayMusicService calls. Playback is handed on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

/** Plays its children one after the other: one timeline window each, in order. */
public final class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> mSources = new ArrayList<>();

    /**
     * Only appends; ExoPlayer also updates prepared playback.
     */
    public void addMediaSource(MediaSource mediaSource) {
        mSources.add(mediaSource);
    }

    public int getSize() {
        return mSources.size();
    }

    public MediaSource getMediaSource(int index) {
        return mSources.get(index);
    }
}
