/*
 * Binds a waiting screen that hosts two included layouts (gmap_implement and car_search) and shows
 * an offline icon driven by the observable is_inet flag of the TaxiService singleton.
 * executeBindings registers a listener on that ObservableBoolean. When the flag changes,
 * onFieldChange sets bit 0x1 and the base class schedules a rebind that updates only the icon's
 * visibility. invalidateAll sets bit 0x2, which also reapplies background and icon colors from
 * ColorStyle. Every pass ends by running both included bindings.
 */
package org.ta.easy.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class ActivityMapsWaiting3BindingImpl extends ActivityMapsWaiting3Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 14 slots cover indices 0 to 13; textInternet takes the last one.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        // The view at slot 1 hosts gmap_implement, whose binding goes to slot 5. The view at slot
        // 4 hosts car_search, whose binding goes to slot 6. The constructor reads both back as
        // mboundView1 and mboundView4.
        sIncludes.setIncludes(1, 
            new String[] {"gmap_implement"},
            new int[] {5},
            new int[] {org.ta.easy.R.layout.gmap_implement});
        sIncludes.setIncludes(4, 
            new String[] {"car_search"},
            new int[] {6},
            new int[] {org.ta.easy.R.layout.car_search});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.ta.easy.R.id.rvOffersDriver, 7);
        sViewsWithIds.put(org.ta.easy.R.id.messg_lin, 8);
        sViewsWithIds.put(org.ta.easy.R.id.imageView21, 9);
        sViewsWithIds.put(org.ta.easy.R.id.mssg_main, 10);
        sViewsWithIds.put(org.ta.easy.R.id.close_messg, 11);
        sViewsWithIds.put(org.ta.easy.R.id.text_messg, 12);
        sViewsWithIds.put(org.ta.easy.R.id.textInternet, 13);
    }
    // views
    @NonNull
    private final org.ta.easy.databinding.GmapImplementBinding mboundView1;
    @NonNull
    private final org.ta.easy.databinding.CarSearchBinding mboundView4;

    private long mDirtyFlags = -1L;
    public ActivityMapsWaiting3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    @SuppressLint("NewApi")
    private ActivityMapsWaiting3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. It matches the single id 0 that
        // executeBindings passes to updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        this.container.setTag(null);
        this.flInnerContainer.setTag(null);
        this.flMainContainer.setTag(null);
        // Both included bindings are registered as children, so they share this binding's rebind
        // scheduling and are invalidated with it.
        this.mboundView1 = (org.ta.easy.databinding.GmapImplementBinding) bindings[5];
        setContainedBinding(this.mboundView1);
        this.mboundView4 = (org.ta.easy.databinding.CarSearchBinding) bindings[6];
        setContainedBinding(this.mboundView4);
        this.multiOrderOpen.setTag(null);
        this.offInternet.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, but executeBindings tests the is_inet branch against mask 0x3,
                // so a full invalidate still re-reads the flag.
                mDirtyFlags = 0x2L;
        }
        mboundView1.invalidateAll();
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
        // Returns as soon as one included binding reports pending work, so the second one is
        // checked only when the first is clean.
        if (mboundView1.hasPendingBindings()) {
            return true;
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
        // Both included bindings get the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the is_inet observable registered in executeBindings. No other id is
        // registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTaxiServiceGetInstanceIsInet((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTaxiServiceGetInstanceIsInet(androidx.databinding.ObservableBoolean TaxiServiceGetInstanceIsInet, int fieldId) {
        // Only fieldId 0 marks bit 0x1. Returning true lets the base class request a rebind, while
        // false for any other fieldId causes none.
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

        // Mask 0x3 covers both an is_inet change (0x1) and a full invalidate (0x2), so the flag is
        // read again in either case.
        if ((dirtyFlags & 0x3L) != 0) {
        

            taxiServiceGetInstanceIsInet = org.ta.easy.instances.TaxiService.getInstance().is_inet;
            // The observable is registered again on each read, so if TaxiService holds a different
            // ObservableBoolean the listener moves to it.
            updateRegistration(0, taxiServiceGetInstanceIsInet);


            // A null observable leaves the flag false, so the offline icon ends up VISIBLE.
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

        // Colors are read only on a full invalidate. A pass caused only by an is_inet change (0x1)
        // skips this block and the three color updates below.
        if ((dirtyFlags & 0x2L) != 0) {
        

                isGoogleColorStylegetInstanceBackgroundGreyColor = org.ta.easy.instances.ColorStyle.getInstance().getBackgroundGreyColor();
        }
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.flInnerContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(isGoogleColorStylegetInstanceBackgroundGreyColor));
            org.ta.easy.BaseActivity.VecImageStroke211(this.multiOrderOpen, "ic_multi_order", isGoogleColorStylegetInstanceBackgroundGreyColor, org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.offInternet, "offline", isGoogleColorStylegetInstanceBackgroundGreyColor, 0, 0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, is_inet true gives INVISIBLE, so the offline icon is hidden but keeps
            // its space in the layout, while false gives VISIBLE.
            this.offInternet.setVisibility(taxiServiceGetInstanceIsInetViewINVISIBLEViewVISIBLE);
        }
        // The included bindings run last, gmap_implement before car_search.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView4);
    }
}
