package org.ta.easy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch with two named states, used as a menu action view.
 */
public class CustomSwitch extends SwitchCompat {

    public enum State {ON, OFF}

    public interface OnSwitcherStateListener {
        void onStateChanged(View view, State state);
    }

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitcherState(State state) {
        setChecked(state == State.ON);
    }

    /**
     * The listener hears every change of the state, by the user or by setSwitcherState.
     */
    public void setSwitcherStateListener(OnSwitcherStateListener listener) {
        setOnCheckedChangeListener((button, checked) -> listener.onStateChanged(this, checked ? State.ON : State.OFF));
    }
}
