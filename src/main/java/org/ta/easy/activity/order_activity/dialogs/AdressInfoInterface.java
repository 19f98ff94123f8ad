package org.ta.easy.activity.order_activity.dialogs;

import org.ta.easy.bd_data.clas.order.OrderDB;

/**
 * Gets the pickup details after AdressInfoDialog saved them: a one-line summary such as
 * "bld. 2, ent. 3" and the saved draft order.
 */
public interface AdressInfoInterface {
    void setContata(String info, OrderDB order);
}
