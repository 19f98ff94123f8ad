package org.ta.easy.activity.order_activity.dialogs;

public interface PayTypeDialogInterface {
    /**
     * @param paytype          "cash", "card" or "cashless"
     * @param customerholderId the cashless payer, -1 for none
     */
    void returb_type_dialog(String paytype, boolean isUseBonus, boolean isInvoice, int customerholderId);
}
