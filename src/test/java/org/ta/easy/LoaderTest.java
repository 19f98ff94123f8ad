package org.ta.easy;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.ta.easy.activity.AuthPhoneActivity;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    private AppDriver driver;

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void aNewUserOfTheOnlyServiceReachesTheSignInScreen() throws Exception {
        driver = AppDriver.start();
        driver.launch();
        driver.waitFor(AuthPhoneActivity.class, 20000);
        assertEquals(driver.server.address(), org.ta.easy.instances.TaxiService.getInstance().getIp());
    }
}
