// Stand-in for VectorMaster (com.sdsmdg.harjot.vectormaster), used because the registry does not
// serve it. One named <path> of a vector drawable, already in viewport coordinates.
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class PathModel {

    private final Path path;
    private int fillColor;
    private int strokeColor;
    private final float strokeWidth;
    private final float fillAlpha;
    private final float strokeAlpha;

    public PathModel(Path path, int fillColor, int strokeColor, float strokeWidth, float fillAlpha, float strokeAlpha) {
        this.path = path;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.fillAlpha = fillAlpha;
        this.strokeAlpha = strokeAlpha;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    // As a vector drawable does: fill first, then a stroke when it has a width and a colour.
    public void draw(Canvas canvas, Paint paint) {
        if (Color.alpha(fillColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(withAlpha(fillColor, fillAlpha));
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0 && Color.alpha(strokeColor) != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(withAlpha(strokeColor, strokeAlpha));
            canvas.drawPath(path, paint);
        }
    }

    private static int withAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * alpha) << 24);
    }
}
