/*
 * Robolectric test that inflates the main map layout through data binding in both colour themes
 * and compares the colours the bindings apply with those ColorStyle reports. setUp starts the app
 * driver and waits for the phone sign-in screen before any binding is built; tearDown stops the
 * driver. Each pass first switches the theme on the ColorStyle singleton, then inflates the layout
 * into a fresh activity and runs its bindings.
 */
package org.ta.easy.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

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

/**
 * A layout a screen opens with data binding, through DataBindingUtil and the app's own mapper, on a
 * device that has started the app (the service chosen, the static helpers' context set).
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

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
    public void theMainScreenIsPaintedInTheColoursOfTheChosenTheme() {
        // Light comes first, then dark; the theme name is each assertion's message, so a failure
        // shows which pass broke.
        for (boolean dark : new boolean[]{false, true}) {
            ColorStyle.getInstance().setDark(dark);
            ColorStyle colors = ColorStyle.getInstance();
            AppCompatActivity host = host();
            ActivityMainMapPickNewYandexBinding binding =
                    DataBindingUtil.setContentView(host, R.layout.activity_main_map_pick_new_yandex);
            // Runs the pending bound expressions now instead of on the next frame, so the colours
            // can be read straight away.
            binding.executePendingBindings();
            String theme = dark ? "dark" : "light";

            assertEquals(theme, colors.getTextMainColor(), binding.textstart.getCurrentTextColor());
            assertEquals(theme, colors.getTextMainColor(), binding.textfinish.getCurrentTextColor());
            assertEquals(theme, colors.getLightGrayAlt(), binding.textfinish.getCurrentHintTextColor());
            // The container's background is a GradientDrawable whose colour is a state list, so
            // its default colour is the one compared.
            assertEquals(theme, colors.getBackgroundGreyColor(),
                    ((GradientDrawable) binding.container.getBackground()).getColor().getDefaultColor());
            assertEquals(theme, colors.getLightGray(), ((ColorDrawable) binding.iwLineBeetweenTop.getBackground()).getColor());
            // Only checks that some drawable was set on the icon, not which one.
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
        // setup() drives the new activity through its start-up lifecycle before it is returned.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }
}
