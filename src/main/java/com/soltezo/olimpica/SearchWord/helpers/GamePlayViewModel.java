/*
 * Builds a round by asking the WordDataSource for words, laying each one from a random cell in a
 * random direction on an empty char grid, and filling the other cells with random capital letters;
 * Generating and then Playing are published. A Handler on the main looper ticks once a second
 * while the timer runs, adds to the round's duration and publishes it; the start, pause, resume
 * and stop methods switch that loop through mTimerRunning and mPaused. answerWord matches a
 * selection against the round's words, records a found word through GameRoundDataSource, publishes
 * an AnswerResult, and publishes Finished once every word is found.
 */
package com.soltezo.olimpica.SearchWord.helpers;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.soltezo.olimpica.SearchWord.helpers.source.GameRoundDataSource;
import com.soltezo.olimpica.SearchWord.helpers.source.WordDataSource;
import com.soltezo.olimpica.SearchWord.models.GameRound;
import com.soltezo.olimpica.SearchWord.models.UsedWord;
import com.soltezo.olimpica.SearchWord.models.Word;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Runs a round of the game: builds the grid from the words, counts the seconds played and checks
 * the answers. The screen follows it through its LiveData.
 */
public class GamePlayViewModel {
    /** Row and column steps of the eight straight directions a word can be laid in. */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}};
    /**
     * Random starts tried for each word before it is left out of the round.
     */
    private static final int PLACING_TRIES = 200;

    private final GameRoundDataSource mGameRoundDataSource;
    private final WordDataSource mWordDataSource;
    private final MutableLiveData<Integer> mOnTimer = new MutableLiveData<>();
    private final MutableLiveData<GameState> mOnGameState = new MutableLiveData<>();
    private final MutableLiveData<AnswerResult> mOnAnswerResult = new MutableLiveData<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private GameRound mGameRound;
    /**
     * True while the tick chain should go on; stopGame clears it so that a tick already running
     * does not reschedule itself.
     */
    private boolean mTimerRunning;
    /**
     * Set only by pauseGame, so resumeGame restarts a paused round but not one stopped by
     * finishing.
     */
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread and needs mGameRound, which startGame checks before posting.
            GameRound.Info info = mGameRound.getInfo();
            info.setDuration(info.getDuration() + 1);
            mOnTimer.setValue(info.getDuration());
            // Each tick schedules the next one, so removeCallbacks in stopGame ends the chain.
            if (mTimerRunning) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public GamePlayViewModel(GameRoundDataSource gameRoundDataSource, WordDataSource wordDataSource) {
        mGameRoundDataSource = gameRoundDataSource;
        mWordDataSource = wordDataSource;
    }

    public LiveData<Integer> getOnTimer() {
        return mOnTimer;
    }

    public LiveData<GameState> getOnGameState() {
        return mOnGameState;
    }

    public LiveData<AnswerResult> getOnAnswerResult() {
        return mOnAnswerResult;
    }

    /**
     * Lays each word that fits along a straight line of a rowCount by colCount grid and fills the
     * other cells with random letters; the words are those that the WordDataSource gives.
     */
    public void generateNewGameRound(int rowCount, int colCount, List<Word> words) {
        // Published before the words load, so the screen can prepare a board of that size.
        mOnGameState.setValue(new Generating(rowCount, colCount));
        mWordDataSource.getWords(loaded -> {
            char[][] grid = new char[rowCount][colCount];
            List<UsedWord> usedWords = new ArrayList<>();
            for (Word word : loaded) {
                // Upper-casing with Locale.ROOT makes the grid letters, and the stored words they
                // are compared against, the same on any device locale.
                String text = word.getString().toUpperCase(Locale.ROOT);
                // A word that finds no place within PLACING_TRIES is left out of usedWords, so the
                // round only asks for words that are really in the grid.
                if (!text.isEmpty() && place(grid, text)) {
                    usedWords.add(new UsedWord(word.getId(), text));
                }
            }
            for (char[] row : grid) {
                for (int col = 0; col < row.length; col++) {
                    // 0 is the default char of a new array and marks a cell that no word used.
                    if (row[col] == 0) {
                        row[col] = (char) ('A' + mRandom.nextInt(26));
                    }
                }
            }
            // The duration starts at 0 seconds.
            mGameRound = new GameRound(new GameRound.Info(0), new GameRound.Grid(grid), usedWords);
            mOnGameState.setValue(new Playing(mGameRound));
        });
    }

    private boolean place(char[][] grid, String text) {
        for (int i = 0; i < PLACING_TRIES; i++) {
            // Each try picks a fresh direction and start cell, so a word may run through cells of
            // earlier words.
            int[] direction = DIRECTIONS[mRandom.nextInt(DIRECTIONS.length)];
            int row = mRandom.nextInt(grid.length);
            int col = mRandom.nextInt(grid[0].length);
            if (fits(grid, text, row, col, direction)) {
                for (int k = 0; k < text.length(); k++) {
                    grid[row + k * direction[0]][col + k * direction[1]] = text.charAt(k);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean fits(char[][] grid, String text, int row, int col, int[] direction) {
        for (int k = 0; k < text.length(); k++) {
            int r = row + k * direction[0];
            int c = col + k * direction[1];
            // A filled cell is allowed only when it already holds the same letter, so words may
            // cross; e.g. CAT laid rightwards from (0,0) and ARM laid downwards from (0,1) share
            // the A.
            if (r < 0 || r >= grid.length || c < 0 || c >= grid[0].length
                    || (grid[r][c] != 0 && grid[r][c] != text.charAt(k))) {
                return false;
            }
        }
        return true;
    }

    /** Starts counting the seconds played. */
    public void startGame() {
        // The guard stops a second tick chain from being posted, which would count two seconds per
        // second.
        if (mGameRound != null && !mTimerRunning) {
            mTimerRunning = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void pauseGame() {
        if (mTimerRunning) {
            // stopGame clears mTimerRunning, so the round is marked paused only after the chain is
            // stopped.
            stopGame();
            mPaused = true;
            mOnGameState.setValue(new Paused());
        }
    }

    /** Runs the timer on after pauseGame; a round never started or already over stays as it is. */
    public void resumeGame() {
        if (mPaused) {
            mPaused = false;
            startGame();
        }
    }

    public void stopGame() {
        mTimerRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Checks the letters under the line against the words not found yet, read backwards too when
     * reverseMatching; a found word keeps the line, and the round is Finished with the last one.
     */
    public void answerWord(String answerStr, UsedWord.AnswerLine answerLine, boolean reverseMatching) {
        String reversed = new StringBuilder(answerStr).reverse().toString();
        for (UsedWord usedWord : mGameRound.getUsedWords()) {
            // Only unanswered words can match, so a second find of the same word is reported as
            // wrong; when several words match, the first in the list is taken.
            if (!usedWord.isAnswered() && (usedWord.getString().equals(answerStr)
                    || (reverseMatching && usedWord.getString().equals(reversed)))) {
                usedWord.answer(answerLine);
                mGameRoundDataSource.markWordAsAnswered(usedWord);
                mOnAnswerResult.setValue(new AnswerResult(true, usedWord.getId()));
                if (mGameRound.isFinished()) {
                    stopGame();
                    mOnGameState.setValue(new Finished());
                }
                return;
            }
        }
        // A miss carries the word id -1.
        mOnAnswerResult.setValue(new AnswerResult(false, -1));
    }

    /**
     * States published through getOnGameState; the screen tells them apart by subclass.
     */
    public abstract static class GameState {
    }

    public static class Generating extends GameState {
        public final int rowCount;
        public final int colCount;

        Generating(int rowCount, int colCount) {
            this.rowCount = rowCount;
            this.colCount = colCount;
        }
    }

    public static class Playing extends GameState {
        public final GameRound gameRound;

        Playing(GameRound gameRound) {
            this.gameRound = gameRound;
        }
    }

    public static class Paused extends GameState {
    }

    public static class Finished extends GameState {
    }

    public static class AnswerResult {
        public final boolean correct;
        public final int usedWordId;

        AnswerResult(boolean correct, int usedWordId) {
            this.correct = correct;
            this.usedWordId = usedWordId;
        }
    }
}
