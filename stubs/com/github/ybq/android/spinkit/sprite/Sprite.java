// Stand-in for the SpinKit library (loading-spinner drawables, not rebuilt here): the called members only; it draws a still shape, no animation.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFFFFFFFF;
    private int alpha = 255;

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    /** Sets the paint to the colour, scaled by this drawable's alpha and the given fraction (0..1). */
    protected Paint paintFor(float alphaFraction) {
        int a = Math.round((color >>> 24) * (alpha / 255f) * alphaFraction);
        paint.setColor((color & 0x00FFFFFF) | (a << 24));
        return paint;
    }

    @Override
    public abstract void draw(Canvas canvas);

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
