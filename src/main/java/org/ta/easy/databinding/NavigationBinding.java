/*
 * Gives typed access to the drawer of R.layout.navigation as public final fields: the
 * NavigationView, the RecyclerView of the menu, and the LinearLayouts zero2 and zero3. The
 * constructor sets these fields once. Instances come from inflate, which builds a new view tree
 * from the layout, or from bind, which wraps a view already inflated from it. Overloads without a
 * component argument forward DataBindingUtil.getDefaultComponent() to the deprecated ones. So
 * every path reaches inflateInternal or ViewDataBinding.bind with the same layout id.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.ta.easy.R;

/**
 * Binding for R.layout.navigation, the drawer: header, menu list and footer.
 */
public abstract class NavigationBinding extends ViewDataBinding {
  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView recyclerMenu;

  @NonNull
  public final LinearLayout zero2;

  @NonNull
  public final LinearLayout zero3;

  /**
   * Only a subclass calls this, handing over the four views it found in the layout. Storing them
   * in final fields means the binding always refers to that one view tree.
   */
  protected NavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationView navView, RecyclerView recyclerMenu, LinearLayout zero2, LinearLayout zero3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navView = navView;
    this.recyclerMenu = recyclerMenu;
    this.zero2 = zero2;
    this.zero3 = zero3;
  }

  @NonNull
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavigationBinding>inflateInternal(inflater, R.layout.navigation, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and attachToRoot false. Layout params of a parent are therefore not
   * applied, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NavigationBinding>inflateInternal(inflater, R.layout.navigation, null, false, component);
  }

  public static NavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static NavigationBinding bind(@NonNull View view, @Nullable Object component) {
    return (NavigationBinding)bind(component, view, R.layout.navigation);
  }
}
