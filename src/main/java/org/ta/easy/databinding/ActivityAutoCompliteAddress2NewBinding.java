/*
 * Declares the view fields of a screen layout with an edit field, a list, progress bars and a
 * toolbar, plus the static factories that inflate or bind that layout. Each factory path ends
 * either at inflateInternal or at bind with R.layout.activity_auto_complite_address2_new. The
 * overloads without a component fetch DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones. A subclass passes the mapped views into the protected constructor, after which
 * each final field refers to one view inside the layout.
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ta.easy.R;

public abstract class ActivityAutoCompliteAddress2NewBinding extends ViewDataBinding {

  /**
   * Fields are final and set once in the constructor; which of them get styled depends on the
   * subclass.
   */
  public final AppCompatEditText autoCompleteTextView1;

  public final LinearLayout choseInMap;

  public final ImageView cleraText;

  public final TextView empty;

  public final LinearLayout emptyView;

  public final FrameLayout flMainContainer;

  public final ImageView imageView16;

  public final ImageView imageView19;

  public final RecyclerView list;

  public final FrameLayout llBlockUI;

  public final LinearLayout llInnerContainer;

  public final TextView message;

  public final ProgressBar progressBarMain;

  public final ProgressBar progressbar;

  public final Button ready;

  public final TextView textInternet;

  public final TextView textView4;

  public final Toolbar toolbar;

  /**
   * Only subclasses call this, and each view is stored by position, so the argument order must
   * match the casts a subclass makes from its bindings array. _localFieldCount is the number of
   * observed fields the parent tracks; the subclass shown passes 0.
   */
  protected ActivityAutoCompliteAddress2NewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText autoCompleteTextView1, LinearLayout choseInMap,
      ImageView cleraText, TextView empty, LinearLayout emptyView, FrameLayout flMainContainer,
      ImageView imageView16, ImageView imageView19, RecyclerView list, FrameLayout llBlockUI,
      LinearLayout llInnerContainer, TextView message, ProgressBar progressBarMain,
      ProgressBar progressbar, Button ready, TextView textInternet, TextView textView4,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoCompleteTextView1 = autoCompleteTextView1;
    this.choseInMap = choseInMap;
    this.cleraText = cleraText;
    this.empty = empty;
    this.emptyView = emptyView;
    this.flMainContainer = flMainContainer;
    this.imageView16 = imageView16;
    this.imageView19 = imageView19;
    this.list = list;
    this.llBlockUI = llBlockUI;
    this.llInnerContainer = llInnerContainer;
    this.message = message;
    this.progressBarMain = progressBarMain;
    this.progressbar = progressbar;
    this.ready = ready;
    this.textInternet = textInternet;
    this.textView4 = textView4;
    this.toolbar = toolbar;
  }

  public static ActivityAutoCompliteAddress2NewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides, as with LayoutInflater, whether the new
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutoCompliteAddress2NewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityAutoCompliteAddress2NewBinding>inflateInternal(inflater, R.layout.activity_auto_complite_address2_new, root, attachToRoot, component);
  }

  public static ActivityAutoCompliteAddress2NewBinding inflate(LayoutInflater inflater) {
    // Ends with a null parent and attachToRoot false, so the returned root is attached nowhere and
    // the caller must add getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutoCompliteAddress2NewBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ActivityAutoCompliteAddress2NewBinding>inflateInternal(inflater, R.layout.activity_auto_complite_address2_new, null, false, component);
  }

  public static ActivityAutoCompliteAddress2NewBinding bind(View view) {
    // Meant for a view already inflated from R.layout.activity_auto_complite_address2_new; the
    // result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutoCompliteAddress2NewBinding bind(View view, Object component) {
    return (ActivityAutoCompliteAddress2NewBinding)bind(component, view, R.layout.activity_auto_complite_address2_new);
  }
}
