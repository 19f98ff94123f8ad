package org.ta.easy.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ta.easy.R;

/**
 * Connects a DilaogCancelOrder to its views. It fills the main field and attaches debounced click
 * listeners that route the cancel and okk buttons to the dialog's methods. unbind reverses this
 * once.
 */
public class DilaogCancelOrder_ViewBinding implements Unbinder {
  private DilaogCancelOrder target;

  private View cancelView;

  private View okkView;

  public DilaogCancelOrder_ViewBinding(DilaogCancelOrder target) {
    // Uses the decor view, so the dialog's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DilaogCancelOrder_ViewBinding(final DilaogCancelOrder target, View source) {
    this.target = target;

    // Throws if the layout has no main view of type LinearLayout, naming the field in the message.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // The debounced listener ignores a second click arriving before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.okk, "method 'okk'");
    okkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okk();
      }
    });
  }

  @Override
  public void unbind() {
    DilaogCancelOrder target = this.target;
    // A second unbind call throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;

    // Removing the listeners stops later clicks from reaching the dialog after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okkView.setOnClickListener(null);
    okkView = null;
  }
}
