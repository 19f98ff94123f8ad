package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;

/**
 * Tells that no tariff serves this order. The only way on is OK, which sends the user back to
 * choose the addresses again.
 */
public class DialogNoTariff extends DialogA {
    private final NoAdress mListener;

    public DialogNoTariff(Context context, NoAdress listener) {
        super(context);
        mListener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_tariff);
        onStartSize(95);
        Button ok = findViewById(R.id.okk);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> {
            dismiss();
            mListener.ok_no_adress();
        });
    }

    public interface NoAdress {
        void ok_no_adress();
    }
}
