/*
 * Concrete binding for nav_header_main, built from an array of root views rather than a single
 * one. Construction maps the roots into six slots and passes the first root to the base class. One
 * scheduled pass then colours headerName and headerNumberPhone from the ColorStyle singleton. No
 * fields are observed; the single dirty bit 0x1 is set by invalidateAll and cleared by
 * executeBindings.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

public class NavHeaderMainBindingImpl extends NavHeaderMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // theme_icons, zero_head and profile_image are located by id in slots 3 to 5; slots 0 to 2
        // hold the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.theme_icons, 3);
        sViewsWithIds.put(R.id.zero_head, 4);
        sViewsWithIds.put(R.id.profile_image, 5);
    }

    public NavHeaderMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings searches every root in the array and fills one 6-entry slot array.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    private NavHeaderMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only roots[0] becomes the base root, while setRootTag below tags every root in the
        // array.
        super(bindingComponent, roots[0], 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        // Mapping tags are cleared once the views are stored.
        this.flMenuContainer.setTag(null);
        this.headerName.setTag(null);
        this.headerNumberPhone.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets, rather than ORs, the only bit that executeBindings checks.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed local fields, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock keeps an invalidation that arrives during the
            // pass for the next pass.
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
        // Both colours come from the singleton at bind time, so a theme change shows only after
        // invalidateAll triggers another pass.
        if ((dirtyFlags & 0x1L) != 0) {

            this.headerName.setTextColor(colorStyleGetInstanceGetTextMainColor);
            this.headerNumberPhone.setTextColor(colorStyleGetInstanceGetLightGray);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
