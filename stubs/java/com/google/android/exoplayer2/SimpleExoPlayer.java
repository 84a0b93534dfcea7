/*
 * Stand-in for ExoPlayer 2.11, which is not served at this API: only the members that
 * PlayMusicService calls. Playback is handed on to android.media.MediaPlayer, one item at a time.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whatever thread calls it, the player works on the looper it was made on (a call from another
 * thread is posted there), and its listeners are called there.
 */
public class SimpleExoPlayer implements Player {
    private static final int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    private static final int DISCONTINUITY_REASON_SEEK = 1;
    private static final int TIMELINE_CHANGE_REASON_PREPARED = 0;
    private static final int TIMELINE_CHANGE_REASON_DYNAMIC = 2;

    private final Context mContext;
    private final Handler mHandler;
    private final List<Player.EventListener> mListeners = new CopyOnWriteArrayList<>();

    private List<ProgressiveMediaSource> mItems = new ArrayList<>();
    private volatile Timeline mTimeline = new Timeline(new boolean[0]);
    private volatile int mWindowIndex;
    private volatile int mState = STATE_IDLE;
    private volatile boolean mPlayWhenReady;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private final List<ListenerCall> mPendingCalls = new ArrayList<>();
    private boolean mNotifying;

    SimpleExoPlayer(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public int getPlaybackState() {
        return mState;
    }

    public Timeline getCurrentTimeline() {
        return mTimeline;
    }

    public int getCurrentWindowIndex() {
        return mWindowIndex;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        onLooper(() -> {
            if (mPlayWhenReady == playWhenReady) {
                return;
            }
            mPlayWhenReady = playWhenReady;
            if (mPrepared && mState == STATE_READY) {
                if (playWhenReady) {
                    mMediaPlayer.start();
                } else {
                    mMediaPlayer.pause();
                }
            }
            notifyStateChanged();
        });
    }

    /**
     * Makes a window of each item (the children of a ConcatenatingMediaSource in order) and
     * prepares the first one, or the current one when the position is kept.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        onLooper(() -> {
            List<ProgressiveMediaSource> items = new ArrayList<>();
            if (mediaSource instanceof ConcatenatingMediaSource) {
                ConcatenatingMediaSource concatenating = (ConcatenatingMediaSource) mediaSource;
                for (int i = 0; i < concatenating.getSize(); i++) {
                    items.add((ProgressiveMediaSource) concatenating.getMediaSource(i));
                }
            } else {
                items.add((ProgressiveMediaSource) mediaSource);
            }
            mItems = items;
            mTimeline = new Timeline(new boolean[items.size()]);
            notify(l -> l.onTimelineChanged(mTimeline, null, TIMELINE_CHANGE_REASON_PREPARED));
            openWindow(resetPosition || mWindowIndex >= items.size() ? 0 : mWindowIndex);
        });
    }

    /** A seek after the end makes the item ready again, playing when playWhenReady is set. */
    public void seekTo(long positionMs) {
        onLooper(() -> {
            if (mPrepared) {
                mMediaPlayer.seekTo((int) positionMs);
                if (mState == STATE_ENDED) {
                    if (mPlayWhenReady) {
                        mMediaPlayer.start();
                    }
                    setState(STATE_READY);
                }
            }
        });
    }

    /** Another window is prepared from its start; C.TIME_UNSET also means its start. */
    public void seekTo(int windowIndex, long positionMs) {
        onLooper(() -> {
            // An index outside the list is ignored here, whereas ExoPlayer throws
            // IllegalSeekPositionException for a window index outside a non-empty timeline.
            if (windowIndex < 0 || windowIndex >= mItems.size()) {
                return;
            }
            openWindow(windowIndex);
            if (positionMs != C.TIME_UNSET && positionMs > 0) {
                seekTo(positionMs);
            }
            notify(l -> l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK));
            notify(Player.EventListener::onSeekProcessed);
        });
    }

    /** Prepares the current window again when a stop or an error left the player idle. */
    public void retry() {
        onLooper(() -> {
            if (mState == STATE_IDLE && !mItems.isEmpty()) {
                openWindow(mWindowIndex);
            }
        });
    }

    public void stop() {
        onLooper(() -> {
            releaseMediaPlayer();
            setState(STATE_IDLE);
        });
    }

    public void release() {
        onLooper(() -> {
            releaseMediaPlayer();
            mListeners.clear();
            mHandler.removeCallbacksAndMessages(null);
        });
    }

    private void openWindow(int windowIndex) {
        releaseMediaPlayer();
        mWindowIndex = windowIndex;
        setState(STATE_BUFFERING);
        ProgressiveMediaSource item = mItems.get(windowIndex);
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        // A released player may still report; only the current one counts.
        player.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            mPrepared = true;
            if (mp.getDuration() <= 0) {
                markDynamic(windowIndex);
            }
            if (mPlayWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            if (windowIndex < mItems.size() - 1) {
                openWindow(windowIndex + 1);
                notify(l -> l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION));
            } else {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp != mMediaPlayer) {
                return true;
            }
            fail("MediaPlayer error " + what + "/" + extra + " on " + item.getUri());
            return true;
        });
        try {
            Map<String, String> headers = null;
            if (item.getDataSourceFactory() instanceof DefaultDataSourceFactory) {
                headers = Collections.singletonMap("User-Agent",
                        ((DefaultDataSourceFactory) item.getDataSourceFactory()).getUserAgent());
            }
            player.setDataSource(mContext, item.getUri(), headers);
            player.prepareAsync();
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    private void fail(String message) {
        releaseMediaPlayer();
        setState(STATE_IDLE);
        ExoPlaybackException error = new ExoPlaybackException(message);
        notify(l -> l.onPlayerError(error));
    }

    private void markDynamic(int windowIndex) {
        boolean[] dynamic = new boolean[mItems.size()];
        for (int i = 0; i < dynamic.length; i++) {
            dynamic[i] = i == windowIndex || mTimeline.getWindow(i, new Timeline.Window(), false).isDynamic;
        }
        mTimeline = new Timeline(dynamic);
        notify(l -> l.onTimelineChanged(mTimeline, null, TIMELINE_CHANGE_REASON_DYNAMIC));
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        boolean playWhenReady = mPlayWhenReady;
        int state = mState;
        notify(l -> l.onPlayerStateChanged(playWhenReady, state));
    }

    /**
     * Listeners hear of a change at once, on the looper; a change that a listener makes while
     * it is being told of another is told after it, in order.
     */
    private void notify(ListenerCall call) {
        mPendingCalls.add(call);
        if (mNotifying) {
            return;
        }
        mNotifying = true;
        while (!mPendingCalls.isEmpty()) {
            ListenerCall next = mPendingCalls.remove(0);
            for (Player.EventListener listener : mListeners) {
                next.run(listener);
            }
        }
        mNotifying = false;
    }

    private void onLooper(Runnable work) {
        // A call from another thread is posted to this looper; ExoPlayer 2.11 instead runs it on
        // the calling thread and only logs a wrong-thread warning.
        if (Looper.myLooper() == mHandler.getLooper()) {
            work.run();
        } else {
            mHandler.post(work);
        }
    }

    private interface ListenerCall {
        void run(Player.EventListener listener);
    }
}
