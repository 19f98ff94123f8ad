/*
 * Displays one push message in a dialog-styled activity. onCreate takes the Message from the
 * intent and closes at once if there is none; otherwise it colours the views from ColorStyle,
 * fills title, time and text, loads the picture only when a link is present, and wires OK to
 * finish.
 */
package org.ta.easy.activity.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.Date;

import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.Message;
import org.ta.easy.instances.TaxiService;

/**
 * Shows one push message (extra MESSAGE_KEY, a Message): title, time, optional picture and text.
 * OK closes it.
 */
public class PushMessage extends AppCompatActivity {

    public static final String MESSAGE_KEY = "MESSAGE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push);
        Message message = getIntent().getParcelableExtra(MESSAGE_KEY);
        if (message == null) {
            finish();
            return;
        }
        findViewById(R.id.main).setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        TextView title = findViewById(R.id.title);
        TextView time = findViewById(R.id.time);
        TextView body = findViewById(R.id.body);
        title.setTextColor(ColorStyle.getInstance().getTextMainColor());
        body.setTextColor(ColorStyle.getInstance().getTextMainColor());
        time.setTextColor(ColorStyle.getInstance().getLightGray());
        title.setText(message.getTitle());
        body.setText(message.getMessage());
        // A time of 0 or less leaves the time view empty; otherwise the value is read as epoch
        // milliseconds and shown in the device's date format, a space, then its time format.
        if (message.getTime() > 0)
            time.setText(DateFormat.getDateFormat(this).format(new Date(message.getTime()))
                    + " " + DateFormat.getTimeFormat(this).format(new Date(message.getTime())));
        // Only a non-empty link makes the image view visible; the link goes through getUrlString
        // before Glide loads it into the view.
        if (message.getImageLink() != null && !message.getImageLink().isEmpty()) {
            ImageView image = findViewById(R.id.image);
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load(TaxiService.getInstance().getUrlString(message.getImageLink())).into(image);
        }
        View ok = findViewById(R.id.coment_ok);
        // Same 30px rounded brand-colour shape as the app's other buttons.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(TaxiService.getInstance().getBrandColor());
        shape.setCornerRadius(30);
        ok.setBackground(shape);
        ok.setOnClickListener(v -> finish());
    }
}
