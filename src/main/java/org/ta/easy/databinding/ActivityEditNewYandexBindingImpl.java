/*
 * Completes the activity_edit_new_yandex binding: it maps the layout's views into a 16-slot array,
 * casts them into the parent's fields, and on rebind styles them from the ColorStyle singleton. No
 * layout is included, so invalidation, pending checks and rebinding involve only this binding.
 * invalidateAll sets dirty bit 0x1 and requests a rebind; executeBindings takes and clears the bit
 * under a lock, then reads three colors and applies them along with the button text setting, the
 * rounded container background and the vector icons.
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

public class ActivityEditNewYandexBindingImpl extends ActivityEditNewYandexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings fills slots only with views from this tree.
        sIncludes = null;
        // Views found by id rather than by binding tag occupy slots 10 to 15; slots 0 to 9 hold
        // the tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flContainerBackBtn, 10);
        sViewsWithIds.put(R.id.flContainerSearchBtn, 11);
        sViewsWithIds.put(R.id.location, 12);
        sViewsWithIds.put(R.id.flContainerLocation, 13);
        sViewsWithIds.put(R.id.satrtlin, 14);
        sViewsWithIds.put(R.id.textInternet, 15);
    }

    public ActivityEditNewYandexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityEditNewYandexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            );
        // Mapping tags are reset so that later reads of these views' tags return null.
        this.btnAction.setTag(null);
        this.container.setTag(null);
        this.flInnerContainer.setTag(null);
        this.flMainContainer.setTag(null);
        this.image.setTag(null);
        this.imgMyLoc.setTag(null);
        this.ivBack.setTag(null);
        this.ivSearch.setTag(null);
        this.startrcity.setTag(null);
        this.textstart.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules the first executeBindings, so
        // the styles are applied once even though nothing changes later.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit that executeBindings tests.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the own flags decide: after one executeBindings they are 0 and this returns false
        // until the next invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any variableId, and true is returned for every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False for every field, so no observable change schedules a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing inside the lock lets an invalidateAll that arrives mid-pass set a new bit and
        // request another rebind instead of being swallowed.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxViewViewDataBindingAndroidColorBindingOflightGrey = 0;
        int androidxViewViewDataBindingAndroidColorBindingOfbackground = 0;
        int androidxViewViewDataBindingAndroidColorBindingOftextMain = 0;

        // With dirtyFlags 0 the locals keep 0, but the application block below is skipped under
        // the same test, so zero colors never reach the views.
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
