/*
 * Builds the concrete binding for the evaluation layout by walking the inflated tree once. It
 * places the root and eleven id-bearing views into a twelve-slot array and passes them to the
 * superclass in its parameter order. No view carries an expression or an observable, so the rebind
 * cycle of invalidateAll, requestRebind and executeBindings only sets and clears one dirty bit.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

/**
 * Binding for R.layout.activity_evaluate. No view has an expression: the root is found by its tag
 * and every other field by its id. The ride summary comes from an undeclared include of ride_info2,
 * which the screen reads by id.
 */
public class ActivityEvaluateBindingImpl extends ActivityEvaluateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot of the bindings array. Slot 0 is kept for the root, which is
        // found by its tag, so the ids take slots 1 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llInnerContainer, 1);
        sViewsWithIds.put(R.id.textInternet, 2);
        sViewsWithIds.put(R.id.emptyContent, 3);
        sViewsWithIds.put(R.id.imageView6, 4);
        sViewsWithIds.put(R.id.title_like, 5);
        sViewsWithIds.put(R.id.qr_generate, 6);
        sViewsWithIds.put(R.id.evaluate, 7);
        sViewsWithIds.put(R.id.comment, 8);
        sViewsWithIds.put(R.id.cbBlackList, 9);
        sViewsWithIds.put(R.id.btnAction, 10);
        sViewsWithIds.put(R.id.btnSkip, 11);
    }

    public ActivityEvaluateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length: the root plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityEvaluateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The casts follow the superclass's parameter order, not the slot
        // order; for example slot 10 (btnAction) comes first and the root, slot 0, is seventh.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.CheckBox) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (com.aurelhubert.simpleratingbar.SimpleRatingBar) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the root's binding tag once mapping has used it.
        this.flMainContainer.setTag(null);
        setRootTag(root);
        // This runs after the field initializers, so the all-ones default dirty value becomes 0x1
        // and one pass is scheduled.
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

    /**
     * Accepts every variable id and keeps nothing.
     */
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
            mDirtyFlags = 0;
        }
        // No view of this layout has a binding expression, so a pass only clears the flag.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
