// Stand-in for the SpinKit library (loading-spinner drawables, not rebuilt here): the called members only; it draws a still shape, no animation.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {
    /** Draws two filled concentric circles centred in the bounds: a small one, then a full-size one at half alpha. */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        Paint p = paintFor(1f);
        p.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius * 0.6f, p);
        canvas.drawCircle(cx, cy, radius, paintFor(0.5f));
    }
}
