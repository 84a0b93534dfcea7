package com.soltezo.olimpica.SearchWord.adapters;

/**
 * Gives a LetterBoard the letters of a grid held in an array of rows.
 */
public class ArrayLetterGridDataAdapter {
    private char[][] mGrid;
    private Runnable mObserver;

    public ArrayLetterGridDataAdapter(char[][] grid) {
        mGrid = grid;
    }

    public int getRowCount() {
        return mGrid.length;
    }

    public int getColCount() {
        // An empty grid has no first row, so it gives zero columns; the width comes from the first
        // row alone, so all rows must share it.
        return mGrid.length == 0 ? 0 : mGrid[0].length;
    }

    public char getLetter(int row, int col) {
        return mGrid[row][col];
    }

    /** Replaces the letters; the board that shows them is redrawn. */
    public void setGrid(char[][] grid) {
        mGrid = grid;
        if (mObserver != null) {
            mObserver.run();
        }
    }

    public void setObserver(Runnable observer) {
        // Only one observer is kept; a later call replaces the earlier one.
        mObserver = observer;
    }
}
