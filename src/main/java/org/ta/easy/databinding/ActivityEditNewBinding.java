/*
 * Holds typed, non-null references to the views of the activity_edit_new layout and offers static
 * factories that either inflate that layout or attach to a tree already inflated from it. A
 * concrete subclass finds each view and hands it to the protected constructor, which stores it in
 * a final field. The overloads without a component argument forward to the deprecated ones with
 * DataBindingUtil.getDefaultComponent(). Both paths end in inflateInternal or bind, keyed by
 * R.layout.activity_edit_new.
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

public abstract class ActivityEditNewBinding extends ViewDataBinding {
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
   * Called by a subclass once it has located every view; arguments are stored as given, in the
   * listed order, and _localFieldCount goes to ViewDataBinding, which sizes its tracking of
   * observable fields with it.
   */
  protected ActivityEditNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction, LinearLayout container, FrameLayout flContainerBackBtn,
      FrameLayout flContainerLocation, FrameLayout flContainerSearchBtn,
      FrameLayout flInnerContainer, FrameLayout flMainContainer, ImageView image,
      ImageView imgMyLoc, ImageView ivBack, ImageView ivSearch, AppCompatImageView location,
      LinearLayout satrtlin, TextView startrcity, TextView textInternet, TextView textstart) {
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
   * When attachToRoot is true the inflated tree is added to root; when false, root only supplies
   * layout parameters, and a null root leaves them unresolved.
   */
  @NonNull
  public static ActivityEditNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which binding class inflateInternal builds, and the component is
    // handed on to that binding.
    return ViewDataBinding.<ActivityEditNewBinding>inflateInternal(inflater, R.layout.activity_edit_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, since the overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditNewBinding>inflateInternal(inflater, R.layout.activity_edit_new, null, false, component);
  }

  /**
   * Expects a view whose tree was inflated from activity_edit_new, such as content already set on
   * an activity.
   */
  public static ActivityEditNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEditNewBinding)bind(component, view, R.layout.activity_edit_new);
  }
}
