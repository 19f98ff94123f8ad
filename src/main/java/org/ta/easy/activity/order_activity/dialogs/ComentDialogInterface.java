/*
 * Callback that gets the edited comment text from ComentDialog.
 */
package org.ta.easy.activity.order_activity.dialogs;

public interface ComentDialogInterface {
    void setComentary(String coment);
}
