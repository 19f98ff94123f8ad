/*
 * Callbacks through which the presenter updates the confirmation screen: proposed prices and their
 * limits, the route address list, bonus amounts, calculated cost and distance, pre-order time and
 * its field visibility, and card payment state. It also covers progress display and order actions
 * to carry out. The screen itself handles posting each call to the UI thread.
 */
package org.ta.easy.activity.order_activity.orderConfirm;

import java.util.List;

import org.ta.easy.activity.order_activity.OrderAction;
import org.ta.easy.activity.order_activity.dialogs.SwitchPriceView;
import org.ta.easy.activity.order_activity.utilclass.ProposePrice;
import org.ta.easy.instances.PreOrderTime;

/**
 * The order confirmation screen as the presenter sees it. Calls may come off the UI thread; the
 * screen posts to the UI thread itself.
 */
public interface FOrderConfirmView {
    void setProposePrice(ProposePrice price);

    void answerProporsePrise(float current, Double base, ProposePrice price, SwitchPriceView view);

    void doProposePriceLimit(boolean ifEnabled, double min, double max, double current, double step);

    void doOrderAction(OrderAction action);

    void setProgressDialogActive(boolean isActive, String message);

    void doUpdateAddressList(List<String> list);

    void doInsertBonusToField(double use, double all);

    void doInsertCalculateInformation(boolean isClock, boolean isM, double summa, String distance, double min, String duration);

    void doInsertPreOrderToField(PreOrderTime preOrderTime);

    void doPreOrderFieldVisible(int visibility);

    void update_additional_text();

    void get_pr_tar();

    void AnswerCalculateTariff_s(String result);

    void AnswerCalculateTariff(String result);

    void doCallAddNewCard();

    void doCardPaymentNeed(boolean isUse);

    void doCardDefaultSelected();

    void doHideUsesVisa(Boolean ifHide);
}
