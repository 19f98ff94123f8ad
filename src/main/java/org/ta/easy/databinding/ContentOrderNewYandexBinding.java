/*
 * Typed handle on the inflated content_order_new_yandex layout: each public final field points at
 * one view or one included-layout binding, set once by a subclass constructor and never
 * reassigned. Callers get an instance by inflating the layout through an inflate overload, or by
 * wrapping an already inflated view with bind. Every overload without a component argument
 * forwards to its sibling with DataBindingUtil.getDefaultComponent(), so the layout id appears in
 * only three places.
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
import androidx.drawerlayout.widget.DrawerLayout;

import org.billthefarmer.markdown.MarkdownView;
import org.ta.easy.MaxHeightScrollView;
import org.ta.easy.R;

public abstract class ContentOrderNewYandexBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addInf0;

  @NonNull
  public final FrameLayout addViewInformation;

  @NonNull
  public final ImageView autoSizeMap;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flContainerAttention;

  @NonNull
  public final FrameLayout flContainerMenu;

  @NonNull
  public final FrameLayout flContainerRoute;

  @NonNull
  public final LinearLayout lin2;

  @NonNull
  public final ImageView mapWrapper;

  @NonNull
  public final FrameLayout mapcontainergoogle;

  @NonNull
  public final MarkdownView markdownView;

  @NonNull
  public final ImageView menuOpen;

  @NonNull
  public final MaxHeightScrollView nsMarkdown;

  /**
   * Binding of an included layout, not a plain view. In ContentOrderNewYandexBindingImpl this
   * field and orderLayout2 are the two observed local fields, which is why that subclass passes 2
   * as _localFieldCount.
   */
  @NonNull
  public final OrderLayout1Binding orderLayout1;

  @NonNull
  public final OrderLayout2Binding orderLayout2;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final ImageView upAddInfo;

  @NonNull
  public final LinearLayout zero;

  /**
   * Only subclasses call this. The base class keeps the component, the root and the count of
   * observed fields, then each argument is copied into the field of the same name. A subclass's
   * cast list must therefore follow exactly this argument order.
   */
  protected ContentOrderNewYandexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addInf0, FrameLayout addViewInformation, ImageView autoSizeMap,
      DrawerLayout drawerLayout, FrameLayout flContainerAttention, FrameLayout flContainerMenu,
      FrameLayout flContainerRoute, LinearLayout lin2, ImageView mapWrapper,
      FrameLayout mapcontainergoogle, MarkdownView markdownView, ImageView menuOpen,
      MaxHeightScrollView nsMarkdown, OrderLayout1Binding orderLayout1,
      OrderLayout2Binding orderLayout2, TextView textView5, ImageView upAddInfo,
      LinearLayout zero) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addInf0 = addInf0;
    this.addViewInformation = addViewInformation;
    this.autoSizeMap = autoSizeMap;
    this.drawerLayout = drawerLayout;
    this.flContainerAttention = flContainerAttention;
    this.flContainerMenu = flContainerMenu;
    this.flContainerRoute = flContainerRoute;
    this.lin2 = lin2;
    this.mapWrapper = mapWrapper;
    this.mapcontainergoogle = mapcontainergoogle;
    this.markdownView = markdownView;
    this.menuOpen = menuOpen;
    this.nsMarkdown = nsMarkdown;
    this.orderLayout1 = orderLayout1;
    this.orderLayout2 = orderLayout2;
    this.textView5 = textView5;
    this.upAddInfo = upAddInfo;
    this.zero = zero;
  }

  @NonNull
  public static ContentOrderNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root and attachToRoot false the tree comes back detached; with a root and true
    // the inflated views are added to that root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentOrderNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.content_order_new_yandex through the data binding library
    // and returns the binding it builds for that layout, cast to this type.
    return (ContentOrderNewYandexBinding)ViewDataBinding.inflateInternal(inflater, R.layout.content_order_new_yandex, root, attachToRoot, component);
  }

  @NonNull
  public static ContentOrderNewYandexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentOrderNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated with no parent and is not attached, so the caller must place it.
    return (ContentOrderNewYandexBinding)ViewDataBinding.<ContentOrderNewYandexBinding>inflateInternal(inflater, R.layout.content_order_new_yandex, null, false, component);
  }

  public static ContentOrderNewYandexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentOrderNewYandexBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (ContentOrderNewYandexBinding)bind(component, view, R.layout.content_order_new_yandex);
  }
}
