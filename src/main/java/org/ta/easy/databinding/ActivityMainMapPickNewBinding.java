/*
 * Abstract data-binding base for R.layout.activity_main_map_pick_new. It exposes the layout's
 * views as public final fields and holds one bindable boolean whose setter a concrete subclass
 * supplies. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, and the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The view fields are assigned once, in the protected
 * constructor, and cannot change afterwards, so a caller reads the same view objects for the
 * binding's whole life. getIsGoogle only reads the field that the subclass's setter writes.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import org.ta.easy.R;

/**
 * Binding for R.layout.activity_main_map_pick_new, the Google map variant of the address picker.
 * Same views as the Yandex variant except the map views, which come from gmap_implement.
 */
public abstract class ActivityMainMapPickNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView bonusess;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final LinearLayout butAddAdressInfo2;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flContainerHome;

  @NonNull
  public final FrameLayout flContainerLocation;

  @NonNull
  public final FrameLayout flContainerMenu;

  @NonNull
  public final FrameLayout flContainerWork;

  @NonNull
  public final ImageView home;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final ImageView imgMyLoc;

  @NonNull
  public final ImageView ivTop1Address;

  @NonNull
  public final ImageView ivTop2Address;

  /**
   * Typed as plain View rather than a widget class, so only View methods are reachable without a
   * cast.
   */
  @NonNull
  public final View iwLineBeetweenTop;

  @NonNull
  public final LinearLayout linAdress;

  @NonNull
  public final LinearLayout linDropOff;

  @NonNull
  public final LinearLayout linDropOff2;

  @NonNull
  public final LinearLayout llBonuses;

  @NonNull
  public final LinearLayout llContainerEndAdress;

  /**
   * Two fields are ConstraintLayout instead of LinearLayout, so code that changes child layout
   * parameters here must use ConstraintLayout.LayoutParams.
   */
  @NonNull
  public final ConstraintLayout llContainerTop1Address;

  @NonNull
  public final ConstraintLayout llContainerTop2Address;

  @NonNull
  public final FrameLayout llInnerContainer;

  @NonNull
  public final LinearLayout llTwoAddress;

  @NonNull
  public final ImageView location;

  @NonNull
  public final ImageView menuOpen;

  @NonNull
  public final ImageView portfolio;

  @NonNull
  public final LinearLayout satrtlin;

  @NonNull
  public final TextView textInternet;

  @NonNull
  public final TextView textfinish;

  @NonNull
  public final TextView textstart;

  @NonNull
  public final TextView tvPorch;

  @NonNull
  public final TextView tvTop1Address;

  @NonNull
  public final TextView tvTop2Address;

  /**
   * Stored by setIsGoogle. The layout declares the variable but no expression reads it.
   */
  @Bindable
  protected boolean mIsGoogle;

  /**
   * Views arrive in field order and are stored one to one.
   */
  protected ActivityMainMapPickNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bonusess, Button btnAction, LinearLayout butAddAdressInfo2,
      LinearLayout container, DrawerLayout drawerLayout, FrameLayout flContainerHome,
      FrameLayout flContainerLocation, FrameLayout flContainerMenu, FrameLayout flContainerWork,
      ImageView home, ImageView imageView, ImageView imageView28, ImageView imgMyLoc,
      ImageView ivTop1Address, ImageView ivTop2Address, View iwLineBeetweenTop,
      LinearLayout linAdress, LinearLayout linDropOff, LinearLayout linDropOff2,
      LinearLayout llBonuses, LinearLayout llContainerEndAdress,
      ConstraintLayout llContainerTop1Address, ConstraintLayout llContainerTop2Address,
      FrameLayout llInnerContainer, LinearLayout llTwoAddress, ImageView location,
      ImageView menuOpen, ImageView portfolio, LinearLayout satrtlin, TextView textInternet,
      TextView textfinish, TextView textstart, TextView tvPorch, TextView tvTop1Address,
      TextView tvTop2Address) {
    // Java requires the base constructor to run first. The component, root and field count pass
    // through unchanged, and each view argument below is then stored in the field with the same
    // name, so the argument order must match the field list.
    super(_bindingComponent, _root, _localFieldCount);
    this.bonusess = bonusess;
    this.btnAction = btnAction;
    this.butAddAdressInfo2 = butAddAdressInfo2;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.flContainerHome = flContainerHome;
    this.flContainerLocation = flContainerLocation;
    this.flContainerMenu = flContainerMenu;
    this.flContainerWork = flContainerWork;
    this.home = home;
    this.imageView = imageView;
    this.imageView28 = imageView28;
    this.imgMyLoc = imgMyLoc;
    this.ivTop1Address = ivTop1Address;
    this.ivTop2Address = ivTop2Address;
    this.iwLineBeetweenTop = iwLineBeetweenTop;
    this.linAdress = linAdress;
    this.linDropOff = linDropOff;
    this.linDropOff2 = linDropOff2;
    this.llBonuses = llBonuses;
    this.llContainerEndAdress = llContainerEndAdress;
    this.llContainerTop1Address = llContainerTop1Address;
    this.llContainerTop2Address = llContainerTop2Address;
    this.llInnerContainer = llInnerContainer;
    this.llTwoAddress = llTwoAddress;
    this.location = location;
    this.menuOpen = menuOpen;
    this.portfolio = portfolio;
    this.satrtlin = satrtlin;
    this.textInternet = textInternet;
    this.textfinish = textfinish;
    this.textstart = textstart;
    this.tvPorch = tvPorch;
    this.tvTop1Address = tvTop1Address;
    this.tvTop2Address = tvTop2Address;
  }

  /**
   * Abstract here because this class only declares mIsGoogle; the concrete binding implements the
   * write to it.
   */
  public abstract void setIsGoogle(boolean isGoogle);

  /**
   * Returns the last value stored by setIsGoogle, or false if it was never called.
   */
  public boolean getIsGoogle() {
    // A plain read of the protected field, with no lock taken.
    return mIsGoogle;
  }

  @NonNull
  public static ActivityMainMapPickNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload. With a non-null
    // root and attachToRoot false, LayoutInflater uses root only to build the layout parameters of
    // the new root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMainMapPickNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type by the generic call, so the layout id passed must be this
    // layout's id.
    return ViewDataBinding.<ActivityMainMapPickNewBinding>inflateInternal(inflater, R.layout.activity_main_map_pick_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainMapPickNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMainMapPickNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root is detached, and its layout parameters are
    // not resolved against any parent; the caller must add it to a hierarchy itself.
    return ViewDataBinding.<ActivityMainMapPickNewBinding>inflateInternal(inflater, R.layout.activity_main_map_pick_new, null, false, component);
  }

  public static ActivityMainMapPickNewBinding bind(@NonNull View view) {
    // Binds an already inflated view tree instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMainMapPickNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type holds only when the view was inflated from this same layout.
    return (ActivityMainMapPickNewBinding)bind(component, view, R.layout.activity_main_map_pick_new);
  }
}
