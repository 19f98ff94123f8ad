/*
 * Gives typed access to the views of R.layout.nav_header_main through a ViewDataBinding subclass.
 * Its six view fields are filled once by the constructor from views that a subclass passes in.
 * Callers get an instance in one of two ways: an inflate overload builds a new view tree from the
 * layout, and bind wraps a view that was already inflated. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones. So every path ends
 * in inflateInternal or ViewDataBinding.bind with the same layout id.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

/**
 * Binding for R.layout.nav_header_main, the drawer header with the name and phone of the customer.
 */
public abstract class NavHeaderMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flMenuContainer;

  @NonNull
  public final TextView headerName;

  @NonNull
  public final TextView headerNumberPhone;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView themeIcons;

  @NonNull
  public final LinearLayout zeroHead;

  /**
   * Only a subclass can call this. It passes the views it found in the layout, and each is stored
   * in its public final field, so a binding keeps pointing at the same views for its whole life.
   */
  protected NavHeaderMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flMenuContainer, TextView headerName, TextView headerNumberPhone,
      ImageView profileImage, ImageView themeIcons, LinearLayout zeroHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flMenuContainer = flMenuContainer;
    this.headerName = headerName;
    this.headerNumberPhone = headerNumberPhone;
    this.profileImage = profileImage;
    this.themeIcons = themeIcons;
    this.zeroHead = zeroHead;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavHeaderMainBinding>inflateInternal(inflater, R.layout.nav_header_main, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NavHeaderMainBinding>inflateInternal(inflater, R.layout.nav_header_main, null, false, component);
  }

  /**
   * Wraps a view already inflated from nav_header_main instead of inflating a new one. The layout
   * id passed on is fixed, so the view has to come from this layout.
   */
  public static NavHeaderMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static NavHeaderMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (NavHeaderMainBinding)bind(component, view, R.layout.nav_header_main);
  }
}
