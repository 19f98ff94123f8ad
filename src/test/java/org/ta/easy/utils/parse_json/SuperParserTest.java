package org.ta.easy.utils.parse_json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.utils.parse_json.classes.Response;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuperParserTest {

    private static final String HOME = "{\"id\":3,\"type\":\"home\",\"name\":\"Home\",\"address\":"
            + "{\"coordinate\":{\"lat\":50.44,\"lng\":30.5},\"main\":\"Garden Street, 3\",\"secondary\":null,\"placeId\":null}}";

    /** How the address screens read the server's lists, address objects and favourite entries. */
    @Test
    public void repliesAddressesAndFavouritesAreRead() {
        List<String> items = SuperParser.getAdreesFromResponse("{\"status\":true,\"response\":[" + HOME + ",{\"main\":\"Hill Road, 7\"}]}");
        assertEquals(2, items.size());
        assertEquals("Hill Road, 7", SuperParser.getTypePoleString(items.get(1), "main"));
        assertEquals(1, SuperParser.getAdreesFromResponse("{\"get_favorite_addresses\":[{\"main\":\"A\"}],\"api\":\"0.5.4\"}").size());
        for (String bad : new String[]{null, "", "Bad Gateway", "{\"status\":false,\"message\":\"No\"}"}) {
            List<String> none = SuperParser.getAdreesFromResponse(bad);
            assertTrue(none.isEmpty());
            none.add("{}");
        }

        String address = SuperParser.getTypePoleString(HOME, "address");
        assertEquals("Garden Street, 3", SuperParser.getTypePoleString(address, "main"));
        assertEquals("50.44", SuperParser.getTypePoleString(SuperParser.getTypePoleString(address, "coordinate"), "lat"));
        assertEquals("null", SuperParser.getTypePoleString(address, "secondary"));
        assertEquals("", SuperParser.getTypePoleString(address, "geocode"));
        assertEquals("", SuperParser.getTypePoleString("not json", "main"));

        assertEquals(address, SuperParser.getAdressString(HOME));
        assertEquals("{\"main\":\"Hill Road, 7\"}", SuperParser.getAdressString("{\"main\":\"Hill Road, 7\"}"));
    }

    /** The server's order as the app stores it: every point kept as its address object. */
    @Test
    public void anOrderOfTheServerBecomesAStoredOrder() {
        Response response = new Gson().fromJson("{\"id\":12,\"status\":\"new\",\"carType\":2,\"cost\":95.5,\"points\":["
                + "{\"coordinate\":{\"lat\":50.45,\"lng\":30.507185},\"main\":\"Central Avenue, 30\"},"
                + "{\"coordinate\":null,\"main\":\"Nowhere Lane 7\"}]}", Response.class);
        OrderDB order = RespToOrder.parseResponse(response);
        assertEquals(12, order.getId_order());
        assertEquals("new", order.getStatus());
        assertEquals("2", order.getTariff_car());
        assertEquals(95.5, order.getCost(), 0);
        assertEquals(2, order.getAdress_j().size());
        assertEquals("Nowhere Lane 7", order.getAdr_Main(1));
        assertEquals(new LatLng(50.45, 30.507185), order.getLocation(0));
        assertNull(order.getLocation(1));
    }
}
