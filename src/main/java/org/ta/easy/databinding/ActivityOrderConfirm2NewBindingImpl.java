/*
 * Wraps the map order screen's root RelativeLayout and the binding of its one included layout, and
 * hands every rebind, pending-bindings check and lifecycle owner down to that child. The
 * constructor maps the view tree once, registers the child as contained, then invalidates both so
 * the first pass binds everything. Dirty state lives in mDirtyFlags under this object's lock:
 * invalidateAll sets it, and executeBindings clears it before it forwards the pass.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import org.ta.easy.R;

/**
 * Binding for R.layout.activity_order_confirm2_new, the order screen with the Google map. Its root
 * holds the included content_order_new, whose binding paints the screen; this one only forwards
 * rebinds and the lifecycle owner to it.
 */
public class ActivityOrderConfirm2NewBindingImpl extends ActivityOrderConfirm2NewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // The root, slot 0, includes content_order_new as binding index 1, so mapBindings stores
        // that layout's binding, not a view, in bindings[1]; the size 2 here and in mapBindings
        // must match.
        sIncludes.setIncludes(0,
            new String[] {"content_order_new"},
            new int[] {1},
            new int[] {R.layout.content_order_new});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final org.ta.easy.databinding.ContentOrderNewBinding mboundView1;

    public ActivityOrderConfirm2NewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityOrderConfirm2NewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.ta.easy.databinding.ContentOrderNewBinding) bindings[1];
        // Makes this binding the child's container, so the child's own rebind requests go through
        // this parent.
        setContainedBinding(this.mboundView1);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The child is invalidated as well, so a full rebind here also repaints the included
        // screen.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, since executeBindings
        // forwards to it.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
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
            mDirtyFlags = 0;
        }
        // No view of this layout has an expression; only the included binding has work to do.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
