/*
 * Concrete binding for dialog_tarif_info. Construction maps the view tree into seven slots, hands
 * them to the base fields and schedules one pass. That pass colours textView12 and textView13 from
 * the ColorStyle singleton and configures comentOk through BindingAdapters. Nothing is observed,
 * so the single dirty bit 0x1 is set only by invalidateAll and cleared by executeBindings.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

public class DialogTarifInfoBindingImpl extends DialogTarifInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. The three views listed here are located by id in slots 4
        // to 6, after the four tagged views in slots 0 to 3.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView13, 4);
        sViewsWithIds.put(R.id.textView14, 5);
        sViewsWithIds.put(R.id.textView15, 6);
    }

    public DialogTarifInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogTarifInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange always returns false. Slot 0,
        // main1, is the root.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (org.billthefarmer.markdown.MarkdownView) bindings[5]
            , (org.billthefarmer.markdown.MarkdownView) bindings[6]
            );
        // Tags used to find these views during mapping are cleared once the views are stored in
        // fields.
        this.comentOk.setTag(null);
        this.main1.setTag(null);
        this.textView12.setTag(null);
        this.textView13.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass; the initial all-ones flags are replaced by 0x1 here.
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
        // Any id is accepted without storing the value and reported as set.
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
            // Read and cleared under the lock, so an invalidation that races with this pass leaves
            // its bit for the next one.
            mDirtyFlags = 0;
        }
        int colorStyleGetInstanceGetLightGray = 0;
        int colorStyleGetInstanceGetTextMainColor = 0;

        if ((dirtyFlags & 0x1L) != 0) {

                // read ColorStyle.getInstance().getLightGray()
                colorStyleGetInstanceGetLightGray = org.ta.easy.instances.ColorStyle.getInstance().getLightGray();
                // read ColorStyle.getInstance().getTextMainColor()
                colorStyleGetInstanceGetTextMainColor = org.ta.easy.instances.ColorStyle.getInstance().getTextMainColor();
        }
        // textView12 takes the main text colour and textView13 the light grey. Both are read only
        // on a pass that follows an invalidation.
        if ((dirtyFlags & 0x1L) != 0) {

            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.comentOk, true);
            this.textView12.setTextColor(colorStyleGetInstanceGetTextMainColor);
            this.textView13.setTextColor(colorStyleGetInstanceGetLightGray);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
