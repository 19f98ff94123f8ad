/*
 * Concrete binding for content_order_new_yandex: it wires the view tree into the base class's
 * fields and applies theme colours from the ColorStyle singleton. Construction maps the inflated
 * views into a 21-slot array, hands those slots to the base constructor and registers the three
 * included bindings as children. The shared state is mDirtyFlags. invalidateAll and the change
 * callbacks set bits, and requestRebind schedules executeBindings. executeBindings clears the
 * bits, recolours views only on a full invalidation, then lets each child run its own pending
 * work.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

public class ContentOrderNewYandexBindingImpl extends ContentOrderNewYandexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, hosts the navigation include at slot 13. Slot 8 hosts order_layout1
        // and order_layout2 at slots 11 and 12. mapBindings uses these entries to put the child
        // bindings into the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"navigation"},
            new int[] {13},
            new int[] {R.layout.navigation});
        sIncludes.setIncludes(8, 
            new String[] {"order_layout1", "order_layout2"},
            new int[] {11, 12},
            new int[] {R.layout.order_layout1,
                R.layout.order_layout2});
        // Views located by id rather than by binding tag; they fill slots 14 to 20, after the
        // included bindings.
        sViewsWithIds = new SparseIntArray();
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
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView8;

    public ContentOrderNewYandexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns 21 entries, indexed by the slot
        // numbers declared in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ContentOrderNewYandexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 counts the observed local fields: orderLayout2 is id 0 and orderLayout1 is id 1 in
        // onFieldChange. Each cast picks one slot; for example, drawerLayout is slot 0, the root
        // itself.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[1]
            , (org.billthefarmer.markdown.MarkdownView) bindings[19]
            , (android.widget.ImageView) bindings[2]
            , (org.ta.easy.MaxHeightScrollView) bindings[18]
            , (org.ta.easy.databinding.OrderLayout1Binding) bindings[11]
            , (org.ta.easy.databinding.OrderLayout2Binding) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            );
        // Tags used to locate views during mapping are cleared once the views are held in fields.
        this.addInf0.setTag(null);
        this.autoSizeMap.setTag(null);
        this.drawerLayout.setTag(null);
        this.lin2.setTag(null);
        this.mapcontainergoogle.setTag(null);
        this.mboundView0 = (org.ta.easy.databinding.NavigationBinding) bindings[13];
        // Registering a child makes its rebind requests go through this binding instead of being
        // scheduled on their own.
        setContainedBinding(this.mboundView0);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.menuOpen.setTag(null);
        setContainedBinding(this.orderLayout1);
        setContainedBinding(this.orderLayout2);
        this.textView5.setTag(null);
        this.upAddInfo.setTag(null);
        this.zero.setTag(null);
        // Tags the root with this binding so later lookups on the same view return it.
        // invalidateAll then schedules the first pass, which applies the colours.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: any pending child-change bits are replaced by 0x4, and only
                // 0x4 triggers the colour block in executeBindings.
                mDirtyFlags = 0x4L;
        }
        orderLayout1.invalidateAll();
        orderLayout2.invalidateAll();
        mboundView0.invalidateAll();
        // Each child is invalidated too, so a single scheduled pass rebinds the whole tree.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work pending anywhere in the tree counts. This binding's own flags are checked first
        // under the lock, then each child in turn.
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

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        orderLayout1.setLifecycleOwner(lifecycleOwner);
        orderLayout2.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id is answered with true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only two local fields exist. Any other id falls through to false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeOrderLayout2((org.ta.easy.databinding.OrderLayout2Binding) object, fieldId);
            case 1 :
                return onChangeOrderLayout1((org.ta.easy.databinding.OrderLayout1Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrderLayout2(OrderLayout2Binding OrderLayout2, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOrderLayout1(OrderLayout1Binding OrderLayout1, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed under the lock, so a change arriving while bindings run
            // sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorStyleGetInstanceGetBackgroundGreyColor = 0;
        int colorStyleGetInstanceGetTextMainColor = 0;

        // Only bit 0x4 does work here. After onChangeOrderLayout1 the flags are 0x2: this block is
        // skipped and only the child passes below run. After invalidateAll they are 0x4, and the
        // colours are read.
        if ((dirtyFlags & 0x4L) != 0) {

                // read ColorStyle.getInstance().getBackgroundGreyColor()
                colorStyleGetInstanceGetBackgroundGreyColor = org.ta.easy.instances.ColorStyle.getInstance().getBackgroundGreyColor();
                // read ColorStyle.getInstance().getTextMainColor()
                colorStyleGetInstanceGetTextMainColor = org.ta.easy.instances.ColorStyle.getInstance().getTextMainColor();
        }
        // The grey background is read once into a local and used for both lin2 and zero. The other
        // colours are fetched from the singleton at each call.
        if ((dirtyFlags & 0x4L) != 0) {

            org.ta.easy.BaseActivity.setColorsRouteIcon(this.addInf0, "ic_attention", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt());
            org.ta.easy.BaseActivity.setColorsRouteIcon(this.autoSizeMap, "ic_route", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt());
            org.ta.easy.BaseActivity.setCustomRoundedBackground(this.lin2, 16, colorStyleGetInstanceGetBackgroundGreyColor);
            org.ta.easy.BaseActivity.VecImageStroke211(this.mboundView4, "add_info", org.ta.easy.instances.ColorStyle.getInstance().BrandColor(), org.ta.easy.instances.ColorStyle.getInstance().getWHITE(), 0);
            org.ta.easy.BaseActivity.VecImageStroke211(this.menuOpen, "ic_menu", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), 0, 0);
            this.textView5.setTextColor(colorStyleGetInstanceGetTextMainColor);
            org.ta.easy.BaseActivity.VecImageStroke211(this.upAddInfo, "arrow_up", org.ta.easy.instances.ColorStyle.getInstance()._BcGroundWindowAlt(), org.ta.easy.instances.ColorStyle.getInstance().getWHITE(), 0);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.zero, androidx.databinding.adapters.Converters.convertColorToDrawable(colorStyleGetInstanceGetBackgroundGreyColor));
        }
        // Children run on every pass whatever this binding's flags say, and each one skips itself
        // if it has nothing pending.
        executeBindingsOn(orderLayout1);
        executeBindingsOn(orderLayout2);
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
