/*
 * Exercises the radio part of the main screen against two Stream rows: the station panel that
 * slides up and down, picking stations, the play button and the playing service. start builds the
 * activity and waits for the station list. State is read back through the views, the play button's
 * background resource, the panel's translation and the service controller that Backend keeps. The
 * media player shadow is given a one hour stream with a 50 ms preparation delay.
 */
package com.soltezo.olimpica.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.olimpica.Backend;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.helpers.LocalData;
import com.soltezo.olimpica.models.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private ActivityController<CentralActivity> controller;
    private CentralActivity activity;

    @Before
    public void setUp() {
        Backend.clear();
        Backend.create("Stream", "name", "Barranquilla", "url", "http://127.0.0.1/live/b", "dial", "92.1", "cityId", 1);
        Backend.create("Stream", "name", "Cali", "url", "http://127.0.0.1/live/c", "dial", "99.5", "cityId", 3);
        // A live stream goes on past the end of every test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 50));
    }

    /**
     * Returns once the station list has an adapter, that is, once the server has answered.
     */
    private void start() {
        controller = Robolectric.buildActivity(CentralActivity.class).setup();
        activity = controller.get();
        Backend.waitFor(() -> stations().getAdapter() != null);
    }

    private RecyclerView stations() {
        return activity.findViewById(R.id.stationList);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the play button's background was made from, compared with
     * R.drawable.pauseradio while playing and R.drawable.playradio while stopped.
     */
    private int buttonIcon() {
        return shadowOf(activity.findViewById(R.id.btnActionMult).getBackground()).getCreatedFromResId();
    }

    private float panelY() {
        // Lets 400 ms of looper time pass so any panel animation has ended; a negative translation
        // means the panel is up, and zero means it is down.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return activity.findViewById(R.id.contentStationList).getTranslationY();
    }

    /**
     * Sends a down, one move at the midpoint and an up at x 50, 20 ms apart; from 60 to -200, the
     * move is at -70.
     */
    private void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private void pick(int position) {
        RecyclerView list = stations();
        // Exact 400 by 800 specs and a layout make the list create rows, so position is an index
        // among the row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        list.getChildAt(position).performClick();
    }

    @Test
    public void panelOpensBySwipeOrRadioCardAndClosesBySwipeOrBack() {
        start();
        swipe(activity.findViewById(R.id.playBar), 60, -200);
        assertTrue(panelY() < 0);
        // Back closes an open panel rather than leaving the screen.
        activity.onBackPressed();
        assertEquals(0f, panelY(), 0f);

        activity.findViewById(R.id.contentRadio).performClick();
        assertTrue(panelY() < 0);
        // The panel itself takes a downward swipe, from 5 to 300, to close.
        swipe(activity.findViewById(R.id.contentStationList), 5, 300);
        assertEquals(0f, panelY(), 0f);
    }

    @Test
    public void pickingAStationSavesItPlaysItPickingItAgainStopsItAndOnePressRestartsIt() {
        Backend.create("Contest", "city", "Cali", "name", "Gana", "description", "", "habeasData", "", "image", Backend.file("c.png"));
        start();
        RecyclerView contests = activity.findViewById(R.id.contestList);
        Backend.waitFor(() -> contests.getAdapter() != null);
        // Before a city is picked, the Cali contest is not listed.
        assertEquals(0, contests.getAdapter().getItemCount());
        // Index 1 is Cali, since the stations are ordered by name: Barranquilla, then Cali.
        pick(1);
        LocalData localData = new LocalData(activity);
        assertEquals("Cali", localData.getStream().getName());
        assertEquals("Cali", localData.getCity());
        assertEquals("Olimpica 99.5", text(R.id.textName));
        assertEquals("Cali", text(R.id.textSubName));
        Backend.waitFor(() -> buttonIcon() == R.drawable.pauseradio);
        // The contests section is loaded anew for the picked city.
        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.contestList)).getAdapter().getItemCount() == 1);
        // The playing service's foreground notification text, kept under the extras key
        // android.text, names the city and the dial.
        assertTrue(shadowOf(Backend.service.get()).getLastForegroundNotification().extras
                .getString("android.text").contains("Cali 99.5"));

        // Picking the playing station again stops it.
        pick(1);
        Backend.waitFor(() -> buttonIcon() == R.drawable.playradio);

        // Picked while stopped, it plays; after a press stops it, one press of play restarts it.
        pick(1);
        Backend.waitFor(() -> buttonIcon() == R.drawable.pauseradio);
        View button = activity.findViewById(R.id.btnActionMult);
        button.performClick();
        Backend.waitFor(() -> buttonIcon() == R.drawable.playradio);
        button.performClick();
        Backend.waitFor(() -> buttonIcon() == R.drawable.pauseradio);
    }

    @Test
    public void savedStationIsInTheBarAtStart() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // A station saved before the activity exists must fill the bar without any pick.
        new LocalData(context).setStream(new Stream("x", 3, "Cali", "http://127.0.0.1/live/c", "99.5", null));
        start();
        assertEquals("Olimpica 99.5", text(R.id.textName));
        assertEquals("Cali", text(R.id.textSubName));
    }

    @Test
    public void playButtonStartsStopsAndRestartsTheStation() {
        start();
        View button = activity.findViewById(R.id.btnActionMult);
        button.performClick();
        Backend.waitFor(() -> buttonIcon() == R.drawable.pauseradio);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_play).getVisibility());

        button.performClick();
        Backend.waitFor(() -> buttonIcon() == R.drawable.playradio);
        // justStopped is a field of the running service, read through its controller.
        assertTrue(Backend.service.get().justStopped);

        button.performClick();
        // A restart first shows the progress view, then hides it once the button shows pause
        // again.
        Backend.waitFor(() -> activity.findViewById(R.id.progress_play).getVisibility() == View.VISIBLE);
        Backend.waitFor(() -> buttonIcon() == R.drawable.pauseradio
                && activity.findViewById(R.id.progress_play).getVisibility() == View.GONE);
    }

    @Test
    public void closingTheAppStopsTheServiceAndItsNotification() {
        start();
        activity.findViewById(R.id.btnActionMult).performClick();
        Backend.waitFor(() -> buttonIcon() == R.drawable.pauseradio);
        // Ends the activity's lifecycle; the service is expected to get a stop request, which
        // runServices turns into destroy and a null Backend.service.
        controller.pause().stop().destroy();
        Backend.waitFor(() -> Backend.service == null);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
