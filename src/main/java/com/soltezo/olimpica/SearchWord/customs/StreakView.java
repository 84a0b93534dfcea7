/*
 * Keeps a list of StreakLine values and draws each one as a thick, translucent, round-capped
 * stroke from the centre of its start cell to the centre of its end cell, sized from the owning
 * LetterBoard's cells. Touches are mapped to cells through the board's rowAt and colAt: a down
 * starts and appends a new line, and moves and the up stretch its end. Each step is reported to
 * the board's onSelection. The dragged line stays in the list after the up, so it stays drawn
 * until popStreakLine removes it.
 */
package com.soltezo.olimpica.SearchWord.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Top layer of a LetterBoard: draws the streak lines over the letters and turns a drag from one
 * cell to another into a straight line of cells.
 */
public class StreakView extends View {

    /** ALWAYS bends a drag to the nearest straight line; NONE keeps the cell under the finger. */
    public enum SnapType {
        NONE, ALWAYS
    }

    private final LetterBoard mBoard;
    private final List<StreakLine> mLines = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 until set; onDraw uses it for every line whose own color is 0.
     */
    private int mOverrideColor;
    private SnapType mSnapType = SnapType.ALWAYS;
    private boolean mInteractive = true;
    /**
     * The line under the finger from the down to the up and null otherwise, so moves and ups
     * without a down of their own are ignored.
     */
    private StreakLine mCurrent;

    StreakView(Context context, LetterBoard board) {
        super(context);
        mBoard = board;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Colour of the lines that have none of their own. */
    public void setOverrideStreakLineColor(int color) {
        mOverrideColor = color;
        invalidate();
    }

    public void setSnapToGrid(SnapType snapType) {
        mSnapType = snapType;
    }

    public void setInteractive(boolean interactive) {
        mInteractive = interactive;
    }

    void addStreakLine(StreakLine line) {
        mLines.add(line);
        invalidate();
    }

    void popStreakLine() {
        if (!mLines.isEmpty()) {
            mLines.remove(mLines.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down also means the rest of that gesture is not delivered here. A
        // board with no columns has no cells to map the touch to.
        if (!mInteractive || mBoard.getGridColCount() == 0) {
            return false;
        }
        int row = mBoard.rowAt(event.getY());
        int col = mBoard.colAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start and end are both the touched cell, so the first report carries a single
                // letter.
                mCurrent = new StreakLine(row, col);
                addStreakLine(mCurrent);
                mBoard.onSelection(MotionEvent.ACTION_DOWN, mCurrent);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mCurrent == null) {
                    return false;
                }
                moveEnd(row, col);
                invalidate();
                mBoard.onSelection(event.getActionMasked(), mCurrent);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mCurrent = null;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * With ALWAYS, rounds the drag angle to a multiple of 45 degrees and steps along it; e.g. from
     * (2,2) to (3,5), atan2(1,3) is about 18 degrees and rounds to 0, so the step is (0,1), the
     * length 3 and the end (2,5).
     */
    private void moveEnd(int row, int col) {
        if (mSnapType == SnapType.NONE) {
            mCurrent.endRow = row;
            mCurrent.endCol = col;
            return;
        }
        int dRow = row - mCurrent.startRow;
        int dCol = col - mCurrent.startCol;
        // The nearest of the eight directions, a multiple of 45 degrees.
        double angle = Math.round(Math.atan2(dRow, dCol) / (Math.PI / 4)) * (Math.PI / 4);
        // Rounding sin and cos of the snapped angle gives steps of -1, 0 or 1; at 45 degrees both
        // are about 0.707 and round to 1.
        int stepRow = (int) Math.round(Math.sin(angle));
        int stepCol = (int) Math.round(Math.cos(angle));
        int length = Math.max(Math.abs(dRow), Math.abs(dCol));
        // The snapped direction can point off the grid even while the finger is on it, so the line
        // is shortened one cell at a time until its end is a board cell.
        while (length > 0 && !mBoard.isCell(mCurrent.startRow + length * stepRow, mCurrent.startCol + length * stepCol)) {
            length--;
        }
        mCurrent.endRow = mCurrent.startRow + length * stepRow;
        mCurrent.endCol = mCurrent.startCol + length * stepCol;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = mBoard.getGridWidth();
        float cellHeight = mBoard.getGridHeight();
        // The stroke is 80% of the smaller cell side; e.g. 50 by 60 cells give a 40-pixel stroke.
        mPaint.setStrokeWidth(Math.min(cellWidth, cellHeight) * 0.8f);
        for (StreakLine line : mLines) {
            mPaint.setColor(line.color != 0 ? line.color : mOverrideColor);
            // setColor also sets alpha, so the alpha has to come after it; 110 of 255 lets the
            // letters show through the stroke.
            mPaint.setAlpha(110);
            canvas.drawLine((line.startCol + 0.5f) * cellWidth, (line.startRow + 0.5f) * cellHeight,
                    (line.endCol + 0.5f) * cellWidth, (line.endRow + 0.5f) * cellHeight, mPaint);
        }
    }

    /**
     * A line over the cells of the board, from a start cell to an end cell.
     */
    public static class StreakLine {
        public int startRow;
        public int startCol;
        public int endRow;
        public int endCol;
        /**
         * 0 means the line has no colour of its own, and onDraw then uses the override colour.
         */
        public int color;

        public StreakLine(int row, int col) {
            startRow = endRow = row;
            startCol = endCol = col;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
