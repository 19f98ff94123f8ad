/*
 * Connects EvaluateActivity's annotated fields to views found by id under a root view, and wires
 * the QR frame's click to its qr_generate method. The constructors do all the binding at once, and
 * each lookup is required, so a missing view or one of the wrong type fails with the quoted field
 * description. unbind reverses this by clearing every bound field and the click listener, and it
 * may run only once per binding.
 */
package org.ta.easy.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.ta.easy.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  private View qrGenerateView;

  /**
   * Binds against the activity window's decor view, which covers the whole content set in
   * onCreate.
   */
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    target.title_like = Utils.findRequiredViewAsType(source, R.id.title_like, "field 'title_like'", ImageView.class);
    target.history_time = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'history_time'", TextView.class);
    target.history_date = Utils.findRequiredViewAsType(source, R.id.history_date, "field 'history_date'", TextView.class);
    target.date_lin = Utils.findRequiredViewAsType(source, R.id.date_lin, "field 'date_lin'", LinearLayout.class);
    target.history_address_start = Utils.findRequiredViewAsType(source, R.id.history_address_start, "field 'history_address_start'", TextView.class);
    target.history_address_finish = Utils.findRequiredViewAsType(source, R.id.history_address_finish, "field 'history_address_finish'", TextView.class);
    target.history_address_cost = Utils.findRequiredViewAsType(source, R.id.history_address_cost, "field 'history_address_cost'", TextView.class);
    target.history_address_cost_currency = Utils.findRequiredViewAsType(source, R.id.history_address_cost_currency, "field 'history_address_cost_currency'", TextView.class);
    target.ride_value = Utils.findRequiredViewAsType(source, R.id.ride_value, "field 'ride_value'", TextView.class);
    target.order_lenght = Utils.findRequiredViewAsType(source, R.id.order_lenght, "field 'order_lenght'", TextView.class);
    target.waiting_value = Utils.findRequiredViewAsType(source, R.id.waiting_value, "field 'waiting_value'", TextView.class);
    target.driver_title = Utils.findRequiredViewAsType(source, R.id.driver_title, "field 'driver_title'", TextView.class);
    target.photo_driver = Utils.findRequiredViewAsType(source, R.id.photo_driver, "field 'photo_driver'", CircleImageView.class);
    target.photo_car = Utils.findRequiredViewAsType(source, R.id.photo_car, "field 'photo_car'", CircleImageView.class);
    // The QR view is looked up once and kept, so that unbind can remove its click listener later.
    View view = Utils.findRequiredView(source, R.id.qr_generate, "field 'qr_generate' and method 'qr_generate'");
    target.qr_generate = Utils.castView(view, R.id.qr_generate, "field 'qr_generate'", FrameLayout.class);
    qrGenerateView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before it forwards to
    // qr_generate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qr_generate();
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_like = null;
    target.history_time = null;
    target.history_date = null;
    target.date_lin = null;
    target.history_address_start = null;
    target.history_address_finish = null;
    target.history_address_cost = null;
    target.history_address_cost_currency = null;
    target.ride_value = null;
    target.order_lenght = null;
    target.waiting_value = null;
    target.driver_title = null;
    target.photo_driver = null;
    target.photo_car = null;
    target.qr_generate = null;

    // Removing the listener means the view no longer holds a reference to this binding or the
    // activity.
    qrGenerateView.setOnClickListener(null);
    qrGenerateView = null;
  }
}
