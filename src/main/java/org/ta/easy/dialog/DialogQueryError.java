/*
 * Shows an error message passed in through setText, as markdown in a 20px span that is white on
 * dark themes and black on light ones. A fixed title string is coloured the same way, and OK only
 * dismisses the dialog.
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
import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

public class DialogQueryError extends DialogA {
    @BindView(R.id.textView2)
    MarkdownView textView2;
    @BindView(R.id.textView)
    TextView textView;

    String text = "";
    @BindView(R.id.main)
    LinearLayout main;

    Context ctx;

    public DialogQueryError(Context context ) {
        super(new ContextThemeWrapper(context, R.style.FullDialog));
        ctx = context;
    }

    /**
     * The text is read only in onCreate, which runs on the first show, so call this before showing
     * the dialog; later calls do not change what is displayed.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_error);
        ButterKnife.bind(this);
        onStartSize(95);
        // A transparent window lets the rounded background set on main form the dialog's visible
        // shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main.setBackgroundResource(ColorStyle.getInstance().getBckDialog2());


        Button ok = findViewById(R.id.coment_ok);
        set_buttons(ok,  TaxiService.getInstance().getBrandColor());
        ok.setOnClickListener(view -> {
            dismiss();
        });

        // If the text is null the markdown view is left empty; an empty string still loads an
        // empty span.
        if (text != null) {

            // The text's colour follows the theme, because the markdown view's own colours are not
            // set anywhere here.
            if (ColorStyle.getInstance().isDark()) {
                textView2.loadMarkdown("<span style=\"color:#ffffff; font-size:20px;\">" + text +
                        "</span>");
            } else {
                textView2.loadMarkdown("<span style=\"color:#000000;font-size:20px;\">" + text +
                        "</span>");
            }

        }

        // The title gets the same theme-based colour as the body, so both stay readable on the
        // dialog background.
        if (ColorStyle.getInstance().isDark()) {
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textView.setTextColor(Color.parseColor("#000000"));
        }
        textView.setText(ctx.getResources().getString(R.string.attemption));
        textView2.setBackgroundColor(ColorStyle.getInstance()._BcGroundWindow2());

    }

}
