package org.ta.easy.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.ta.easy.AppDriver;
import org.ta.easy.R;
import org.ta.easy.activity.AuthPhoneActivity;
import org.ta.easy.instances.ColorStyle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The layouts the screens open with data binding, through DataBindingUtil and the app's own mapper, on a
 * device that has started the app (the service chosen, the static helpers' context set).
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /** Every layout a screen opens with DataBindingUtil.setContentView; includes are reached through them. */
    private static final String[] SCREENS = {"activity_add_find_new", "activity_add_find_new_yandex",
            "activity_auto_complite_address2_new", "activity_bonus", "activity_choise_car",
            "activity_choice_car_yandex", "activity_edit_new", "activity_edit_new_yandex",
            "activity_main_map_pick_new", "activity_main_map_pick_new_yandex", "activity_maps_waiting3",
            "activity_maps_waiting3_yandex", "activity_order_confirm2_new", "activity_order_confirm2_yandex_new",
            "activity_evaluate", "activity_messages", "activity_payment", "activity_history_list",
            "activity_numer_login", "activity_sms_activity", "activity_services_list", "activity_promo",
            "activity_fav_avtocom", "activity_preloader"};

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = AppDriver.start();
        driver.launch();
        driver.waitFor(AuthPhoneActivity.class, 20000);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void eachScreenAndDialogBindingHoldsItsViewsAndIncludes() throws Exception {
        for (String layout : SCREENS) {
            AppCompatActivity host = host();
            int id = host.getResources().getIdentifier(layout, "layout", host.getPackageName());
            ViewDataBinding binding = DataBindingUtil.setContentView(host, id);
            assertEquals(layout, camel(layout) + "BindingImpl", binding.getClass().getSimpleName());
            holdsItsViews(layout, binding);
            binding.executePendingBindings();
        }
        // The two dialogs inflate their binding directly.
        DialogCancelBinding cancel = DialogCancelBinding.inflate(host().getLayoutInflater());
        assertTrue(cancel instanceof DialogCancelBindingImpl);
        holdsItsViews("dialog_cancel", cancel);
        DialogCarConfirmBinding car = DialogCarConfirmBinding.inflate(host().getLayoutInflater());
        assertTrue(car instanceof DialogCarConfirmBindingImpl);
        holdsItsViews("dialog_car_confirm", car);
    }

    @Test
    public void theMainScreenIsPaintedInTheColoursOfTheChosenTheme() {
        for (boolean dark : new boolean[]{false, true}) {
            ColorStyle.getInstance().setDark(dark);
            ColorStyle colors = ColorStyle.getInstance();
            AppCompatActivity host = host();
            ActivityMainMapPickNewYandexBinding binding =
                    DataBindingUtil.setContentView(host, R.layout.activity_main_map_pick_new_yandex);
            binding.executePendingBindings();
            String theme = dark ? "dark" : "light";

            assertEquals(theme, colors.getTextMainColor(), binding.textstart.getCurrentTextColor());
            assertEquals(theme, colors.getTextMainColor(), binding.textfinish.getCurrentTextColor());
            assertEquals(theme, colors.getLightGrayAlt(), binding.textfinish.getCurrentHintTextColor());
            assertEquals(theme, colors.getBackgroundGreyColor(),
                    ((GradientDrawable) binding.container.getBackground()).getColor().getDefaultColor());
            assertEquals(theme, colors.getLightGray(), ((ColorDrawable) binding.iwLineBeetweenTop.getBackground()).getColor());
            assertNotNull("the named vector icon is drawn", binding.imgMyLoc.getDrawable());
            // The side menu's includes (navigation, nav_header_main) paint themselves too.
            View root = binding.getRoot();
            assertEquals(theme, colors.getBackgroundGreyColor(),
                    ((ColorDrawable) root.findViewById(R.id.nav_view).getBackground()).getColor());
            assertEquals(theme, colors.getTextMainColor(),
                    ((TextView) root.findViewById(R.id.header_name)).getCurrentTextColor());
            assertEquals(theme, colors.getLightGray(),
                    ((TextView) root.findViewById(R.id.header_number_phone)).getCurrentTextColor());
        }
    }

    /** A fresh activity in the app's theme: map layouts add a map fragment by id, once per activity. */
    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Every view and include field of the binding is set, of its type, inside the binding's root. */
    private static void holdsItsViews(String where, ViewDataBinding binding) throws IllegalAccessException {
        View root = binding.getRoot();
        assertSame(where, binding, DataBindingUtil.getBinding(root));
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                boolean view = View.class.isAssignableFrom(field.getType());
                boolean include = ViewDataBinding.class.isAssignableFrom(field.getType());
                if (Modifier.isStatic(field.getModifiers()) || !(view || include)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(binding);
                String name = where + "." + field.getName();
                assertNotNull(name, value);
                assertTrue(name, field.getType().isInstance(value));
                View inside = view ? (View) value : ((ViewDataBinding) value).getRoot();
                assertTrue(name + " is outside the binding's root", within(inside, root));
                if (include) {
                    holdsItsViews(name, (ViewDataBinding) value);
                }
            }
        }
    }

    private static boolean within(View view, View root) {
        for (ViewParent v = view.getParent(); view != root; v = v.getParent()) {
            if (!(v instanceof View)) {
                return false;
            }
            view = (View) v;
        }
        return true;
    }

    private static String camel(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.toString();
    }
}
