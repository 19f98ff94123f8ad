/*
 * Binds a waiting screen that hosts an included car_search layout and shows an offline icon driven
 * by the observable is_inet flag of the TaxiService singleton. During executeBindings the
 * ObservableBoolean is registered as local field 0. A later change reaches onFieldChange, which
 * sets bit 0x1 so that the next pass updates only the icon's visibility. invalidateAll sets bit
 * 0x2, which also reapplies colors from ColorStyle, and every pass ends by running the car_search
 * binding.
 */
package org.ta.easy.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class ActivityMapsWaiting3YandexBindingImpl extends ActivityMapsWaiting3YandexBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 13 slots cover indices 0 to 12; textInternet takes slot 12.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // The view at slot 4 hosts car_search, whose binding goes to slot 5. The constructor reads
        // it back as mboundView4.
        sIncludes.setIncludes(4, 
            new String[] {"car_search"},
            new int[] {5},
            new int[] {org.ta.easy.R.layout.car_search});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.ta.easy.R.id.rvOffersDriver, 6);
        sViewsWithIds.put(org.ta.easy.R.id.messg_lin, 7);
        sViewsWithIds.put(org.ta.easy.R.id.imageView21, 8);
        sViewsWithIds.put(org.ta.easy.R.id.mssg_main, 9);
        sViewsWithIds.put(org.ta.easy.R.id.close_messg, 10);
        sViewsWithIds.put(org.ta.easy.R.id.text_messg, 11);
        sViewsWithIds.put(org.ta.easy.R.id.textInternet, 12);
    }
    // views
    @NonNull
    private final org.ta.easy.databinding.CarSearchBinding mboundView4;

    private long mDirtyFlags = -1L;
    public ActivityMapsWaiting3YandexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    @SuppressLint("NewApi")
    private ActivityMapsWaiting3YandexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the id 0 used with
        // updateRegistration in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        this.container.setTag(null);
        this.flInnerContainer.setTag(null);
        this.flMainContainer.setTag(null);
        // The car_search binding is registered as a child so it follows this binding's rebind
        // scheduling.
        this.mboundView4 = (org.ta.easy.databinding.CarSearchBinding) bindings[5];
        setContainedBinding(this.mboundView4);
        this.multiOrderOpen.setTag(null);
        this.offInternet.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, but the is_inet branch in executeBindings tests mask 0x3, so it
                // runs on a full invalidate too.
                mDirtyFlags = 0x2L;
        }
        mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included car_search binding gets the same lifecycle owner.
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the is_inet observable, is ever registered; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeTaxiServiceGetInstanceIsInet((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTaxiServiceGetInstanceIsInet(androidx.databinding.ObservableBoolean TaxiServiceGetInstanceIsInet, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which makes the base class schedule a
        // rebind; other field ids change nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressLint("NewApi")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean taxiServiceGetInstanceIsInet = null;
        boolean taxiServiceGetInstanceIsInetGet = false;
        int taxiServiceGetInstanceIsInetViewINVISIBLEViewVISIBLE = 0;
        int isGoogleColorStylegetInstanceBackgroundGreyColor = 0;

        // This block runs for an is_inet change (0x1) or a full invalidate (0x2). Without 0x2 in
        // the mask, the first pass would never read the flag.
        if ((dirtyFlags & 0x3L) != 0) {
        

            taxiServiceGetInstanceIsInet = org.ta.easy.instances.TaxiService.getInstance().is_inet;
            // Registering on every read keeps the listener attached to whatever ObservableBoolean
            // TaxiService currently holds.
            updateRegistration(0, taxiServiceGetInstanceIsInet);


            // If is_inet is null the flag stays false, which selects VISIBLE for the offline icon.
            if (taxiServiceGetInstanceIsInet != null) {
                // read TaxiService.getInstance().is_inet.get()
                taxiServiceGetInstanceIsInetGet = taxiServiceGetInstanceIsInet.get();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(taxiServiceGetInstanceIsInetGet) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (TaxiService.getInstance().is_inet.get()) ? (View.INVISIBLE) : (View.VISIBLE)
                taxiServiceGetInstanceIsInetViewINVISIBLEViewVISIBLE = ((taxiServiceGetInstanceIsInetGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }

        // The color block needs bit 0x2, so a pass caused only by an is_inet change leaves
        // backgrounds and icon tints as they are.
        if ((dirtyFlags & 0x2L) != 0) {
        

                isGoogleColorStylegetInstanceBackgroundGreyColor = org.ta.easy.instances.ColorStyle.getInstance().getBackgroundGreyColor();
        }
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.flInnerContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(isGoogleColorStylegetInstanceBackgroundGreyColor));
            org.ta.easy.BaseActivity.VecImageStroke211(this.multiOrderOpen, "ic_multi_order", isGoogleColorStylegetInstanceBackgroundGreyColor, org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.offInternet, "offline", isGoogleColorStylegetInstanceBackgroundGreyColor, 0, 0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: is_inet true gives INVISIBLE, which hides the offline icon while keeping
            // its space; false shows it.
            this.offInternet.setVisibility(taxiServiceGetInstanceIsInetViewINVISIBLEViewVISIBLE);
        }
        // The included binding runs after this binding's own views are updated.
        executeBindingsOn(mboundView4);
    }
}
