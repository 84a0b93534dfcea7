/*
 * Runs the main player screen: a bottom play bar, a list panel that slides up to show either
 * streams or tracks, and a fixed fragment in a side section, while all audio work goes to
 * PlayMusicService as intents whose action string names the command. Streams come from a
 * background Parse query on "Stream" and ads from one on "AudioAd"; their callbacks fill the list
 * adapter and the ad list that is sent with each track play request. Playback state and theme
 * changes come back as EventBus MessageEvents, which update playingStatus, themeSelected and the
 * type field that decides how the list and the play button behave. EventBus registration and the
 * repeating line animation follow onStart and onStop, and the service started in onCreate is
 * stopped in onDestroy.
 */
package com.soltezo.olimpica.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.adapters.StreamsAdapter;
import com.soltezo.olimpica.adapters.TracksPlayAdapter;
import com.soltezo.olimpica.fragments.SectionThreeFragment;
import com.soltezo.olimpica.helpers.Communication;
import com.soltezo.olimpica.helpers.LocalData;
import com.soltezo.olimpica.helpers.OnSwipeTouchListener;
import com.soltezo.olimpica.models.AudioAd;
import com.soltezo.olimpica.models.MessageEvent;
import com.soltezo.olimpica.models.Stream;
import com.soltezo.olimpica.models.Track;
import com.soltezo.olimpica.services.PlayMusicService;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CentralActivity extends AppCompatActivity implements Communication {

    // animacion linea de fondop
    private ImageView mLinebackground;
    /**
     * Runs the repeating line animation; onStop removes all its callbacks, so this one handler
     * must stay the same for the activity's lifetime.
     */
    private Handler handlerAnimLine = new Handler();


    /**
     * Bar with the now-playing text and the play button; swiping up on it opens the list panel.
     */
    private CardView mPlayBar;
    /**
     * Its height sets how far the list panel slides up, and its background follows the theme.
     */
    private LinearLayout mContentStreams;
    /**
     * True while the list panel is up; stationListAnimate flips it right after starting an
     * animation, so the end listener sees the new state.
     */
    private Boolean isOpen = false;
    private ImageButton mBtnActionMult;
    private ImageView mImgradio;
    /**
     * Started in onStart and reset to its first frame in onStop.
     */
    private AnimationDrawable frameAnimationRadio;
    private FrameLayout sectionThree;

    public static final int SECTION_SECTONE = 0;
    public static final int SECTION_SECTSECOND = 1;
    public static final int SECTION_SECTTHREE = 2;
    public static final int SECTION_PLAYLIST = 3;
    public static final int SECTION_PODCAST = 4;
    public static final int SECTION_CONCURSOS = 5;

    /**
     * Sorted result of the last getData query, without the entry named "Todas"; backs the streams
     * adapter.
     */
    private ArrayList<Stream> streams;
    /**
     * Tracks from the last orange or purple theme event; backs the playlist adapter.
     */
    private ArrayList<Track> tracks;

    private RecyclerView mStationList;
    private MaskableFrameLayout mContentStation;
    private ProgressBar mProgressPlay;
    private ProgressBar mProgressStationList;
    /**
     * Stream the play button selects next: restored from LocalData, otherwise the first fetched
     * stream. actionPlay sets it to null after selecting it, so later taps send plain commands.
     */
    private Stream stream;

    /**
     * Set by openStationList so that the next closing of the panel resets its background and
     * adapter to match type.
     */
    private boolean sw_button_radio = false;

    private TextView mTextName, mTextSubName;
    private ImageView mImgMult;

    /**
     * Theme ids given to changePlayBar; onMessageEvent maps basic, orange and purple to type 1, 2
     * and 3.
     */
    public static final int THEME_BASIC = 0;
    public static final int THEME_BASIC_ORANGE = 1;
    public static final int THEME_BASIC_PURPLE = 2;


    // play status
    public int playingStatus = 1;
    /**
     * getControlTheme reads this, so it must be set before the button icon is refreshed.
     */
    private int themeSelected = THEME_BASIC;

    /**
     * List mode: 1 shows streams and makes the button stop or select, 2 and 3 show tracks and make
     * it pause.
     */
    private int type = 1;

    public static final String FRAG_PLAY_LIST = "playlist";
    public static final String FRAG_PODCAST = "podcast";
    /**
     * Sent as the service action in play(); it stays null until an event with the action "true"
     * sets it.
     */
    private String themeStringSelected;

    private LocalData localData;

    /**
     * Replaced as a whole by each successful getAdAudios result and sent to the service with every
     * track play request.
     */
    public ArrayList<AudioAd> audioAds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central);
        Log.e("start", "startCentralActivity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        localData = new LocalData(getApplicationContext());

        mLinebackground = findViewById(R.id.linebackground);
        mContentStreams = findViewById(R.id.contentStreams);
        mImgradio = findViewById(R.id.imgradio);
        mPlayBar = findViewById(R.id.playBar);

        mContentStation = findViewById(R.id.contentStationList);
        mStationList = findViewById(R.id.stationList);
        mBtnActionMult = findViewById(R.id.btnActionMult);
        mTextName = findViewById(R.id.textName);
        mTextSubName = findViewById(R.id.textSubName);
        mImgMult = findViewById(R.id.imgMult);
        mProgressPlay = findViewById(R.id.progress_play);
        mProgressStationList = findViewById(R.id.progress_stationList);

        // The cast below needs this drawable to be an animation list, or it throws
        // ClassCastException.
        mImgradio.setBackgroundResource(R.drawable.sequence_station);
        frameAnimationRadio = (AnimationDrawable) mImgradio.getBackground();

        // The "attach" command starts the service before any play, select or stop intent is sent;
        // onDestroy stops it.
        Intent startIntent = new Intent(CentralActivity.this, PlayMusicService.class);
        startIntent.setAction("attach");
        startService(startIntent);

        // If a stream was saved earlier, the bar shows it at once; otherwise getData picks the
        // first fetched stream.
        stream = localData.getStream();
        if (stream != null) {
            updatePlayer(getString(R.string.app_name) + " " + stream.getDial(), stream.getName(), stream.getImage());
        }

        // swiping top
        mPlayBar.setOnTouchListener(new OnSwipeTouchListener(CentralActivity.this) {
            public void onSwipeTop() {
                if (!isOpen) {
                    stationListAnimate();
                }

            }
        });

        // swiping bottom
        mContentStation.setOnTouchListener(new OnSwipeTouchListener(CentralActivity.this) {
            // The isOpen check keeps a swipe down from toggling a panel that is already closed, so
            // the panel moves up again only on a swipe up.
            public void onSwipeBottom() {
                if (isOpen) {
                    stationListAnimate();
                }
                super.onSwipeBottom();
            }
        });

        mBtnActionMult.setOnClickListener(view -> actionPlay());

        loadThreeFragment();

        // Both queries run in the background; the stream spinner stays visible until the stream
        // query returns.
        getData();
        getAdAudios();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the theme's animated background when the activity comes back from stopped and
        // replays the short fade, using the same theme mapping as changePlayBar.
        int idAnim = 0;
        switch (themeSelected) {
            case THEME_BASIC:
                idAnim = R.drawable.anim_basic;
                Log.e("changePlyBAr", "basic");
                break;
            case THEME_BASIC_ORANGE:
                idAnim = R.drawable.anim_basic_orange;
                Log.e("changePlyBAr", "orange");
                break;
            case THEME_BASIC_PURPLE:
                idAnim = R.drawable.anim_basic_purple;
                Log.e("changePlyBAr", "purple");
                break;
            default:
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mPlayBar.setBackground(getResources().getDrawable(idAnim));
            mContentStreams.setBackground(getResources().getDrawable(idAnim));
            Log.e("changePlyBAr", "setback");
        } else {
            mPlayBar.setBackgroundDrawable(getResources().getDrawable(idAnim));
            mContentStreams.setBackgroundDrawable(getResources().getDrawable(idAnim));
            Log.e("changePlyBAr", "basic");
        }
        anim(mPlayBar);
        anim(mContentStreams);
    }

    /**
     * Picks the service command from playingStatus (0 pause icon shown, 1 play icon, 2 loading)
     * and type. Status 0 with type 1 sends "stop"; status 0 with type 2 or 3 sends "pause". Status
     * 1 with type 1 and a pending stream calls stationSelect once, then clears stream so the next
     * tap sends "play". Status 2 sends an intent with no action.
     */
    private void actionPlay() {
        Intent playIntent = new Intent(getApplicationContext(), PlayMusicService.class);
        if (playingStatus == 0 && type == 1) {
            playIntent.setAction("stop");
        } else {
            if (playingStatus == 0 && (type == 2 || type == 3)) {
                playIntent.setAction("pause");
                startService(playIntent);
                return;
            }
            if (playingStatus == 2) {
                // still loading: the intent is sent without an action
            } else if (stream != null && type == 1) {
                stationSelect(stream);
                stream = null;
                return;
            } else {
                playIntent.setAction("play");
            }
        }
        startService(playIntent);
    }

    /**
     * Fills streams from Parse and sets the streams adapter; the list is recreated first, so an
     * earlier result is dropped even if this query fails.
     */
    private void getData() {
        mProgressStationList.setVisibility(View.VISIBLE);
        streams = new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Stream");
        // The entry named "Todas" is never listed.
        query.whereNotEqualTo("name", "Todas");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // The spinner is hidden whether or not the query failed; on failure the list stays
                // empty and the error is only printed.
                mProgressStationList.setVisibility(View.GONE);
                if (e == null) {
                    for (ParseObject parseObject : objects) {
                        streams.add(new Stream(parseObject.getObjectId(),
                                parseObject.getInt("cityId"),
                                parseObject.getString("name"),
                                parseObject.getString("url"),
                                parseObject.getString("dial"),
                                getImageUrlObject(parseObject))
                        );
                    }
                    // Uses Stream's natural ordering, which Collections.sort needs Stream to
                    // define.
                    Collections.sort(streams);
                    // Only fills the bar when no saved stream exists; with an empty result nothing
                    // is shown.
                    if (stream == null && !streams.isEmpty()) {
                        stream = streams.get(0);
                        updatePlayer(getString(R.string.app_name) + " " + stream.getDial(), stream.getName(), stream.getImage());
                    }
                    setStreamsAdapter();
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the URL of the "image" file, or null when the field is missing (the null dereference
     * is caught) or any other exception occurs.
     */
    private String getImageUrlObject(ParseObject parseObject) {
        try {
            return parseObject.getParseFile("image").getUrl();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clicking a track sends the whole list with the clicked index to the service through play().
     */
    private void setPlaylistAdapter() {
        TracksPlayAdapter tracksPlayAdapter = new TracksPlayAdapter(getApplicationContext(), tracks, (track, position) -> {
            play(tracks, track, position);
        });
        mStationList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mStationList.setAdapter(tracksPlayAdapter);

    }

    /**
     * Sends the track list, the ads, the clicked track's name and its index in one bundle, so the
     * service can play the list starting at that index.
     */
    private void play(ArrayList<Track> list, Track selectedTrack, int position) {
        Intent playIntent = new Intent(CentralActivity.this, PlayMusicService.class);
        playIntent.setAction(themeStringSelected);
        Bundle bundle = new Bundle();
        bundle.putSerializable("traks", list);
        // Can be null if the ad query has not yet succeeded.
        bundle.putSerializable("ads", audioAds);
        bundle.putString("songName", selectedTrack.getName());
        bundle.putInt("index", position);
        playIntent.putExtras(bundle);

        // The bar is updated before the service is called, so it shows the track while it loads.
        updatePlayer(selectedTrack.getName(), selectedTrack.getArtistName(), selectedTrack.getImage());

        startService(playIntent);
    }

    /**
     * Clicking a stream saves it and its name in LocalData, selects it, then puts a fresh
     * SectionThreeFragment in the side section.
     */
    private void setStreamsAdapter() {
        StreamsAdapter streamsAdapter = new StreamsAdapter(getApplicationContext(), streams, (city, position) -> {
            localData.setStream(city);
            localData.setCity(city.getName());
            stationSelect(city);
            loadThreeFragment();
        });
        mStationList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mStationList.setAdapter(streamsAdapter);
    }

    /**
     * Makes city the current stream and sends "select" with its URL and a display name made of
     * name and dial, for example a name "Norte" with dial "92.5" gives "Norte 92.5".
     */
    private void stationSelect(Stream city) {
        stream = city;
        Intent playIntent = new Intent(getApplicationContext(), PlayMusicService.class);
        playIntent.setAction("select");
        playIntent.putExtra("url", city.getUrl());
        playIntent.putExtra("songName", city.getName() + " " + city.getDial());
        updatePlayer(getString(R.string.app_name) + " " + city.getDial(), city.getName(), city.getImage());

        startService(playIntent);
    }

    private void trackSelect(int position) {
        Intent playIntent = new Intent(getApplicationContext(), PlayMusicService.class);
        playIntent.setAction("seekTo");
        playIntent.putExtra("index", position);
        startService(playIntent);
    }

    /**
     * First run comes 500 ms after onStart, then the Runnable re-posts itself every 3800 ms until
     * onStop removes it.
     */
    private void animLine() {

        final Animation animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_line);

        handlerAnimLine.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLinebackground.startAnimation(animacion);
                handlerAnimLine.postDelayed(this, 3800);
            }
        }, 500);
    }

    @Override
    public void loadFragment(Fragment newFragment, Boolean isBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isBackStack) {
            transaction.addToBackStack(null);
        }
        // Replace whatever is in the contentCentral view with this fragment
        transaction.replace(R.id.contentCentral, newFragment);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * Sets the theme, refreshes the play button, swaps the bar and panel backgrounds to the
     * theme's animation and sets the text colours.
     */
    @Override
    public void changePlayBar(int theme) {
        int idAnim = 0;

        themeSelected = theme;

        // Comes after themeSelected is set, because getControlTheme picks the icon from the
        // current theme.
        setPlayButtonStatus(playingStatus);
        switch (themeSelected) {
            case THEME_BASIC:
                idAnim = R.drawable.anim_basic;
                Log.e("changePlyBAr", "basic");
                break;
            case THEME_BASIC_ORANGE:
                idAnim = R.drawable.anim_basic_orange;
                Log.e("changePlyBAr", "orange");
                break;
            case THEME_BASIC_PURPLE:
                idAnim = R.drawable.anim_basic_purple;
                break;
            // An unknown theme leaves idAnim at 0, and getDrawable(0) then throws.
            default:
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mPlayBar.setBackground(getResources().getDrawable(idAnim));
            mContentStreams.setBackground(getResources().getDrawable(idAnim));
            Log.e("changePlyBAr", "basic");
        } else {
            mPlayBar.setBackgroundDrawable(getResources().getDrawable(idAnim));
            mContentStreams.setBackgroundDrawable(getResources().getDrawable(idAnim));
            Log.e("changePlyBAr", "basic");
        }
        // Orange and purple use white text; basic uses black and the secondary colour.
        if (themeSelected != THEME_BASIC) {
            mTextName.setTextColor(Color.WHITE);
            mTextSubName.setTextColor(Color.WHITE);
            Log.e("changePlyBAr", "basic");
        } else {
            mTextName.setTextColor(Color.BLACK);
            mTextSubName.setTextColor(getResources().getColor(R.color.colorTextSecond));
        }
        anim(mPlayBar);
        anim(mContentStreams);
    }

    /**
     * The view's background must be an AnimationDrawable. It fades in over 500 ms and is stopped
     * after 1500 ms, which gives one short colour pass.
     */
    void anim(View view) {

        AnimationDrawable animationBackItem = (AnimationDrawable) view.getBackground();
        animationBackItem.setEnterFadeDuration(500);
        animationBackItem.setExitFadeDuration(1500);
        animationBackItem.start();
        // A new Handler made here on the main thread posts the stop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationBackItem.stop();
            }
        }, 1500);


    }

    // Register EventBus
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, which removes the line callbacks and unregisters, so each start
        // registers this activity with EventBus exactly once.
        animLine();
        frameAnimationRadio.start();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the service with the activity ends playback along with the screen.
        Intent playIntent = new Intent(getApplicationContext(), PlayMusicService.class);
        stopService(playIntent);
        super.onDestroy();
    }

    // Unregister EventBus
    @Override
    protected void onStop() {
        super.onStop();
        if (frameAnimationRadio.isRunning()) {
            frameAnimationRadio.stop();
            // Resetting to frame 0 makes the radio image start from its first frame on the next
            // onStart.
            frameAnimationRadio.selectDrawable(0);
        }
        handlerAnimLine.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void openStationList() {
        sw_button_radio = true;
        if (themeSelected != THEME_BASIC) {
            Log.e("openstalist", "");
            setStreamsAdapter();
            mContentStreams.setBackground(getResources().getDrawable(R.drawable.anim_basic));
            anim(mContentStreams);
        }
        stationListAnimate();
    }

    /**
     * Slides the list panel up or back to 0 over 300 ms and flips isOpen; the end listener only
     * acts after a closing animation.
     */
    public void stationListAnimate() {
        ObjectAnimator anim;

        if (!isOpen) {
            // up
            float translationY = mContentStreams.getHeight() + 20; // you need to have some offset, if you need to get the right Y.
            PropertyValuesHolder pvhTranslationMoveDown = PropertyValuesHolder.ofFloat("translationY", -translationY);
            anim = ObjectAnimator.ofPropertyValuesHolder(mContentStation, pvhTranslationMoveDown);
        } else {
            // down
            PropertyValuesHolder pvhTranslationMoveUp = PropertyValuesHolder.ofFloat("translationY", 0);
            anim = ObjectAnimator.ofPropertyValuesHolder(mContentStation, pvhTranslationMoveUp);
        }

        anim.setDuration(300);
        anim.start();

        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Because isOpen was flipped at the end of this method, !isOpen here means the
                // panel has just closed. Only then, and only after openStationList, the background
                // and adapter are reset: type 1 gets the basic gradient and streams, type 2 orange
                // and tracks, anything else purple and tracks.
                if (!isOpen) {
                    if (sw_button_radio) {
                        sw_button_radio = false;
                        if (type == 1) {
                            Log.e("ChangeBackG", "onAnimationBasic");
                            mContentStreams.setBackground(getResources().getDrawable(R.drawable.gradient_radio_basic));
                            setStreamsAdapter();
                        } else if (type == 2) {
                            Log.e("ChangeBackG", "onAnimationOrange");
                            mContentStreams.setBackground(getResources().getDrawable(R.drawable.gradient_radio_orange));
                            setPlaylistAdapter();
                        }else {
                            Log.e("ChangeBackG", "onAnimationPurple");
                            mContentStreams.setBackground(getResources().getDrawable(R.drawable.gradient_radio_purple));
                            setPlaylistAdapter();
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Flipped at once rather than when the animation ends, so a second call during the 300 ms
        // runs the opposite animation from the current position.
        isOpen = !isOpen;

    }

    /**
     * Saves the status on every Android version, but changes the button only on JELLY_BEAN or
     * newer: 0 shows pause, 1 shows play, 2 shows play with the spinner.
     */
    private void setPlayButtonStatus(int buttonStatus) {
        playingStatus = buttonStatus;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            boolean loadPlay = false;
            int rid = 0;
            switch (buttonStatus) {
                case 0://pause
                    rid = getControlTheme(false);
                    break;
                case 1://play
                    rid = getControlTheme(true);
                    break;
                case 2://loading
                    rid = getControlTheme(true);
                    loadPlay = true;
                    break;
                default:
                    break;
            }
            final int finalRid = rid;
            final boolean finalLoadPlay = loadPlay;
            // runOnUiThread lets this be called from an event thread; the view changes run on the
            // main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnActionMult.setBackground(getResources().getDrawable(finalRid));
                    mProgressPlay.setVisibility(finalLoadPlay ? View.VISIBLE : View.GONE);
                    Log.e("status", String.valueOf(playingStatus));
                }
            });
        }
    }

    /**
     * Basic uses playradio and pauseradio; orange and purple use play and pause2, for example
     * pause with purple gives pause2. Any other theme falls back to playradio.
     */
    private int getControlTheme(boolean isPlay) {
        Log.e("ChangeBackG", "getControlTheme");
        if (isPlay && themeSelected == THEME_BASIC) return R.drawable.playradio;
        if (isPlay && (themeSelected == THEME_BASIC_ORANGE || themeSelected == THEME_BASIC_PURPLE))
            return R.drawable.play;
        if (!isPlay && themeSelected == THEME_BASIC) return R.drawable.pauseradio;
        if (!isPlay && (themeSelected == THEME_BASIC_ORANGE || themeSelected == THEME_BASIC_PURPLE))
            return R.drawable.pause2;
        return R.drawable.playradio;
    }

    @Override
    public void updatePlayer(String songName, String artist, String image) {
        mTextName.setText(songName);
        mTextSubName.setText(artist);
        mImgMult.setImageDrawable(getResources().getDrawable(R.drawable.logo));
    }

    /**
     * Used for audio ads, which have no artist or image.
     */
    public void updatePlayer(String stationName, String city) {
        mTextName.setText(stationName);
        mTextSubName.setText(city);
        mImgMult.setImageDrawable(getResources().getDrawable(R.drawable.logo));
    }


    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case 1:
                setTheme(themeSelected);
                if (event.getAction() != null) {
                    // The action is compared case-insensitively, and unknown actions leave the
                    // status as it is.
                    if (event.getAction().equalsIgnoreCase("play")) {
                        setPlayButtonStatus(1);
                    }
                    if (event.getAction().equalsIgnoreCase("pause")) {
                        setPlayButtonStatus(0);
                    }
                    if (event.getAction().equalsIgnoreCase("loading")) {
                        setPlayButtonStatus(2);
                    }
                }
                break;
            case 2:
                if (event.getAction() != null) {
                    if (event.getAction().equalsIgnoreCase("basic")) {
                        // The bar is rebuilt only when the theme changes, but the saved theme,
                        // type and adapter are set again on every event.
                        if (THEME_BASIC != themeSelected) {
                            Log.e("onMessageEvent", "THEME_BASIC");
                            changePlayBar(THEME_BASIC);
                        }
                        // Saved as "0", "1" or "2", matching the THEME_ constants.
                        localData.setTheme("0");
                        type = 1;
                        setStreamsAdapter();
                    }
                    if (event.getAction().equalsIgnoreCase("orange")) {
                        if (THEME_BASIC_ORANGE != themeSelected) {
                            Log.e("onMessageEvent", "THEME_BASIC_ORANGE");
                            changePlayBar(THEME_BASIC_ORANGE);
                        }
                        localData.setTheme("1");
                        type = 2;
                        // The track list from the event replaces tracks before the adapter is
                        // built from it.
                        tracks = event.getTracks();
                        setPlaylistAdapter();
                    }
                    if (event.getAction().equalsIgnoreCase("purple")) {
                        if (THEME_BASIC_PURPLE != themeSelected) {
                            Log.e("onMessageEvent", "THEME_BASIC_PURPLE");
                            changePlayBar(THEME_BASIC_PURPLE);
                        }
                        localData.setTheme("2");
                        type = 3;
                        tracks = event.getTracks();
                        setPlaylistAdapter();
                    }
                }
                break;
            case 3:
                if (event.getTrack() != null) {
                    Track selectedTrack = event.getTrack();
                    updatePlayer(selectedTrack.getName(), selectedTrack.getArtistName(), selectedTrack.getImage());
                }
                break;
            case 4:
                if (event.getAudioAd() != null) {
                    // "Publicidad" is shown as the subtitle while an ad plays.
                    updatePlayer(event.getAudioAd().getName(), "Publicidad");
                }
                break;
        }
        // Independent of the switch above: an action "true" with type 1 picks the playlist
        // fragment key, and with type 2 the podcast key, which play() then sends as its action.
        if (event.getType() == 1 && "true".equals(event.getAction())) {
            themeStringSelected = FRAG_PLAY_LIST;
        } else if (event.getType() == 2 && "true".equals(event.getAction())) {
            themeStringSelected = FRAG_PODCAST;
        }

    }

    /**
     * Only active ads are loaded. audioAds stays null until the first successful query, so getAds
     * and play() can hand out null. An ad without its "file" is left out.
     */
    void getAdAudios(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("AudioAd");
        query.whereEqualTo("active", true);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    // A new list replaces the old one only when the query succeeds; on failure the
                    // earlier list stays.
                    audioAds = new ArrayList<>();
                    for (ParseObject parseObject : objects) {
                        if (parseObject.getParseFile("file") == null) {
                            continue;
                        }
                        audioAds.add(new AudioAd(parseObject.getObjectId(), parseObject.getString("name"), parseObject.getParseFile("file").getUrl()));
                    }
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ArrayList<AudioAd> getAds() {
        return audioAds;
    }

    @Override
    public void onBackPressed() {
        if (isOpen) {
            stationListAnimate();
        } else {
            super.onBackPressed();
        }
    }

    // partir de fragment tree en delante

    private void loadThreeFragment()
    {
        // Create new transaction
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // Replace whatever is in the sectionTrhee view with this fragment
        transaction.replace(R.id.sectionTrhee, new SectionThreeFragment());
        // Commit the transaction
        transaction.commit();

    }
}
