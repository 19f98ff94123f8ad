/*
 * Concrete binding for activity_add_find_new: it finds the layout's views in an 18-slot array,
 * wires in an included gmap_implement binding, and styles buttons, backgrounds, icons and the
 * progress bar from the ColorStyle singleton. The constructor ends with invalidateAll, which sets
 * the single dirty bit, invalidates the include and requests a rebind. executeBindings then
 * consumes that bit under a lock, applies the styling, and always runs the included binding
 * afterwards. The layout has no variables and no observable fields, so after the first pass only a
 * new invalidateAll causes this binding to style its views again.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityAddFindNewBindingImpl extends ActivityAddFindNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 18 is the number of slots in the bindings array: slots 0 to 7 hold views with
        // expressions, slot 8 holds the include, and slots 9 to 17 hold views known only by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The gmap_implement layout is included inside the view at slot 1 (flInnerContainer), and
        // its binding is stored at slot 8.
        sIncludes.setIncludes(1, 
            new String[] {"gmap_implement"},
            new int[] {8},
            new int[] {org.ta.easy.R.layout.gmap_implement});
        // Maps view ids to array slots; for example, R.id.flContainerLocation maps to 14, which
        // the constructor then reads as bindings[14].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(org.ta.easy.R.id.location, 9);
        sViewsWithIds.put(org.ta.easy.R.id.llToolbar, 10);
        sViewsWithIds.put(org.ta.easy.R.id.flContainerBackBtn, 11);
        sViewsWithIds.put(org.ta.easy.R.id.llContainerAddress, 12);
        sViewsWithIds.put(org.ta.easy.R.id.tvAddress, 13);
        sViewsWithIds.put(org.ta.easy.R.id.flContainerLocation, 14);
        sViewsWithIds.put(org.ta.easy.R.id.llContainerBottomButton, 15);
        sViewsWithIds.put(org.ta.easy.R.id.textInternet, 16);
        sViewsWithIds.put(org.ta.easy.R.id.llBlockUI, 17);
    }
    // views
    @Nullable
    private final org.ta.easy.databinding.GmapImplementBinding mboundView1;
    // state
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's tree once and fills the 18-slot array before the private
     * constructor uses it.
     */
    public ActivityAddFindNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityAddFindNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            );
        // Clears the tags that data binding used to locate these views, which leaves setTag free
        // for other code.
        this.btnConfirm.setTag(null);
        this.btnDontKnowAdress.setTag(null);
        this.container.setTag(null);
        this.flInnerContainer.setTag(null);
        this.flMainContainer.setTag(null);
        this.imgMyLoc.setTag(null);
        this.ivBack.setTag(null);
        // The include's binding comes from slot 8, and setContainedBinding registers it as a child
        // of this binding.
        this.mboundView1 = (org.ta.easy.databinding.GmapImplementBinding) bindings[8];
        setContainedBinding(this.mboundView1);
        this.progressBarMain.setTag(null);
        // Associates this binding with the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first executeBindings pass, which is what applies the styling.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags starts at -1, with all bits set, and is narrowed here to 0x1, the only bit
        // executeBindings tests.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The include is invalidated as well, so both bindings update on the next pass.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means either this binding's own dirty bit is set or the include has work of its
        // own waiting.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passes 0), so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock that invalidateAll uses, so an
        // invalidation that arrives during this pass is kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorStyleBackgroundGreyColor = 0;

        // The color is fetched once per pass and reused for the container background below.
        if ((dirtyFlags & 0x1L) != 0) {
            colorStyleBackgroundGreyColor = org.ta.easy.instances.ColorStyle.getInstance().getBackgroundGreyColor();
        }


        if ((dirtyFlags & 0x1L) != 0) {

            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.btnConfirm, true);
            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.btnDontKnowAdress, true);
            org.ta.easy.BaseActivity.setCustomRoundedBackground(this.container, 16, colorStyleBackgroundGreyColor);
            org.ta.easy.BaseActivity.VecImageStroke211(this.imgMyLoc, "loc", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.ivBack, "arrow_back", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            // setIndeterminateTintList exists only from API 21, so older devices keep the progress
            // bar's default color.
            if(getBuildSdkInt() >= 21) {
                this.progressBarMain.setIndeterminateTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(org.ta.easy.instances.ColorStyle.getInstance().BrandColor()));
            }
        }
        // Runs outside the dirty check, so the included binding is updated on every pass, even
        // when this binding has nothing of its own to do.
        executeBindingsOn(mboundView1);
    }

}
