package org.ta.easy.activity.pending.dialog;

import java.util.List;

/**
 * Receives the ids of the extra options chosen for an order.
 */
public interface DialogAddOpt_Interface {
    void updListAddOpt(List<Integer> additionalOptions);
}
