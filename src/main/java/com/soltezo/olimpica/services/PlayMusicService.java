/*
 * Plays either one streamed url (radio mode) or a list of tracks with rotating ad notices through
 * a single ExoPlayer, driven by action intents sent to onStartCommand. "select" prepares one
 * extractor source from the intent's url, while "playlist" and "podcast" build a concatenated
 * source of tracks with the chosen track moved first; "play", "pause", "stop" and "seekTo" act on
 * whichever source is prepared. The player listener keeps play/pause state in step, restarts or
 * advances after an idle state, and on item changes updates the foreground notification and posts
 * MessageEvents on EventBus. The flags justStopped and isRunning are shared between stop, play and
 * the idle handler, and playback stops on transient audio focus loss and, once bound, on ringing
 * or active calls.
 */
package com.soltezo.olimpica.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.soltezo.olimpica.R;
import com.soltezo.olimpica.activities.CentralActivity;
import com.soltezo.olimpica.models.AudioAd;
import com.soltezo.olimpica.models.MessageEvent;
import com.soltezo.olimpica.models.Track;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PlayMusicService extends Service {

    /**
     * Taken from the "handler" extra of a select intent when present, and kept across later
     * intents.
     */
    public Messenger mMessenger;
    private SimpleExoPlayer exoPlayer;
    private DataSource.Factory dataSourceFactory;
    /**
     * Radio url currently prepared; list actions set it to null, play uses it to re-prepare after
     * a stop, and select compares against it to spot a repeat request.
     */
    public String mSongUrl;
    /**
     * Text shown in the foreground notification for the radio stream.
     */
    public String mNameSong;
    /**
     * One id for every startForeground call, so each call replaces the notification text; the
     * focus listener and onDestroy cancel it by this id.
     */
    private static final int FOREGROUND_SERVICE_ID = 10212;
    /**
     * Set by stop and by transient focus loss so the idle handler leaves the player idle; cleared
     * by select and by play after re-preparing.
     */
    public Boolean justStopped = false;
    /**
     * Mirrors the last value passed to setPlayPause, and is also set directly by the select task.
     */
    public Boolean isRunning = false;

    private String TAG = "service Music";

    /**
     * Null in radio mode; when non-null the idle handler advances through the list and item
     * changes look up tracks in it.
     */
    private ArrayList<Track> playlist;
    private ArrayList<AudioAd> audioAds;
    /**
     * Set to the window index on each track change and to 1 when a list starts.
     */
    private int indexPlaylist = 1;
    /**
     * Index of the next ad in audioAds to announce.
     */
    private int indexAd = 0;
    /**
     * Reused scratch window that next and selectIndex fill through getWindow to check isDynamic.
     */
    private Timeline.Window currentWindow;
    /**
     * THEME_BASIC for radio, orange for playlist, purple for podcast; read through getmTheme.
     */
    private int theme = CentralActivity.THEME_BASIC;

    public PlayMusicService() {
    }

    public PhoneStateListener mPhoneStateListener;
    public AudioManager mAudioManager;
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener;



    @Override
    public IBinder onBind(Intent intent) {

        // Ringing or an active call stops playback; the listener is registered only when the
        // service is bound, and removed in onTaskRemoved or onDestroy.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if(state == TelephonyManager.CALL_STATE_RINGING) {
                    stop();
                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    stop();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // mgr is the field declared further down; onTaskRemoved and onDestroy use it to unregister
        // the same listener.
        mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentWindow = new Timeline.Window();
        // Used by setPlayPause to request focus and by onDestroy to abandon it.
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                switch(focusChange)
                {
                    // Only transient loss is handled; other focus changes leave playback as it is.
                    case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                        stop();
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Removes the foreground notification by the shared id.
                        mNotificationManager.cancel(FOREGROUND_SERVICE_ID);
                        // Set even when stop() did nothing because the player was paused, so the
                        // next play re-prepares the source.
                        justStopped = true;
                        break;
                }
            }
        };

        // Created once per service and released in onDestroy.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(getBaseContext());
        // Shared by every track source and by the radio source.
        dataSourceFactory = new DefaultDataSourceFactory(getBaseContext(),
                Util.getUserAgent(getBaseContext(), "Olimpica Stereo"));


        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.i("tag", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.i("tag", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.i("tag", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    // On ENDED playback is paused and the position reset to 0, so a later play
                    // starts the item from the beginning.
                    case Player.STATE_ENDED:
                        Log.i(TAG, "Playback ended!");
                        setPlayPause(false);
                        //Return to start position
                        exoPlayer.seekTo(0L);
                        break;
                    case Player.STATE_READY:
                        // Brings isRunning, audio focus and the UI play/pause label in line with
                        // the player's own playWhenReady.
                        setPlayPause(playWhenReady);
                        Log.i(TAG, "Playback Ready");
                        break;
                    case Player.STATE_BUFFERING:
                        // Event type 1 carries the control label; "loading" here, "play" or
                        // "pause" from setPlayPause.
                        EventBus.getDefault().post(new MessageEvent(1, "loading"));
                        Log.i(TAG, "Playback buffering!");
                        break;
                    // IDLE is also reached after stop() and after a playback error; after an
                    // error, playlist mode advances and restarts playback and radio mode restarts
                    // from position 0, while a stopped player stays idle until play or select.
                    case Player.STATE_IDLE:
                        Log.i(TAG, "ExoPlayer idle!");
                        if (justStopped) {
                            break;
                        }
                        // A null playlist means radio mode, so the single stream is restarted from
                        // its start.
                        if(playlist == null) {
                            exoPlayer.seekTo(0L);
                            exoPlayer.setPlayWhenReady(true);
                        } else {
                            // At the last item next() seeks only when the window is dynamic,
                            // otherwise it leaves the position unchanged.
                            next();
                            exoPlayer.setPlayWhenReady(true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.i("tag", "onRepeatModeChanged");

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.i("tag", "onShuffleModeEnabledChanged");

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors are only printed; recovery happens through the idle case above.
                error.printStackTrace();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.i("tag", "onPositionDiscontinuity");

                // every third item plays an ad, if any are available
                int currentId = exoPlayer.getCurrentWindowIndex();
                // Example: window indexes 2, 5 and 8 take this branch, since (2+1)%3, (5+1)%3 and
                // (8+1)%3 are 0; this branch only changes the notification and posts event 4 with
                // the ad, while the window at that index is the playlist's track.
                if ((currentId + 1) % 3 == 0 && audioAds != null && audioAds.size() > 0) {
                    // indexAd wraps to 0 once it passes the end of audioAds; with 3 ads the
                    // sequence is 0, 1, 2, 0. Each ad shown moves it on, and initializePlayList
                    // and selectIndex set it.
                    if (indexAd > audioAds.size() - 1)
                        indexAd = 0;
                    Log.e("IndexAd", String.valueOf(indexAd));
                    // Post-increment reads the current ad and moves indexAd to the next one.
                    AudioAd lastAds = audioAds.get(indexAd++);
                    startForeground(FOREGROUND_SERVICE_ID, getNotification(lastAds.getName() + " - Publicidad"));
                    EventBus.getDefault().post(new MessageEvent(4, lastAds));
                } else if (playlist != null) {
                    indexPlaylist = currentId;
                    // Window indexes match playlist positions because initializePlayList adds one
                    // source per track in list order, including after reordering.
                    Track lastMusic = playlist.get(currentId);
                    // Event type 3 carries the Track now playing.
                    startForeground(FOREGROUND_SERVICE_ID, getNotification(lastMusic.getName() + " - " + lastMusic.getArtistName()));
                    EventBus.getDefault().post(new MessageEvent(3, lastMusic));
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.i("tag", "onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {
                Log.i("seeekprssed", "seeekprssed");
            }
        });



    }

    /**
     * Sets isRunning, requests audio focus only when starting, applies playWhenReady, and posts
     * event 1 with the label the button should show next: "pause" while playing, "play" while
     * paused.
     */
    private void setPlayPause(boolean play) {
        Log.i("setPlayWhenReady", String.valueOf(play));
        if (exoPlayer != null) {
            isRunning = play;
            if (play) {
                mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            exoPlayer.setPlayWhenReady(play);
            if (play) {
                EventBus.getDefault().post(new MessageEvent(1, "pause"));
            } else {
                EventBus.getDefault().post(new MessageEvent(1, "play"));
            }
        }
        exoPlayer.setPlayWhenReady(play);
    }

    /**
     * Calls exoPlayer.stop(), which drops the player to the idle state; play later re-prepares
     * because justStopped is set.
     */
    public void stop() {
        if(exoPlayer != null) {
            // stop() only acts while playWhenReady is true, so a second stop, or a stop while
            // paused, leaves justStopped and the player unchanged. justStopped is set first so the
            // idle listener leaves the stopped player idle.
            if(exoPlayer.getPlayWhenReady()) {
                justStopped = true;
                exoPlayer.stop();
                // Also posts the "play" label so the UI shows playback as stopped.
                setPlayPause(false);
            }
        }
    }

    /**
     * Moves to the next window. Example: with 5 windows at index 2 it seeks to window 3; at index
     * 4, the last, it seeks to the start of window 4 only when that window is dynamic.
     */
    private void next() {
        Timeline timeline = exoPlayer.getCurrentTimeline();
        if (timeline.isEmpty()) {
            return;
        }
        int windowIndex = exoPlayer.getCurrentWindowIndex();
        if (windowIndex < timeline.getWindowCount() - 1) { // caso normal
            // C.TIME_UNSET seeks to the window's default start position.
            exoPlayer.seekTo(++windowIndex, C.TIME_UNSET);
        } else { // Ult item
            timeline.getWindow(windowIndex, currentWindow, false);
            if (currentWindow.isDynamic) {
                exoPlayer.seekTo(windowIndex, C.TIME_UNSET);
            }
        }
    }



    /**
     * Seeks to the given window and resumes playback; indexAd is set to the same number, so with 3
     * ads and index 4 the next ad notice wraps to ad 0.
     */
    private void selectIndex(int argsIndex) {
        Timeline timeline = exoPlayer.getCurrentTimeline();
        this.indexAd = argsIndex;
        Log.e("SelectIndex", "indexArgs " + argsIndex);
        if (timeline.isEmpty()) {
            Log.e("SelectIndex", "CurrentTimeNull");
            return;
        }
        // Any index up to the last window seeks directly; an index past the window count goes
        // through getWindow, which requires argsIndex to be a valid window.
        if (argsIndex < timeline.getWindowCount()) { // caso normal
            exoPlayer.seekTo(argsIndex, C.TIME_UNSET);
            Log.e("SelectIndex", "currentTimeLineCount: " + timeline.getWindowCount());
        } else { // Fuera de la lista
            timeline.getWindow(argsIndex, currentWindow, false);
            if (currentWindow.isDynamic) {
                exoPlayer.seekTo(argsIndex, C.TIME_UNSET);
            }
        }
        // Reached only with a non-empty timeline; playback then resumes whether or not a seek
        // happened.
        setPlayPause(true);
    }


    /**
     * Shows the foreground notification first, then prepares the url with resetPosition true,
     * replacing any source prepared before, including a list.
     */
    private void initializeMediaPlayer(String url) {
        startForeground(FOREGROUND_SERVICE_ID, getNotification(mNameSong));
        MediaSource audioSource = buildMediaSourceRadio(Uri.parse(url));
        exoPlayer.prepare(audioSource, true, false);
    }

    /**
     * Index 0 keeps playlist as received; any other index reorders it so that track becomes window
     * 0, which keeps window indexes equal to playlist positions.
     */
    private void initializePlayList(int index) {
        indexAd = 0;
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();
        if (index != 0)
            playlist = reorder(index);
        for (int i = 0; i < playlist.size(); i++) {
            // Each source is tagged with its Track and built from the track's audio url.
            ProgressiveMediaSource progressiveMediaSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory).setTag(playlist.get(i))
                            .createMediaSource(Uri.parse(playlist.get(i).getAudio()));
            concatenatingMediaSource.addMediaSource(progressiveMediaSource);
        }
        // playWhenReady is set before prepare so playback starts as soon as the first item is
        // ready.
        setPlayPause(true);
        exoPlayer.prepare(concatenatingMediaSource, true, false);
        indexAd = 0;
    }

    // build the media source
    private MediaSource buildMediaSourceRadio(Uri uri) {
                // Extractor source with the default extractors and no event handler or listener.
                return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), null, null);
    }

    /**
     * Returns a new list with the chosen track first and the rest in their original order, e.g.
     * [A,B,C,D] with position 2 gives [C,A,B,D]. position must be a valid index of playlist.
     */
    private ArrayList<Track> reorder(int position) {
        ArrayList<Track> reordered = new ArrayList<>();
        reordered.add(playlist.get(position));
        for (int i = 0; i < playlist.size(); i++) {
            if (position != i) {
                reordered.add(playlist.get(i));
            }
        }
        return reordered;
    }


    /**
     * Returns the running service instance to whoever holds this binder.
     */
    public class ServiceBinder extends Binder {
        public PlayMusicService getService() {
            return PlayMusicService.this;
        }
    }

    /**
     * Set in onBind when the call listener is registered.
     */
    public TelephonyManager mgr;

    /**
     * Actions are checked one after another; each action string matches at most one branch.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if(intent != null) {
            // An intent without an action does nothing and returns START_STICKY_COMPATIBILITY, so
            // the service is not re-delivered the intent.
            if(intent.getAction() == null) {
                return START_STICKY_COMPATIBILITY;
            }
            if(intent.getAction().equals("select")) {
                // Clearing playlist switches the idle and item-change handlers to radio behaviour.
                this.playlist = null;
                EventBus.getDefault().post(new MessageEvent(2, getStringTheme(CentralActivity.THEME_BASIC)));
                this.theme = CentralActivity.THEME_BASIC;
                Log.e("ThemeService", "searchOnPlayMusic1");
                // A select intent must carry extras, since getExtras() is dereferenced here.
                if(intent.getExtras().get("handler") != null) {
                    mMessenger = (Messenger) intent.getExtras().get("handler");
                }
                // Cleared so an idle state after an error restarts the stream.
                justStopped = false;
                // Reading the url and preparing the player run on the main thread, the player's
                // own, after onStartCommand returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The same url (including both being null) counts as a repeat request
                            // and stops playback only while the player holds it; once stopped (idle),
                            // it starts again.
                            if(exoPlayer.getPlaybackState() != Player.STATE_IDLE && TextUtils.equals(mSongUrl, intent.getExtras().getString("url"))) {
                                PlayMusicService.this.stop();
                                return;
                            }
                            mSongUrl = intent.getExtras().getString("url");
                            mNameSong = intent.getExtras().getString("songName");
                            // A null url only updates the fields and leaves the player as it was.
                            if (mSongUrl != null) {
                                try {
                                    isRunning = true;
                                    // Set before preparing so the stream starts once ready.
                                    exoPlayer.setPlayWhenReady(true);
                                    initializeMediaPlayer(mSongUrl);
                                } catch (IllegalStateException e) {
                                    setPlayPause(false);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // isRunning is cleared when the task ends, before the stream is ready; the
                        // ready state sets it again through setPlayPause.
                        isRunning = false;
                    }
                });
            }
            // mSongUrl is cleared so a play after a stop retries the list rather than the radio
            // url.
            if (intent.getAction().equals("playlist")){
                this.mSongUrl = null;
                this.playlist = (ArrayList<Track>) intent.getSerializableExtra("traks");
                this.audioAds = (ArrayList<AudioAd>) intent.getSerializableExtra("ads");
                this.theme = CentralActivity.THEME_BASIC_ORANGE;
                Log.e("ThemeService", "searchOnPlayMusic3");
                // Event type 2 carries the theme name and, for lists, the playlist.
                EventBus.getDefault().post(new MessageEvent(2, getStringTheme(CentralActivity.THEME_BASIC_ORANGE), playlist));
                int position = intent.getIntExtra("index", 0);
                initializePlayList(position);
                indexPlaylist = 1;
            }

            // Same steps as playlist, with the purple theme.
            if (intent.getAction().equals("podcast")){
                this.mSongUrl = null;
                this.playlist = (ArrayList<Track>) intent.getSerializableExtra("traks");
                this.audioAds = (ArrayList<AudioAd>) intent.getSerializableExtra("ads");
                this.theme = CentralActivity.THEME_BASIC_PURPLE;
                Log.e("ThemeService", "searchOnPlayMusic4");
                EventBus.getDefault().post(new MessageEvent(2, getStringTheme(CentralActivity.THEME_BASIC_PURPLE), playlist));
                int position = intent.getIntExtra("index", 0);
                initializePlayList(position);
                indexPlaylist = 1;
            }
            if (intent.getAction().equals("pause")){
                setPlayPause(false);
            }
            if (intent.getAction().equals("play")){
                setPlayPause(true);
                // After a stop the player has no prepared source, so play must re-prepare the
                // radio url, or the list at its current track.
                if(justStopped) {
                    if (mSongUrl != null) {
                        initializeMediaPlayer(mSongUrl);
                    } else if (playlist != null) {
                        // retry() prepares the list source again at its current position.
                        exoPlayer.retry();
                    }
                    justStopped = false;
                }
            }
            if(intent.getAction().equals("stop")) {
                stop();
            }
            if (intent.getAction().equals("seekTo")) {
                // Defaults to window 0 when the intent has no index.
                int indexCurrent = intent.getIntExtra("index", 0);
                selectIndex(indexCurrent);
            }
            // Returns the default start mode for handled actions; a null intent (a restart by the
            // system) returns START_STICKY_COMPATIBILITY.
            return super.onStartCommand(intent, flags, startId);
        }
        return START_STICKY_COMPATIBILITY;
    }



    /**
     * Returns the theme constant chosen by the last select, playlist or podcast action.
     */
    public int getmTheme() {
        return theme;
    }

    /**
     * Builds the ongoing foreground notification whose tap opens CentralActivity; called again for
     * every text change.
     */
    public Notification getNotification(String messages){
        Intent intentHome = new Intent(this, CentralActivity.class);
        // Request code 0 and flags 0, so each call resolves to the same PendingIntent for this
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentHome, 0);
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messages)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOngoing(true)
                .setChannelId(createChannel())
                .setContentIntent(pendingIntent).build();
    }

    /**
     * Notification channels exist only from Android O, so older versions get an empty id; on newer
     * ones the same channel id is created on every notification, which the platform treats as an
     * update of the existing channel.
     */
    private synchronized String createChannel() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            return "";
        }else {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String id = "MyChannel";
            CharSequence name = "MyChannel";

            final int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            } else {
                // Without a NotificationManager the service stops itself, though the channel id is
                // still returned.
                stopSelf();
            }
            return id;
        }
    }

    /**
     * Only stops listening for calls; the player keeps running.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if(mgr!=null) {
            mgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Unregisters the call listener, gives up audio focus, stops and releases the player, then
     * removes the notification.
     */
    @Override
    public void onDestroy() {
        if(mgr!=null) {
            mgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        exoPlayer.stop();
        exoPlayer.release();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(FOREGROUND_SERVICE_ID);
    }

    @Override
    public void onLowMemory() {
        Log.d("Low memory", "LOWWWWW MEMORYYYYY");
    }


    /**
     * Maps a theme constant to the name sent in event type 2; any other value gives an empty
     * string.
     */
    private String getStringTheme(int value) {
        String result = "";
        switch (value) {
            case CentralActivity.THEME_BASIC:
                result = "basic";
                break;
            case CentralActivity.THEME_BASIC_ORANGE:
                result = "orange";
                break;
            case CentralActivity.THEME_BASIC_PURPLE:
                result = "purple";
                break;
        }
        return result;
    }
}
