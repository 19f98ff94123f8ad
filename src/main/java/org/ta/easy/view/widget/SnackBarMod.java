/*
 * Collects Snackbar settings in fields through chained setters. build() reads them into a new
 * Material Snackbar, attached to the given view or to the activity's content view. show() builds
 * first only if nothing has been built, so settings changed after build take effect only after
 * another build(). show(delayMs) posts show() to the main looper, and dismiss() does nothing
 * before a bar exists.
 */
package org.ta.easy.view.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builder over Material's Snackbar: set the message, colour, duration and whether a tap dismisses
 * it, then build() and show() (now) or show(delayMs).
 */
public class SnackBarMod {

    private final View mView;
    private CharSequence mMessage = "";
    /**
     * 0 means "no resource". setMessage(String) resets it to 0 so that the later string is the one
     * used; a non-zero resource id wins over the string in build.
     */
    private int mMessageRes = 0;
    private Integer mBackground;
    private int mDuration = Snackbar.LENGTH_LONG;
    private boolean mDismissible;
    /**
     * Null until build() runs; dismiss() and show() both check for that.
     */
    private Snackbar mSnackbar;

    public SnackBarMod(Activity activity) {
        this(activity.findViewById(android.R.id.content));
    }

    public SnackBarMod(View view) {
        mView = view;
    }

    /**
     * A tap on the bar dismisses it.
     */
    public SnackBarMod setDismissible() {
        mDismissible = true;
        return this;
    }

    public SnackBarMod setBackground(int color) {
        mBackground = color;
        return this;
    }

    public SnackBarMod setMessage(int message) {
        mMessageRes = message;
        return this;
    }

    public SnackBarMod setMessage(String message) {
        mMessage = message;
        mMessageRes = 0;
        return this;
    }

    /**
     * How long the bar stays, in milliseconds.
     */
    public SnackBarMod setDuration(int ms) {
        mDuration = ms;
        return this;
    }

    public SnackBarMod build() {
        CharSequence text = mMessageRes != 0 ? mView.getContext().getText(mMessageRes) : mMessage;
        mSnackbar = Snackbar.make(mView, text, mDuration);
        if (mBackground != null) mSnackbar.getView().setBackgroundColor(mBackground);
        // The listener dismisses the bar that was built with it.
        if (mDismissible) mSnackbar.getView().setOnClickListener(v -> mSnackbar.dismiss());
        return this;
    }

    public void show() {
        if (mSnackbar == null) build();
        mSnackbar.show();
    }

    public void show(int delayMs) {
        // Posting to the main looper lets this be called from any thread, while the Snackbar
        // itself is made and shown on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(this::show, delayMs);
    }

    public void dismiss() {
        if (mSnackbar != null) mSnackbar.dismiss();
    }
}
