/*
 * Exposes the views of R.layout.car_search as public final fields and offers static factories that
 * either inflate that layout or wrap a view already inflated from it. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with the layout id, which passes creation to the data
 * binding mapper. Because the class is abstract, the object built is a subclass, which hands the
 * views it found to the protected constructor in field order. After inflate or bind returns, the
 * fields are fixed, so callers read views straight from them without findViewById.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.ta.easy.R;

/**
 * Binding for R.layout.car_search, the bottom panel of the pending order screen: search state,
 * driver and car, price, extra options and the route.
 */
public abstract class CarSearchBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView adresslsit;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView carNumber;

  @NonNull
  public final TextView carTypeTariff;

  @NonNull
  public final LinearLayout chPriceLayout;

  @NonNull
  public final FrameLayout colMesLin;

  @NonNull
  public final TextView collMesNotRead;

  @NonNull
  public final TextView curency;

  @NonNull
  public final LinearLayout dashedLine;

  @NonNull
  public final LinearLayout driverLayout;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final LinearLayout extraLine;

  /**
   * A FlexboxLayout from the flexbox library, which wraps its children onto further lines when a
   * row runs out of width.
   */
  @NonNull
  public final FlexboxLayout flex;

  @NonNull
  public final ImageView imageMessage;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView23;

  /**
   * An EasyFlipView, a container from its library that shows one of two child faces and can flip
   * between them.
   */
  @NonNull
  public final EasyFlipView imgDrverCar;

  @NonNull
  public final FrameLayout lMessage;

  @NonNull
  public final LinearLayout lPlus10;

  @NonNull
  public final LinearLayout lPlus20;

  @NonNull
  public final LinearLayout lPlus5;

  @NonNull
  public final LinearLayout lPlusText;

  @NonNull
  public final FrameLayout lRing;

  @NonNull
  public final LinearLayout linfix;

  @NonNull
  public final LinearLayout listlinear;

  @NonNull
  public final LinearLayout llContainerPrice;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView namedriver;

  @NonNull
  public final TextView payType;

  @NonNull
  public final TextView price;

  /**
   * The only ProgressBar among the fields; the other fields are text, image, list and container
   * views.
   */
  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final LinearLayout sharelinear;

  @NonNull
  public final TextView starText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text20;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView textSearchingStart;

  @NonNull
  public final TextView textTariff;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView tripstext;

  @NonNull
  public final LinearLayout viewtouched;

  @NonNull
  public final FrameLayout zero;

  @NonNull
  public final LinearLayout zero2;

  /**
   * Views arrive in field order and are stored one to one.
   */
  protected CarSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView adresslsit, TextView cancel, TextView carNumber, TextView carTypeTariff,
      LinearLayout chPriceLayout, FrameLayout colMesLin, TextView collMesNotRead, TextView curency,
      LinearLayout dashedLine, LinearLayout driverLayout, LinearLayout extraLayout,
      LinearLayout extraLine, FlexboxLayout flex, ImageView imageMessage, ImageView imageView11,
      ImageView imageView14, ImageView imageView22, ImageView imageView23, EasyFlipView imgDrverCar,
      FrameLayout lMessage, LinearLayout lPlus10, LinearLayout lPlus20, LinearLayout lPlus5,
      LinearLayout lPlusText, FrameLayout lRing, LinearLayout linfix, LinearLayout listlinear,
      LinearLayout llContainerPrice, LinearLayout main, TextView namedriver, TextView payType,
      TextView price, ProgressBar progressBar2, LinearLayout share, LinearLayout sharelinear,
      TextView starText, ImageView statusImage, TextView text10, TextView text20, TextView text5,
      TextView textSearchingStart, TextView textTariff, TextView textView16, TextView textView17,
      TextView textView18, TextView textView19, TextView textView20, TextView textView21,
      TextView textView25, TextView textView28, TextView tripstext, LinearLayout viewtouched,
      FrameLayout zero, LinearLayout zero2) {
    // _localFieldCount is the number of observable fields the subclass watches; ViewDataBinding
    // sizes its field listeners from it.
    super(_bindingComponent, _root, _localFieldCount);
    // Many parameters share a type, so if the subclass swaps two TextView arguments, the code
    // still compiles but stores each view under the other's name.
    this.adresslsit = adresslsit;
    this.cancel = cancel;
    this.carNumber = carNumber;
    this.carTypeTariff = carTypeTariff;
    this.chPriceLayout = chPriceLayout;
    this.colMesLin = colMesLin;
    this.collMesNotRead = collMesNotRead;
    this.curency = curency;
    this.dashedLine = dashedLine;
    this.driverLayout = driverLayout;
    this.extraLayout = extraLayout;
    this.extraLine = extraLine;
    this.flex = flex;
    this.imageMessage = imageMessage;
    this.imageView11 = imageView11;
    this.imageView14 = imageView14;
    this.imageView22 = imageView22;
    this.imageView23 = imageView23;
    this.imgDrverCar = imgDrverCar;
    this.lMessage = lMessage;
    this.lPlus10 = lPlus10;
    this.lPlus20 = lPlus20;
    this.lPlus5 = lPlus5;
    this.lPlusText = lPlusText;
    this.lRing = lRing;
    this.linfix = linfix;
    this.listlinear = listlinear;
    this.llContainerPrice = llContainerPrice;
    this.main = main;
    this.namedriver = namedriver;
    this.payType = payType;
    this.price = price;
    this.progressBar2 = progressBar2;
    this.share = share;
    this.sharelinear = sharelinear;
    this.starText = starText;
    this.statusImage = statusImage;
    this.text10 = text10;
    this.text20 = text20;
    this.text5 = text5;
    this.textSearchingStart = textSearchingStart;
    this.textTariff = textTariff;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView25 = textView25;
    this.textView28 = textView28;
    this.tripstext = tripstext;
    this.viewtouched = viewtouched;
    this.zero = zero;
    this.zero2 = zero2;
  }

  @NonNull
  public static CarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil.getDefaultComponent(), the component set app-wide through
    // setDefaultComponent, or null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static CarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With a root but false, root only
    // supplies layout params for the top view. Either way, the binding wraps the layout's own top
    // view, not root.
    return ViewDataBinding.<CarSearchBinding>inflateInternal(inflater, R.layout.car_search, root, attachToRoot, component);
  }

  @NonNull
  public static CarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static CarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the top view's layout_width and layout_height have nothing to build
    // LayoutParams from, so the caller must supply params when it adds the view to a container.
    return ViewDataBinding.<CarSearchBinding>inflateInternal(inflater, R.layout.car_search, null, false, component);
  }

  public static CarSearchBinding bind(@NonNull View view) {
    // The view must be the top view of a layout inflated from car_search; bind finds its tagged
    // and id-bearing children and stores them in the fields.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CarSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper chooses the binding class from the layout id, and
    // R.layout.car_search maps to a CarSearchBinding subclass.
    return (CarSearchBinding)bind(component, view, R.layout.car_search);
  }
}
