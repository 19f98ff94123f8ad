/*
 * Builds the seven offered days once, in the constructor. Each day is a Calendar for the current
 * moment shifted by i days and labelled today, tomorrow or with its weekday and date. onCreate
 * shows these labels in a non-wrapping NumberPicker next to a 24-hour TimePicker. OK formats the
 * chosen day and time and picks the listener overload by whether index 0 was chosen.
 */
package org.ta.easy.activity.order_activity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;

/**
 * Pre-order time within the coming week: a day (today and the next six days) and a time. Today
 * answers timeOk(date), another day timeOk(date, day); "Now" answers timeCancel(). Dates are
 * "dd-MM-yyyy HH:mm".
 */
public class TimeDialog extends DialogA {
    private static final int DAYS = 7;
    private final TimeDialogListener mListener;
    private final List<DataOfWeek> mDays = new ArrayList<>();

    public TimeDialog(Context context, TimeDialogListener listener) {
        super(context);
        mListener = listener;
        // Labels use the device locale, while the answer strings below use Locale.US, so their
        // digits stay plain ASCII.
        SimpleDateFormat dayName = new SimpleDateFormat("EEEE, dd.MM", Locale.getDefault());
        for (int i = 0; i < DAYS; i++) {
            Calendar day = Calendar.getInstance();
            // Adding days rolls over month and year ends, so near the end of a month the later
            // entries fall in the next month.
            day.add(Calendar.DAY_OF_MONTH, i);
            String name = (i == 0) ? context.getString(R.string.today)
                    : (i == 1) ? context.getString(R.string.tomorrow) : dayName.format(day.getTime());
            mDays.add(new DataOfWeek(name, day));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_pre);
        onStartSize(95);

        final NumberPicker dayPicker = findViewById(R.id.day_picker);
        String[] names = new String[DAYS];
        for (int i = 0; i < DAYS; i++)
            names[i] = mDays.get(i).getName();
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(DAYS - 1);
        // The labels replace the numbers 0 to 6 on screen, but getValue() still returns the index
        // into mDays.
        dayPicker.setDisplayedValues(names);
        dayPicker.setWrapSelectorWheel(false);

        final TimePicker timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        Button ok = findViewById(R.id.time_ok);
        DialogColors.paint(this, findViewById(R.id.main), ok);
        ok.setOnClickListener(v -> {
            DataOfWeek day = mDays.get(dayPicker.getValue());
            // Only the date part of the stored Calendar is used; its time of day is replaced by
            // the picker's, so 9:05 gives "… 09:05".
            String date = String.format(Locale.US, "%s %02d:%02d",
                    new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getDate().getTime()),
                    timePicker.getHour(), timePicker.getMinute());
            dismiss();
            // Index 0 is today and gets the one-argument overload; later days also pass their
            // DataOfWeek.
            if (dayPicker.getValue() == 0)
                mListener.timeOk(date);
            else
                mListener.timeOk(date, day);
        });
        findViewById(R.id.time_now).setOnClickListener(v -> {
            dismiss();
            mListener.timeCancel();
        });
    }

    public interface TimeDialogListener {
        void timeOk(String data, DataOfWeek dataOfWeek);

        void timeOk(String data);

        void timeCancel();
    }

    /**
     * One day of the coming week with the name shown for it.
     */
    public static class DataOfWeek {
        private final String name;
        private final Calendar date;

        public DataOfWeek(String name, Calendar date) {
            this.name = name;
            this.date = date;
        }

        public String getName() {
            return name;
        }

        public Calendar getDate() {
            return date;
        }
    }
}
