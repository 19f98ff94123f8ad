/*
 * Connects the content_order_new layout's views and three nested bindings, and colors them from
 * ColorStyle. mapBindings fills a 21-slot array using sIncludes for the included layouts and
 * sViewsWithIds for views found by id. The constructor then assigns the fields and registers the
 * nested bindings as children. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each handle this binding first and then orderLayout1, orderLayout2 and the
 * navigation binding. executeBindings recolors only when bit 0x4 is set. Bits 0x1 and 0x2 record
 * changes reported by the two order layouts.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.BR;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;

public class ContentOrderNewBindingImpl extends ContentOrderNewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to 21, the same slot count passed to mapBindings. The navigation layout is
        // included under slot 0, the root DrawerLayout, and its binding goes into slot 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"navigation"},
            new int[] {12},
            new int[] {R.layout.navigation});
        // Under the layout in slot 7, order_layout1 goes into slot 10 and order_layout2 into slot
        // 11. The name, slot and layout arrays line up by position.
        sIncludes.setIncludes(7, 
            new String[] {"order_layout1", "order_layout2"},
            new int[] {10, 11},
            new int[] {R.layout.order_layout1,
                R.layout.order_layout2});
        // Views found only by id occupy slots 13 through 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapcontainergoogle, 13);
        sViewsWithIds.put(R.id.mapWrapper, 14);
        sViewsWithIds.put(R.id.flContainerMenu, 15);
        sViewsWithIds.put(R.id.flContainerAttention, 16);
        sViewsWithIds.put(R.id.add_view_information, 17);
        sViewsWithIds.put(R.id.nsMarkdown, 18);
        sViewsWithIds.put(R.id.markdown_view, 19);
        sViewsWithIds.put(R.id.flContainerRoute, 20);
    }
    // views
    @NonNull
    private final NavigationBinding mboundView0;
    /**
     * mboundView0 holds the navigation binding from slot 12. The image in slot 3 and the layout in
     * slot 7 have no public field and are kept only for coloring or as the include parent.
     */
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final LinearLayout mboundView7;

    /**
     * Bit 0x1 marks a change reported by orderLayout2 and bit 0x2 one reported by orderLayout1.
     * Bit 0x4 is set by invalidateAll and drives the color pass.
     */
    private long mDirtyFlags = -1;
    public ContentOrderNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the highest slot used, 20, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ContentOrderNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2 because the two order-layout bindings are tracked as fields 0
        // and 1, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[9]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[13]
            , (org.billthefarmer.markdown.MarkdownView) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (org.ta.easy.MaxHeightScrollView) bindings[18]
            , (org.ta.easy.databinding.OrderLayout1Binding) bindings[10]
            , (org.ta.easy.databinding.OrderLayout2Binding) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            );
        this.addInf0.setTag(null);
        this.autoSizeMap.setTag(null);
        this.drawerLayout.setTag(null);
        this.lin2.setTag(null);
        // Registers the navigation binding as a child of this binding, as is done below for both
        // order layouts.
        this.mboundView0 = (org.ta.easy.databinding.NavigationBinding) bindings[12];
        setContainedBinding(this.mboundView0);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.menuOpen.setTag(null);
        setContainedBinding(this.orderLayout1);
        setContainedBinding(this.orderLayout2);
        this.textView5.setTag(null);
        this.upAddInfo.setTag(null);
        this.zero.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4, invalidates each child, then schedules one rebind for the whole
     * tree.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        orderLayout1.invalidateAll();
        orderLayout2.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own bits first, then each child in turn. Any pending child makes the
     * whole tree pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (orderLayout1.hasPendingBindings()) {
            return true;
        }
        if (orderLayout2.hasPendingBindings()) {
            return true;
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Gives each child the same lifecycle owner as the parent, so that all four bindings share one
     * owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        orderLayout1.setLifecycleOwner(lifecycleOwner);
        orderLayout2.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Field 0 is orderLayout2 and field 1 is orderLayout1. Any other id is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrderLayout2((org.ta.easy.databinding.OrderLayout2Binding) object, fieldId);
            case 1 :
                return onChangeOrderLayout1((org.ta.easy.databinding.OrderLayout1Binding) object, fieldId);
        }
        return false;
    }
    /**
     * Only the all-fields notice marks bit 0x1; any other field id returns false, leaving the
     * flags unchanged.
     */
    private boolean onChangeOrderLayout2(org.ta.easy.databinding.OrderLayout2Binding OrderLayout2, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOrderLayout1(org.ta.easy.databinding.OrderLayout1Binding OrderLayout1, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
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
     * Takes and clears the flags under the lock, so an invalidation that arrives during the pass
     * is kept for the next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceBackgroundGreyColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor = 0;

        // Reads the grey background and main text colors once each, because both feed more than
        // one view below.
        if ((dirtyFlags & 0x4L) != 0) {



                // read ColorStyle.getInstance().getBackgroundGreyColor()
                androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceBackgroundGreyColor = ColorStyle.getInstance().getBackgroundGreyColor();
                // read ColorStyle.getInstance().getTextMainColor()
                androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor = ColorStyle.getInstance().getTextMainColor();
        }
        // Of the bits set so far, only 0x4 recolors these views. Flags of 0x1 or 0x2 alone skip
        // this block, and the children still run below.
        if ((dirtyFlags & 0x4L) != 0) {

            // The attention and route icons are tinted with the window-alternate color by the same
            // helper.
            BaseActivity.setColorsRouteIcon(this.addInf0, "ic_attention", ColorStyle.getInstance()._BcGroundWindowAlt());
            BaseActivity.setColorsRouteIcon(this.autoSizeMap, "ic_route", ColorStyle.getInstance()._BcGroundWindowAlt());
            BaseActivity.setCustomRoundedBackground(this.lin2, 16, androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceBackgroundGreyColor);
            // The add-info icon is filled with the brand color and given white as its second
            // color.
            BaseActivity.VecImageStroke211(this.mboundView3, "add_info", ColorStyle.getInstance().BrandColor(), ColorStyle.getInstance().getWHITE(), 0);
            BaseActivity.VecImageStroke211(this.menuOpen, "ic_menu", ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            this.textView5.setTextColor(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceTextMainColor);
            BaseActivity.VecImageStroke211(this.upAddInfo, "arrow_up", ColorStyle.getInstance()._BcGroundWindowAlt(), ColorStyle.getInstance().getWHITE(), 0);
            // The zero layout uses the same grey as lin2's rounded background, but as a plain
            // ColorDrawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.zero, androidx.databinding.adapters.Converters.convertColorToDrawable(androidxDatabindingViewDataBindingSafeUnboxColorStyleGetInstanceBackgroundGreyColor));
        }
        // The children run after this binding's own views, each applying its own pending changes.
        executeBindingsOn(orderLayout1);
        executeBindingsOn(orderLayout2);
        executeBindingsOn(mboundView0);
    }
}
