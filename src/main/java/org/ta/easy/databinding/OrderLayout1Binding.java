/*
 * Exposes typed references to the views of the order_layout1 layout, plus static factories that
 * inflate that layout or wrap a tree already inflated. The overloads without a component argument
 * fetch DataBindingUtil's default component and forward to the overloads that take one. Those call
 * ViewDataBinding.inflateInternal or the base bind with R.layout.order_layout1.
 * OrderLayout1BindingImpl fills every field once through the protected constructor, so all fields
 * point into the same root. Callers read the fields after inflation to attach listeners, adapters
 * and text.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ta.easy.R;

public abstract class OrderLayout1Binding extends ViewDataBinding {
  /**
   * Image view that OrderLayout1BindingImpl tints with the brand color; unlike the other fields,
   * its name begins with a capital letter.
   */
  @NonNull
  public final ImageView Add;

  @NonNull
  public final LinearLayout addAdress;

  @NonNull
  public final ImageView addAdressImg;

  @NonNull
  public final LinearLayout adressLinear;

  @NonNull
  public final LinearLayout butAddAdressInfo;

  @NonNull
  public final LinearLayout chButLin;

  @NonNull
  public final Button chooseCarButton;

  @NonNull
  public final LinearLayout circlePlusAddAdr;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView countAdd;

  @NonNull
  public final LinearLayout crButLin;

  @NonNull
  public final Button createOrderButton;

  @NonNull
  public final TextView defaultCard;

  @NonNull
  public final ImageView imagePay;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout lin2;

  @NonNull
  public final LinearLayout line;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout linearAdditional;

  @NonNull
  public final LinearLayout linearComment;

  @NonNull
  public final LinearLayout linearOrderType;

  @NonNull
  public final LinearLayout llContainerButton;

  @NonNull
  public final LinearLayout llContainerPrice;

  @NonNull
  public final LinearLayout llInnerOfferYourPrice;

  @NonNull
  public final LinearLayout llMainOfferYourPrice;

  @NonNull
  public final ImageButton preBut;

  @NonNull
  public final ProgressBar progressBarTariff;

  @NonNull
  public final TextView startPositionOrder;

  @NonNull
  public final TextView startSecondAddress;

  @NonNull
  public final TextView stopPositionOrder;

  @NonNull
  public final TextView stopSecondAddress;

  /**
   * Nothing here sets an adapter or layout manager on this list, so callers must attach them
   * before any items appear.
   */
  @NonNull
  public final RecyclerView tarrifInfoList;

  @NonNull
  public final TextView textAdditionall;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textProporsePrice;

  @NonNull
  public final TextView textTypeCash;

  @NonNull
  public final TextView tvOfferYourPrice;

  @NonNull
  public final TextView tvPorch;

  /**
   * Takes the root, the number of observed local fields and one view per field, in field
   * declaration order; OrderLayout1BindingImpl passes 0 for the count and casts each view from the
   * array that mapBindings filled.
   */
  protected OrderLayout1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView Add, LinearLayout addAdress, ImageView addAdressImg, LinearLayout adressLinear,
      LinearLayout butAddAdressInfo, LinearLayout chButLin, Button chooseCarButton,
      LinearLayout circlePlusAddAdr, TextView comment, TextView countAdd, LinearLayout crButLin,
      Button createOrderButton, TextView defaultCard, ImageView imagePay, ImageView imageView,
      ImageView imageView27, ImageView imageView28, LinearLayout l1, LinearLayout lin2,
      LinearLayout line, LinearLayout line2, LinearLayout linearAdditional,
      LinearLayout linearComment, LinearLayout linearOrderType, LinearLayout llContainerButton,
      LinearLayout llContainerPrice, LinearLayout llInnerOfferYourPrice,
      LinearLayout llMainOfferYourPrice, ImageButton preBut, ProgressBar progressBarTariff,
      TextView startPositionOrder, TextView startSecondAddress, TextView stopPositionOrder,
      TextView stopSecondAddress, RecyclerView tarrifInfoList, TextView textAdditionall,
      TextView textDate, TextView textProporsePrice, TextView textTypeCash,
      TextView tvOfferYourPrice, TextView tvPorch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Add = Add;
    this.addAdress = addAdress;
    this.addAdressImg = addAdressImg;
    this.adressLinear = adressLinear;
    this.butAddAdressInfo = butAddAdressInfo;
    this.chButLin = chButLin;
    this.chooseCarButton = chooseCarButton;
    this.circlePlusAddAdr = circlePlusAddAdr;
    this.comment = comment;
    this.countAdd = countAdd;
    this.crButLin = crButLin;
    this.createOrderButton = createOrderButton;
    this.defaultCard = defaultCard;
    this.imagePay = imagePay;
    this.imageView = imageView;
    this.imageView27 = imageView27;
    this.imageView28 = imageView28;
    this.l1 = l1;
    this.lin2 = lin2;
    this.line = line;
    this.line2 = line2;
    this.linearAdditional = linearAdditional;
    this.linearComment = linearComment;
    this.linearOrderType = linearOrderType;
    this.llContainerButton = llContainerButton;
    this.llContainerPrice = llContainerPrice;
    this.llInnerOfferYourPrice = llInnerOfferYourPrice;
    this.llMainOfferYourPrice = llMainOfferYourPrice;
    this.preBut = preBut;
    this.progressBarTariff = progressBarTariff;
    this.startPositionOrder = startPositionOrder;
    this.startSecondAddress = startSecondAddress;
    this.stopPositionOrder = stopPositionOrder;
    this.stopSecondAddress = stopSecondAddress;
    this.tarrifInfoList = tarrifInfoList;
    this.textAdditionall = textAdditionall;
    this.textDate = textDate;
    this.textProporsePrice = textProporsePrice;
    this.textTypeCash = textTypeCash;
    this.tvOfferYourPrice = tvOfferYourPrice;
    this.tvPorch = tvPorch;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root, as with LayoutInflater.inflate;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static OrderLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static OrderLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil and returns the binding matched to this
    // layout id, typed as OrderLayout1Binding.
    return ViewDataBinding.<OrderLayout1Binding>inflateInternal(inflater, R.layout.order_layout1, root, attachToRoot, component);
  }

  @NonNull
  public static OrderLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved until the caller
    // adds the tree to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static OrderLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached tree that the caller must add to a
    // hierarchy itself.
    return ViewDataBinding.<OrderLayout1Binding>inflateInternal(inflater, R.layout.order_layout1, null, false, component);
  }

  /**
   * Wraps a view that already holds the order_layout1 tree, such as one inflated by a plain
   * LayoutInflater, using the default component.
   */
  public static OrderLayout1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static OrderLayout1Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is built, so this cast depends on order_layout1
    // and this class staying paired.
    return (OrderLayout1Binding)bind(component, view, R.layout.order_layout1);
  }
}
