/*
 * Completes the activity_edit_new binding by locating its views in a 17-slot array, casting them
 * into the parent's fields, and painting them on each rebind with colors and icons from the
 * ColorStyle singleton. The included gmap_implement layout has its own GmapImplementBinding, which
 * is invalidated, checked for pending work, given the lifecycle owner and rebound along with this
 * one. A single dirty bit, 0x1, drives the work: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it and applies every style in one pass.
 */
package org.ta.easy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.utils.BindingAdapters;

public class ActivityEditNewBindingImpl extends ActivityEditNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1 of the mapped array is the view that includes gmap_implement, whose binding lands
        // in slot 10; the size 17 must match the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"gmap_implement"},
            new int[] {10},
            new int[] {R.layout.gmap_implement});
        // Views looked up by id rather than by binding tag are placed in slots 11 to 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flContainerBackBtn, 11);
        sViewsWithIds.put(R.id.flContainerSearchBtn, 12);
        sViewsWithIds.put(R.id.location, 13);
        sViewsWithIds.put(R.id.flContainerLocation, 14);
        sViewsWithIds.put(R.id.satrtlin, 15);
        sViewsWithIds.put(R.id.textInternet, 16);
    }
    // views
    @NonNull
    private final GmapImplementBinding mboundView1;

    public ActivityEditNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityEditNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            );
        // Tags used while mapping are cleared so that app code reading these views' tags sees
        // null.
        this.btnAction.setTag(null);
        this.container.setTag(null);
        this.flInnerContainer.setTag(null);
        this.flMainContainer.setTag(null);
        this.image.setTag(null);
        this.imgMyLoc.setTag(null);
        this.ivBack.setTag(null);
        this.ivSearch.setTag(null);
        // setContainedBinding makes the included binding route its rebind requests through this
        // binding.
        this.mboundView1 = (GmapImplementBinding) bindings[10];
        setContainedBinding(this.mboundView1);
        this.startrcity.setTag(null);
        this.textstart.setTag(null);
        setRootTag(root);
        // The field initializer left every bit set; invalidateAll narrows mDirtyFlags to 0x1 and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Without this the included layout's views would keep stale values after a full
        // invalidate.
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
        // Pending work in the included binding counts as pending here even when the own flags are
        // 0.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes LiveData against the same owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any variableId, and every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so an invalidateAll arriving during the
        // rest of the pass sets a fresh bit and triggers another rebind rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxViewViewDataBindingAndroidColorBindingOflightGrey = 0;
        int androidxViewViewDataBindingAndroidColorBindingOfbackground = 0;
        int androidxViewViewDataBindingAndroidColorBindingOftextMain = 0;

        // With dirtyFlags 0x1 both blocks run; with 0 the color locals stay 0, but the second
        // block is skipped as well, so those zeros are never applied.
        if ((dirtyFlags & 0x1L) != 0) {



                androidxViewViewDataBindingAndroidColorBindingOflightGrey = ColorStyle.getInstance().getLightGray();


                androidxViewViewDataBindingAndroidColorBindingOfbackground = ColorStyle.getInstance().getBackgroundGreyColor();


                androidxViewViewDataBindingAndroidColorBindingOftextMain = ColorStyle.getInstance().getTextMainColor();
        }
        if ((dirtyFlags & 0x1L) != 0) {

            BindingAdapters.setTextOnButton(this.btnAction, true);
            BaseActivity.setCustomRoundedBackground(this.container, 16, androidxViewViewDataBindingAndroidColorBindingOfbackground);
            BaseActivity.changeColorVectorImageStartMarker(this.image, "ic_marker_start", ColorStyle.getInstance().BrandColor());
            BaseActivity.VecImageStroke211(this.imgMyLoc, "loc", ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            BaseActivity.VecImageStroke211(this.ivBack, "arrow_back", ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            BaseActivity.VecImageStroke211(this.ivSearch, "ic_magnify", ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            this.startrcity.setTextColor(androidxViewViewDataBindingAndroidColorBindingOflightGrey);
            this.textstart.setTextColor(androidxViewViewDataBindingAndroidColorBindingOftextMain);
        }
        // Runs even when this binding had nothing dirty, letting the included binding apply its
        // own pending changes.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
