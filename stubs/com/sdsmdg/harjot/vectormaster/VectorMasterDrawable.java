// Stand-in for VectorMaster (not served by Maven Central): only the members this app calls.
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import com.sdsmdg.harjot.vectormaster.models.PathModel;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Reads a &lt;vector&gt; drawable resource into named paths whose colours can be changed before
 * drawing. Groups (translate / scale / rotate about a pivot) are applied to their paths; clip
 * paths and gradients are not supported.
 */
public class VectorMasterDrawable extends Drawable {

    private final List<PathModel> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    private float viewportWidth;
    private float viewportHeight;
    private int alpha = 255;

    public VectorMasterDrawable(Context context, int resId) {
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            parse(context, parser);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + resId, e);
        }
    }

    /** The path with this android:name, or null. */
    public PathModel getPathModelByName(String name) {
        for (PathModel path : paths) {
            if (name != null && name.equals(path.getName())) {
                return path;
            }
        }
        return null;
    }

    /** Redraws with the current path values. */
    public void update() {
        invalidateSelf();
    }

    private static final int[] VECTOR_ATTRS = sorted(android.R.attr.width, android.R.attr.height,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight);
    private static final int[] GROUP_ATTRS = sorted(android.R.attr.rotation, android.R.attr.pivotX,
            android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY,
            android.R.attr.translateX, android.R.attr.translateY);
    private static final int[] PATH_ATTRS = sorted(android.R.attr.name, android.R.attr.pathData,
            android.R.attr.fillColor, android.R.attr.strokeColor, android.R.attr.strokeWidth,
            android.R.attr.fillAlpha, android.R.attr.strokeAlpha);

    private static int[] sorted(int... ids) {
        int[] copy = ids.clone();
        Arrays.sort(copy);
        return copy;
    }

    private static int at(int[] attrs, int id) {
        return Arrays.binarySearch(attrs, id);
    }

    private void parse(Context context, XmlResourceParser parser) throws Exception {
        AttributeSet set = Xml.asAttributeSet(parser);
        Deque<Matrix> groups = new ArrayDeque<>();
        groups.push(new Matrix());
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("vector".equals(tag)) {
                    readVector(context, set);
                } else if ("group".equals(tag)) {
                    groups.push(readGroup(context, set, groups.peek()));
                } else if ("path".equals(tag)) {
                    readPath(context, set, groups.peek());
                }
            } else if (event == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                groups.pop();
            }
            event = parser.next();
        }
    }

    private void readVector(Context context, AttributeSet set) {
        TypedArray a = context.obtainStyledAttributes(set, VECTOR_ATTRS);
        try {
            intrinsicWidth = a.getDimensionPixelSize(at(VECTOR_ATTRS, android.R.attr.width), -1);
            intrinsicHeight = a.getDimensionPixelSize(at(VECTOR_ATTRS, android.R.attr.height), -1);
            viewportWidth = a.getFloat(at(VECTOR_ATTRS, android.R.attr.viewportWidth), intrinsicWidth);
            viewportHeight = a.getFloat(at(VECTOR_ATTRS, android.R.attr.viewportHeight), intrinsicHeight);
        } finally {
            a.recycle();
        }
    }

    private Matrix readGroup(Context context, AttributeSet set, Matrix parent) {
        TypedArray a = context.obtainStyledAttributes(set, GROUP_ATTRS);
        try {
            float pivotX = a.getFloat(at(GROUP_ATTRS, android.R.attr.pivotX), 0f);
            float pivotY = a.getFloat(at(GROUP_ATTRS, android.R.attr.pivotY), 0f);
            Matrix local = new Matrix();
            local.postTranslate(-pivotX, -pivotY);
            local.postScale(a.getFloat(at(GROUP_ATTRS, android.R.attr.scaleX), 1f),
                    a.getFloat(at(GROUP_ATTRS, android.R.attr.scaleY), 1f));
            local.postRotate(a.getFloat(at(GROUP_ATTRS, android.R.attr.rotation), 0f));
            local.postTranslate(a.getFloat(at(GROUP_ATTRS, android.R.attr.translateX), 0f) + pivotX,
                    a.getFloat(at(GROUP_ATTRS, android.R.attr.translateY), 0f) + pivotY);
            local.postConcat(parent);
            return local;
        } finally {
            a.recycle();
        }
    }

    private void readPath(Context context, AttributeSet set, Matrix group) {
        TypedArray a = context.obtainStyledAttributes(set, PATH_ATTRS);
        try {
            String data = a.getString(at(PATH_ATTRS, android.R.attr.pathData));
            if (data == null) {
                return;
            }
            Path path = PathParser.createPathFromPathData(data);
            path.transform(group);
            PathModel model = new PathModel(a.getString(at(PATH_ATTRS, android.R.attr.name)), path);
            model.setFillColor(color(a, at(PATH_ATTRS, android.R.attr.fillColor)));
            model.setStrokeColor(color(a, at(PATH_ATTRS, android.R.attr.strokeColor)));
            model.setStrokeWidth(a.getFloat(at(PATH_ATTRS, android.R.attr.strokeWidth), 0f));
            model.setFillAlpha(a.getFloat(at(PATH_ATTRS, android.R.attr.fillAlpha), 1f));
            model.setStrokeAlpha(a.getFloat(at(PATH_ATTRS, android.R.attr.strokeAlpha), 1f));
            paths.add(model);
        } finally {
            a.recycle();
        }
    }

    /** A plain colour, or transparent for gradients and missing values. */
    private static int color(TypedArray a, int index) {
        try {
            return a.getColor(index, 0);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || viewportWidth <= 0f || viewportHeight <= 0f) {
            return;
        }
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        for (PathModel path : paths) {
            path.draw(canvas, paint, alpha);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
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
