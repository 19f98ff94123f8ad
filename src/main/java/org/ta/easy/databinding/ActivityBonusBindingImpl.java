/*
 * Maps 17 view slots of a layout with an app bar, a list and a swipe-refresh container into the
 * parent binding and colours those views from the ColorStyle singleton. The constructor keeps the
 * views in slots 3, 4 and 8 as private fields, clears binding tags and calls invalidateAll, which
 * sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the
 * lock and, when that bit is set, reads seven colours and applies backgrounds, text colours and
 * the button text. The colours are fixed until invalidateAll is called again.
 */
package org.ta.easy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;

public class ActivityBonusBindingImpl extends ActivityBonusBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 10 to 16 are found by id; slots 0 to 9 are tagged views. Slot numbers here must
        // match the casts below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.collapsing_toolbar, 10);
        sViewsWithIds.put(R.id.content_image, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.empty_view, 13);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 14);
        sViewsWithIds.put(R.id.bonus_list, 15);
        sViewsWithIds.put(R.id.textInternet, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView8;

    public ActivityBonusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, covering slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityBonusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields. Each cast must sit at the parent constructor's parameter
        // position for that view, or the field gets the wrong view or a ClassCastException is
        // thrown.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (org.ta.easy.view.widget.StatefulRecyclerView) bindings[15]
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            );
        // Clears the mapping tag on each tagged view, the private ones included, so it does not
        // remain after binding.
        this.appbar.setTag(null);
        this.bonusAll.setTag(null);
        this.bonusExplain.setTag(null);
        this.btnAction.setTag(null);
        this.flMainContainer.setTag(null);
        this.llMainContainer.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        // Queues the first binding pass; until it runs the views show their layout colours.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x1, the only bit executeBindings checks.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag counts as pending, so this stays true from construction until the first
        // pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and reports true for every id; no variable field exists to store
        // into.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the same lock as invalidateAll, so a request during the pass
        // re-sets the flag rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals map to views: LightGray1 to bonusExplain, BackgroundGreyColor1 to
        // llMainContainer, BackgroundGreyColor3 to appbar, TextMainColor1 to bonusAll,
        // TextMainColor2 to message, BLACKorWHITE1 to both mboundView4 and mboundView8,
        // BLACKorWHITE2 to mboundView3.
        int pojoColorStyleLightGray1 = 0;
        int pojoColorStyleBackgroundGreyColor1 = 0;
        int pojoColorStyleBackgroundGreyColor3 = 0;
        int pojoColorStyleTextMainColor1 = 0;
        int pojoColorStyleTextMainColor2 = 0;
        int pojoColorStyleBLACKorWHITE1 = 0;
        int pojoColorStyleBLACKorWHITE2 = 0;

        if ((dirtyFlags & 0x1L) != 0) {



                // read ColorStyle.getInstance().getLightGray()
                pojoColorStyleLightGray1 = ColorStyle.getInstance().getLightGray();
                // read ColorStyle.getInstance().getBackgroundGreyColor()
                pojoColorStyleBackgroundGreyColor1 = ColorStyle.getInstance().getBackgroundGreyColor();
                // read ColorStyle.getInstance().getBackgroundGreyColor()
                pojoColorStyleBackgroundGreyColor3 = ColorStyle.getInstance().getBackgroundGreyColor();
                // read ColorStyle.getInstance().getTextMainColor()
                pojoColorStyleTextMainColor1 = ColorStyle.getInstance().getTextMainColor();
                // read ColorStyle.getInstance().getTextMainColor()
                pojoColorStyleTextMainColor2 = ColorStyle.getInstance().getTextMainColor();
                // read ColorStyle.getInstance().getBLACKorWHITE()
                pojoColorStyleBLACKorWHITE1 = ColorStyle.getInstance().getBLACKorWHITE();
                // read ColorStyle.getInstance().getBLACKorWHITE()
                pojoColorStyleBLACKorWHITE2 = ColorStyle.getInstance().getBLACKorWHITE();
        }
        // Applies the colours read above; none of these setters is limited by API level, so,
        // unlike the other bindings, there is no SDK check here.
        if ((dirtyFlags & 0x1L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.appbar, androidx.databinding.adapters.Converters.convertColorToDrawable(pojoColorStyleBackgroundGreyColor3));
            this.bonusAll.setTextColor(pojoColorStyleTextMainColor1);
            this.bonusExplain.setTextColor(pojoColorStyleLightGray1);
            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.btnAction, true);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.llMainContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(pojoColorStyleBackgroundGreyColor1));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, androidx.databinding.adapters.Converters.convertColorToDrawable(pojoColorStyleBLACKorWHITE2));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4, androidx.databinding.adapters.Converters.convertColorToDrawable(pojoColorStyleBLACKorWHITE1));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView8, androidx.databinding.adapters.Converters.convertColorToDrawable(pojoColorStyleBLACKorWHITE1));
            this.message.setTextColor(pojoColorStyleTextMainColor2);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
