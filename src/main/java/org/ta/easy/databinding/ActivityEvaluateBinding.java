/*
 * Holds typed, non-null references to the views of the activity_evaluate layout, among them a
 * SimpleRatingBar, an AppCompatEditText, a CheckBox and two buttons, and provides static factories
 * that inflate the layout or bind to an existing tree. A concrete subclass finds the views and
 * hands them to the protected constructor, which stores them in final fields. The component-less
 * overloads pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * inflateInternal or bind with R.layout.activity_evaluate.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;

import org.ta.easy.R;

public abstract class ActivityEvaluateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final CheckBox cbBlackList;

  @NonNull
  public final AppCompatEditText comment;

  @NonNull
  public final LinearLayout emptyContent;

  @NonNull
  public final SimpleRatingBar evaluate;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout llInnerContainer;

  @NonNull
  public final FrameLayout qrGenerate;

  @NonNull
  public final TextView textInternet;

  @NonNull
  public final ImageView titleLike;

  /**
   * Arguments are kept exactly as passed, one per field and in the listed order; _localFieldCount
   * goes to ViewDataBinding to size its tracking of observable fields.
   */
  protected ActivityEvaluateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction, Button btnSkip, CheckBox cbBlackList, AppCompatEditText comment,
      LinearLayout emptyContent, SimpleRatingBar evaluate, FrameLayout flMainContainer,
      ImageView imageView6, LinearLayout llInnerContainer, FrameLayout qrGenerate,
      TextView textInternet, ImageView titleLike) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.btnSkip = btnSkip;
    this.cbBlackList = cbBlackList;
    this.comment = comment;
    this.emptyContent = emptyContent;
    this.evaluate = evaluate;
    this.flMainContainer = flMainContainer;
    this.imageView6 = imageView6;
    this.llInnerContainer = llInnerContainer;
    this.qrGenerate = qrGenerate;
    this.textInternet = textInternet;
    this.titleLike = titleLike;
  }

  /**
   * With attachToRoot true the inflated tree is added under root; with false, a non-null root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which binding to build, and the component is given to
    // that binding.
    return ViewDataBinding.<ActivityEvaluateBinding>inflateInternal(inflater, R.layout.activity_evaluate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Leads to an inflate with a null parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEvaluateBinding>inflateInternal(inflater, R.layout.activity_evaluate, null, false, component);
  }

  /**
   * Meant for a view whose tree came from activity_evaluate; the default component is filled in
   * here.
   */
  public static ActivityEvaluateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluateBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the shared bind logic choose the matching binding type for this view.
    return (ActivityEvaluateBinding)bind(component, view, R.layout.activity_evaluate);
  }
}
