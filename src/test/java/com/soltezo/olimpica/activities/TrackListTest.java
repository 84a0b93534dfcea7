/*
 * Robolectric tests of the playback bar in CentralActivity while PlayMusicService plays a list of
 * tracks with audio ads between them. Each test starts from a cleared Backend seeded with one
 * stream and five AudioAd records. It then builds the activity, waits for its ad list, and starts
 * the service with an action, the track list, the ads and a start index. Results are read back
 * from the bar's texts, the drawables behind the bar and the play button, and the service's
 * foreground notification. Backend.waitFor holds each test until the awaited state is reached.
 */
package com.soltezo.olimpica.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.olimpica.Backend;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.helpers.LocalData;
import com.soltezo.olimpica.models.MessageEvent;
import com.soltezo.olimpica.models.Track;
import com.soltezo.olimpica.services.PlayMusicService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackListTest {
    private CentralActivity activity;
    /**
     * Twelve tracks, rebuilt for each test because JUnit makes a new instance per test method; a
     * test may cut the list before play() sends it.
     */
    private ArrayList<Track> tracks = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.clear();
        Backend.create("Stream", "name", "Cali", "url", "http://127.0.0.1/live/c", "dial", "99.5", "cityId", 3);
        for (int i = 0; i < 3; i++) {
            // Three active ads with a file, named Anuncio0 to Anuncio2; the first test expects
            // exactly these three from getAds().
            Backend.create("AudioAd", "name", "Anuncio" + i, "active", true, "file", Backend.file("ad" + i + ".mp3"));
        }
        // Inactive, so it is not expected among the ads.
        Backend.create("AudioAd", "name", "Viejo", "active", false, "file", Backend.file("old.mp3"));
        // Active but without a file; the count of three asserted later shows that it is left out
        // too.
        Backend.create("AudioAd", "name", "Sin archivo", "active", true);
        for (int i = 0; i < 12; i++) {
            // The bar shows TemaN as the name and ArtistaN as the sub-name; the last argument runs
            // from 1 to 12.
            tracks.add(new Track("t" + i, "Tema" + i, "Artista" + i, "3:00", null, false, "http://127.0.0.1/t" + i + ".mp3", i + 1));
        }
        // Every source reports a 300 ms duration and a 10 ms preparation delay, so each item ends
        // after a short stretch of looper time and a whole list can run within one test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 10));
        // setup() takes the activity through create, start and resume, so its views exist.
        activity = Robolectric.buildActivity(CentralActivity.class).setup().get();
        // play() hands getAds() to the service, so the ads must be loaded before any test plays.
        Backend.waitFor(() -> activity.getAds() != null);
    }

    private void play(String action, int index) {
        // The service reads these extras by key, with the "traks" spelling as it stands.
        Intent intent = new Intent(activity, PlayMusicService.class).setAction(action)
                .putExtra("traks", tracks).putExtra("ads", activity.getAds()).putExtra("index", index);
        activity.startService(intent);
    }

    private void waitForBar(String name, String subName) {
        Backend.waitFor(() -> text(R.id.textName).equals(name) && text(R.id.textSubName).equals(subName));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId gives the resource id that a drawable was inflated from, which lets a
     * background be compared with R.drawable values.
     */
    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String notification() {
        // "android.text" is the key of Notification.EXTRA_TEXT, the notification's body line.
        return shadowOf(Backend.service.get()).getLastForegroundNotification().extras.getString("android.text");
    }

    @Test
    public void playlistPlaysFromTheChosenTrackWithAnAdEveryThirdItem() {
        // Every text that the bar shows, as "name|subName".
        List<String> shown = new ArrayList<>();
        TextView subName = activity.findViewById(R.id.textSubName);
        // The watcher fires on every sub-name change and reads the name at that moment, so the
        // pairs match only if the bar sets its name before its sub-name.
        subName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(text(R.id.textName) + "|" + s);
            }
        });
        play("playlist", 1);
        // The playlist action is expected to put the orange drawable behind both the bar and the
        // streams content.
        Backend.waitFor(() -> background(R.id.playBar) == R.drawable.anim_basic_orange);
        assertEquals(R.drawable.anim_basic_orange, background(R.id.contentStreams));
        // The panel lists all twelve tracks that were sent.
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.stationList)).getAdapter().getItemCount());
        Backend.waitFor(() -> shown.contains("Tema0|Artista0"));
        // The notification joins name and sub-name as "name - subName".
        assertEquals("Tema0 - Artista0", notification());
        // Eleven is the length of the expected list below.
        Backend.waitFor(() -> shown.size() >= 11);

        // The chosen track plays first, then the list in its order; windows 2, 5, 8 and 11 show
        // the active ads that have a file in turn.
        assertEquals(3, activity.getAds().size());
        String[] ads = new String[3];
        for (int i = 0; i < 3; i++) {
            ads[i] = activity.getAds().get(i).getName() + "|Publicidad";
        }
        // The four ad slots share three ads, so they take ads[0], ads[1] and ads[2], and then the
        // fourth slot wraps back to ads[0].
        assertEquals(Arrays.asList("Tema0|Artista0", ads[0], "Tema3|Artista3", "Tema4|Artista4", ads[1],
                "Tema6|Artista6", "Tema7|Artista7", ads[2], "Tema9|Artista9", "Tema10|Artista10", ads[0]), shown);
        // The last notification follows the last entry, the wrapped ad.
        assertEquals(ads[0].replace("|", " - "), notification());
    }

    @Test
    public void podcastTakesThePurpleTheme() {
        play("podcast", 0);
        // The podcast action is expected to use the purple drawable instead of the orange one.
        Backend.waitFor(() -> background(R.id.playBar) == R.drawable.anim_basic_purple);
        waitForBar("Tema1", "Artista1");
        // The purple theme is saved as "2" in LocalData.
        assertEquals("2", new LocalData(activity).getTheme());
    }

    @Test
    public void theListStopsAtItsEnd() {
        // Keeps only t0 and t1.
        tracks.subList(2, tracks.size()).clear();
        play("playlist", 0);
        waitForBar("Tema1", "Artista1");
        // When the list has run out, the button shows the play icon again.
        Backend.waitFor(() -> background(R.id.btnActionMult) == R.drawable.play);
        // Two more seconds of main-looper time, worth several 300 ms items, would let playback
        // start again if anything had queued it; the icon must still show play.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.play, background(R.id.btnActionMult));
    }

    @Test
    public void aTransientFocusLossStopsTheListAndPlayGoesOnFromThere() {
        play("playlist", 0);
        waitForBar("Tema1", "Artista1");
        AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The service has asked for audio focus, so the listener of the last request is called
        // just as Android would call it on a transient loss.
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Backend.waitFor(() -> background(R.id.btnActionMult) == R.drawable.play);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A condition that is already true, used here only as a settle step before the asserts.
        Backend.waitFor(() -> true);
        // The bar still names the track that was playing when focus was lost.
        assertEquals("Tema1", text(R.id.textName));
        assertEquals(R.drawable.play, background(R.id.btnActionMult));

        // Play goes on with the stopped track, then the ad slot after it.
        activity.findViewById(R.id.btnActionMult).performClick();
        Backend.waitFor(() -> text(R.id.textSubName).equals("Publicidad"));
    }

    @Test
    public void playButtonPausesAndResumesTheList() {
        play("playlist", 0);
        // pause2 is the icon shown while the list plays.
        Backend.waitFor(() -> background(R.id.btnActionMult) == R.drawable.pause2);
        View button = activity.findViewById(R.id.btnActionMult);
        button.performClick();
        Backend.waitFor(() -> background(R.id.btnActionMult) == R.drawable.play);
        // The service's isRunning flag is cleared while playback is paused.
        assertTrue(!Backend.service.get().isRunning);
        button.performClick();
        Backend.waitFor(() -> background(R.id.btnActionMult) == R.drawable.pause2);
    }

    @Test
    public void panelTrackPlaysWithTheLastChosenActionAndSeekToJumps() {
        play("playlist", 0);
        Backend.waitFor(() -> background(R.id.playBar) == R.drawable.anim_basic_orange);
        // What PodcastFragment posts when one of its episodes is tapped.
        EventBus.getDefault().post(new MessageEvent(2, "true"));
        RecyclerView panel = activity.findViewById(R.id.stationList);
        // Measuring and laying out by hand makes the RecyclerView create its rows; without this,
        // getChildAt(4) would find none.
        panel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 400, 2000);
        panel.getChildAt(4).performClick();
        // After the event, a tap in the panel plays under purple rather than the running
        // playlist's orange, so the tap follows the last chosen action.
        Backend.waitFor(() -> background(R.id.playBar) == R.drawable.anim_basic_purple);
        // Child 4 is the fifth track, Tema4.
        assertEquals("Tema4", text(R.id.textName));

        // seekTo with index 6 jumps straight to Tema6.
        activity.startService(new Intent(activity, PlayMusicService.class).setAction("seekTo").putExtra("index", 6));
        waitForBar("Tema6", "Artista6");
        // The last window, here an ad slot, at once.
        activity.startService(new Intent(activity, PlayMusicService.class).setAction("seekTo").putExtra("index", 11));
        Backend.waitFor(() -> true);
        // Window 11, the last one, is expected to be an ad slot.
        assertEquals("Publicidad", text(R.id.textSubName));
    }
}
