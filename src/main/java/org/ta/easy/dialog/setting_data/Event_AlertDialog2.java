package org.ta.easy.dialog.setting_data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

/**
 * Shows one event notification (title and HTML text) that must be agreed to: a checkbox, a confirm
 * button (getBut1) and a close button (getBut2). The caller sets what the buttons do and reads
 * the checkbox through ifCheck(); it cannot be cancelled from outside.
 */
public class Event_AlertDialog2 extends DialogA {

    private final Button mBut1;
    private final Button mBut2;
    private final CheckBox mCheck;

    public Event_AlertDialog2(Context context, EventNotification event) {
        super(context);
        setContentView(R.layout.event_dialog2);
        setCancelable(false);
        onStartSize(95);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.main).setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        TextView title = findViewById(R.id.title);
        TextView body = findViewById(R.id.body);
        mCheck = findViewById(R.id.check);
        title.setTextColor(ColorStyle.getInstance().getTextMainColor());
        body.setTextColor(ColorStyle.getInstance().getTextMainColor());
        mCheck.setTextColor(ColorStyle.getInstance().getTextMainColor());
        title.setText(event.getTitle() == null ? "" : event.getTitle());
        body.setText(event.getText() == null ? "" : Html.fromHtml(event.getText()));
        mBut1 = findViewById(R.id.but1);
        mBut2 = findViewById(R.id.but2);
        set_buttons(mBut1, TaxiService.getInstance().getBrandColor());
        mBut1.setOnClickListener(v -> close());
        mBut2.setOnClickListener(v -> close());
    }

    /** The confirm button. */
    public View getBut1() {
        return mBut1;
    }

    /** The close button. */
    public View getBut2() {
        return mBut2;
    }

    /** True when the agreement box is ticked. */
    public boolean ifCheck() {
        return mCheck.isChecked();
    }

    public void close() {
        if (isShowing()) dismiss();
    }
}
