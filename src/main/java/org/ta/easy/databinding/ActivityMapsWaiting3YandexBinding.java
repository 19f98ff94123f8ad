/*
 * Exposes twelve views of the activity_maps_waiting3_yandex layout as public final fields and
 * supplies static ways to get an instance: inflate builds a new hierarchy, while bind attaches to
 * one that already exists. All paths lead to the ViewDataBinding helpers keyed by the same layout
 * id, and the shorter overloads fill in the default DataBindingComponent. The field set matches
 * that of the non-Yandex variant one for one, so screen code can treat the two alike field by
 * field.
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
import androidx.recyclerview.widget.RecyclerView;

import org.ta.easy.R;

/**
 * Binding for R.layout.activity_maps_waiting3_yandex, the Yandex map variant of the pending order
 * screen. The car search panel is an included layout.
 */
public abstract class ActivityMapsWaiting3YandexBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeMessg;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout flInnerContainer;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final LinearLayout messgLin;

  @NonNull
  public final TextView mssgMain;

  @NonNull
  public final ImageView multiOrderOpen;

  @NonNull
  public final ImageView offInternet;

  /**
   * Adapter and layout manager are not touched here; the list stays empty until the screen sets
   * both.
   */
  @NonNull
  public final RecyclerView rvOffersDriver;

  @NonNull
  public final TextView textInternet;

  @NonNull
  public final TextView textMessg;

  /**
   * Views arrive in field order and are stored one to one.
   */
  protected ActivityMapsWaiting3YandexBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeMessg, FrameLayout container,
      FrameLayout flInnerContainer, FrameLayout flMainContainer, ImageView imageView21,
      LinearLayout messgLin, TextView mssgMain, ImageView multiOrderOpen, ImageView offInternet,
      RecyclerView rvOffersDriver, TextView textInternet, TextView textMessg) {
    // The base constructor stores root and component; the local field count sets how many
    // observables the base can watch, and it must agree with the concrete binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeMessg = closeMessg;
    this.container = container;
    this.flInnerContainer = flInnerContainer;
    this.flMainContainer = flMainContainer;
    this.imageView21 = imageView21;
    this.messgLin = messgLin;
    this.mssgMain = mssgMain;
    this.multiOrderOpen = multiOrderOpen;
    this.offInternet = offInternet;
    this.rvOffersDriver = rvOffersDriver;
    this.textInternet = textInternet;
    this.textMessg = textMessg;
  }

  /**
   * attachToRoot decides whether the inflated view is added to root at once or only receives
   * layout parameters from it; root may be null only when attachToRoot is false.
   */
  @NonNull
  public static ActivityMapsWaiting3YandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMapsWaiting3YandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete binding returned is chosen by DataBindingUtil from this layout id, so changing
    // the id here without changing bind below would make the two paths disagree.
    return ViewDataBinding.<ActivityMapsWaiting3YandexBinding>inflateInternal(inflater, R.layout.activity_maps_waiting3_yandex, root, attachToRoot, component);
  }

  /**
   * Inflating without a parent means the root element's layout attributes are ignored until the
   * view is placed in a container.
   */
  @NonNull
  public static ActivityMapsWaiting3YandexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMapsWaiting3YandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMapsWaiting3YandexBinding>inflateInternal(inflater, R.layout.activity_maps_waiting3_yandex, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating; the view has to come from
   * activity_maps_waiting3_yandex, because the result is cast to this layout's binding type.
   */
  public static ActivityMapsWaiting3YandexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMapsWaiting3YandexBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMapsWaiting3YandexBinding)bind(component, view, R.layout.activity_maps_waiting3_yandex);
  }
}
