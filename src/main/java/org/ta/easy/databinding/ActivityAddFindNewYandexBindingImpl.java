/*
 * Fills a screen's view fields from its inflated layout and styles those views with colours read
 * from the ColorStyle singleton. The constructor maps 17 view slots, hands them to the parent
 * class, clears the binding tags and calls invalidateAll, which sets dirty bit 0x1 and asks for a
 * rebind. executeBindings later takes and clears the flags under the lock and, if that bit is set,
 * applies the button text, a rounded grey background, two vector icons and a progress-bar tint.
 * There are no variables or observed fields, so the styling reruns only after another
 * invalidateAll.
 */
package org.ta.easy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;

public class ActivityAddFindNewYandexBindingImpl extends ActivityAddFindNewYandexBinding {

    /**
     * No included layouts, so mapBindings has nothing extra to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id go to slots 8 to 16 of the bindings array; slots 0 to 7 are the views
        // that carry binding tags. A slot changed here must also change in the casts below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.location, 8);
        sViewsWithIds.put(R.id.llToolbar, 9);
        sViewsWithIds.put(R.id.flContainerBackBtn, 10);
        sViewsWithIds.put(R.id.llContainerAddress, 11);
        sViewsWithIds.put(R.id.tvAddress, 12);
        sViewsWithIds.put(R.id.flContainerLocation, 13);
        sViewsWithIds.put(R.id.llContainerBottomButton, 14);
        sViewsWithIds.put(R.id.textInternet, 15);
        sViewsWithIds.put(R.id.llBlockUI, 16);
    }

    public ActivityAddFindNewYandexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, covering slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityAddFindNewYandexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields. Each bindings[n] cast sits at the parameter
        // position of the parent field it fills, so a wrong index hands another view to that field
        // or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the mapping tag on each tagged view so it does not stay on the view after
        // binding.
        this.btnConfirm.setTag(null);
        this.btnDontKnowAdress.setTag(null);
        this.container.setTag(null);
        this.flInnerContainer.setTag(null);
        this.flMainContainer.setTag(null);
        this.imgMyLoc.setTag(null);
        this.ivBack.setTag(null);
        this.progressBarMain.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass; until it runs, the views keep the styling from the
        // layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags, because 0x1 is the only bit executeBindings tests.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag counts as pending, so this is true from construction until the first
        // executeBindings clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and reports true for every id; this class has no variable fields,
        // so nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change elsewhere ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the same lock as invalidateAll, so a request made during this
        // pass sets the flag again and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxFinalSdkIntGetBuildSdkInt5 = 0;
        int pojoColorStyleBackgroundGreyColor1 = 0;

        if ((dirtyFlags & 0x1L) != 0) {



                // Read once per pass; if ColorStyle changes later, the views keep the old colour
                // until invalidateAll runs again.
                pojoColorStyleBackgroundGreyColor1 = ColorStyle.getInstance().getBackgroundGreyColor();


                androidxDatabindingViewDataBindingSafeUnboxFinalSdkIntGetBuildSdkInt5 = androidx.databinding.ViewDataBinding.getBuildSdkInt();
        }
        if ((dirtyFlags & 0x1L) != 0) {

            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.btnConfirm, true);
            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.btnDontKnowAdress, true);
            org.ta.easy.BaseActivity.setCustomRoundedBackground(this.container, 16, pojoColorStyleBackgroundGreyColor1);
            org.ta.easy.BaseActivity.VecImageStroke211(this.imgMyLoc, "loc", ColorStyle.getInstance()._BcGroundWindowAlt(), 0,0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.ivBack, "arrow_back", ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            // setIndeterminateTintList exists only from API 21, so on older devices the bar keeps
            // its default tint.
            if (androidxDatabindingViewDataBindingSafeUnboxFinalSdkIntGetBuildSdkInt5 >= 21) {
                this.progressBarMain.setIndeterminateTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ColorStyle.getInstance().BrandColor()));
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
