package org.ta.easy.instances.map;

import java.util.List;

import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.service.classes.todriver.ToDriver;

/**
 * Contract between the waiting screen (MapPendingOrder) and its map presenter (PresenterMPO for
 * Google maps, PresenterMPOYan for Yandex maps).
 */
public interface iMapsWaiting {

    interface ActivityView {
        /**
         * Sets up one order phase: 0 searching, 2 car assigned, 3 car arrived, 5 ride in progress.
         */
        void showSearchingCar(int type);

        void LiveDrivers();

        void InitBut(boolean isInit);

        void UpdateOrder();

        void doUpdateTaxiCarInfo(String status, String wait, String car, String color, String number,
                                 String carImage, String carDriver, String name);

        void onChangeState(String status);
    }

    interface Presenter {
        void doStart();

        void doStop();

        void doPause();

        void doDestroy();

        /**
         * Maps the order status to a phase of the view.
         */
        void lookStatus(OrderDB order);

        void setHeightMainLayout(int height);

        void drawRoad(int paddingTop, int paddingBottom, String status, ToDriver toDriver);

        void UpdateDriver(ToDriver toDriver);

        /**
         * Sends changed extras, extra cost or auction price of the current order. The value that
         * is not changed is passed as 0.0.
         */
        void updateAuctionOrder(List<Integer> additionalOptions, double additionalCost, double auctionPrice);

        void doOrderRemove(int idOrder);
    }
}
