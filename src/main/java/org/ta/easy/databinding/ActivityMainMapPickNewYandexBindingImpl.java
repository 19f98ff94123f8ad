/*
 * Binds a map-pick screen layout by applying colors and vector icons read from the ColorStyle
 * singleton, and forwards binding work to an included navigation layout. The static tables tell
 * mapBindings which slot of the bindings array gets each view. The private constructor casts those
 * slots into the base class fields and ends with invalidateAll, which sets the dirty bit and
 * schedules a rebind. executeBindings then applies all styling in one pass and runs the included
 * binding last. mDirtyFlags is shared by these methods and guarded by synchronizing on this.
 */
package org.ta.easy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class ActivityMainMapPickNewYandexBindingImpl extends ActivityMainMapPickNewYandexBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 40 slots cover indices 0 to 39. The highest index used below is 39 (textInternet),
        // so adding another view needs a larger count.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(40);
        // The navigation layout included inside the view at slot 1 (the drawer) gets its binding
        // stored in slot 18, which the constructor later reads back as mboundView1.
        sIncludes.setIncludes(1, 
            new String[] {"navigation"},
            new int[] {18},
            new int[] {org.ta.easy.R.layout.navigation});
        // Views that have ids but no binding expressions are given fixed slots 19 to 39, so
        // mapBindings still hands them to the base class fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.ta.easy.R.id.mapcontainergoogle, 19);
        sViewsWithIds.put(org.ta.easy.R.id.mapview, 20);
        sViewsWithIds.put(org.ta.easy.R.id.mapWrapper, 21);
        sViewsWithIds.put(org.ta.easy.R.id.flContainerMenu, 22);
        sViewsWithIds.put(org.ta.easy.R.id.llBonuses, 23);
        sViewsWithIds.put(org.ta.easy.R.id.location, 24);
        sViewsWithIds.put(org.ta.easy.R.id.flContainerLocation, 25);
        sViewsWithIds.put(org.ta.easy.R.id.lin_adress, 26);
        sViewsWithIds.put(org.ta.easy.R.id.satrtlin, 27);
        sViewsWithIds.put(org.ta.easy.R.id.but_add_adress_info2, 28);
        sViewsWithIds.put(org.ta.easy.R.id.llTwoAddress, 29);
        sViewsWithIds.put(org.ta.easy.R.id.llContainerEndAdress, 30);
        sViewsWithIds.put(org.ta.easy.R.id.flContainerHome, 31);
        sViewsWithIds.put(org.ta.easy.R.id.home, 32);
        sViewsWithIds.put(org.ta.easy.R.id.flContainerWork, 33);
        sViewsWithIds.put(org.ta.easy.R.id.portfolio, 34);
        sViewsWithIds.put(org.ta.easy.R.id.lin_drop_off2, 35);
        sViewsWithIds.put(org.ta.easy.R.id.lin_drop_off, 36);
        sViewsWithIds.put(org.ta.easy.R.id.llContainerTop1Address, 37);
        sViewsWithIds.put(org.ta.easy.R.id.llContainerTop2Address, 38);
        sViewsWithIds.put(org.ta.easy.R.id.textInternet, 39);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final org.ta.easy.databinding.NavigationBinding mboundView1;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll overwrites it with
     * 0x2, the only bit executeBindings tests.
     */
    private long mDirtyFlags = -1L;
    public ActivityMainMapPickNewYandexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 40-slot array; the slot order must match the casts in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ActivityMainMapPickNewYandexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable fields are registered, which is why
        // onFieldChange always returns false. Each cast picks a slot: for example, bindings[0] is
        // the root FrameLayout and bindings[1] the DrawerLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.view.View) bindings[15]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.FrameLayout) bindings[19]
            , (com.yandex.mapkit.mapview.MapView) bindings[20]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            );
        // Data binding finds views through their layout tags during mapBindings; once a view is
        // captured into a field its tag is cleared.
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
        // setContainedBinding registers the navigation binding as a child, so it follows this
        // binding's rebind scheduling.
        this.mboundView1 = (org.ta.easy.databinding.NavigationBinding) bindings[18];
        setContainedBinding(this.mboundView1);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.menuOpen.setTag(null);
        this.textfinish.setTag(null);
        this.textstart.setTag(null);
        this.tvPorch.setTag(null);
        this.tvTop1Address.setTag(null);
        this.tvTop2Address.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first bind, so colors are applied even though no variable has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Dirty flags may be written from other threads, so every read or write happens under this
        // lock, including the swap in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so it rebinds on the same pass.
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
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted and routed to setIsGoogle; any other id makes the method
        // return false so the caller can tell the value was ignored.
        if (1 == variableId) {
            setIsGoogle((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsGoogle(boolean IsGoogle) {
        this.mIsGoogle = IsGoogle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing under the lock means a change that arrives mid-bind sets
        // fresh bits and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            int isGoogleColorStylegetInstanceLightGray = 0;
            int isGoogleColorStylegetInstanceLightGrayAlt = 0;
            int isGoogleColorStylegetInstanceBackgroundGreyColor = 0;
            int isGoogleColorStylegetInstanceTextMainColor = 0;

        // Only invalidateAll sets bit 0x2. A pass that starts with no bits set skips every color
        // read and view update, and only runs the included binding.
        if ((dirtyFlags & 0x2L) != 0) {
        

                isGoogleColorStylegetInstanceLightGray = org.ta.easy.instances.ColorStyle.getInstance().getLightGray();
                isGoogleColorStylegetInstanceLightGrayAlt = org.ta.easy.instances.ColorStyle.getInstance().getLightGrayAlt();
                isGoogleColorStylegetInstanceBackgroundGreyColor = org.ta.easy.instances.ColorStyle.getInstance().getBackgroundGreyColor();
                isGoogleColorStylegetInstanceTextMainColor = org.ta.easy.instances.ColorStyle.getInstance().getTextMainColor();
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.bonusess.setTextColor(isGoogleColorStylegetInstanceTextMainColor);
            org.ta.easy.utils.BindingAdapters.setTextOnButton(this.btnAction, true);
            org.ta.easy.BaseActivity.setCustomRoundedBackground(this.container, 16, isGoogleColorStylegetInstanceBackgroundGreyColor);
            // Both route markers are tinted with the brand color, which is read from ColorStyle at
            // each call rather than held in a local.
            org.ta.easy.BaseActivity.changeColorVectorImageStartMarker(this.imageView, "ic_marker_start", org.ta.easy.instances.ColorStyle.getInstance().BrandColor());
            org.ta.easy.BaseActivity.changeColorVectorImageStartMarker(this.imageView28, "ic_marker_end", org.ta.easy.instances.ColorStyle.getInstance().BrandColor());
            org.ta.easy.BaseActivity.VecImageStroke211(this.imgMyLoc, "loc", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.ivTop1Address, "ic_marker_top_address", isGoogleColorStylegetInstanceLightGray, 0, 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.ivTop2Address, "ic_marker_top_address", isGoogleColorStylegetInstanceLightGray, 0, 0);
            // The divider between the two top addresses gets a plain ColorDrawable built from the
            // light gray value instead of a vector icon.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.iwLineBeetweenTop, androidx.databinding.adapters.Converters.convertColorToDrawable(isGoogleColorStylegetInstanceLightGray));
            org.ta.easy.BaseActivity.VecImageStroke211(this.mboundView4, "ic_bonuses_pig", isGoogleColorStylegetInstanceTextMainColor, 0, 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.menuOpen, "ic_menu", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            this.textfinish.setTextColor(isGoogleColorStylegetInstanceTextMainColor);
            this.textfinish.setHintTextColor(isGoogleColorStylegetInstanceLightGrayAlt);
            this.textstart.setTextColor(isGoogleColorStylegetInstanceTextMainColor);
            this.tvPorch.setTextColor(isGoogleColorStylegetInstanceTextMainColor);
            this.tvTop1Address.setTextColor(isGoogleColorStylegetInstanceTextMainColor);
            this.tvTop2Address.setTextColor(isGoogleColorStylegetInstanceTextMainColor);
        }
        // Runs after this binding's own views are styled, so the navigation layout is brought up
        // to date in the same executeBindings call.
        executeBindingsOn(mboundView1);
    }
}
