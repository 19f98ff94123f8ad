/*
 * Gives typed, non-null access to every view of the activity_edit_new_yandex layout and exposes
 * static inflate and bind factories for it. The field set and constructor order match those of
 * ActivityEditNewBinding, but each factory is keyed by R.layout.activity_edit_new_yandex, so the
 * two bindings are not interchangeable. Subclasses locate the views and pass them to the protected
 * constructor, which only stores them. Factories lacking a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that do the work.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;

public abstract class ActivityEditNewYandexBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAction;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout flContainerBackBtn;

  @NonNull
  public final FrameLayout flContainerLocation;

  @NonNull
  public final FrameLayout flContainerSearchBtn;

  @NonNull
  public final FrameLayout flInnerContainer;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imgMyLoc;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final AppCompatImageView location;

  @NonNull
  public final LinearLayout satrtlin;

  @NonNull
  public final TextView startrcity;

  @NonNull
  public final TextView textInternet;

  @NonNull
  public final TextView textstart;

  /**
   * Each argument is stored unchanged in the field of the same name; _localFieldCount is passed to
   * ViewDataBinding, which uses it to size its observable-field tracking.
   */
  protected ActivityEditNewYandexBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAction, LinearLayout container,
      FrameLayout flContainerBackBtn, FrameLayout flContainerLocation,
      FrameLayout flContainerSearchBtn, FrameLayout flInnerContainer, FrameLayout flMainContainer,
      ImageView image, ImageView imgMyLoc, ImageView ivBack, ImageView ivSearch,
      AppCompatImageView location, LinearLayout satrtlin, TextView startrcity, TextView textInternet,
      TextView textstart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.container = container;
    this.flContainerBackBtn = flContainerBackBtn;
    this.flContainerLocation = flContainerLocation;
    this.flContainerSearchBtn = flContainerSearchBtn;
    this.flInnerContainer = flInnerContainer;
    this.flMainContainer = flMainContainer;
    this.image = image;
    this.imgMyLoc = imgMyLoc;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.location = location;
    this.satrtlin = satrtlin;
    this.startrcity = startrcity;
    this.textInternet = textInternet;
    this.textstart = textstart;
  }

  /**
   * With attachToRoot true the new tree becomes a child of root; with false, root, when not null,
   * is consulted only for layout parameters.
   */
  @NonNull
  public static ActivityEditNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_edit_new_yandex and returns the binding registered for
    // that layout id, passing the component to it.
    return ViewDataBinding.<ActivityEditNewYandexBinding>inflateInternal(inflater, R.layout.activity_edit_new_yandex, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditNewYandexBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree, as the overload below passes a null parent and false for
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditNewYandexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditNewYandexBinding>inflateInternal(inflater, R.layout.activity_edit_new_yandex, null, false, component);
  }

  /**
   * For a tree that was already inflated from activity_edit_new_yandex; the default component is
   * supplied here.
   */
  public static ActivityEditNewYandexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditNewYandexBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the shared bind logic which binding type to construct for this view.
    return (ActivityEditNewYandexBinding)bind(component, view, R.layout.activity_edit_new_yandex);
  }
}
