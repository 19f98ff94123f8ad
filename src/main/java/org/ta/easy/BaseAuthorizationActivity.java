package org.ta.easy;

import android.content.Intent;

import java.util.List;

import org.ta.easy.activity.map_adress_pick_up.MapAddressPickUp;
import org.ta.easy.activity.pending.MapPendingOrder;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.Authorization;
import org.ta.easy.queries.api.HistoryListQuery;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.parse_json.RespToOrder;

/**
 * Screens that sign the customer in: Authorization() loads the service settings with the stored
 * credentials and opens the main screen, or calls baseRegistrationLoad when there are none.
 */
public abstract class BaseAuthorizationActivity extends BaseActivity {

    /**
     * Called when no phone and code are stored, so the customer has to register.
     */
    public abstract void baseRegistrationLoad();

    /**
     * Runs queries.api.Authorization. Its onComplete can arrive twice, so only the first one
     * stores the customer's orders still open on the server (Loader empties the table on every
     * start) and opens the main screen: MapPendingOrder when an active order (id_order other than
     * -1) is stored, otherwise MapAddressPickUp with the draft order selected.
     */
    public void Authorization() {
        final boolean[] done = {false};
        new Authorization(getApplicationContext(), new Authorization.OnAuthorizeTaskListener() {
            @Override
            public void onComplete() {
                runOnUiThread(() -> {
                    if (done[0] || isFinishing()) return;
                    done[0] = true;
                    loadOpenOrders();
                });
            }

            @Override
            public void onError(ServerFails failType) {
                failType.getWhichOne(getBaseContext());
            }

            @Override
            public void onNotAuthorized(String phone, String sms) {
                runOnUiThread(() -> baseRegistrationLoad());
            }

            @Override
            public void onSuccess(OrderDB activeOrder, boolean isValidFields) {
            }
        });
    }

    /**
     * Stores each open order not stored yet, as the server has it; the main screen opens even if
     * the call fails.
     */
    private void loadOpenOrders() {
        new HistoryListQuery(new HistoryListQuery.OnHistoryListListener() {
            @Override
            public void onSuccess(List<OrderDB> orders) {
                for (OrderDB order : orders) {
                    if (AppDB.getInstance().getDatabase().activeJobDAO().getById(order.getId_order()) == null) {
                        AppDB.getInstance().getDatabase().activeJobDAO().insert(order);
                    }
                }
                runOnUiThread(() -> openMainScreen());
            }

            @Override
            public void onError(ServerFails error) {
                runOnUiThread(() -> openMainScreen());
            }
        }, this, "order/active");
    }

    private void openMainScreen() {
        if (AppDB.getInstance().getDatabase().activeJobDAO().getById(-1) == null) {
            OrderDB draft = new OrderDB();
            draft.setId_order(-1);
            AppDB.getInstance().getDatabase().activeJobDAO().insert(draft);
        }
        List<OrderDB> orders = AppDB.getInstance().getDatabase().activeJobDAO().getAll();
        Class<?> next = MapAddressPickUp.class;
        int select = RespToOrder.getPositionOrder(-1);
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getId_order() != -1) {
                select = i;
                next = MapPendingOrder.class;
                break;
            }
        }
        TaxiService.getInstance().setSelectOrder(select);
        startActivity(new Intent(this, next).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
