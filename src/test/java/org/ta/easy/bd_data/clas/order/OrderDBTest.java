package org.ta.easy.bd_data.clas.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The order's points as the order screens read and edit them. */
@RunWith(RobolectricTestRunner.class)
public class OrderDBTest {

    private static final String STREET = "{\"coordinate\":{\"lat\":50.4501,\"lng\":30.5234},"
            + "\"main\":\"Shevchenka St, 12\",\"secondary\":\"Center, Kyiv\",\"source\":\"local\"}";
    private static final String FAVOURITE = "{\"id\":4,\"type\":\"home\",\"name\":\"Home\",\"address\":"
            + "{\"coordinate\":{\"lat\":50.46,\"lng\":30.51},\"main\":\"Lesi Ukrainky Blvd, 3\",\"secondary\":\"Pechersk, Kyiv\"}}";
    private static final String UNPLACED = "{\"coordinate\":null,\"main\":\"Railway station\",\"secondary\":null}";

    @Test
    public void pointsAreReadFromPlainFavouriteAndUnplacedAddresses() {
        OrderDB order = new OrderDB();
        order.setAdress_j(new ArrayList<>(List.of(STREET, FAVOURITE, UNPLACED)));

        assertEquals("Shevchenka St, 12", order.getAdr_Main(0));
        assertEquals("Center, Kyiv", order.getAdr_Secondary(0));
        assertEquals(new LatLng(50.4501, 30.5234), order.getLocation(0));

        assertEquals("Lesi Ukrainky Blvd, 3", order.getAdr_Main(1));
        assertEquals("Pechersk, Kyiv", order.getAdr_Secondary(1));
        assertEquals(new LatLng(50.46, 30.51), order.getLocation(1));

        // MapAddressEdit hides a secondary line that reads "null".
        assertEquals("Railway station", order.getAdr_Main(2));
        assertEquals("null", order.getAdr_Secondary(2));
        assertNull(order.getLocation(2));

        assertEquals("", order.getAdr_Main(3));
        assertNull(order.getLocation(3));
    }

    @Test
    public void anEditedPointReplacesItsOwnAndANewOneIsAppended() {
        OrderDB order = new OrderDB();
        order.replaceAdress_j(0, STREET);
        // OrderActivity adds a point by editing index size().
        order.replaceAdress_j(1, UNPLACED);
        order.replaceAdress_j(0, FAVOURITE);

        assertEquals(2, order.getAdress_j().size());
        assertEquals("Lesi Ukrainky Blvd, 3", order.getAdr_Main(0));
        assertEquals(UNPLACED, order.getAdress_j().get(1));
    }
}
