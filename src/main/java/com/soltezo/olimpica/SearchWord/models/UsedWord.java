package com.soltezo.olimpica.SearchWord.models;

/**
 * A word laid in the grid of a round; once found it keeps the line that the player drew over it.
 */
public class UsedWord extends Word {
    /**
     * Starts false, with answerLine null, until answer is called.
     */
    private boolean answered;
    private AnswerLine answerLine;

    public UsedWord(int id, String string) {
        super(id, string);
    }

    public boolean isAnswered() {
        return answered;
    }

    public AnswerLine getAnswerLine() {
        return answerLine;
    }

    /**
     * Marks the word as found along the given line.
     */
    public void answer(AnswerLine line) {
        // A later call replaces the stored line.
        answered = true;
        answerLine = line;
    }

    /**
     * Cells of the grid from the start to the end of a found word, and the colour it is drawn in.
     */
    public static class AnswerLine {
        public int startRow;
        public int startCol;
        public int endRow;
        public int endCol;
        /**
         * The fields match StreakView.StreakLine one for one, so StreakLineMapper copies them both
         * ways.
         */
        public int color;

        public AnswerLine(int startRow, int startCol, int endRow, int endCol, int color) {
            this.startRow = startRow;
            this.startCol = startCol;
            this.endRow = endRow;
            this.endCol = endCol;
            this.color = color;
        }
    }
}
