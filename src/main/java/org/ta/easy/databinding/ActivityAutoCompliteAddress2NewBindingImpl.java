/*
 * Builds the concrete binding for the layout declared by ActivityAutoCompliteAddress2NewBinding
 * and colours its views from the ColorStyle singleton. The constructor maps 20 view slots, passes
 * 18 of them to the parent, keeps the views in slots 2 and 4 as private fields, clears binding
 * tags and calls invalidateAll. invalidateAll sets dirty bit 0x1 and requests a rebind.
 * executeBindings then takes and clears the flags under the lock and, when the bit is set, applies
 * text, hint and background colours, an edit-text background, a marker icon, button text and, on
 * API 21 or later, a progress-bar tint. Nothing observed triggers a rebind on its own.
 */
package org.ta.easy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;

public class ActivityAutoCompliteAddress2NewBindingImpl extends ActivityAutoCompliteAddress2NewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 11 to 19 are found by id; slots 0 to 10 belong to tagged views. Slot numbers here
        // and in the casts below must agree.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.imageView16, 12);
        sViewsWithIds.put(R.id.progressbar, 13);
        sViewsWithIds.put(R.id.clera_text, 14);
        sViewsWithIds.put(R.id.empty_view, 15);
        sViewsWithIds.put(R.id.message, 16);
        sViewsWithIds.put(R.id.list, 17);
        sViewsWithIds.put(R.id.textInternet, 18);
        sViewsWithIds.put(R.id.llBlockUI, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView4;

    public ActivityAutoCompliteAddress2NewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array, covering slots 0 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityAutoCompliteAddress2NewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields. Each cast sits at the parameter position of the parent field
        // it fills, so a wrong slot gives that field another view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            );
        // Clears the mapping tag on every tagged view, including the two private ones below, so it
        // does not stay after binding.
        this.autoCompleteTextView1.setTag(null);
        this.choseInMap.setTag(null);
        this.empty.setTag(null);
        this.flMainContainer.setTag(null);
        this.imageView19.setTag(null);
        this.llInnerContainer.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.progressBarMain.setTag(null);
        this.ready.setTag(null);
        this.textView4.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass; until then the views keep their layout colours.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, since 0x1 is the only bit tested;
                // requestRebind queues the pass instead of running it here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, so this is true from construction until the
            // first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and reports true for every id; there is no variable field to
        // store into.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock used by invalidateAll, so a request arriving mid-pass
        // sets the flag again instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local feeds one view: LightGray1 to empty, LightGray2 to textView4, BLACKorWHITE2
        // to mboundView4, BackgroundGreyColor1 to mboundView2, BackgroundGreyColor2 to choseInMap.
        int pojoColorStyleLightGray1 = 0;
        int pojoColorStyleLightGray2 = 0;
        int pojoColorStyleBLACKorWHITE2 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxFinalSdkIntGetBuildSdkInt8 = 0;
        int pojoColorStyleBackgroundGreyColor1 = 0;
        int pojoColorStyleBackgroundGreyColor2 = 0;

        if ((dirtyFlags & 0x1L) != 0) {



                // read ColorStyle.getInstance().getLightGray()
                pojoColorStyleLightGray1 = ColorStyle.getInstance().getLightGray();
                // read ColorStyle.getInstance().getLightGray()
                pojoColorStyleLightGray2 = ColorStyle.getInstance().getLightGray();
                // read ColorStyle.getInstance().getBLACKorWHITE()
                pojoColorStyleBLACKorWHITE2 = ColorStyle.getInstance().getBLACKorWHITE();
                // read ColorStyle.getInstance().getBackgroundGreyColor()
                pojoColorStyleBackgroundGreyColor1 = ColorStyle.getInstance().getBackgroundGreyColor();
                // read ColorStyle.getInstance().getBackgroundGreyColor()
                pojoColorStyleBackgroundGreyColor2 = ColorStyle.getInstance().getBackgroundGreyColor();


                androidxDatabindingViewDataBindingSafeUnboxFinalSdkIntGetBuildSdkInt8 = androidx.databinding.ViewDataBinding.getBuildSdkInt();
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The text colour, hint colour, _BcGroundWindow2 and BrandColor are read straight from
            // ColorStyle here, not through the locals; either way each value is read once per
            // pass.
            this.autoCompleteTextView1.setTextColor(ColorStyle.getInstance().getTextMainColor());
            org.ta.easy.BaseActivity.setBackgroundEditText(this.autoCompleteTextView1, 52);
            this.autoCompleteTextView1.setHintTextColor(ColorStyle.getInstance().getLightGray());
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.choseInMap, androidx.databinding.adapters.Converters.convertColorToDrawable(pojoColorStyleBackgroundGreyColor2));
            this.empty.setTextColor(pojoColorStyleLightGray1);
            org.ta.easy.BaseActivity.changeColorVectorImageStartMarker(this.imageView19, "ic_marker_start", ColorStyle.getInstance().BrandColor());
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.llInnerContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(ColorStyle.getInstance()._BcGroundWindow2()));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, androidx.databinding.adapters.Converters.convertColorToDrawable(pojoColorStyleBackgroundGreyColor1));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4, androidx.databinding.adapters.Converters.convertColorToDrawable(pojoColorStyleBLACKorWHITE2));
            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.ready, true);
            this.textView4.setTextColor(pojoColorStyleLightGray2);
            // setIndeterminateTintList exists only from API 21, so older devices keep the default
            // bar tint.
            if (androidxDatabindingViewDataBindingSafeUnboxFinalSdkIntGetBuildSdkInt8 >= 21) {
                this.progressBarMain.setIndeterminateTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(ColorStyle.getInstance().BrandColor()));
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
