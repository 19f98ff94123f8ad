/*
 * Holds typed references to the five views of the order_layout2 layout, plus static factories that
 * inflate that layout or wrap an existing tree. The overloads without a component use
 * DataBindingUtil's default component and forward to the ones that pass R.layout.order_layout2 to
 * the library. OrderLayout2BindingImpl supplies the views through the protected constructor.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ta.easy.R;

public abstract class OrderLayout2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonbacklin;

  @NonNull
  public final ImageView imageAddAdress;

  @NonNull
  public final LinearLayout reclinear;

  /**
   * Callers fill this list; the binding only gives it a background color.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textView7;

  /**
   * The views arrive in field declaration order, and the subclass passes 0 as the local field
   * count because nothing observable is bound.
   */
  protected OrderLayout2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonbacklin, ImageView imageAddAdress, LinearLayout reclinear,
      RecyclerView recyclerview, TextView textView7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonbacklin = buttonbacklin;
    this.imageAddAdress = imageAddAdress;
    this.reclinear = reclinear;
    this.recyclerview = recyclerview;
    this.textView7 = textView7;
  }

  @NonNull
  public static OrderLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static OrderLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderLayout2Binding>inflateInternal(inflater, R.layout.order_layout2, root, attachToRoot, component);
  }

  @NonNull
  public static OrderLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static OrderLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned tree is detached and the caller must
    // add it to a container.
    return ViewDataBinding.<OrderLayout2Binding>inflateInternal(inflater, R.layout.order_layout2, null, false, component);
  }

  public static OrderLayout2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static OrderLayout2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so this cast relies on order_layout2 and this class
    // staying paired.
    return (OrderLayout2Binding)bind(component, view, R.layout.order_layout2);
  }
}
