// Stand-in for SimpleRatingBar (com.aurelhubert.simpleratingbar), used because the registry does
// not serve it. It holds a whole-star rating, set by tapping a star, reads the layout attributes
// rating and maxRating, draws the stars as circles and tells its listener of each change.
package com.aurelhubert.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface SimpleRatingBarListener {
        void onValueChanged(int rating);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int rating = 3;
    private int maxRating = 5;
    private SimpleRatingBarListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (ANDROID_NS.equals(attrs.getAttributeNamespace(i))) {
                    continue;
                }
                String name = attrs.getAttributeName(i);
                if ("rating".equals(name)) {
                    rating = (int) Float.parseFloat(attrs.getAttributeValue(i));
                } else if ("maxRating".equals(name)) {
                    maxRating = (int) Float.parseFloat(attrs.getAttributeValue(i));
                }
            }
        }
        paint.setColor(Color.rgb(255, 193, 7));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getRating() {
        return rating;
    }

    public void setListener(SimpleRatingBarListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int star = (int) (event.getX() * maxRating / getWidth()) + 1;
            rating = Math.max(1, Math.min(maxRating, star));
            invalidate();
            if (listener != null) {
                listener.onValueChanged(rating);
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * maxRating, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / maxRating;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < maxRating; i++) {
            paint.setStyle(i < rating ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
    }
}
