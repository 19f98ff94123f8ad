package org.ta.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ta.easy.bd_data.AppDatabase;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderCar;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.clas.order.OrderDriver;
import org.ta.easy.instances.PreOrderTime;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Room database behind AppDB, with the row ids the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class AppDBTest {

    private AppDatabase db;

    @Before
    public void setUp() {
        // What BaseActivity.onCreate does before any screen touches the database.
        BaseActivity.ctx = RuntimeEnvironment.getApplication();
        db = AppDB.getInstance().getDatabase();
    }

    @After
    public void tearDown() {
        BaseActivity.ctx = null;
    }

    private static MyInfo myInfo(int id, int serviceId, String token) {
        MyInfo info = new MyInfo();
        info.setId(id);
        info.setService_id(serviceId);
        info.setService_ip("127.0.0.1:8443");
        info.set_phone("+380501112233");
        info.set_sms("4321");
        info.set_token(token);
        return info;
    }

    private static OrderDB order(int id, String status) {
        OrderDB order = new OrderDB();
        order.setId_order(id);
        order.setStatus(status);
        return order;
    }

    private static List<Integer> ids(List<OrderDB> orders) {
        List<Integer> ids = new ArrayList<>();
        for (OrderDB order : orders) {
            ids.add(order.getId_order());
        }
        return ids;
    }

    @Test
    public void theCustomerIsOneRowWithId1ThatASecondSaveReplaces() {
        assertNull(db.getMyinfoDAO().getById(1));

        db.getMyinfoDAO().insert(myInfo(1, 3, "first"));
        db.getMyinfoDAO().insert(myInfo(1, 3, "second"));

        assertEquals(1, db.getMyinfoDAO().getAll().size());
        MyInfo stored = db.getMyinfoDAO().getById(1);
        assertEquals(3, stored.getService_id());
        assertEquals("127.0.0.1:8443", stored.getService_ip());
        assertEquals("+380501112233", stored.get_phone());
        assertEquals("4321", stored.get_sms());
        assertEquals("second", stored.get_token());
        assertNull(db.getMyinfoDAO().getById(2));

        db.getMyinfoDAO().nukeTable();
        assertTrue(db.getMyinfoDAO().getAll().isEmpty());
        assertNull(db.getMyinfoDAO().getById(1));
    }

    @Test
    public void ordersListInIdOrderWithTheDraftFirstAndKeepTheirNestedValues() {
        OrderDB draft = order(-1, "");
        draft.getAdress_j().add("{\"main\":\"Shevchenka St, 1\",\"coordinate\":{\"lat\":50.45,\"lng\":30.52}}");
        draft.getAdress_j().add("{\"main\":\"Station\",\"coordinate\":null}");
        draft.getAdd_tariff().add(2);
        draft.getAdd_tariff().add(5);
        PreOrderTime at = new PreOrderTime();
        at.setPreOrderTime(9, 5, 3, 7, 2030);
        draft.setPre_order_time(at);
        OrderDB confirmed = order(12, "confirmed");
        OrderDriver driver = new OrderDriver();
        driver.setFullName("Ivan Petrenko");
        driver.setRating(4.5);
        confirmed.setDriver(driver);
        OrderCar car = new OrderCar();
        car.setPlateNumber("AA1234BB");
        confirmed.setCar(car);

        db.activeJobDAO().insert(order(30, "searching"));
        db.activeJobDAO().insert(draft);
        db.activeJobDAO().insert(confirmed);

        // TaxiService.getSelectOrder() is an index into this list.
        assertEquals(List.of(-1, 12, 30), ids(db.activeJobDAO().getAll()));
        OrderDB storedDraft = db.activeJobDAO().getById(-1L);
        assertEquals(draft.getAdress_j(), storedDraft.getAdress_j());
        assertEquals(List.of(2, 5), storedDraft.getAdd_tariff());
        assertEquals("2030-07-03 09:05", storedDraft.getPre_order_time().getServerTime());
        OrderDB storedConfirmed = db.activeJobDAO().getById(12);
        assertEquals("Ivan Petrenko", storedConfirmed.getDriver().getFullName());
        assertEquals(4.5, storedConfirmed.getDriver().getRating(), 0);
        assertEquals("AA1234BB", storedConfirmed.getCar().getPlateNumber());
        assertNull(db.activeJobDAO().getById(99));

        db.activeJobDAO().insert(order(12, "completed"));
        assertEquals("completed", db.activeJobDAO().getById(12).getStatus());
        db.activeJobDAO().delete(order(30, "searching"));
        assertEquals(List.of(-1, 12), ids(db.activeJobDAO().getAll()));
        db.activeJobDAO().nukeTable();
        assertTrue(db.activeJobDAO().getAll().isEmpty());
    }

    @Test
    public void observersOfTheOrderListAreToldOfEachChange() throws InterruptedException {
        List<List<Integer>> seen = new ArrayList<>();
        Observer<List<OrderDB>> observer = orders -> seen.add(ids(orders));
        LiveData<List<OrderDB>> live = db.activeJobDAO().getAllRx();
        live.observeForever(observer);
        awaitSeen(seen, List.of());

        db.activeJobDAO().insert(order(7, "searching"));
        awaitSeen(seen, List.of(7));
        db.activeJobDAO().insert(order(-1, ""));
        awaitSeen(seen, List.of(-1, 7));
        db.activeJobDAO().delete(order(7, "searching"));
        awaitSeen(seen, List.of(-1));
        live.removeObserver(observer);
    }

    /** Room queries on its own thread and posts to the main looper. */
    private static void awaitSeen(List<List<Integer>> seen, List<Integer> expected) throws InterruptedException {
        for (int i = 0; i < 200 && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(expected)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(expected, seen.get(seen.size() - 1));
    }
}
