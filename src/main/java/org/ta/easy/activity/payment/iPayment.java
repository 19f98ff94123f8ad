package org.ta.easy.activity.payment;

import android.app.Activity;
import android.text.Spanned;

import java.util.List;

import org.ta.easy.activity.autocompleate.old.AddressPush;

/**
 * Contract between the payment screen and its presenter.
 */
public interface iPayment {

    interface ActivityView {
        void fillDateTime(String date, String time);

        void addressList(List<AddressPush> listAddress);

        /**
         * value[0] is the ride time, value[1] the waiting time.
         */
        void time(Spanned... value);

        void lengthArrival(Spanned value);

        void totalPrice(Spanned value);

        void showProgressDialog();

        void hideProgressDialog();

        void paySuccessNotice();

        void showEvaluateDriver(int orderId);

        Activity getActivity();
    }

    interface Presenter {
        /**
         * Fills the view from the selected active order.
         */
        void doUpdateParams();

        /**
         * Starts watching the order on the server until it is paid.
         */
        void doStart();

        void doStopChecker();
    }
}
