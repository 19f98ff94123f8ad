/*
 * Applies the shared ColorStyle palette to a car-search layout through the Android data binding
 * framework. The public constructor has mapBindings walk the root view into a 60-slot array, and
 * the private constructor casts those slots into the superclass view fields and six private
 * layouts, then calls invalidateAll. invalidateAll sets the one dirty bit this class checks and
 * requests a rebind. executeBindings then clears that bit under a lock, reads the colors and
 * pushes them onto text colors, backgrounds and icons. No variables or observed fields feed it, so
 * a pass does work only after invalidateAll.
 */
package org.ta.easy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;

public class CarSearchBindingImpl extends CarSearchBinding  {

    /**
     * Null because no other layouts are included, so mapBindings creates no nested bindings for
     * this view tree.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots in the bindings array for views reached only by id, here
     * slots 26 through 59. Slots 0 through 25 are not listed here; mapBindings fills them from the
     * layout's tagged views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Every slot must stay below the array size of 60 passed to mapBindings. Reusing a slot
        // would leave only one of the two views in that slot.
        sViewsWithIds.put(R.id.viewtouched, 26);
        sViewsWithIds.put(R.id.linfix, 27);
        sViewsWithIds.put(R.id.status_image, 28);
        sViewsWithIds.put(R.id.driver_layout, 29);
        sViewsWithIds.put(R.id.imageView22, 30);
        sViewsWithIds.put(R.id.l_ring, 31);
        sViewsWithIds.put(R.id.imageView23, 32);
        sViewsWithIds.put(R.id.l_message, 33);
        sViewsWithIds.put(R.id.image_message, 34);
        sViewsWithIds.put(R.id.col_mes_lin, 35);
        sViewsWithIds.put(R.id.coll_mes_not_read, 36);
        sViewsWithIds.put(R.id.llContainerPrice, 37);
        sViewsWithIds.put(R.id.progressBar2, 38);
        sViewsWithIds.put(R.id.ch_price_layout, 39);
        sViewsWithIds.put(R.id.l_plus_5, 40);
        sViewsWithIds.put(R.id.text5, 41);
        sViewsWithIds.put(R.id.l_plus_10, 42);
        sViewsWithIds.put(R.id.text10, 43);
        sViewsWithIds.put(R.id.l_plus_20, 44);
        sViewsWithIds.put(R.id.text20, 45);
        sViewsWithIds.put(R.id.l_plus_text, 46);
        sViewsWithIds.put(R.id.textView25, 47);
        sViewsWithIds.put(R.id.zero2, 48);
        sViewsWithIds.put(R.id.listlinear, 49);
        sViewsWithIds.put(R.id.extra_layout, 50);
        sViewsWithIds.put(R.id.textView17, 51);
        sViewsWithIds.put(R.id.flex, 52);
        sViewsWithIds.put(R.id.dashed_line, 53);
        sViewsWithIds.put(R.id.adresslsit, 54);
        sViewsWithIds.put(R.id.sharelinear, 55);
        sViewsWithIds.put(R.id.share, 56);
        sViewsWithIds.put(R.id.imageView14, 57);
        sViewsWithIds.put(R.id.textView21, 58);
        sViewsWithIds.put(R.id.zero, 59);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * The six private layouts (slots 3, 6, 11, 13, 20 and 23) have no public field. They are kept
     * only so executeBindings can paint their backgrounds with the line color.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.LinearLayout mboundView20;
    @NonNull
    private final android.widget.LinearLayout mboundView23;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1. 0x1 is
     * the only bit this class tests. All reads and writes happen under synchronized(this).
     */
    private long mDirtyFlags = -1;
    public CarSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 60 is the highest slot used, 59, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast slot must match the superclass constructor's parameter at the same position. A
     * mismatch either throws ClassCastException or wires a field to the wrong view. The local
     * field count is 0 because nothing is observed.
     */
    private CarSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[54]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[21]
            , (com.google.android.flexbox.FlexboxLayout) bindings[52]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[32]
            , (com.wajahatkarim3.easyflipview.EasyFlipView) bindings[7]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ProgressBar) bindings[38]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[48]
            );
        // Clears the tag that mapBindings used to find each bound view, which leaves the tag free
        // for other code.
        this.cancel.setTag(null);
        this.carNumber.setTag(null);
        this.carTypeTariff.setTag(null);
        this.curency.setTag(null);
        this.extraLine.setTag(null);
        this.imageView11.setTag(null);
        this.imgDrverCar.setTag(null);
        this.main.setTag(null);
        // Each private layout is taken from its slot before its tag is cleared, as the public
        // fields were.
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView20 = (android.widget.LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView23 = (android.widget.LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.namedriver.setTag(null);
        this.payType.setTag(null);
        this.price.setTag(null);
        this.starText.setTag(null);
        this.textSearchingStart.setTag(null);
        this.textTariff.setTag(null);
        this.textView16.setTag(null);
        this.textView18.setTag(null);
        this.textView19.setTag(null);
        this.textView20.setTag(null);
        this.textView28.setTag(null);
        this.tripstext.setTag(null);
        // Ties the root view to this binding, so that a later bind on the same root finds this
        // instance.
        setRootTag(root);
        // Runs last so that every field is assigned before the first rebind is scheduled.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x1 rather than OR-ing them in, since 0x1 is the only bit.
     * requestRebind then schedules the pass that ends in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true from invalidateAll until the next executeBindings clears the flags.
     */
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
     * Stores nothing: any id and value are ignored and the call reports true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No fields are observed, so no change notification ever marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies the flags and zeroes them inside the lock. If invalidateAll runs during the pass, it
     * sets a fresh bit and schedules another pass rather than being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The zero defaults are read only under bit 0x1. When the bit is clear, the second block
        // is skipped as well, so they are never applied.
        int androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray = 0;
        int androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceBackgroundGreyColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor = 0;

        // Reads each of the three shared colors once, so that the many views using the same color
        // do not call ColorStyle repeatedly.
        if ((dirtyFlags & 0x1L) != 0) {



                // read ColorStyle.getInstance().getLightGray()
                androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray = ColorStyle.getInstance().getLightGray();
                // read ColorStyle.getInstance().getBackgroundGreyColor()
                androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceBackgroundGreyColor = ColorStyle.getInstance().getBackgroundGreyColor();
                // read ColorStyle.getInstance().getTextMainColor()
                androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor = ColorStyle.getInstance().getTextMainColor();
        }
        // With dirtyFlags 0x1 every listed view is recolored; with 0 the pass changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {

            // The brand color is used only here, so it is read directly rather than cached like
            // the others.
            this.cancel.setTextColor(ColorStyle.getInstance().BrandColor());
            this.carNumber.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            this.carTypeTariff.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray);
            this.curency.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            // The line color is wrapped in a ColorDrawable to serve as a background. It is read
            // again for each view instead of once.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.extraLine, androidx.databinding.adapters.Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            // Tints the named vector icon with the main text color through the app's helper,
            // passing zeros for its last two arguments.
            BaseActivity.VecImageStroke211(this.imageView11, "ic_car_find_money", androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor, 0, 0);
            // Gives the root layout a rounded background in the grey background color, using 16 as
            // the helper's size argument.
            BaseActivity.setCustomRoundedBackground(this.main, 16, androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceBackgroundGreyColor);
            // The six private layouts get the same line-color background as extraLine.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView11, androidx.databinding.adapters.Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView13, androidx.databinding.adapters.Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView20, androidx.databinding.adapters.Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView23, androidx.databinding.adapters.Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, androidx.databinding.adapters.Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView6, androidx.databinding.adapters.Converters.convertColorToDrawable(ColorStyle.getInstance().getLineColor()));
            this.namedriver.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            this.payType.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            this.price.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            this.starText.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray);
            this.textSearchingStart.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            this.textTariff.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray);
            this.textView16.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            this.textView18.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray);
            this.textView19.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray);
            this.textView20.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            this.textView28.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray);
            this.tripstext.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceLightGray);
        }
    }
}
