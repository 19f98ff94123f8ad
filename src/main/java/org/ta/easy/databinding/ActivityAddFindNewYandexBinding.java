/*
 * Abstract data-binding type for the activity_add_find_new_yandex layout, with the same seventeen
 * view fields and the same constructor shape as ActivityAddFindNewBinding. It extends
 * ViewDataBinding directly rather than that class, so a binding of one layout cannot be cast to
 * the other. Callers reach a binding through the static inflate or bind methods. Each
 * non-deprecated overload supplies the default DataBindingComponent and forwards to a deprecated
 * overload, which passes this layout's id to the framework.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

public abstract class ActivityAddFindNewYandexBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnDontKnowAdress;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout flContainerBackBtn;

  @NonNull
  public final FrameLayout flContainerLocation;

  @NonNull
  public final FrameLayout flInnerContainer;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final ImageView imgMyLoc;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout llBlockUI;

  @NonNull
  public final LinearLayout llContainerAddress;

  @NonNull
  public final LinearLayout llContainerBottomButton;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final AppCompatImageView location;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final TextView textInternet;

  @NonNull
  public final TextView tvAddress;

  /**
   * Arguments must arrive in this order. Two views of the same type given in swapped positions
   * would still compile, but each would be stored in the other's field.
   */
  protected ActivityAddFindNewYandexBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, Button btnDontKnowAdress, LinearLayout container,
      FrameLayout flContainerBackBtn, FrameLayout flContainerLocation, FrameLayout flInnerContainer,
      FrameLayout flMainContainer, ImageView imgMyLoc, ImageView ivBack, FrameLayout llBlockUI,
      LinearLayout llContainerAddress, LinearLayout llContainerBottomButton, LinearLayout llToolbar,
      AppCompatImageView location, ProgressBar progressBarMain, TextView textInternet,
      TextView tvAddress) {
    // _localFieldCount tells the base class how many observable fields to watch for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.btnDontKnowAdress = btnDontKnowAdress;
    this.container = container;
    this.flContainerBackBtn = flContainerBackBtn;
    this.flContainerLocation = flContainerLocation;
    this.flInnerContainer = flInnerContainer;
    this.flMainContainer = flMainContainer;
    this.imgMyLoc = imgMyLoc;
    this.ivBack = ivBack;
    this.llBlockUI = llBlockUI;
    this.llContainerAddress = llContainerAddress;
    this.llContainerBottomButton = llContainerBottomButton;
    this.llToolbar = llToolbar;
    this.location = location;
    this.progressBarMain = progressBarMain;
    this.textInternet = textInternet;
    this.tvAddress = tvAddress;
  }

  /**
   * Uses the default DataBindingComponent; when attachToRoot is false, root only supplies layout
   * params for the inflated view.
   */
  @NonNull
  public static ActivityAddFindNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_add_find_new_yandex, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAddFindNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here, activity_add_find_new_yandex, is what ties this type to its
    // layout.
    return ViewDataBinding.<ActivityAddFindNewYandexBinding>inflateInternal(inflater, R.layout.activity_add_find_new_yandex, root, attachToRoot, component);
  }

  /**
   * The result has no parent, so the caller must attach binding.getRoot() to a view hierarchy.
   */
  @NonNull
  public static ActivityAddFindNewYandexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_add_find_new_yandex, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAddFindNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the layout detached from any parent, as the no-root overload
    // above promises.
    return ViewDataBinding.<ActivityAddFindNewYandexBinding>inflateInternal(inflater, R.layout.activity_add_find_new_yandex, null, false, component);
  }

  /**
   * The view should come from an inflated activity_add_find_new_yandex layout, because that layout
   * id selects the binding built over it.
   */
  public static ActivityAddFindNewYandexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityAddFindNewYandexBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast expects the binding the framework creates for this layout id to extend this type.
    return (ActivityAddFindNewYandexBinding)bind(component, view, R.layout.activity_add_find_new_yandex);
  }
}
