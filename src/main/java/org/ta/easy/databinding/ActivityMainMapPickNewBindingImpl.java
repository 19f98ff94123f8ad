/*
 * Binds the map-pick screen's view tree: mapBindings fills a 39-slot array from the root, the
 * private constructor hands those views to the ActivityMainMapPickNewBinding superclass, and
 * executeBindings paints them with colors read from the ColorStyle singleton. Two included
 * layouts, navigation and gmap_implement, are held as child bindings, and invalidation, pending
 * checks, lifecycle owner and execution are all passed on to them. State lives in mDirtyFlags,
 * where bit 0x2 means everything must be redrawn; invalidateAll sets it, and executeBindings takes
 * and clears it under the object's lock before applying.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

public class ActivityMainMapPickNewBindingImpl extends ActivityMainMapPickNewBinding  {

    /**
     * Records which slots hold an include: view slot 1 (the DrawerLayout) holds the navigation
     * layout, whose binding goes to slot 20, and view slot 2 (a FrameLayout) holds gmap_implement,
     * whose binding goes to slot 19.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 39 so that every index used below, up to 38, fits in the array mapBindings
        // returns.
        sIncludes = new ViewDataBinding.IncludedLayouts(39);
        sIncludes.setIncludes(1, 
            new String[] {"navigation"},
            new int[] {20},
            new int[] {R.layout.navigation});
        sIncludes.setIncludes(2, 
            new String[] {"gmap_implement"},
            new int[] {19},
            new int[] {R.layout.gmap_implement});
        // Views found by resource id rather than by tag get the fixed slots 21 to 38; for example
        // R.id.home lands in slot 31, which the constructor passes to the superclass as an
        // ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flContainerMenu, 21);
        sViewsWithIds.put(R.id.llBonuses, 22);
        sViewsWithIds.put(R.id.location, 23);
        sViewsWithIds.put(R.id.flContainerLocation, 24);
        sViewsWithIds.put(R.id.lin_adress, 25);
        sViewsWithIds.put(R.id.satrtlin, 26);
        sViewsWithIds.put(R.id.but_add_adress_info2, 27);
        sViewsWithIds.put(R.id.llTwoAddress, 28);
        sViewsWithIds.put(R.id.llContainerEndAdress, 29);
        sViewsWithIds.put(R.id.flContainerHome, 30);
        sViewsWithIds.put(R.id.home, 31);
        sViewsWithIds.put(R.id.flContainerWork, 32);
        sViewsWithIds.put(R.id.portfolio, 33);
        sViewsWithIds.put(R.id.lin_drop_off2, 34);
        sViewsWithIds.put(R.id.lin_drop_off, 35);
        sViewsWithIds.put(R.id.llContainerTop1Address, 36);
        sViewsWithIds.put(R.id.llContainerTop2Address, 37);
        sViewsWithIds.put(R.id.textInternet, 38);
    }
    /**
     * Views and child bindings that this class touches but that the superclass exposes no field
     * for.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final org.ta.easy.databinding.NavigationBinding mboundView1;
    @NonNull
    private final org.ta.easy.databinding.GmapImplementBinding mboundView21;
    @NonNull
    private final android.widget.ImageView mboundView5;

    public ActivityMainMapPickNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the slot array that the private constructor
        // then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private ActivityMainMapPickNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor parameter by parameter; the 0
        // means no observable fields are tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[13]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            );
        // Clears the tags mapBindings used to find these views, so the tags no longer hold layout
        // markers.
        this.bonusess.setTag(null);
        this.btnAction.setTag(null);
        this.container.setTag(null);
        this.drawerLayout.setTag(null);
        this.imageView.setTag(null);
        this.imageView28.setTag(null);
        this.imgMyLoc.setTag(null);
        this.ivTop1Address.setTag(null);
        this.ivTop2Address.setTag(null);
        this.iwLineBeetweenTop.setTag(null);
        this.llInnerContainer.setTag(null);
        this.mboundView1 = (org.ta.easy.databinding.NavigationBinding) bindings[20];
        // Registers the included binding as a child so that it is linked to this binding.
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (org.ta.easy.databinding.GmapImplementBinding) bindings[19];
        setContainedBinding(this.mboundView21);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.menuOpen.setTag(null);
        this.textfinish.setTag(null);
        this.textstart.setTag(null);
        this.tvPorch.setTag(null);
        this.tvTop1Address.setTag(null);
        this.tvTop2Address.setTag(null);
        // Tags the root with this binding so that a later lookup on the same view can return it.
        setRootTag(root);
        // Sets the dirty bit so that the first executeBindings applies every color.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the bit rather than OR-ing it in, since 0x2 is the only bit
                // executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        // Children are invalidated as well, so their own bindings rerun on the next pass.
        mboundView21.invalidateAll();
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards mDirtyFlags, which invalidateAll and executeBindings also change under
        // the same lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending work for this one.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the isGoogle variable
        if (1 == variableId) {
            setIsGoogle((Boolean) variable);
        }
        else {
            // Any other id returns false, so the caller can tell that this binding did not accept
            // the variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsGoogle(boolean IsGoogle) {
        // Only stores the value; no dirty bit is set and no rebind is requested.
        this.mIsGoogle = IsGoogle;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner to both included bindings so that they follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset inside one lock, so an invalidateAll that arrives while
        // views are being updated sets fresh flags for the next pass instead of being cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay 0 when bit 0x2 is clear, but in that case the block that uses them is skipped
        // too.
        int lightGray = 0;
        int lightGrayAlt = 0;
        int backgroundGreyColor = 0;
        int textMainColor = 0;
        int grayPointTwoAddress = 0;

        // ColorStyle is read only when everything is dirty, once per pass, and the values are
        // cached in the locals above.
        if ((dirtyFlags & 0x2L) != 0) {

                // read org.ta.easy.instances.ColorStyle.getInstance().getLightGray()
                lightGray = org.ta.easy.instances.ColorStyle.getInstance().getLightGray();
                // read org.ta.easy.instances.ColorStyle.getInstance().getLightGrayAlt()
                lightGrayAlt = org.ta.easy.instances.ColorStyle.getInstance().getLightGrayAlt();
                // read org.ta.easy.instances.ColorStyle.getInstance().getBackgroundGreyColor()
                backgroundGreyColor = org.ta.easy.instances.ColorStyle.getInstance().getBackgroundGreyColor();
                // read org.ta.easy.instances.ColorStyle.getInstance().getTextMainColor()
                textMainColor = org.ta.easy.instances.ColorStyle.getInstance().getTextMainColor();
                // read org.ta.easy.instances.ColorStyle.getInstance().getGrayPointTwoAddress()
                grayPointTwoAddress = org.ta.easy.instances.ColorStyle.getInstance().getGrayPointTwoAddress();
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.bonusess.setTextColor(textMainColor);
            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.btnAction, true);
            // Gives the container a rounded background: corner value 16, filled with
            // backgroundGreyColor.
            org.ta.easy.BaseActivity.setCustomRoundedBackground(this.container, 16, backgroundGreyColor);
            // BrandColor is read directly here rather than cached, as is _BcGroundWindowAlt below.
            org.ta.easy.BaseActivity.changeColorVectorImageStartMarker(this.imageView, "ic_marker_start", org.ta.easy.instances.ColorStyle.getInstance().BrandColor());
            org.ta.easy.BaseActivity.changeColorVectorImageStartMarker(this.imageView28, "ic_marker_end", org.ta.easy.instances.ColorStyle.getInstance().BrandColor());
            org.ta.easy.BaseActivity.VecImageStroke211(this.imgMyLoc, "loc", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.ivTop1Address, "ic_marker_top_address", grayPointTwoAddress, 0, 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.ivTop2Address, "ic_marker_top_address", grayPointTwoAddress, 0, 0);
            // The plain lightGray int is wrapped in a ColorDrawable so it can be set as the
            // background of the divider view.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.iwLineBeetweenTop, androidx.databinding.adapters.Converters.convertColorToDrawable(lightGray));
            org.ta.easy.BaseActivity.VecImageStroke211(this.mboundView5, "ic_bonuses_pig", textMainColor, 0, 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.menuOpen, "ic_menu", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            this.textfinish.setTextColor(textMainColor);
            // The finish field gets a second, lighter color for its hint, distinct from its text
            // color.
            this.textfinish.setHintTextColor(lightGrayAlt);
            this.textstart.setTextColor(textMainColor);
            this.tvPorch.setTextColor(textMainColor);
            this.tvTop1Address.setTextColor(textMainColor);
            this.tvTop2Address.setTextColor(textMainColor);
        }
        // Children execute after this binding's own views, under their own dirty state.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView1);
    }
    /**
     * Starts with every bit set, which includes bit 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
