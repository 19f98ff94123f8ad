package org.ta.easy.activity.order_activity;

/**
 * What the order confirmation screen does once the presenter has tried to create the order.
 */
public enum OrderAction {
    OPEN_ORDER,
    FAIL_ORDER
}
