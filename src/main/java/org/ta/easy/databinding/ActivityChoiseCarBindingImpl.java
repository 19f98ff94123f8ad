/*
 * Concrete binding for the choise-car layout, which also embeds the gmap_implement layout as a
 * nested GmapImplementBinding. Construction maps nine slots, registers the nested binding with
 * setContainedBinding and requests a first pass. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each forward to the nested binding. executeBindings applies this layout's
 * colors from ColorStyle.getInstance() and then runs the nested binding's pass, so parent and
 * child refresh together. Only the 0x1 bit of mDirtyFlags, guarded by this object's monitor, gates
 * this binding's own work.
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

public class ActivityChoiseCarBindingImpl extends ActivityChoiseCarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the nine slots. gmap_implement is registered under the
        // root in slot 0, and its binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0
            , new String[] {"gmap_implement"}
            , new int[] {4}
            , new int[] {org.ta.easy.R.layout.gmap_implement});
        sViewsWithIds = new SparseIntArray();
        // Id-only views follow in slots 5 to 8.
        sViewsWithIds.put(R.id.flContainerBackBtn, 5);
        sViewsWithIds.put(R.id.empty_view, 6);
        sViewsWithIds.put(R.id.cars, 7);
        sViewsWithIds.put(R.id.textInternet, 8);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final org.ta.easy.databinding.GmapImplementBinding mboundView0;
    /**
     * Despite the names, mboundView0 is the included binding from slot 4, while this field is the
     * root ConstraintLayout from slot 0.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView01;

    public ActivityChoiseCarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings uses sIncludes to put the included layout's binding, not a view, into slot
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityChoiseCarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (org.ta.easy.view.widget.StatefulRecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.frameLayout.setTag(null);
        this.ivBack.setTag(null);
        this.mboundView0 = (org.ta.easy.databinding.GmapImplementBinding) bindings[4];
        // setContainedBinding makes the child defer its rebind requests to this binding, so both
        // rebind on the same schedule.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The child is invalidated too, and its own rebind request is routed through this binding
        // because of setContainedBinding.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any id is accepted. The value is neither stored nor marks anything dirty.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding keeps the child on the same lifecycle owner as this binding.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so an invalidateAll mid-pass sets the bit
        // again and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cardsMainBackgroundColor = 0;

        if ((dirtyFlags & 0x1L) != 0) {

                    // read ColorStyle.getInstance().getBackgroundGreyColor()
                    cardsMainBackgroundColor = ColorStyle.getInstance().getBackgroundGreyColor();
        }
        if ((dirtyFlags & 0x1L) != 0) {

                // Rounded grey background on frameLayout. The icon tint and text color are read
                // from ColorStyle directly at this point.
                BaseActivity.setCustomRoundedBackground(this.frameLayout, 16, cardsMainBackgroundColor);
                BaseActivity.VecImageStroke211(this.ivBack, "arrow_back", ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
                this.message.setTextColor(ColorStyle.getInstance().getTextMainColor());

        }
        // Runs after this binding's own updates and outside the dirty check, so the child is given
        // a pass every time this method runs.
        executeBindingsOn(mboundView0);
    }
}
