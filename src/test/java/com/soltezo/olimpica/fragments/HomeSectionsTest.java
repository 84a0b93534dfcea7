/*
 * Robolectric tests of CentralActivity's home screen and the detail screens it opens: playlists,
 * podcasts, the word-search and camera cards, the scaled playlist carousel, contests for the
 * chosen city with their sign-up form, and banner ads by section. Each test first seeds Backend
 * with records and then calls start(), so the activity loads them. The tests then wait for list
 * adapters, lay the lists out by hand so their rows exist, and click. Finally they check the
 * fragment in contentCentral, the started intents, toasts, the playback bar and the records saved
 * back.
 */
package com.soltezo.olimpica.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.soltezo.olimpica.Backend;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.activities.CameraActivity;
import com.soltezo.olimpica.activities.CentralActivity;
import com.soltezo.olimpica.activities.SearchWordActivity;
import com.soltezo.olimpica.helpers.LocalData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {
    /**
     * Set by start(), which each test calls only after seeding Backend.
     */
    private CentralActivity activity;

    @Before
    public void setUp() {
        Backend.clear();
        // Sixty-second sources with a 10 ms preparation delay, so a track is ready quickly and
        // does not finish during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    private void start() {
        // setup() runs create, start and resume, so the activity loads whatever the test has put
        // in Backend by then.
        activity = Robolectric.buildActivity(CentralActivity.class).setup().get();
    }

    private Fragment detail() {
        // Detail screens go into contentCentral; null means that none is open.
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentCentral);
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // A RecyclerView creates its rows only once it is measured and laid out, so getChildAt
        // finds rows only after this 480 by 1600 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String audio(String name) {
        // Returns the id from Backend.create, which the callers wrap in Backend.pointer to join
        // the audio to a playlist or podcast.
        return Backend.create("Audio", "name", name, "artistName", "Artista " + name, "duration", "3:00",
                "typeAudio", false, "image", Backend.file(name + ".png"), "file", Backend.file(name + ".mp3"));
    }

    @Test
    public void playlistOpensWithItsNumberedTracksWhichPlayTheList() {
        String rock = Backend.create("Playlist", "name", "Rock", "cityId", 1, "image", Backend.file("rock.png"));
        // Join records that put both audios in the Rock playlist.
        Backend.create("AudioPlaylist", "playlist", Backend.pointer("Playlist", rock), "audio", Backend.pointer("Audio", audio("Uno")));
        Backend.create("AudioPlaylist", "playlist", Backend.pointer("Playlist", rock), "audio", Backend.pointer("Audio", audio("Dos")));
        start();
        // Rows can be read only once the list has an adapter.
        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.playlist_list)).getAdapter() != null);
        View item = laidOut(activity.getWindow().getDecorView(), R.id.playlist_list).getChildAt(0);
        assertEquals("Rock", text(item, R.id.title_playlist));
        item.performClick();
        Backend.waitFor(() -> detail() instanceof PlaylistFragment);

        View screen = detail().getView();
        assertEquals("Rock", text(screen, R.id.title_playlist));
        Backend.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.playList)).getAdapter() != null);
        RecyclerView tracks = laidOut(screen, R.id.playList);
        // Row numbers follow position, starting at 1.
        assertEquals("1", text(tracks.getChildAt(0), R.id.indexTrack));
        assertEquals("2", text(tracks.getChildAt(1), R.id.indexTrack));
        String first = text(tracks.getChildAt(0), R.id.name);
        String second = text(tracks.getChildAt(1), R.id.name);
        // The test does not fix the row order, so the two names are joined in sorted order; if
        // first is "Uno" and second is "Dos", compareTo is positive and the result is "Dos" +
        // "Uno".
        assertEquals("DosUno", first.compareTo(second) < 0 ? first + second : second + first);

        tracks.getChildAt(1).performClick();
        // A tap on a row is expected to start playback in the service.
        Backend.waitFor(() -> Backend.service != null && Backend.service.get().isRunning);
        // The bar names the tapped track.
        assertEquals(second, text(activity.getWindow().getDecorView(), R.id.textName));
        // Playlist tracks play under the orange drawable.
        assertEquals(R.drawable.anim_basic_orange,
                shadowOf(activity.findViewById(R.id.playBar).getBackground()).getCreatedFromResId());
        // The playlist's play button starts from the first row, so the bar moves to the first
        // name.
        screen.findViewById(R.id.btn_play_playlist).performClick();
        Backend.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.textName).equals(first));

        // Back closes the detail and leaves contentCentral empty.
        activity.onBackPressed();
        Backend.waitFor(() -> detail() == null);
    }

    @Test
    public void podcastOpensWithItsEpisodesWhichPlayTheList() {
        String show = Backend.create("Podcast", "name", "Mañanas", "cityId", 1, "image", Backend.file("m.png"));
        Backend.create("AudioPodcast", "podcast", Backend.pointer("Podcast", show), "audio", Backend.pointer("Audio", audio("Lunes")));
        Backend.create("AudioPodcast", "podcast", Backend.pointer("Podcast", show), "audio", Backend.pointer("Audio", audio("Martes")));
        start();
        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.podcastlist)).getAdapter() != null);
        View item = laidOut(activity.getWindow().getDecorView(), R.id.podcastlist).getChildAt(0);
        assertEquals("Mañanas", text(item, R.id.title_podcast));
        item.performClick();
        Backend.waitFor(() -> detail() instanceof PodcastFragment);
        View screen = detail().getView();
        assertEquals("Mañanas", text(screen, R.id.title_podcast));
        Backend.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.playList)).getAdapter() != null);
        RecyclerView episodes = laidOut(screen, R.id.playList);
        // The second episode is tapped, so the check below shows that the tapped one plays, not
        // just the first.
        String episode = text(episodes.getChildAt(1), R.id.name);
        episodes.getChildAt(1).performClick();
        Backend.waitFor(() -> Backend.service != null && Backend.service.get().isRunning);
        // Episodes play under purple, unlike the orange of playlist tracks.
        assertEquals(R.drawable.anim_basic_purple,
                shadowOf(activity.findViewById(R.id.playBar).getBackground()).getCreatedFromResId());
        assertEquals(episode, text(activity.getWindow().getDecorView(), R.id.textName));
    }

    @Test
    public void cardsOpenTheWordSearchAndTheCamera() {
        start();
        activity.findViewById(R.id.wordSearchContent).performClick();
        // getNextStartedActivity takes the newest intent off the queue, so the second check sees
        // only the camera intent.
        assertEquals(SearchWordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.cameraContent).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playlistItemsGrowOnceTheScrollReachesTheirBound() {
        for (int i = 0; i < 7; i++) {
            // Seven playlists with an image and one without.
            Backend.create("Playlist", "name", "Lista" + i, "cityId", 1, "image", Backend.file("l.png"));
        }
        Backend.create("Playlist", "name", "Sin imagen", "cityId", 1);
        start();
        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.playlist_list)).getAdapter() != null);
        RecyclerView list = laidOut(activity.getWindow().getDecorView(), R.id.playlist_list);
        // The fourth row starts scaled to 0.8 before any scroll.
        View last = list.getChildAt(3);
        assertEquals(0.8f, last.getScaleX(), 0.01f);
        // Thirty horizontal steps of 10 px, 300 px in all, are expected to bring that row to full
        // size.
        for (int i = 0; i < 30; i++) {
            list.scrollBy(10, 0);
        }
        Backend.waitFor(() -> last.getScaleX() == 1f);
    }

    @Test
    public void contestsOfTheCityOpenAFormThatSavesAParticipant() throws Exception {
        // The city is saved before start() so that the contest list is filtered by it.
        new LocalData(RuntimeEnvironment.getApplication()).setCity("Cali");
        String cali = Backend.create("Contest", "city", "Cali", "name", "Gana boletas", "description", "Concierto",
                "habeasData", "https://example.org/legal", "image", Backend.file("c.png"));
        Backend.create("Contest", "city", "All", "name", "Viaje", "description", "Para todos",
                "habeasData", "https://example.org/v", "image", Backend.file("v.png"));
        Backend.create("Contest", "city", "Bogotá", "name", "Otro", "description", "No", "habeasData", "x",
                "image", Backend.file("o.png"));
        start();
        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.contestList)).getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleContest).getVisibility());
        RecyclerView contests = laidOut(activity.getWindow().getDecorView(), R.id.contestList);
        // With the city set to Cali, the Cali contest and the one for All are shown, and the
        // Bogotá one is left out.
        assertEquals(2, contests.getAdapter().getItemCount());
        // The test does not fix the row order, so the Cali row is picked by its title.
        View item = text(contests.getChildAt(0), R.id.title_contest).equals("Gana boletas")
                ? contests.getChildAt(0) : contests.getChildAt(1);
        item.performClick();
        Backend.waitFor(() -> detail() instanceof ContestFragment);
        View form = detail().getView();
        assertEquals("Gana boletas", text(form, R.id.title_contest));
        assertEquals("Concierto", text(form, R.id.descContest));

        // The legal link opens the contest's habeasData URL in a view intent.
        form.findViewById(R.id.actionLegal).performClick();
        Intent legal = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, legal.getAction());
        assertEquals("https://example.org/legal", legal.getDataString());

        ((EditText) form.findViewById(R.id.personName)).setText("Ana");
        ((EditText) form.findViewById(R.id.personEmail)).setText("ana@example.org");
        // First submit, with telephone and address still empty.
        form.findViewById(R.id.contestBtn).performClick();
        // The telephone field carries the required-field error.
        assertEquals("Campo requerido", ((EditText) form.findViewById(R.id.telephone)).getError().toString());
        Backend.waitFor(() -> true);
        // No Participant is saved after the failed submit.
        assertEquals(0, Backend.find("Participant").length());
        ((EditText) form.findViewById(R.id.telephone)).setText("+57 300-123 4567");
        ((EditText) form.findViewById(R.id.address)).setText("Calle 1");
        form.findViewById(R.id.contestBtn).performClick();
        // A successful submit closes the form.
        Backend.waitFor(() -> detail() == null);
        assertEquals("Registro Exitoso!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.find("Participant").length());
        JSONObject participant = Backend.find("Participant").getJSONObject(0);
        // The phone is stored as a number with its symbols removed, so "+57 300-123 4567" loses
        // the '+', the spaces and the '-' and becomes 573001234567.
        assertEquals(573001234567L, participant.getLong("phone"));
        assertEquals("Calle 1", participant.getString("address"));
        // The participant points at the Cali contest by its objectId.
        assertEquals(cali, participant.getJSONObject("contest").getString("objectId"));
    }

    @Test
    public void withoutContestsTheSectionHasNoTitle() {
        start();
        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.contestList)).getAdapter() != null);
        // With no contest records, the section header is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.titleContest).getVisibility());
    }

    @Test
    public void sectionsShowTheBannerOfTheirAdRow() {
        // Two android ad rows, for sections 0 and 2, and one ios row follow.
        Backend.create("Ad", "platform", "android", "section", 0, "code", "unidad-0");
        Backend.create("Ad", "platform", "android", "section", 2, "code", "unidad-2");
        Backend.create("Ad", "platform", "ios", "section", 3, "code", "ios-3");
        String rock = Backend.create("Playlist", "name", "Rock", "cityId", 1, "image", Backend.file("rock.png"));
        start();
        ViewGroup one = activity.findViewById(R.id.sectionOne).findViewById(R.id.adMobView);
        ViewGroup three = activity.findViewById(R.id.sectionTrhee).findViewById(R.id.adMobView);
        // When loading is done, each section's adMobView holds one banner.
        Backend.waitFor(() -> one.getChildCount() == 1 && three.getChildCount() == 1);
        // Section 0 fills sectionOne and section 2 fills sectionTrhee.
        assertEquals("unidad-0", ((PublisherAdView) one.getChildAt(0)).getAdUnitId());
        assertEquals("unidad-2", ((PublisherAdView) three.getChildAt(0)).getAdUnitId());

        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.playlist_list)).getAdapter() != null);
        laidOut(activity.getWindow().getDecorView(), R.id.playlist_list).getChildAt(0).performClick();
        Backend.waitFor(() -> detail() instanceof PlaylistFragment);
        ViewGroup playlistAd = detail().getView().findViewById(R.id.adMobView);
        Backend.waitFor(() -> true);
        // With these records, the playlist screen's banner slot stays empty.
        assertEquals(0, playlistAd.getChildCount());
        // The screen still shows its playlist, so the empty slot does not block the detail.
        assertEquals("Rock", text(detail().getView(), R.id.title_playlist));
    }
}
