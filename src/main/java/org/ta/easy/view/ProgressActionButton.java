package org.ta.easy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button that fades while it is disabled, e.g. during the lockout after asking
 * for a call.
 */
public class ProgressActionButton extends FloatingActionButton {

    public ProgressActionButton(Context context) {
        super(context);
    }

    public ProgressActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
