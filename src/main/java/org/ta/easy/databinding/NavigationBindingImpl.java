/*
 * Concrete binding for the navigation layout. Its root NavigationView's tree has a LinearLayout in
 * slot 1 that hosts the nav_header_main and footer_layout includes. Construction maps seven slots,
 * keeps the two child bindings in private fields and registers them as contained, so their rebind
 * requests are routed here. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each act on this binding and then on both children. The binding's own pass sets
 * the NavigationView background from the ColorStyle grey only when bit 0x1 is set.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

public class NavigationBindingImpl extends NavigationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 1, a LinearLayout, holds nav_header_main at slot 2 and footer_layout at slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"nav_header_main", "footer_layout"},
            new int[] {2, 3},
            new int[] {R.layout.nav_header_main,
                R.layout.footer_layout});
        // Views located by id fill slots 4 to 6, after the includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zero3, 4);
        sViewsWithIds.put(R.id.recycler_menu, 5);
        sViewsWithIds.put(R.id.zero2, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final org.ta.easy.databinding.NavHeaderMainBinding mboundView11;
    @NonNull
    private final org.ta.easy.databinding.FooterLayoutBinding mboundView12;

    public NavigationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NavigationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed. The included bindings here are only contained, not
        // watched, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.navigation.NavigationView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (org.ta.easy.databinding.NavHeaderMainBinding) bindings[2];
        // Containment routes the header's rebind requests through this binding rather than
        // scheduling them on their own.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (org.ta.easy.databinding.FooterLayoutBinding) bindings[3];
        setContainedBinding(this.mboundView12);
        this.navView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x1 marks this binding for the background pass. Both children are
                // invalidated next, so one pass rebinds all three.
                mDirtyFlags = 0x1L;
        }
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The tree counts as pending if this binding or either child has work, checked in that
        // order.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to both includes so they share this binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock keeps a concurrent invalidation's bit for a later
            // pass.
            mDirtyFlags = 0;
        }
        int colorStyleGetInstanceGetBackgroundGreyColor = 0;

        if ((dirtyFlags & 0x1L) != 0) {

                // read ColorStyle.getInstance().getBackgroundGreyColor()
                colorStyleGetInstanceGetBackgroundGreyColor = org.ta.easy.instances.ColorStyle.getInstance().getBackgroundGreyColor();
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // convertColorToDrawable wraps the int colour in a ColorDrawable, which becomes
            // navView's background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.navView, androidx.databinding.adapters.Converters.convertColorToDrawable(colorStyleGetInstanceGetBackgroundGreyColor));
        }
        // Children run after the background on every pass, and each skips itself if it has nothing
        // pending.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
