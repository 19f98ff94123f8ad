package org.ta.easy.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that keeps its own pressed state: a press on the row around it does not light it up,
 * so a menu button inside a clickable row only reacts to its own touches.
 */
public class NoParentTextView extends AppCompatTextView {

    public NoParentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed && getParent() instanceof android.view.View && ((android.view.View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
