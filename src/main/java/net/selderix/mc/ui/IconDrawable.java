/*
 * A Drawable that paints one character with a given typeface, colour and size, so an icon font
 * glyph can go wherever Android expects a drawable. The constructor fixes the paint, and draw
 * centres the glyph in whatever bounds the host sets. Alpha and colour filter changes go to that
 * same paint and ask for a redraw.
 */
package net.selderix.mc.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Draws one glyph of a font centred in its bounds; its intrinsic size is the text size.
 */
public class IconDrawable extends Drawable {
    private final Paint paint;
    private final String icon;
    private final int size;

    public IconDrawable(Typeface typeface, char icon, int color, float textSize) {
        this.icon = String.valueOf(icon);
        // Rounded once so both intrinsic sides report the same square; e.g. 23.6 px gives 24.
        this.size = Math.round(textSize);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Ascent is negative and descent positive, so half their sum is the offset from the
        // baseline to the glyph's middle; e.g. ascent -20 and descent 6 with centre 50 give
        // baseline 57, putting the glyph from 37 to 63.
        float y = bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(icon, bounds.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because antialiased text leaves partly covered pixels around the glyph.
        return PixelFormat.TRANSLUCENT;
    }
}
