/*
 * Working replacement of SpinKit's Wave, written for this app: five still bars, highest in the
 * middle, in the shape of a wave.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {
    private static final float[] HEIGHTS = {0.4f, 0.7f, 1f, 0.7f, 0.4f};

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float bar = b.width() / (HEIGHTS.length * 2f - 1);
        for (int i = 0; i < HEIGHTS.length; i++) {
            float inset = b.height() * (1 - HEIGHTS[i]) / 2;
            canvas.drawRect(b.left + 2 * i * bar, b.top + inset, b.left + (2 * i + 1) * bar, b.bottom - inset, paint);
        }
    }
}
