/*
 * Plays the word search screen against Soup and Word rows on the server. startGame saves an active
 * soup with three words and waits for the start prompt. The helpers read the board's letters and
 * drawn lines through private fields, turn cells into touch points on the streak view and find
 * each word in the grid. With these a test drags over words the way a player would. The tests
 * cover a missing or failing load, winning and saving the winner, running out of time, and pausing
 * the clock.
 */
package com.soltezo.olimpica.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.soltezo.olimpica.Backend;
import com.soltezo.olimpica.R;
import com.soltezo.olimpica.SearchWord.adapters.ArrayLetterGridDataAdapter;
import com.soltezo.olimpica.SearchWord.customs.LetterBoard;
import com.soltezo.olimpica.SearchWord.customs.StreakView;
import com.soltezo.olimpica.SearchWord.customs.layout.FlowLayout;
import com.soltezo.olimpica.helpers.CongratulationsAlert;
import com.soltezo.olimpica.helpers.NotifyAlert;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchWordActivityTest {
    private static final String[] WORDS = {"SOL", "MAR", "LUNA"};
    /**
     * Each pair is a step of {row, column}: right, down, down-right, up-right, left, up, up-left
     * and down-left.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}};
    private ActivityController<SearchWordActivity> controller;
    private SearchWordActivity activity;
    /**
     * objectId of the soup that startGame saved, checked against the winner's soup pointer.
     */
    private String soup;

    @Before
    public void setUp() {
        Backend.clear();
    }

    private void startGame(int timeLimit) {
        // Six row entries; the board the test reads back has six rows.
        soup = Backend.create("Soup", "active", true, "name", "Playa", "timeLimit", timeLimit,
                "rows", new JSONArray(Arrays.asList("a", "b", "c", "d", "e", "f")));
        for (String word : WORDS) {
            Backend.create("Word", "soup", Backend.pointer("Soup", soup), "text", word);
        }
        start();
        // The start prompt is a NotifyAlert; the tests press its ok button to begin play.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotifyAlert);
    }

    private void start() {
        controller = Robolectric.buildActivity(SearchWordActivity.class).setup();
        activity = controller.get();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String duration() {
        return ((TextView) activity.findViewById(R.id.text_duration)).getText().toString();
    }

    private LetterBoard board() {
        return activity.findViewById(R.id.letter_board);
    }

    /** The letters that the board shows. */
    private char[][] grid() throws Exception {
        // mAdapter is private, so it is read by reflection; the letters come from the adapter, not
        // from the drawing.
        Field field = LetterBoard.class.getDeclaredField("mAdapter");
        field.setAccessible(true);
        ArrayLetterGridDataAdapter adapter = (ArrayLetterGridDataAdapter) field.get(board());
        char[][] grid = new char[adapter.getRowCount()][adapter.getColCount()];
        for (int row = 0; row < grid.length; row++) {
            // Columns are also bounded by grid.length, so this reads a square board, which the 6
            // by 6 board here is.
            for (int col = 0; col < grid.length; col++) {
                grid[row][col] = adapter.getLetter(row, col);
            }
        }
        return grid;
    }

    private int streakLines() throws Exception {
        Field field = StreakView.class.getDeclaredField("mLines");
        field.setAccessible(true);
        return ((List<?>) field.get(board().getStreakView())).size();
    }

    private void touch(int action, int row, int col) {
        // Cells are taken as square, the width divided by the column count, and a touch goes to a
        // cell's centre. For example, with a 600 px board and 6 columns, row 2, column 3 is at x
        // 350, y 250.
        float cell = (float) board().getWidth() / board().getGridColCount();
        long now = SystemClock.uptimeMillis();
        board().getStreakView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, (col + 0.5f) * cell, (row + 0.5f) * cell, 0));
    }

    /**
     * A drag is a down on the start cell, then a move and an up on the end cell, given as
     * {startRow, startCol, endRow, endCol}.
     */
    private void drag(int[] line) {
        touch(MotionEvent.ACTION_DOWN, line[0], line[1]);
        touch(MotionEvent.ACTION_MOVE, line[2], line[3]);
        touch(MotionEvent.ACTION_UP, line[2], line[3]);
    }

    /** Start and end cells of the word in the grid, found along one of the eight directions. */
    private static int[] find(char[][] grid, String word) {
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid.length; col++) {
                for (int[] d : DIRECTIONS) {
                    int k = 0;
                    // k counts the letters matched from the start cell along d while the cell
                    // stays inside the grid.
                    while (k < word.length() && row + k * d[0] >= 0 && row + k * d[0] < grid.length
                            && col + k * d[1] >= 0 && col + k * d[1] < grid.length
                            && grid[row + k * d[0]][col + k * d[1]] == word.charAt(k)) {
                        k++;
                    }
                    if (k == word.length()) {
                        // The end cell is k - 1 steps on; for example, LUNA starting at row 1,
                        // column 0 going down-right ends at row 4, column 3.
                        return new int[]{row, col, row + (k - 1) * d[0], col + (k - 1) * d[1]};
                    }
                }
            }
        }
        return null;
    }

    /**
     * The word list's entry whose text is exactly the word, or null if there is none.
     */
    private TextView wordView(String word) {
        FlowLayout list = activity.findViewById(R.id.flow_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(word)) {
                return (TextView) list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void withoutAnActiveSoupTheGameIsNotAvailable() {
        // Only an inactive soup exists, so there is no game to load.
        Backend.create("Soup", "active", false, "name", "Vieja", "timeLimit", 60, "rows", new JSONArray());
        start();
        Backend.waitFor(() -> "Juego no disponible en este momento.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog().isShowing());
    }

    @Test
    public void aLoadThatFailsClosesTheDialogAndSaysSo() {
        // The soup is active, but the loop makes one query fail at a time.
        Backend.create("Soup", "active", true, "name", "Playa", "timeLimit", 60, "rows", new JSONArray());
        // First the soups cannot be found, then the words of the soup.
        for (String className : new String[]{"Soup", "Word"}) {
            ShadowToast.reset();
            Backend.findAllowed(className, false);
            try {
                start();
                Backend.waitFor(() -> "No se pudo cargar el juego.".equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(!dialog().isShowing());
            } finally {
                // Class permissions are not purged by clear, so find is opened again whatever the
                // outcome, for the next pass and for later tests.
                Backend.findAllowed(className, true);
            }
        }
    }

    @Test
    public void everyWordFoundMakesAWinnerWhoseDetailsAreSaved() throws Exception {
        startGame(60);
        assertEquals("01:00", duration());
        char[][] grid = grid();
        assertEquals(6, grid.length);
        dialog().findViewById(R.id.okBtn).performClick();
        // Two seconds of app time, about 100 rounds of waitFor.
        Backend.waitFor(() -> duration().equals("00:58"));

        // A line that is no word is taken off the board; a word found is struck through.
        int[] sol = find(grid, "SOL");
        // A drag that starts and ends on the first cell of SOL covers a single letter, not a word.
        drag(new int[]{sol[0], sol[1], sol[0], sol[1]});
        assertEquals(0, wordView("SOL").getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(0, streakLines());
        drag(sol);
        assertTrue((wordView("SOL").getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(1, streakLines());
        int[] mar = find(grid, "MAR");
        // MAR dragged from its last cell to its first still counts.
        drag(new int[]{mar[2], mar[3], mar[0], mar[1]});
        assertTrue((wordView("MAR").getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        drag(find(grid, "LUNA"));

        // Finding the last word brings up the congratulations dialog.
        Backend.waitFor(() -> dialog() instanceof CongratulationsAlert);
        Dialog winner = dialog();
        ((EditText) winner.findViewById(R.id.personName)).setText("Ana Pérez");
        ((EditText) winner.findViewById(R.id.personEmail)).setText("ana@example.org");
        winner.findViewById(R.id.sendBtn).performClick();
        // Without a phone, the send is refused with an error on that field.
        assertEquals("*Ingrese su teléfono", ((EditText) winner.findViewById(R.id.personPhone)).getError().toString());
        // One round of looper and services, so a request, if one were sent, could reach the server
        // before the check.
        Backend.waitFor(() -> true);
        assertEquals(0, Backend.find("Winner").length());
        ((EditText) winner.findViewById(R.id.personPhone)).setText("+57 300 123-4567");
        ((EditText) winner.findViewById(R.id.personCity)).setText("Cali");
        winner.findViewById(R.id.sendBtn).performClick();
        Backend.waitFor(() -> !winner.isShowing());
        assertEquals("Registro Exitoso!", ShadowToast.getTextOfLatestToast());
        JSONObject saved = Backend.find("Winner").getJSONObject(0);
        // The phone is kept as digits only: +57 300 123-4567 becomes 573001234567.
        assertEquals(573001234567L, saved.getLong("phone"));
        assertEquals("Cali", saved.getString("city"));
        assertEquals(soup, saved.getJSONObject("soup").getString("objectId"));
    }

    @Test
    public void timeRunOutLosesTheRoundAndItsButtonsLeave() {
        // A one second limit runs out right after the prompt's ok.
        startGame(1);
        dialog().findViewById(R.id.okBtn).performClick();
        // The lost round's alert: its title is in the layout, under the dialog's own title view.
        Backend.waitFor(() -> dialog() instanceof NotifyAlert
                && "I N I C I O".equals(((TextView) dialog().findViewById(R.id.okBtn)).getText().toString()));
        dialog().findViewById(R.id.okBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stoppedGameKeepsItsTimeRunsOnWhenBackAndThePromptCloseLeaves() {
        startGame(60);
        Dialog prompt = dialog();
        prompt.findViewById(R.id.okBtn).performClick();
        Backend.waitFor(() -> duration().equals("00:59"));
        controller.pause().stop();
        // Three seconds pass while the activity is stopped and the clock stays at 00:59; once
        // resumed, it goes on to 00:58.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:59", duration());
        controller.restart().resume();
        Backend.waitFor(() -> duration().equals("00:58"));

        // Closing the start prompt captured before play leaves the screen.
        prompt.findViewById(R.id.closeBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
