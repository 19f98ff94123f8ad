/*
 * Checks which event notifications TaxiService.getES returns for trigger 3 once some of them are
 * recorded as shown. Five events are parsed with Gson into the service, and three get a flag and a
 * shown-time in the app's shared preferences. The ids that come back are then compared in order,
 * and a fresh service checks the empty case.
 */
package org.ta.easy.instances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ta.easy.dialog.setting_data.EventNotification;
import org.ta.easy.dialog.setting_data.EventNotifications;
import org.ta.easy.queries.api.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/** The event notifications due. */
@RunWith(RobolectricTestRunner.class)
public class TaxiServiceTest {

    @Test
    public void dueEventsAreTheUnseenTheReusableAndThoseUpdatedSinceTheyWereShown() {
        Application app = RuntimeEnvironment.getApplication();
        // 10:00 at +0300 is 07:00 UTC. Event 3, updated at 07:30 UTC, changed after it was shown;
        // event 4, updated at exactly 07:00 UTC, did not, so only 3 is due again.
        String shownAt = "2024-05-01T10:00:00.000+0300";
        TaxiService service = new TaxiService();
        // Event 5 is the only one with trigger 4, so it never appears for trigger 3.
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
        // A service whose notifications were never set gives an empty list, even with the same
        // preferences in place.
        assertTrue(new TaxiService().getES(3, app).isEmpty());
    }

    /**
     * Builds one event's JSON with a fixed type, title and text, so events differ only in id,
     * trigger, reusability and update time.
     */
    private static String event(int id, int trigger, boolean reusable, String updatedAt) {
        JsonElement json = JsonParser.parseString("{\"typeId\":1,\"title\":\"Notice\",\"text\":\"Read me\"}");
        json.getAsJsonObject().addProperty("id", id);
        json.getAsJsonObject().addProperty("trigger", trigger);
        json.getAsJsonObject().addProperty("reusable", reusable);
        json.getAsJsonObject().addProperty("updatedAt", updatedAt);
        return json.toString();
    }
}
