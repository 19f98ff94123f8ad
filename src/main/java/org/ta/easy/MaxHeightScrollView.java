/*
 * Limits the height a parent offers before ScrollView measures. The limit is read once from
 * android:maxHeight in the XML constructor, and onMeasure applies it on every pass. The
 * one-argument constructor leaves the limit at 0.
 */
package org.ta.easy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that grows with its content up to android:maxHeight, then scrolls.
 * With no maximum (0) it behaves as a plain ScrollView.
 */
public class MaxHeightScrollView extends ScrollView {

    private static final int[] ATTRS = {android.R.attr.maxHeight};

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // UNSPECIFIED, as inside another scrolling parent, would let the content take its full
            // height, so it is capped too. For example, with maxHeight 300 px, EXACTLY 500 becomes
            // AT_MOST 300, while EXACTLY 200 is left as it is.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
