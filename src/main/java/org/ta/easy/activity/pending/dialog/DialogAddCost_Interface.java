package org.ta.easy.activity.pending.dialog;

/**
 * Receives a price the user offers or an extra cost the user adds.
 */
public interface DialogAddCost_Interface {
    void PutAddCost(double cost);
}
