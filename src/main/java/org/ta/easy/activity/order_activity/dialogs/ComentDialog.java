/*
 * Lets the user edit the comment of the selected order. onCreate reads the active order at
 * TaxiService's selected index, fills the field with its comment, and on OK passes the trimmed
 * text to the listener and closes. Storing the text is left to the listener; Cancel closes without
 * a call.
 */
package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.instances.TaxiService;

/**
 * Edits the comment of the selected order. The text field starts with the stored comment; OK
 * hands the new text to the listener, which saves it.
 */
public class ComentDialog extends DialogA {
    private final ComentDialogInterface mListener;

    public ComentDialog(Context context, ComentDialogInterface listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comentary);
        onStartSize(95);

        final EditText text = findViewById(R.id.comment_text);
        try {
            // The selected index points into the full list of active orders from the database; if
            // the lookup throws (for example, an index out of range), the field simply stays
            // empty.
            OrderDB order = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(TaxiService.getInstance().getSelectOrder());
            text.setText(order.getComment());
        } catch (Exception ignored) {
        }
        Button ok = findViewById(R.id.coment_ok);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> {
            // Trimming means input made only of whitespace reaches the listener as "".
            mListener.setComentary(text.getText().toString().trim());
            dismiss();
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
