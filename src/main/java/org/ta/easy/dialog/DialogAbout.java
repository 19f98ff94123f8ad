/*
 * Shows the about text from the first settings row in the local database, in a themed dialog whose
 * OK button dismisses it. All view work happens in onCreate: it binds the views, styles the window
 * and button, then loads the stored text as markdown inside a span coloured for the current theme.
 */
package org.ta.easy.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.billthefarmer.markdown.MarkdownView;
import org.ta.easy.AppDB;
import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

public class DialogAbout extends DialogA {
    @BindView(R.id.textView2)
    MarkdownView textView2;
    @BindView(R.id.textView)
    TextView textView;

    String text = "";
    @BindView(R.id.coment_ok)
    Button coment_ok;
    @BindView(R.id.main)
    LinearLayout main;

    Context ctx;

    public DialogAbout(Context context) {
        // The dialog runs under the FullDialog style, while ctx keeps the caller's unwrapped
        // context.
        super(new ContextThemeWrapper(context, R.style.FullDialog));
        ctx = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_error);
        ButterKnife.bind(this);
        onStartSize(95);
        // A transparent window background leaves only the background set on main visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main.setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        set_buttons(coment_ok, TaxiService.getInstance().getBrandColor());
        coment_ok.setOnClickListener(view -> {
            dismiss();
        });
        // Takes the first settings row, so at least one row must exist when the dialog first
        // shows, or get(0) fails.
        SettingsAn settingsAn = AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);

        // The server sends escaped line breaks; render them as HTML breaks
        String textNet =  settingsAn.getResponse().getInfo().getAbout();

        // If no about text is stored, nothing is loaded and the view keeps only the background set
        // below.
        if (textNet != null) {
            // The two-character sequence backslash-n becomes a break tag, so "A\nB" renders as two
            // lines.
            textNet = textNet.replace("\\n", "<br>");
            // White text on dark themes and black on light ones keeps the text readable against
            // the dialog background.
            if (ColorStyle.getInstance().isDark()) {
                textView2.loadMarkdown("<span style=\"color:#ffffff;\">" + textNet +
                        "</span>");
            } else {
                textView2.loadMarkdown("<span style=\"color:#000000;\">" + textNet +
                        "</span>");
            }
        }

        textView2.setBackgroundColor(ColorStyle.getInstance()._BcGroundWindow2());
        textView.setTextColor(ColorStyle.getInstance().getLightGray());

    }

}
