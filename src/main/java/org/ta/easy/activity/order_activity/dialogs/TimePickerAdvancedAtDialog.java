/*
 * Shows a 24-hour time picker preset to the given hour and minute, then appends the picked time to
 * the day string received from the date step. Both buttons close the dialog before calling the
 * listener.
 */
package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Locale;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;

/**
 * Second step of the long-range pre-order: the time on the day chosen in
 * DatePickerAdvancedAtDialog. OK answers "dd-MM-yyyy HH:mm"; "Now" answers timeCancel().
 */
public class TimePickerAdvancedAtDialog extends DialogA {
    private final String mDate;
    private final int mHour;
    private final int mMinute;
    private final TimePickerAdvancedAtDialogListener mListener;

    /**
     * @param date the chosen day, "dd-MM-yyyy"
     */
    public TimePickerAdvancedAtDialog(Context context, String date, int hour, int minute, TimePickerAdvancedAtDialogListener listener) {
        super(context);
        mDate = date;
        mHour = hour;
        mMinute = minute;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advancedat_time);
        onStartSize(95);

        final TimePicker timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // The hour must be 0–23 and the minute 0–59; the date step passes them from its start
        // calendar, either the current moment or the last chosen date.
        timePicker.setHour(mHour);
        timePicker.setMinute(mMinute);

        Button ok = findViewById(R.id.time_ok);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> {
            dismiss();
            // %02d pads single digits, so day string D with 7:05 gives "D 07:05".
            mListener.timeOkTimeAdvanced(String.format(Locale.US, "%s %02d:%02d", mDate, timePicker.getHour(), timePicker.getMinute()));
        });
        findViewById(R.id.time_now).setOnClickListener(v -> {
            dismiss();
            mListener.timeCancel();
        });
    }

    /**
     * Shared with DatePickerAdvancedAtDialog, which hands the same instance on unchanged, so both
     * steps' "Now" buttons reach one timeCancel.
     */
    public interface TimePickerAdvancedAtDialogListener {
        void timeOkTimeAdvanced(String date);

        void timeCancel();
    }
}
