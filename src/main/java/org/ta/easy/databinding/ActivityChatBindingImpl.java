/*
 * Binds the chat activity layout to colors taken from ColorStyle.getInstance(). The constructor
 * maps 17 slots, passes fifteen views to the superclass fields, keeps two LinearLayouts in private
 * fields and marks the binding dirty. executeBindings, scheduled by requestRebind, colors the
 * close icon, the container and divider backgrounds, the message input and the reply text. The
 * single 0x1 bit of mDirtyFlags, guarded by this object's monitor, is the only state shared by
 * invalidateAll, hasPendingBindings and executeBindings. With no variables or observed fields,
 * colors are re-read only after another invalidateAll.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;

public class ActivityChatBindingImpl extends ActivityChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 8 to 16, after the tagged slots 0 to 7, so mapBindings needs an
        // array of 17.
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.webview_back, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
        sViewsWithIds.put(R.id.scroller, 11);
        sViewsWithIds.put(R.id.chatlist, 12);
        sViewsWithIds.put(R.id.reply_lin, 13);
        sViewsWithIds.put(R.id.imageButton, 14);
        sViewsWithIds.put(R.id.lin_but, 15);
        sViewsWithIds.put(R.id.imageView6, 16);
    }
    /**
     * -1L marks everything dirty until the constructor narrows it to 0x1, the only bit
     * executeBindings tests.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout boundView2;
    /**
     * Like boundView2, this LinearLayout is reachable only through its binding slot (2 or 6). Both
     * receive the line color as their background.
     */
    @NonNull
    private final android.widget.LinearLayout boundView6;

    public ActivityChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 must exceed the highest slot index, 16, which belongs to imageView6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 registers no observable fields, so onFieldChange never has
        // anything to act on.
        super(bindingComponent, root, 0
            , (org.ta.easy.view.NonscrollRecylerview) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.EditText) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            );
        // Tags are cleared on the views found by tag, leaving them free for other use. Only the
        // root keeps the binding, through setRootTag.
        this.close.setTag(null);
        this.flMainContainer.setTag(null);
        this.llInnerContainer.setTag(null);
        this.boundView2 = (android.widget.LinearLayout) bindings[2];
        this.boundView2.setTag(null);
        this.boundView6 = (android.widget.LinearLayout) bindings[6];
        this.boundView6.setTag(null);
        this.mesLayout.setTag(null);
        this.putMessage.setTag(null);
        this.replyText.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first pass, so colors appear without an explicit
        // executePendingBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Posting the pass instead of running it now lets repeated invalidations merge into a
        // single executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero from invalidateAll until executeBindings takes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing the value or touching mDirtyFlags.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false in every case, because no observable was registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing under one lock keeps a concurrent invalidateAll from being
        // wiped out. That call sets the bit again, and another pass follows.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cardsMainCardColor = 0;
        int backgroundGreyColor = 0;
        int cardsMainTextMainColor = 0;

        // Only three colors are cached in locals. Others are fetched from ColorStyle.getInstance()
        // inside the apply block, so getTextMainColor is read twice per pass.
        if ((dirtyFlags & 0x1L) != 0) {

                    // read ColorStyle.getInstance().getBLACKorWHITE()
                    cardsMainCardColor = ColorStyle.getInstance().getBLACKorWHITE();
                    // read ColorStyle.getInstance().getBackgroundGreyColor()
                    backgroundGreyColor = ColorStyle.getInstance().getBackgroundGreyColor();
                    // read ColorStyle.getInstance().getTextMainColor()
                    cardsMainTextMainColor = ColorStyle.getInstance().getTextMainColor();
        }
        if ((dirtyFlags & 0x1L) != 0) {

                // The close icon goes through BaseActivity.VecImageStroke211 with
                // _BcGroundWindowAlt, read straight from ColorStyle at this point.
                BaseActivity.VecImageStroke211(this.close, "ic_close_vector", ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            ViewBindingAdapter.setBackground(this.llInnerContainer, Converters.convertColorToDrawable(cardsMainCardColor));
            // Both divider containers get the same line color, each wrapped in its own
            // ColorDrawable.
            ViewBindingAdapter.setBackground(this.boundView2, Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            ViewBindingAdapter.setBackground(this.boundView6, Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            ViewBindingAdapter.setBackground(this.mesLayout, Converters.convertColorToDrawable(backgroundGreyColor));
            // The input gets two colors: light gray for its hint and the main text color for typed
            // text.
            this.putMessage.setHintTextColor(ColorStyle.getInstance().getLightGray());
            this.putMessage.setTextColor(ColorStyle.getInstance().getTextMainColor());
                this.replyText.setTextColor(cardsMainTextMainColor);

        }
    }
}
