/*
 * Checks that the station list, loaded from Stream rows on the server, drops the station named
 * Todas and is sorted by name, and that the play bar shows the first station.
 */
package com.soltezo.olimpica.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltezo.olimpica.Backend;
import com.soltezo.olimpica.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CentralActivityTest {

    @Before
    public void setUp() {
        Backend.clear();
    }

    @Test
    public void startListsStationsByNameWithoutTodasAndShowsTheFirst() {
        // Rows go in out of name order, so a list shown in name order proves sorting.
        Backend.create("Stream", "name", "Medellín", "url", "http://127.0.0.1/m", "dial", "104.9", "cityId", 2);
        Backend.create("Stream", "name", "Todas", "url", "http://127.0.0.1/t", "dial", "0", "cityId", 0);
        Backend.create("Stream", "name", "Barranquilla", "url", "http://127.0.0.1/b", "dial", "92.1", "cityId", 1);

        CentralActivity activity = Robolectric.buildActivity(CentralActivity.class).setup().get();
        RecyclerView stations = activity.findViewById(R.id.stationList);
        Backend.waitFor(() -> stations.getAdapter() != null);
        // Zero specs are UNSPECIFIED; laying the list out at 400 by 800 makes it create its row
        // views, so getChildAt can read them.
        stations.measure(0, 0);
        stations.layout(0, 0, 400, 800);

        assertEquals(2, stations.getAdapter().getItemCount());
        assertEquals("Barranquilla", ((TextView) stations.getChildAt(0).findViewById(R.id.nameStation)).getText().toString());
        assertEquals("Medellín", ((TextView) stations.getChildAt(1).findViewById(R.id.nameStation)).getText().toString());
        // The bar title is Olimpica plus the dial, here 92.1 of Barranquilla, the first station
        // after sorting.
        assertEquals("Olimpica 92.1", ((TextView) activity.findViewById(R.id.textName)).getText().toString());
        assertEquals("Barranquilla", ((TextView) activity.findViewById(R.id.textSubName)).getText().toString());
    }
}
