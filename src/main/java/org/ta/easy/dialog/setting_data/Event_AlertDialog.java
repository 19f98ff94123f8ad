/*
 * Builds the whole dialog in its constructor, so it is ready to show as soon as it is created. A
 * null title or text is shown as empty text, and the text is parsed as HTML.
 */
package org.ta.easy.dialog.setting_data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

/**
 * Shows one event notification (title and HTML text) with a single confirm button. The caller
 * sets what the button does through getBut1(); it cannot be cancelled from outside.
 */
public class Event_AlertDialog extends DialogA {

    private final Button mBut1;

    public Event_AlertDialog(Context context, EventNotification event) {
        super(context);
        setContentView(R.layout.event_dialog);
        // With cancelable false, the back key cannot close the dialog; only the button or close()
        // can.
        setCancelable(false);
        onStartSize(95);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.main).setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        TextView title = findViewById(R.id.title);
        TextView body = findViewById(R.id.body);
        title.setTextColor(ColorStyle.getInstance().getTextMainColor());
        body.setTextColor(ColorStyle.getInstance().getTextMainColor());
        title.setText(event.getTitle() == null ? "" : event.getTitle());
        body.setText(event.getText() == null ? "" : Html.fromHtml(event.getText()));
        mBut1 = findViewById(R.id.but1);
        set_buttons(mBut1, TaxiService.getInstance().getBrandColor());
        // A listener that a caller sets through getBut1() replaces this one, so that listener must
        // dismiss the dialog itself, for example through close().
        mBut1.setOnClickListener(v -> close());
    }

    public View getBut1() {
        return mBut1;
    }

    /**
     * The isShowing check makes a call on a dialog that is not showing do nothing, so close() can
     * be called from any listener.
     */
    public void close() {
        if (isShowing()) dismiss();
    }
}
