/*
 * Wires the order_layout1 view tree into OrderLayout1Binding's fields and paints it from the
 * ColorStyle singleton. The public constructor has mapBindings collect 41 views into an array, and
 * the private one casts them into the base fields, clears their tags and calls invalidateAll. When
 * the library later runs executeBindings, it takes and clears mDirtyFlags under this object's
 * lock. If bit 0x1 was set, it reads the light gray, line and main text colors and applies them,
 * with the brand color, to icons, buttons, dividers and text. No variables or observable fields
 * are bound, and invalidateAll is the only method here that sets the dirty bit.
 */
package org.ta.easy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;

public class OrderLayout1BindingImpl extends OrderLayout1Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots in the bindings array and fills slots 20 to 40; slots 0 to 19, with
    // the root at 0, are not listed and are found through the views' tags.
    sViewsWithIds = new SparseIntArray();
    // For example, R.id.l1 maps to 20, so bindings[20] becomes the l1 field through the private
    // constructor.
    sViewsWithIds.put(R.id.l1, 20);
    sViewsWithIds.put(R.id.adress_linear, 21);
    sViewsWithIds.put(R.id.but_add_adress_info, 22);
    sViewsWithIds.put(R.id.circle_plus_add_adr, 23);
    sViewsWithIds.put(R.id.add_adress, 24);
    sViewsWithIds.put(R.id.add_adress_img, 25);
    sViewsWithIds.put(R.id.progressBar_tariff, 26);
    sViewsWithIds.put(R.id.tarrif_info_list, 27);
    sViewsWithIds.put(R.id.llContainerPrice, 28);
    sViewsWithIds.put(R.id.llMainOfferYourPrice, 29);
    sViewsWithIds.put(R.id.llInnerOfferYourPrice, 30);
    sViewsWithIds.put(R.id.tvOfferYourPrice, 31);
    sViewsWithIds.put(R.id.linear_comment, 32);
    sViewsWithIds.put(R.id.linear_additional, 33);
    sViewsWithIds.put(R.id.linear_order_type, 34);
    sViewsWithIds.put(R.id.image_pay, 35);
    sViewsWithIds.put(R.id.llContainerButton, 36);
    sViewsWithIds.put(R.id.cr_but_lin, 37);
    sViewsWithIds.put(R.id.pre_but, 38);
    sViewsWithIds.put(R.id.text_date, 39);
    sViewsWithIds.put(R.id.ch_but_lin, 40);
  }

  public OrderLayout1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
  }
  private OrderLayout1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's field order, not slot order: Add comes from slot
    // 11, lin2 (the root) from slot 0 and tvPorch from slot 4; the 0 means no observable objects
    // are tracked.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.ImageView) bindings[25]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[40]
        , (android.widget.Button) bindings[19]
        , (android.widget.LinearLayout) bindings[23]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.LinearLayout) bindings[37]
        , (android.widget.Button) bindings[18]
        , (android.widget.TextView) bindings[17]
        , (android.widget.ImageView) bindings[35]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[33]
        , (android.widget.LinearLayout) bindings[32]
        , (android.widget.LinearLayout) bindings[34]
        , (android.widget.LinearLayout) bindings[36]
        , (android.widget.LinearLayout) bindings[28]
        , (android.widget.LinearLayout) bindings[30]
        , (android.widget.LinearLayout) bindings[29]
        , (android.widget.ImageButton) bindings[38]
        , (android.widget.ProgressBar) bindings[26]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[27]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[39]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[4]
        );
    // Clears the tags on all twenty views in slots 0 to 19 once mapBindings has used them; slots
    // 20 to 40 are left untouched.
    this.Add.setTag(null);
    this.chooseCarButton.setTag(null);
    this.comment.setTag(null);
    this.countAdd.setTag(null);
    this.createOrderButton.setTag(null);
    this.defaultCard.setTag(null);
    this.imageView.setTag(null);
    this.imageView27.setTag(null);
    this.imageView28.setTag(null);
    this.lin2.setTag(null);
    this.line.setTag(null);
    this.line2.setTag(null);
    this.startPositionOrder.setTag(null);
    this.startSecondAddress.setTag(null);
    this.stopPositionOrder.setTag(null);
    this.stopSecondAddress.setTag(null);
    this.textAdditionall.setTag(null);
    this.textProporsePrice.setTag(null);
    this.textTypeCash.setTag(null);
    this.tvPorch.setTag(null);
    // Stores this binding on the root view, so a later bind or DataBindingUtil.getBinding on that
    // root returns this instance.
    setRootTag(root);
    // Sets bit 0x1 and schedules the first executeBindings, so the colors appear on the next frame
    // or on executePendingBindings, not inside the constructor.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts as pending, so this returns true from construction until the
      // first executeBindings completes.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Keeps no variable and returns true for any variableId; values come only from ColorStyle.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags in one locked step means an invalidateAll that arrives during
    // this pass sets the bit again and causes another pass, instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These colors are read once per pass and shared by many views; the zero defaults are never
    // applied, because both blocks test the same bit.
    int orgTaEasyInstancesColorStyleGetInstanceLightGray = 0;
    int orgTaEasyInstancesColorStyleGetInstanceTextMainColor = 0;
    int orgTaEasyInstancesColorStyleGetInstanceLineColor = 0;

    if ((dirtyFlags & 0x1L) != 0) {
        orgTaEasyInstancesColorStyleGetInstanceLightGray = org.ta.easy.instances.ColorStyle.getInstance().getLightGray();
        orgTaEasyInstancesColorStyleGetInstanceLineColor = org.ta.easy.instances.ColorStyle.getInstance().getLineColor();
        orgTaEasyInstancesColorStyleGetInstanceTextMainColor = org.ta.easy.instances.ColorStyle.getInstance().getTextMainColor();
    }
    // Same bit as above, so each view gets the colors read in this pass, while the brand color is
    // fetched anew from ColorStyle for each icon.
    if ((dirtyFlags & 0x1L) != 0) {
        BaseActivity.changeColorVectorImageStartMarker(this.Add, "comment", org.ta.easy.instances.ColorStyle.getInstance().BrandColor());
        org.ta.easy.utils.BindingAdapters.setTextOnButton(this.chooseCarButton, true);
        this.comment.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
        this.countAdd.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
        org.ta.easy.utils.BindingAdapters.setTextOnButton(this.createOrderButton, true);
        this.defaultCard.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
        BaseActivity.changeColorVectorImageStartMarker(this.imageView, "ic_marker_start", org.ta.easy.instances.ColorStyle.getInstance().BrandColor());
        BaseActivity.setColorInOrderForService(this.imageView27, "addatioanl_icon", org.ta.easy.instances.ColorStyle.getInstance().BrandColor());
        BaseActivity.changeColorVectorImageStartMarker(this.imageView28, "ic_marker_end", org.ta.easy.instances.ColorStyle.getInstance().BrandColor());
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.line, androidx.databinding.adapters.Converters.convertColorToDrawable(orgTaEasyInstancesColorStyleGetInstanceLineColor));
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.line2, androidx.databinding.adapters.Converters.convertColorToDrawable(orgTaEasyInstancesColorStyleGetInstanceLineColor));
        this.startPositionOrder.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
        this.startSecondAddress.setTextColor(orgTaEasyInstancesColorStyleGetInstanceLightGray);
        this.stopPositionOrder.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
        this.stopSecondAddress.setTextColor(orgTaEasyInstancesColorStyleGetInstanceLightGray);
        this.textAdditionall.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
        this.textProporsePrice.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
        this.textTypeCash.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
        this.tvPorch.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
