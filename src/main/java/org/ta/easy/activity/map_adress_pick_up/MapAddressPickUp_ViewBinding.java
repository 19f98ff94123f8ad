/*
 * Binds the views of the MapAddressPickUp layout into that activity's fields and routes clicks on
 * eleven of them to its handler methods. Construction looks up every required view under a root
 * view, casts it to the field's declared widget type, and for clickable views keeps the view in a
 * private field here so its listener can be removed later. unbind is the reverse step: it nulls
 * each bound field on the target, detaches every stored listener and drops the target, and it may
 * run only once per binding. The layout must already be inflated before construction, since each
 * lookup is mandatory.
 */
package org.ta.easy.activity.map_adress_pick_up;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import org.ta.easy.R;

/**
 * Holds the activity being bound; it is set to null on unbind, and that null is what makes a
 * second unbind fail.
 */
public class MapAddressPickUp_ViewBinding implements Unbinder {
  private MapAddressPickUp target;

  /**
   * One field per clickable view, kept only so unbind can clear the listener; bonussesClickView is
   * the only one with no matching field on the target.
   */
  private View actionClickView;
  private View satrtlinClickView;
  private View operatorClickView;
  private View imgMyLocClickView;
  private View addAdressInfoClickView;
  private View endAdressClickView;
  private View homeContainerClickView;
  private View workContainerClickView;
  private View top1AddressClickView;
  private View top2AddressClickView;
  private View bonussesClickView;

  /**
   * Uses the window's decor view as the lookup root, so this must run after the activity has set
   * its content view, or the required lookups below find nothing.
   */
  public MapAddressPickUp_ViewBinding(MapAddressPickUp target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapAddressPickUp_ViewBinding(final MapAddressPickUp target, View source) {
    this.target = target;

    View view;
    // The description string goes into ButterKnife's error if the id is absent, naming both the
    // field and the click method that depended on it.
    view = Utils.findRequiredView(source, R.id.btnAction, "field 'mAction' and method 'ClickBtnAction'");
    // castView checks the found view against Button and fails with the same kind of descriptive
    // error if the layout holds another widget type under this id.
    target.mAction = Utils.castView(view, R.id.btnAction, "field 'mAction'", Button.class);
    actionClickView = view;
    // DebouncingOnClickListener suppresses a rapid second tap before the first is handled, so
    // ClickBtnAction is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickBtnAction();
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here, since
    // there is no listener to remove for them.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.satrtlin, "field 'satrtlin' and method 'ClickSatrtlin'");
    target.satrtlin = Utils.castView(view, R.id.satrtlin, "field 'satrtlin'", LinearLayout.class);
    satrtlinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickSatrtlin();
      }
    });
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", LinearLayout.class);
    target.textfinish = Utils.findRequiredViewAsType(source, R.id.textfinish, "field 'textfinish'", TextView.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    view = Utils.findRequiredView(source, R.id.operator, "field 'operator' and method 'ClickOperator'");
    target.operator = Utils.castView(view, R.id.operator, "field 'operator'", LinearLayout.class);
    operatorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickOperator();
      }
    });
    target.textstart = Utils.findRequiredViewAsType(source, R.id.textstart, "field 'textstart'", TextView.class);
    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_my_loc, "field 'img_my_loc' and method 'img_my_loc'");
    target.img_my_loc = Utils.castView(view, R.id.img_my_loc, "field 'img_my_loc'", ImageView.class);
    imgMyLocClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img_my_loc();
      }
    });
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", ImageView.class);
    target.portfolio = Utils.findRequiredViewAsType(source, R.id.portfolio, "field 'portfolio'", ImageView.class);
    target.text_porch = Utils.findRequiredViewAsType(source, R.id.tvPorch, "field 'text_porch'", TextView.class);
    target.lin_drop_off = Utils.findRequiredViewAsType(source, R.id.lin_drop_off, "field 'lin_drop_off'", LinearLayout.class);
    target.lin_drop_off2 = Utils.findRequiredViewAsType(source, R.id.lin_drop_off2, "field 'lin_drop_off2'", LinearLayout.class);
    target.llInnerContainer = Utils.findRequiredViewAsType(source, R.id.llInnerContainer, "field 'llInnerContainer'", FrameLayout.class);
    // The layout id is but_add_adress_info2 while the field is but_add_adress_info, so the id and
    // the field name must be changed together with the layout.
    view = Utils.findRequiredView(source, R.id.but_add_adress_info2, "field 'but_add_adress_info' and method 'ClickBut_add_adress_info2'");
    target.but_add_adress_info = Utils.castView(view, R.id.but_add_adress_info2, "field 'but_add_adress_info'", LinearLayout.class);
    addAdressInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickBut_add_adress_info2();
      }
    });
    target.llTwoAddress = Utils.findRequiredViewAsType(source, R.id.llTwoAddress, "field 'llTwoAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llContainerEndAdress, "field 'llContainerEndAdress' and method 'Clicksearch_lin'");
    target.llContainerEndAdress = Utils.castView(view, R.id.llContainerEndAdress, "field 'llContainerEndAdress'", LinearLayout.class);
    endAdressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Clicksearch_lin();
      }
    });
    view = Utils.findRequiredView(source, R.id.flContainerHome, "field 'flContainerHome' and method 'Clickhome_v'");
    target.flContainerHome = Utils.castView(view, R.id.flContainerHome, "field 'flContainerHome'", FrameLayout.class);
    homeContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Clickhome_v();
      }
    });
    view = Utils.findRequiredView(source, R.id.flContainerWork, "field 'flContainerWork' and method 'Click_portfolio'");
    target.flContainerWork = Utils.castView(view, R.id.flContainerWork, "field 'flContainerWork'", FrameLayout.class);
    workContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click_portfolio();
      }
    });
    target.flContainerMenu = Utils.findRequiredViewAsType(source, R.id.flContainerMenu, "field 'flContainerMenu'", FrameLayout.class);
    target.llBonuses = Utils.findRequiredViewAsType(source, R.id.llBonuses, "field 'llBonuses'", LinearLayout.class);
    target.flMenuContainer = Utils.findRequiredViewAsType(source, R.id.flMenuContainer, "field 'flMenuContainer'", FrameLayout.class);
    target.llContainerFooter = Utils.findRequiredViewAsType(source, R.id.llContainerFooter, "field 'llContainerFooter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvTop1Address, "field 'tvTop1Address' and method 'Click_adress1'");
    target.tvTop1Address = Utils.castView(view, R.id.tvTop1Address, "field 'tvTop1Address'", TextView.class);
    top1AddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click_adress1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTop2Address, "field 'tvTop2Address' and method 'Click_adress2'");
    target.tvTop2Address = Utils.castView(view, R.id.tvTop2Address, "field 'tvTop2Address'", TextView.class);
    top2AddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click_adress2();
      }
    });
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.iwLineBeetweenTop = Utils.findRequiredView(source, R.id.iwLineBeetweenTop, "field 'iwLineBeetweenTop'");
    target.llContainerTop1Address = Utils.findRequiredViewAsType(source, R.id.llContainerTop1Address, "field 'llContainerTop1Address'", ConstraintLayout.class);
    target.llContainerTop2Address = Utils.findRequiredViewAsType(source, R.id.llContainerTop2Address, "field 'llContainerTop2Address'", ConstraintLayout.class);
    target.flContainerLocation = Utils.findRequiredViewAsType(source, R.id.flContainerLocation, "field 'flContainerLocation'", FrameLayout.class);
    // Only a click handler is bound for this id, with no field on the target, which is why unbind
    // clears its listener but has no field to null.
    view = Utils.findRequiredView(source, R.id.bonusess, "method 'bonusess'");
    bonussesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bonusess();
      }
    });
  }

  @Override
  public void unbind() {
    MapAddressPickUp target = this.target;
    // A second unbind, or an unbind after the target was cleared, throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared from this binding before its fields are nulled, so the binding no
    // longer keeps the activity reachable.
    this.target = null;

    // Each field set in the constructor is nulled here; a field added to the constructor needs a
    // matching line here, or the activity keeps a stale view reference.
    target.mAction = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.container = null;
    target.satrtlin = null;
    target.about = null;
    target.textfinish = null;
    target.copyright = null;
    target.operator = null;
    target.textstart = null;
    target.company_name = null;
    target.img_my_loc = null;
    target.home = null;
    target.portfolio = null;
    target.text_porch = null;
    target.lin_drop_off = null;
    target.lin_drop_off2 = null;
    target.llInnerContainer = null;
    target.but_add_adress_info = null;
    target.llTwoAddress = null;
    target.llContainerEndAdress = null;
    target.flContainerHome = null;
    target.flContainerWork = null;
    target.flContainerMenu = null;
    target.llBonuses = null;
    target.flMenuContainer = null;
    target.llContainerFooter = null;
    target.tvTop1Address = null;
    target.tvTop2Address = null;
    target.iwLineBeetweenTop = null;
    target.llContainerTop1Address = null;
    target.llContainerTop2Address = null;
    target.flContainerLocation = null;

    // Removing the listeners matters because each anonymous listener captures the target, so a
    // view that outlives the activity would otherwise keep it alive.
    actionClickView.setOnClickListener(null);
    actionClickView = null;
    satrtlinClickView.setOnClickListener(null);
    satrtlinClickView = null;
    operatorClickView.setOnClickListener(null);
    operatorClickView = null;
    imgMyLocClickView.setOnClickListener(null);
    imgMyLocClickView = null;
    addAdressInfoClickView.setOnClickListener(null);
    addAdressInfoClickView = null;
    endAdressClickView.setOnClickListener(null);
    endAdressClickView = null;
    homeContainerClickView.setOnClickListener(null);
    homeContainerClickView = null;
    workContainerClickView.setOnClickListener(null);
    workContainerClickView = null;
    top1AddressClickView.setOnClickListener(null);
    top1AddressClickView = null;
    top2AddressClickView.setOnClickListener(null);
    top2AddressClickView = null;
    bonussesClickView.setOnClickListener(null);
    bonussesClickView = null;
  }
}
