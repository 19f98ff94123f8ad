// Stand-in for VectorMaster (com.sdsmdg.harjot.vectormaster), used because the registry does not
// serve it. It reads a vector drawable resource, keeps each named <path> as a PathModel whose
// colours can be changed, and draws the paths scaled from the viewport to the bounds.
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

public class VectorMasterDrawable extends Drawable {

    // Each list is in ascending id order, as obtainStyledAttributes needs.
    private static final int[] VECTOR_ATTRS = {android.R.attr.height, android.R.attr.width,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight};
    private static final int[] GROUP_ATTRS = {android.R.attr.pivotX, android.R.attr.pivotY,
            android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation,
            android.R.attr.translateX, android.R.attr.translateY};
    private static final int[] PATH_ATTRS = {android.R.attr.name, android.R.attr.fillColor,
            android.R.attr.pathData, android.R.attr.strokeColor, android.R.attr.strokeWidth,
            android.R.attr.strokeAlpha, android.R.attr.fillAlpha, android.R.attr.fillType};

    private final List<PathModel> paths = new ArrayList<>();
    private final HashMap<String, PathModel> named = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private float viewportWidth;
    private float viewportHeight;

    public VectorMasterDrawable(Context context, int resId) {
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            read(context, parser);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + resId, e);
        } finally {
            parser.close();
        }
    }

    private void read(Context context, XmlResourceParser parser) throws Exception {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        Deque<Matrix> groups = new ArrayDeque<>();
        groups.push(new Matrix());
        int event;
        while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
            if (event == XmlResourceParser.START_TAG) {
                TypedArray a;
                switch (parser.getName()) {
                    case "vector":
                        a = context.obtainStyledAttributes(attrs, VECTOR_ATTRS);
                        height = a.getDimensionPixelSize(0, 0);
                        width = a.getDimensionPixelSize(1, 0);
                        viewportWidth = a.getFloat(2, width);
                        viewportHeight = a.getFloat(3, height);
                        a.recycle();
                        break;
                    case "group":
                        a = context.obtainStyledAttributes(attrs, GROUP_ATTRS);
                        float pivotX = a.getFloat(0, 0);
                        float pivotY = a.getFloat(1, 0);
                        Matrix local = new Matrix();
                        local.postTranslate(-pivotX, -pivotY);
                        local.postScale(a.getFloat(2, 1), a.getFloat(3, 1));
                        local.postRotate(a.getFloat(4, 0));
                        local.postTranslate(a.getFloat(5, 0) + pivotX, a.getFloat(6, 0) + pivotY);
                        a.recycle();
                        Matrix full = new Matrix(groups.peek());
                        full.preConcat(local);
                        groups.push(full);
                        break;
                    case "path":
                        a = context.obtainStyledAttributes(attrs, PATH_ATTRS);
                        Path path = PathParser.createPathFromPathData(a.getString(2));
                        path.transform(groups.peek());
                        path.setFillType(a.getInt(7, 0) == 1 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
                        PathModel model = new PathModel(path, a.getColor(1, Color.TRANSPARENT),
                                a.getColor(3, Color.TRANSPARENT), a.getFloat(4, 0),
                                a.getFloat(6, 1), a.getFloat(5, 1));
                        String name = a.getString(0);
                        a.recycle();
                        paths.add(model);
                        if (name != null && !named.containsKey(name)) {
                            named.put(name, model);
                        }
                        break;
                    // Every other tag, <clip-path> included, is skipped, so this stub applies no
                    // clipping, unlike VectorMaster, which reads clip paths into ClipPathModel
                    // objects.
                    default:
                        break;
                }
            } else if (event == XmlResourceParser.END_TAG && "group".equals(parser.getName())) {
                groups.pop();
            }
        }
    }

    public PathModel getPathModelByName(String name) {
        return named.get(name);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (viewportWidth <= 0 || viewportHeight <= 0) {
            return;
        }
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        for (PathModel model : paths) {
            model.draw(canvas, paint);
        }
        canvas.restoreToCount(save);
    }

    // The app never sets an alpha on this drawable; each path keeps its own.
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
