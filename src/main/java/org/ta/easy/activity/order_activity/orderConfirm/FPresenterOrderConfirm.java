package org.ta.easy.activity.order_activity.orderConfirm;

import android.content.Context;

import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiServiceTariffs;

/**
 * Presenter of the order confirmation screen: prices from the server and order creation.
 */
public interface FPresenterOrderConfirm {
    /**
     * Throws when there are no tariffs to order with.
     */
    void doStart(TaxiServiceTariffs tariffs, OrderDB order, boolean showTariffsDialog, int carType, boolean isRepeat);

    void queryCalc_Suma();

    void queryCalc_Suma_by_Tariff();

    void doActionCreateOrder(Double manualCost, Context context);

    void setRequestRateSelection(boolean isRequest);

    void setRequestInvoice(boolean isRequest);
}
