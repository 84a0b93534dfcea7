/*
 * Draws a grid of letters from an ArrayLetterGridDataAdapter and sizes itself to exactly column
 * count times cell width by row count times cell height. It stacks two children: a background view
 * that draws the grid lines, and the StreakView that takes touches and draws the streaks.
 * StreakView calls back through rowAt, colAt, isCell and onSelection, and onSelection reads the
 * letters under the line and hands them to the OnLetterSelectionListener. Setting an adapter
 * registers an observer, so a new grid remeasures and redraws the board.
 */
package com.soltezo.olimpica.SearchWord.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.soltezo.olimpica.SearchWord.adapters.ArrayLetterGridDataAdapter;

/**
 * The letter grid of the word-search game: draws the letters in cells of gridWidth by gridHeight,
 * with the grid lines behind and the StreakView on top, and reports the letters under a streak.
 */
public class LetterBoard extends FrameLayout {

    /**
     * Each callback gets the live streak line and the letters it covers at that moment, which are
     * empty when the line is neither straight nor at 45 degrees.
     */
    public interface OnLetterSelectionListener {
        void onSelectionBegin(StreakView.StreakLine streakLine, String letters);

        void onSelectionDrag(StreakView.StreakLine streakLine, String letters);

        void onSelectionEnd(StreakView.StreakLine streakLine, String letters);
    }

    private final Paint mLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final View mGridLineBackground;
    private final StreakView mStreakView;
    private ArrayLetterGridDataAdapter mAdapter;
    private OnLetterSelectionListener mListener;
    /**
     * Cell size in pixels, 50 until it is set or scaled; measuring, drawing and touch lookup all
     * use multiples of these two values.
     */
    private int mGridWidth = 50;
    private int mGridHeight = 50;

    public LetterBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, and without this call the letters would never be
        // drawn.
        setWillNotDraw(false);
        mLetterPaint.setTextAlign(Paint.Align.CENTER);
        // The board's own onDraw runs before its children are drawn, so the letters end up at the
        // bottom, these lines over them, and the streaks, added second, on top.
        mGridLineBackground = new View(context) {
            private final Paint mLinePaint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                mLinePaint.setColor(Color.LTGRAY);
                // Uses <= so that n columns get n+1 lines, which closes the right edge; e.g. 3
                // columns of width 50 give lines at x 0, 50, 100 and 150.
                for (int col = 0; col <= getGridColCount(); col++) {
                    canvas.drawLine(col * mGridWidth, 0, col * mGridWidth, getHeight(), mLinePaint);
                }
                for (int row = 0; row <= getGridRowCount(); row++) {
                    canvas.drawLine(0, row * mGridHeight, getWidth(), row * mGridHeight, mLinePaint);
                }
            }
        };
        mStreakView = new StreakView(context, this);
        addView(mGridLineBackground);
        addView(mStreakView);
    }

    public StreakView getStreakView() {
        return mStreakView;
    }

    public View getGridLineBackground() {
        return mGridLineBackground;
    }

    public void setLetterColor(int color) {
        mLetterPaint.setColor(color);
        invalidate();
    }

    public void setGridWidth(int gridWidth) {
        mGridWidth = gridWidth;
        requestLayout();
    }

    public void setGridHeight(int gridHeight) {
        mGridHeight = gridHeight;
        requestLayout();
    }

    int getGridWidth() {
        return mGridWidth;
    }

    int getGridHeight() {
        return mGridHeight;
    }

    public int getGridColCount() {
        return mAdapter == null ? 0 : mAdapter.getColCount();
    }

    private int getGridRowCount() {
        return mAdapter == null ? 0 : mAdapter.getRowCount();
    }

    public void setDataAdapter(ArrayLetterGridDataAdapter adapter) {
        mAdapter = adapter;
        // The observer is how ArrayLetterGridDataAdapter.setGrid reaches the board: the grid size
        // may change, so layout is requested, and the letters change, so it redraws.
        adapter.setObserver(() -> {
            requestLayout();
            invalidate();
        });
        requestLayout();
        invalidate();
    }

    public void setOnLetterSelectionListener(OnLetterSelectionListener listener) {
        mListener = listener;
    }

    public void addStreakLine(StreakView.StreakLine streakLine) {
        mStreakView.addStreakLine(streakLine);
    }

    /** Takes the last streak line off the board. */
    public void popStreakLine() {
        mStreakView.popStreakLine();
    }

    /** Resizes the cells, so that the whole board takes scaleX and scaleY of its size. */
    public void scale(float scaleX, float scaleY) {
        // Rounding keeps cells whole pixels; e.g. 50 scaled by 1.3 gives 65. Scaling again works
        // from the rounded size, so repeated calls compound.
        mGridWidth = Math.round(mGridWidth * scaleX);
        mGridHeight = Math.round(mGridHeight * scaleY);
        requestLayout();
        invalidate();
    }

    /**
     * Clamps into 0 to rowCount-1, so a drag past the edge sticks to the edge row; e.g. y 130 with
     * cell height 50 gives row 2, and y 900 on a 10-row board gives row 9.
     */
    int rowAt(float y) {
        return Math.max(0, Math.min(getGridRowCount() - 1, (int) (y / mGridHeight)));
    }

    int colAt(float x) {
        return Math.max(0, Math.min(getGridColCount() - 1, (int) (x / mGridWidth)));
    }

    /**
     * Unlike rowAt and colAt this does not clamp; StreakView uses it to shorten a snapped line
     * until its end lies on the board.
     */
    boolean isCell(int row, int col) {
        return row >= 0 && row < getGridRowCount() && col >= 0 && col < getGridColCount();
    }

    /**
     * The letters from the start to the end of the line, or none when it is not straight.
     */
    private String letters(StreakView.StreakLine line) {
        // Both deltas nonzero and unequal in size means a slope the grid cannot follow; e.g. from
        // (1,1) to (3,4) the deltas are 2 and 3, so the result is empty.
        int dRow = line.endRow - line.startRow;
        int dCol = line.endCol - line.startCol;
        if (dRow != 0 && dCol != 0 && Math.abs(dRow) != Math.abs(dCol)) {
            return "";
        }
        StringBuilder letters = new StringBuilder();
        // Reads max(|dRow|,|dCol|)+1 cells, stepping by the sign of each delta; e.g. from (2,3) to
        // (0,1) the deltas are -2 and -2, so it reads (2,3), (1,2), (0,1). A one-cell line gives
        // one letter.
        for (int k = 0; k <= Math.max(Math.abs(dRow), Math.abs(dCol)); k++) {
            letters.append(mAdapter.getLetter(line.startRow + k * Integer.signum(dRow), line.startCol + k * Integer.signum(dCol)));
        }
        return letters.toString();
    }

    void onSelection(int action, StreakView.StreakLine line) {
        if (mListener == null) {
            return;
        }
        // Any action other than down or move, the up included, is reported as the end of the
        // selection.
        if (action == MotionEvent.ACTION_DOWN) {
            mListener.onSelectionBegin(line, letters(line));
        } else if (action == MotionEvent.ACTION_MOVE) {
            mListener.onSelectionDrag(line, letters(line));
        } else {
            mListener.onSelectionEnd(line, letters(line));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and forces the exact grid size, so the board measures 0 by 0
        // until an adapter with letters is set; FrameLayout then measures both children to that
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getGridColCount() * mGridWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getGridRowCount() * mGridHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is half the cell height. The baseline centres the glyph box in the cell, with
        // ascent negative; e.g. cell height 50, ascent -23 and descent 6 give a baseline of (50 -
        // 6 + 23) / 2 = 33.5.
        mLetterPaint.setTextSize(mGridHeight * 0.5f);
        float baseline = (mGridHeight - mLetterPaint.descent() - mLetterPaint.ascent()) / 2;
        for (int row = 0; row < getGridRowCount(); row++) {
            for (int col = 0; col < getGridColCount(); col++) {
                canvas.drawText(String.valueOf(mAdapter.getLetter(row, col)),
                        (col + 0.5f) * mGridWidth, row * mGridHeight + baseline, mLetterPaint);
            }
        }
    }
}
