/*
 * Picks a day and then opens TimePickerAdvancedAtDialog with it as "dd-MM-yyyy", together with the
 * hour and minute of the start calendar. The same listener is passed through, so the final answer
 * comes from the second dialog.
 */
package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;

/**
 * First step of the long-range pre-order: a day from today on, starting at the last chosen date
 * ("dd-MM-yyyy HH:mm", or "" for now). OK goes on to TimePickerAdvancedAtDialog.
 */
public class DatePickerAdvancedAtDialog extends DialogA {
    private final String mLastDate;
    private final TimePickerAdvancedAtDialog.TimePickerAdvancedAtDialogListener mListener;

    public DatePickerAdvancedAtDialog(Context context, String lastDate, TimePickerAdvancedAtDialog.TimePickerAdvancedAtDialogListener listener) {
        super(context);
        mLastDate = lastDate;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advancedat_calendar);
        onStartSize(95);

        // start stays at the current moment unless lastDate parses; a string that fails to parse
        // is ignored. Its hour and minute later preset the time step.
        final Calendar start = Calendar.getInstance();
        try {
            if (mLastDate != null && !mLastDate.isEmpty())
                start.setTime(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).parse(mLastDate));
        } catch (Exception ignored) {
        }
        final DatePicker datePicker = findViewById(R.id.date_picker);
        // Days before today cannot be picked, because the minimum is set just below the current
        // moment.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));

        Button ok = findViewById(R.id.date_ok);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> {
            dismiss();
            // DatePicker months are zero-based, hence the +1: day 5 of month index 2 gives
            // "05-03-" followed by the four-digit year.
            String date = String.format(Locale.US, "%02d-%02d-%04d", datePicker.getDayOfMonth(), datePicker.getMonth() + 1, datePicker.getYear());
            new TimePickerAdvancedAtDialog(getContext(), date, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), mListener).show();
        });
        findViewById(R.id.date_now).setOnClickListener(v -> {
            // Skips the time step and reports timeCancel, the same call the time step's "Now"
            // button makes.
            dismiss();
            mListener.timeCancel();
        });
    }
}
