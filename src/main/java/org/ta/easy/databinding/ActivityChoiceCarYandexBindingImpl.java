/*
 * Concrete binding for the choice-car layout. The constructor maps eight slots, gives seven views
 * to the superclass fields, keeps the root ConstraintLayout and requests a first pass. Each pass
 * with the dirty bit set reads a grey color from ColorStyle.getInstance(). It uses that color for
 * a rounded background, then tints the back arrow and colors the message text. The 0x1 bit of
 * mDirtyFlags, guarded by this object's monitor, decides whether a pass has work, and after
 * construction only invalidateAll sets it.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;

public class ActivityChoiceCarYandexBindingImpl extends ActivityChoiceCarYandexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 4 to 7, following the tagged slots 0 to 3.
        sViewsWithIds.put(R.id.flContainerBackBtn, 4);
        sViewsWithIds.put(R.id.empty_view, 5);
        sViewsWithIds.put(R.id.cars, 6);
        sViewsWithIds.put(R.id.textInternet, 7);
    }
    /**
     * -1L keeps the binding reporting pending work until the first pass. invalidateAll narrows it
     * to 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public ActivityChoiceCarYandexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indices 0 to 7, with textInternet at the top.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityChoiceCarYandexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields, nothing observable is tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (org.ta.easy.view.widget.StatefulRecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Tags on views found by mapBindings are cleared. The root gets this binding through
        // setRootTag.
        this.frameLayout.setTag(null);
        this.ivBack.setTag(null);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the initial pass, so colors are applied without an
        // explicit executePendingBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id. The value is ignored and no rebind is scheduled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset share one lock, so an invalidateAll during the pass sets the bit
        // again and triggers a new pass instead of being cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cardsMainBackgroundColor = 0;

        // The local named cardsMainBackgroundColor holds getBackgroundGreyColor(). When the flags
        // are 0 it stays 0 and is never used.
        if ((dirtyFlags & 0x1L) != 0) {

                    // read ColorStyle.getInstance().getBackgroundGreyColor()
                    cardsMainBackgroundColor = ColorStyle.getInstance().getBackgroundGreyColor();
        }
        if ((dirtyFlags & 0x1L) != 0) {

                // frameLayout gets its rounded background from the grey read above. The icon tint
                // and text color are fetched from ColorStyle directly here.
                BaseActivity.setCustomRoundedBackground(this.frameLayout, 16, cardsMainBackgroundColor);
                BaseActivity.VecImageStroke211(this.ivBack, "arrow_back", ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
                this.message.setTextColor(ColorStyle.getInstance().getTextMainColor());

        }
    }
}
