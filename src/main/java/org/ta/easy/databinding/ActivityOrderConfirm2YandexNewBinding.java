package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

/**
 * Binding for R.layout.activity_order_confirm2_yandex_new, the order screen with the Yandex map.
 * Its root holds the included content_order_new_yandex, whose binding paints the screen; this one
 * only forwards rebinds and the lifecycle owner to it.
 */
public abstract class ActivityOrderConfirm2YandexNewBinding extends ViewDataBinding {
  protected ActivityOrderConfirm2YandexNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityOrderConfirm2YandexNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityOrderConfirm2YandexNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderConfirm2YandexNewBinding>inflateInternal(inflater, R.layout.activity_order_confirm2_yandex_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrderConfirm2YandexNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityOrderConfirm2YandexNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderConfirm2YandexNewBinding>inflateInternal(inflater, R.layout.activity_order_confirm2_yandex_new, null, false, component);
  }

  public static ActivityOrderConfirm2YandexNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityOrderConfirm2YandexNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOrderConfirm2YandexNewBinding)bind(component, view, R.layout.activity_order_confirm2_yandex_new);
  }
}
