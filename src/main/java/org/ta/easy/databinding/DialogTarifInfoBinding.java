/*
 * Typed handle on the inflated dialog_tarif_info layout: a button, an image, a container, two text
 * views and two MarkdownView fields, each stored once by the constructor a subclass calls.
 * Overloads without a component argument forward to their siblings with
 * DataBindingUtil.getDefaultComponent(). The others either inflate the layout or wrap a view
 * already inflated from it.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.billthefarmer.markdown.MarkdownView;
import org.ta.easy.R;

public abstract class DialogTarifInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button comentOk;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final LinearLayout main1;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  /**
   * This field and textView15 hold MarkdownView instances, not TextView ones.
   */
  @NonNull
  public final MarkdownView textView14;

  @NonNull
  public final MarkdownView textView15;

  /**
   * Arguments are copied to the fields of the same name, so a subclass must pass the views in
   * exactly this order.
   */
  protected DialogTarifInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button comentOk, ImageView imageView13, LinearLayout main1, TextView textView12,
      TextView textView13, MarkdownView textView14, MarkdownView textView15) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comentOk = comentOk;
    this.imageView13 = imageView13;
    this.main1 = main1;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
  }

  @NonNull
  public static DialogTarifInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTarifInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.dialog_tarif_info and casts the binding the library builds for it.
    return (DialogTarifInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_tarif_info, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTarifInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTarifInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated tree stays detached for the caller
    // to place.
    return (DialogTarifInfoBinding)ViewDataBinding.<DialogTarifInfoBinding>inflateInternal(inflater, R.layout.dialog_tarif_info, null, false, component);
  }

  public static DialogTarifInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTarifInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (DialogTarifInfoBinding)bind(component, view, R.layout.dialog_tarif_info);
  }
}
