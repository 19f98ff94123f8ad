package org.ta.easy.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

/**
 * Base of the app's dialogs: window sizing and the rounded brand button.
 */
public class DialogA extends Dialog {

    public DialogA(@NonNull Context context) {
        super(context);
    }

    /**
     * Makes the window percent of the screen width, with the height wrapping the content. Call it
     * after setContentView.
     */
    public void onStartSize(int percent) {
        Window window = getWindow();
        if (window == null) return;
        int width = getContext().getResources().getDisplayMetrics().widthPixels * percent / 100;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same look as BaseActivity.set_buttons: a 30px rounded shape filled with colors in every
     * state.
     */
    public void set_buttons(Button button, int colors) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ColorStateList.valueOf(colors));
        shape.setCornerRadius(30);
        button.setBackground(shape);
    }
}
