// Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview), used because the registry does not
// serve it. It holds two children, child 0 the back side and child 1 the front side, shows the
// front first and flips by swapping their visibility, without an animation.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(EasyFlipView easyFlipView, FlipState newCurrentSide);
    }

    private FlipState state = FlipState.FRONT_SIDE;
    private int flipDuration = 400;
    private OnFlipAnimationListener listener;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void flipTheView(boolean withAnimation) {
        state = state == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        showSide();
        if (listener != null) {
            listener.onViewFlipCompleted(this, state);
        }
    }

    public boolean isFrontSide() {
        return state == FlipState.FRONT_SIDE;
    }

    public void setFlipDuration(int flipDuration) {
        this.flipDuration = flipDuration;
    }

    public void setOnFlipListener(OnFlipAnimationListener listener) {
        this.listener = listener;
    }

    private void showSide() {
        boolean front = state == FlipState.FRONT_SIDE;
        setShown(getChildAt(0), !front);
        setShown(getChildAt(1), front);
    }

    private static void setShown(View child, boolean shown) {
        if (child != null) {
            child.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
