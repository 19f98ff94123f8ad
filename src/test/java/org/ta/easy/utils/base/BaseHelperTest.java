package org.ta.easy.utils.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.TaxiService;

/** What Loader reads from the legacy database: the customer of a service and the kept service list. */
@RunWith(RobolectricTestRunner.class)
public class BaseHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BaseHelper helper = new BaseHelper(app);

    @Test
    public void theStoredCustomerIsReadAndAnAbsentOneHasAnEmptyCode() {
        // A customer row as an earlier version of the app wrote it: no token, no names.
        ContentValues row = new ContentValues();
        row.put(UserTable.Columns.ID, 7);
        row.put(UserTable.Columns.PHONE, "+380501112233");
        row.put(UserTable.Columns.CODE, "4321");
        app.getContentResolver().insert(UserTable.CONTENT_URI, row);

        Customer stored = helper.getCustomer(7);
        assertEquals("+380501112233", stored.getPhone());
        assertEquals("4321", stored.getCode());
        assertEquals("", stored.getToken());

        Customer absent = helper.getCustomer(8);
        assertEquals("", absent.getCode());
        assertEquals("", absent.getPhone());
    }

    @Test
    public void theLastServiceListIsKeptAndMinusOneMeansNone() {
        assertEquals("-1", helper.OpenServiceListJson());

        helper.SaveServiceListJson("[{\"id\":1,\"ip\":\"127.0.0.1:1\"}]");
        String list = "[{\"id\":4,\"ip\":\"127.0.0.1:8443\",\"protocol\":\"https\",\"lat\":50.45,\"lng\":30.52},"
                + "{\"id\":5,\"ip\":\"127.0.0.1:8444\",\"protocol\":\"https\",\"lat\":46.48,\"lng\":30.73}]";
        helper.SaveServiceListJson(list);
        assertEquals(list, new BaseHelper(app).OpenServiceListJson());

        // MapPendingOrder finds a service of the kept list by its id.
        TaxiService company = helper.getCompanies(5);
        assertEquals("127.0.0.1:8444", company.getIp());
        assertEquals(46.48, company.getLatLng().latitude, 0);
    }
}
