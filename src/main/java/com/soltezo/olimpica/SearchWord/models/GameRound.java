/*
 * Groups a round's Info, whose duration the play timer raises in place, its Grid of letters and
 * its UsedWord list. isFinished reads the answered flag of each word, so its result changes as
 * UsedWord.answer is called on elements of the list, without the round being told.
 */
package com.soltezo.olimpica.SearchWord.models;

import java.util.List;

/**
 * One game: the letter grid, the words laid in it and the seconds played.
 */
public class GameRound {
    private Info info;
    private Grid grid;
    private List<UsedWord> usedWords;

    public GameRound(Info info, Grid grid, List<UsedWord> usedWords) {
        this.info = info;
        this.grid = grid;
        this.usedWords = usedWords;
    }

    public Info getInfo() {
        return info;
    }

    public Grid getGrid() {
        return grid;
    }

    public List<UsedWord> getUsedWords() {
        return usedWords;
    }

    /**
     * A round is finished once every word in it has been found.
     */
    public boolean isFinished() {
        // An empty word list counts as finished, because the loop finds no unanswered word.
        for (UsedWord usedWord : usedWords) {
            if (!usedWord.isAnswered()) {
                return false;
            }
        }
        return true;
    }

    public static class Info {
        private int duration;

        public Info(int duration) {
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * Mutable so the timer can add a second in place on the Info the round shares.
         */
        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    public static class Grid {
        private char[][] array;

        public Grid(char[][] array) {
            this.array = array;
        }

        public char[][] getArray() {
            return array;
        }
    }
}
