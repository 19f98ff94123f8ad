/*
 * Converts server order data into the local OrderDB model and finds where an order sits in the
 * stored list of active jobs. parseResponse starts from a fresh OrderDB and copies each field the
 * server sent, so the result is not tied to any stored row. getPositionOrder reads the active-job
 * table again on every call.
 */
package org.ta.easy.utils.parse_json;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.AppDB;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.utils.parse_json.classes.Response;

public class RespToOrder {

    /**
     * Index of the order with this id in activeJobDAO().getAll() (the index getSelectOrder holds);
     * -1 when it is not stored. getPositionOrder(-1) finds the draft.
     */
    public static int getPositionOrder(int idOrder) {
        // The whole table is loaded on each call, so the returned index matches getAll() only
        // until the table changes.
        List<OrderDB> orders = AppDB.getInstance().getDatabase().activeJobDAO().getAll();
        for (int i = 0; i < orders.size(); i++) {
            // The first match wins if two rows share the same id.
            if (orders.get(i).getId_order() == idOrder) return i;
        }
        return -1;
    }

    /**
     * The server's order as an OrderDB. Fields the server leaves out keep OrderDB's defaults.
     */
    public static OrderDB parseResponse(Response r) {
        OrderDB order = new OrderDB();
        if (r.getId() != null) order.setId_order(r.getId());
        if (r.getStatus() != null) order.setStatus(r.getStatus());
        if (r.getPoints() != null) {
            List<String> points = new ArrayList<>();
            // Each point is stored as its JSON text, so an object point keeps its braces and keys.
            for (JsonElement point : r.getPoints()) points.add(point.toString());
            order.setAdress_j(points);
        }
        // The car type is stored as text, so 3 becomes "3".
        if (r.getCarType() != null) order.setTariff_car(String.valueOf(r.getCarType()));
        // Unlike the guarded fields, this and the later unguarded setters copy the response value
        // without a null check, so whatever the response holds replaces OrderDB's default.
        order.setId_car(r.getCarId());
        if (r.getPaymentType() != null) order.setPayment_type(r.getPaymentType());
        order.setCustomerId(r.getCustomerId());
        if (r.getComment() != null) order.setComment(r.getComment());
        // A new list is made so that the order's list is separate from the response's list.
        if (r.getAdditional() != null) order.setAdd_tariff(new ArrayList<>(r.getAdditional()));
        if (r.getUseBonus() != null) order.setUse_bonus(r.getUseBonus());
        if (r.getBonus() != null) order.setBonus(r.getBonus());
        if (r.getCost() != null) order.setCost(r.getCost());
        if (r.getBaseCost() != null) order.setBaseCost(r.getBaseCost());
        if (r.getAdditionalCost() != null) order.setAdditionalCost(r.getAdditionalCost());
        order.setCreatedAt(r.getCreatedAt());
        if (r.getGeneralTime() != null) order.setGeneral_time(r.getGeneralTime());
        if (r.getWaitTime() != null) order.setWaitTime(r.getWaitTime());
        if (r.getFreeWaitTime() != null) order.setFreeWaitTime(r.getFreeWaitTime());
        if (r.getDistance() != null) order.setDistance(r.getDistance());
        order.setChatRoomId(r.getChatRoomId());
        order.setDriver(r.getDriver());
        order.setCar(r.getCar());
        order.setAuction(r.getAuction());
        order.setRoute(r.getRoute());
        return order;
    }
}
