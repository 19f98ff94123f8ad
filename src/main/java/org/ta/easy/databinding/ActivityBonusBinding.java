/*
 * Gives typed access to the views of the bonus screen layout, as produced by the data binding
 * library. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_bonus, passing either the caller's parent and attach flag or null and false.
 * bind casts the binding built for an existing view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), and each view field is final and set once in the
 * constructor.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.ta.easy.R;
import org.ta.easy.view.widget.StatefulRecyclerView;

/**
 * Binding for R.layout.activity_bonus: the bonus balance, its explanation, the invite button and
 * the bonus history list.
 */
public abstract class ActivityBonusBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView bonusAll;

  @NonNull
  public final TextView bonusExplain;

  @NonNull
  public final StatefulRecyclerView bonusList;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final AppCompatImageView contentImage;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final LinearLayout llMainContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textInternet;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views arrive in field order and are stored one to one.
   */
  protected ActivityBonusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, TextView bonusAll, TextView bonusExplain, StatefulRecyclerView bonusList,
      Button btnAction, CollapsingToolbarLayout collapsingToolbar, AppCompatImageView contentImage,
      LinearLayout emptyView, FrameLayout flMainContainer, LinearLayout llMainContainer,
      TextView message, SwipeRefreshLayout swipeRefreshLayout, TextView textInternet,
      Toolbar toolbar) {
    // The base constructor must run first. It stores the component and the root view and makes
    // room for _localFieldCount observed fields before the views are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bonusAll = bonusAll;
    this.bonusExplain = bonusExplain;
    this.bonusList = bonusList;
    this.btnAction = btnAction;
    this.collapsingToolbar = collapsingToolbar;
    this.contentImage = contentImage;
    this.emptyView = emptyView;
    this.flMainContainer = flMainContainer;
    this.llMainContainer = llMainContainer;
    this.message = message;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textInternet = textInternet;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default component, so the result is the same as calling the deprecated
    // overload with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null the layout is inflated with no parent and attachToRoot has no effect, just
    // as with LayoutInflater.
    return ViewDataBinding.<ActivityBonusBinding>inflateInternal(inflater, R.layout.activity_bonus, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false, so the caller must
    // attach the returned root view itself.
    return ViewDataBinding.<ActivityBonusBinding>inflateInternal(inflater, R.layout.activity_bonus, null, false, component);
  }

  public static ActivityBonusBinding bind(@NonNull View view) {
    // Works on a view that was already inflated from R.layout.activity_bonus, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBonusBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view. The cast only holds
    // when the view really comes from R.layout.activity_bonus.
    return (ActivityBonusBinding)bind(component, view, R.layout.activity_bonus);
  }
}
