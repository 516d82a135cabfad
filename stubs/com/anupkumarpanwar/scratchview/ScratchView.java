/*
 * Working replacement of the ScratchView library's view, written for this app: a grey layer over
 * what lies beneath it in the layout, kept as a coarse grid of cells that touches scratch away.
 */
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clears whole cells of a 10 by 10 grid under each touch and paints the rest grey, whereas the
 * library erases a drawn stroke from an overlay image.
 */
public class ScratchView extends View {
    private static final int GRID = 10;
    private final boolean[][] scratched = new boolean[GRID][GRID];
    private final Paint paint = new Paint();
    private int scratchedCount;
    private IRevealListener revealListener;

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) GRID, h = getHeight() / (float) GRID;
        for (int col = 0; col < GRID; col++) {
            for (int row = 0; row < GRID; row++) {
                if (!scratched[col][row]) canvas.drawRect(col * w, row * h, (col + 1) * w, (row + 1) * h, paint);
            }
        }
    }

    /** A finger scratches the cell it touches and the cells around it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) return false;
        int col = (int) (event.getX() * GRID / getWidth()), row = (int) (event.getY() * GRID / getHeight());
        int before = scratchedCount;
        for (int c = Math.max(col - 1, 0); c <= Math.min(col + 1, GRID - 1); c++) {
            for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, GRID - 1); r++) {
                if (!scratched[c][r]) {
                    scratched[c][r] = true;
                    scratchedCount++;
                }
            }
        }
        if (scratchedCount != before) {
            invalidate();
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, scratchedCount / (float) (GRID * GRID));
                if (scratchedCount == GRID * GRID) revealListener.onRevealed(this);
            }
        }
        return true;
    }
}
