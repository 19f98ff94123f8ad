package org.ta.easy.instances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.EventNotifications;
import org.ta.easy.queries.api.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The service list entry, the chosen service made from it, and the event notifications due. */
@RunWith(RobolectricTestRunner.class)
public class TaxiServiceTest {

    private static final Type LIST = new TypeToken<List<TaxiService>>() {
    }.getType();

    /** Two entries as the service directory sends them. */
    private static final String DIRECTORY = "["
            + "{\"id\":4,\"ip\":\"127.0.0.1:8443\",\"protocol\":\"https\",\"phoneFormat\":\"+380\",\"name\":\"City Taxi\","
            + "\"logo\":\"https://127.0.0.1:8443/taxi/images/logo.png\",\"country\":\"UA\",\"city\":\"Kyiv\","
            + "\"lat\":50.45,\"lng\":30.52,\"form\":{\"personalInfoHidden\":true}},"
            + "{\"id\":5,\"ip\":\"127.0.0.1:8444\",\"protocol\":\"https\",\"phoneFormat\":\"+373\",\"name\":\"Port Taxi\","
            + "\"city\":\"Odesa\",\"lat\":46.48,\"lng\":30.73,\"form\":{\"personalInfoHidden\":false}}]";

    @Test
    public void theKeptServiceListCarriesTheEntriesAndNoneOfTheAppState() {
        List<TaxiService> services = new Gson().fromJson(DIRECTORY, LIST);
        TaxiService first = services.get(0);
        first.setPushToken("push-token");
        first.setSelectOrder(2);
        first.setBrandColor(0xFF112233);
        first.setCurrency("UAH");

        // What Loader keeps with SaveServiceListJson and reads back without network.
        String kept = new Gson().toJson(services);
        Set<String> keys = JsonParser.parseString(kept).getAsJsonArray().get(0).getAsJsonObject().keySet();
        assertEquals(Set.of("id", "ip", "protocol", "phoneFormat", "name", "logo", "country", "city", "lat", "lng", "form"), keys);
        assertEquals(JsonParser.parseString(DIRECTORY), JsonParser.parseString(kept));

        List<TaxiService> read = new Gson().fromJson(kept, LIST);
        assertEquals(5, read.get(1).getId());
        assertEquals("127.0.0.1:8444", read.get(1).getIp());
        assertEquals("+373", read.get(1).getPhoneFormat());
        assertTrue(read.get(0).getForm().isPersonalInfoHidden());
    }

    @Test
    public void theChosenEntryBecomesTheServiceKeepsTheAppStateAndTravelsInAnIntent() {
        TaxiService chosen = new Gson().<List<TaxiService>>fromJson(DIRECTORY, LIST).get(1);
        TaxiService service = new TaxiService();
        service.setPushToken("push-token");
        service.setPacKage("org.ta.easy");

        service.changeTaxi(chosen);
        assertEquals(5, service.getId());
        assertEquals("127.0.0.1:8444", service.getIp());
        assertEquals("https", service.getProtocol());
        assertEquals("+373", service.getPhoneFormat());
        assertEquals("push-token", service.getPushToken());
        assertEquals("org.ta.easy", service.getPacKage());

        // Loader hands it to the sign-in screen as the NUMBER_PARAMS extra.
        Bundle extras = new Bundle();
        extras.putSerializable("NUMBER_PARAMS", service);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras);
        parcel.setDataPosition(0);
        Bundle received = parcel.readBundle(TaxiService.class.getClassLoader());
        parcel.recycle();
        TaxiService delivered = received.getSerializable("NUMBER_PARAMS", TaxiService.class);
        assertEquals(5, delivered.getId());
        assertEquals("127.0.0.1:8444", delivered.getIp());
        assertEquals("+373", delivered.getPhoneFormat());
    }

    @Test
    public void dueEventsAreTheUnseenTheReusableAndThoseUpdatedSinceTheyWereShown() {
        Application app = RuntimeEnvironment.getApplication();
        String shownAt = "2024-05-01T10:00:00.000+0300";
        TaxiService service = new TaxiService();
        service.setEventNotifications(new Gson().fromJson("{\"eventNotifications\":["
                + event(1, 3, false, "2024-05-01T07:00:00Z") + ","
                + event(2, 3, true, "2024-05-01T07:00:00Z") + ","
                + event(3, 3, false, "2024-05-01T07:30:00Z") + ","
                + event(4, 3, false, "2024-05-01T10:00:00+03:00") + ","
                + event(5, 4, false, "2024-05-01T07:00:00Z") + "]}", EventNotifications.class));
        // As the screens record an event when its dialog is closed.
        app.getSharedPreferences("PERSISTANT_STORAGE_NAME", 0).edit()
                .putBoolean("event_2", true).putLong("event_data2", Utility.getDate(shownAt))
                .putBoolean("event_3", false).putLong("event_data3", Utility.getDate(shownAt))
                .putBoolean("event_4", false).putLong("event_data4", Utility.getDate(shownAt))
                .commit();

        List<Integer> due = new ArrayList<>();
        for (EventNotification e : service.getES(3, app)) {
            due.add(e.getId());
        }
        assertEquals(List.of(1, 2, 3), due);
        assertTrue(new TaxiService().getES(3, app).isEmpty());
    }

    private static String event(int id, int trigger, boolean reusable, String updatedAt) {
        JsonElement json = JsonParser.parseString("{\"typeId\":1,\"title\":\"Notice\",\"text\":\"Read me\"}");
        json.getAsJsonObject().addProperty("id", id);
        json.getAsJsonObject().addProperty("trigger", trigger);
        json.getAsJsonObject().addProperty("reusable", reusable);
        json.getAsJsonObject().addProperty("updatedAt", updatedAt);
        return json.toString();
    }
}
