// Stand-in for VectorMaster (not served by Maven Central): only the members this app calls.
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/** One path of a vector drawable, already placed in viewport coordinates, with its paint values. */
public class PathModel {

    private final String name;
    private final Path path;
    private int fillColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private float strokeWidth;
    private float fillAlpha = 1f;
    private float strokeAlpha = 1f;

    public PathModel(String name, Path path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setStrokeAlpha(float strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
    }

    /** Draws the fill, then the stroke, on a canvas already scaled to the viewport. */
    public void draw(Canvas canvas, Paint paint, int drawableAlpha) {
        if (Color.alpha(fillColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            paint.setAlpha(Math.round(Color.alpha(fillColor) * fillAlpha * drawableAlpha / 255f));
            canvas.drawPath(path, paint);
        }
        if (Color.alpha(strokeColor) != 0 && strokeWidth > 0f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setAlpha(Math.round(Color.alpha(strokeColor) * strokeAlpha * drawableAlpha / 255f));
            canvas.drawPath(path, paint);
        }
    }
}
