// Stand-in for the SpinKit library (loading-spinner drawables, not rebuilt here): the called members only; it draws a still shape, no animation.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    /** Draws a ring centred in the bounds. */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        if (radius <= 0) {
            return;
        }
        float stroke = Math.max(1f, radius / 6f);
        Paint p = paintFor(1f);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(stroke);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius - stroke / 2f, p);
    }
}
