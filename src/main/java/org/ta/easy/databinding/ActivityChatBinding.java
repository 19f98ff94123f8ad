/*
 * Gives typed, final access to the views of the activity_chat layout: a NonscrollRecylerview
 * inside a NestedScrollView, an EditText, a ProgressBar, a Toolbar and several image and layout
 * containers. Callers use inflate to build a new tree, or bind to wrap one that already exists.
 * Both paths first resolve the DataBindingComponent, with the short overloads using
 * DataBindingUtil.getDefaultComponent(), and then reach ViewDataBinding with
 * R.layout.activity_chat. The protected constructor receives the fifteen views in declaration
 * order and only stores them, so any field can be read once construction is done.
 */
package org.ta.easy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.ta.easy.R;
import org.ta.easy.view.NonscrollRecylerview;

/**
 * Binding for R.layout.activity_chat: the message list, the reply preview and the input row.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final NonscrollRecylerview chatlist;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final FrameLayout imageButton;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout linBut;

  @NonNull
  public final LinearLayout llInnerContainer;

  @NonNull
  public final LinearLayout mesLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText putMessage;

  @NonNull
  public final LinearLayout replyLin;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout webviewBack;

  /**
   * Views arrive in field order and are stored one to one.
   */
  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NonscrollRecylerview chatlist, ImageView close, FrameLayout flMainContainer,
      FrameLayout imageButton, ImageView imageView6, LinearLayout linBut,
      LinearLayout llInnerContainer, LinearLayout mesLayout, ProgressBar progressBar,
      EditText putMessage, LinearLayout replyLin, TextView replyText, NestedScrollView scroller,
      Toolbar toolbar, LinearLayout webviewBack) {
    // Passes the observed-field count to ViewDataBinding unchanged. The assignments below must
    // keep each parameter with its same-named field, since a subclass supplies the views purely by
    // position.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatlist = chatlist;
    this.close = close;
    this.flMainContainer = flMainContainer;
    this.imageButton = imageButton;
    this.imageView6 = imageView6;
    this.linBut = linBut;
    this.llInnerContainer = llInnerContainer;
    this.mesLayout = mesLayout;
    this.progressBar = progressBar;
    this.putMessage = putMessage;
    this.replyLin = replyLin;
    this.replyText = replyText;
    this.scroller = scroller;
    this.toolbar = toolbar;
    this.webviewBack = webviewBack;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches the tree to root only when attachToRoot is true; otherwise root, which may be null,
    // is used for layout parameters alone.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_chat through the given inflater and returns the
    // binding the library creates for that tree, cast to this type.
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root stays detached until
    // the caller places it.
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, null, false, component);
  }

  public static ActivityChatBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from activity_chat, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns a general ViewDataBinding; the cast holds when the
    // view came from activity_chat.
    return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
  }
}
