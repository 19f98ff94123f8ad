/*
 * Connects a DialogCar to its views. It fills the dialog's view fields from a root view and wires
 * the cancel and okk buttons to the matching methods. unbind reverses this, clearing the fields
 * and click listeners; it may be called only once.
 */
package org.ta.easy.activity.choice_car;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.ta.easy.R;
import org.ta.easy.view.widget.AutoScrollableTextView;

public class DialogCar_ViewBinding implements Unbinder {
  private DialogCar target;

  private View cancelView;

  private View okkView;

  public DialogCar_ViewBinding(DialogCar target) {
    // Without an explicit root, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public DialogCar_ViewBinding(final DialogCar target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or of another type.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.photo_car = Utils.findRequiredViewAsType(source, R.id.photo_car, "field 'photo_car'", ImageView.class);
    target.photo_driver = Utils.findRequiredViewAsType(source, R.id.photo_driver, "field 'photo_driver'", ImageView.class);
    target.flip_view = Utils.findRequiredViewAsType(source, R.id.flip_view, "field 'flip_view'", EasyFlipView.class);
    target.driver_text = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver_text'", AutoScrollableTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // A DebouncingOnClickListener ignores a click that comes while an earlier one is still being
    // handled, so a double tap does not run the action twice.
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
    DialogCar target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.photo_car = null;
    target.photo_driver = null;
    target.flip_view = null;
    target.driver_text = null;

    // Removing the listeners drops their references to the dialog along with the views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okkView.setOnClickListener(null);
    okkView = null;
  }
}
