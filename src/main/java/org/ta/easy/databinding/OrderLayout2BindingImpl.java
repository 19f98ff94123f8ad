/*
 * Wires the order_layout2 views into OrderLayout2Binding and tints them from the ColorStyle
 * singleton. mapBindings fills six slots, and the private constructor casts them into the base
 * fields plus the private mboundView1, clears their tags and requests a rebind. When bit 0x1 is
 * set, executeBindings draws two vector icons and the title in the main text color, and gives the
 * list a background in the BLACKorWHITE color.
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

public class OrderLayout2BindingImpl extends OrderLayout2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only buttonbacklin is found by id, in slot 5; slots 0 to 4 come from the views' tags, and
    // slot 0 is the root, reclinear.
    sViewsWithIds.put(R.id.buttonbacklin, 5);
  }
  /**
   * The image view in slot 1 has no public field; it is kept so that executeBindings can draw the
   * back arrow in it.
   */
  @NonNull
  private final android.widget.ImageView mboundView1;

  public OrderLayout2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is one more than the highest slot index, 5, so every index the private constructor casts
    // exists in the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private OrderLayout2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.imageAddAdress.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.reclinear.setTag(null);
    this.recyclerview.setTag(null);
    this.textView7.setTag(null);
    setRootTag(root);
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int orgTaEasyInstancesColorStyleGetInstanceTextMainColor = 0;
    int orgTaEasyInstancesColorStyleGetInstanceBLACKorWHITE = 0;

    if ((dirtyFlags & 0x1L) != 0) {
        orgTaEasyInstancesColorStyleGetInstanceTextMainColor = org.ta.easy.instances.ColorStyle.getInstance().getTextMainColor();
        orgTaEasyInstancesColorStyleGetInstanceBLACKorWHITE = org.ta.easy.instances.ColorStyle.getInstance().getBLACKorWHITE();
    }
    if ((dirtyFlags & 0x1L) != 0) {
        // Both icons receive the main text color and the same trailing arguments 0, 0; only the
        // view and the image name differ.
        BaseActivity.VecImageStroke211(this.imageAddAdress, "ic_map_marker_plus", orgTaEasyInstancesColorStyleGetInstanceTextMainColor, 0, 0);
        BaseActivity.VecImageStroke211(this.mboundView1, "arrow_back", orgTaEasyInstancesColorStyleGetInstanceTextMainColor, 0, 0);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.recyclerview, androidx.databinding.adapters.Converters.convertColorToDrawable(orgTaEasyInstancesColorStyleGetInstanceBLACKorWHITE));
        this.textView7.setTextColor(orgTaEasyInstancesColorStyleGetInstanceTextMainColor);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
