/*
 * Tells the user that the language has changed, in a dialog they must confirm. The title and body
 * are fixed string resources. Tapping OK calls the caller's listener first and only then dismisses
 * the dialog, so the listener acts while the dialog is still showing.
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

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

public class DialogChangeLanguage extends DialogA {

    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.body)
    TextView body;
    Context context;


     /**
      * Must be non-null, because the OK click calls it without a check.
      */
     ChangeLanguageListener changeLanguageListener;

    public DialogChangeLanguage(Context context, ChangeLanguageListener changeLanguageListener) {
        // Uses the FullDialog style; context keeps the original context for string lookups.
        super(new ContextThemeWrapper(context, R.style.FullDialog));
        this.context = context;
        this.changeLanguageListener = changeLanguageListener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_mess);
        ButterKnife.bind(this);
        onStartSize(95);
        // Together with the ignored back button, this leaves OK as the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main.setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        Button ok = findViewById(R.id.coment_ok);
        set_buttons(ok,  TaxiService.getInstance().getBrandColor());
        // The listener runs before dismiss, so any work it starts happens while the dialog is
        // still attached.
        ok.setOnClickListener(view -> {
            changeLanguageListener.onChangeLanguageListener();
            dismiss();
        });


        title.setTextColor(ColorStyle.getInstance().getLightGray());
        title.setText(context.getResources().getString(R.string.language_changed));
        body.setTextColor(ColorStyle.getInstance().getTextMainColor());
        body.setText(context.getResources().getString(R.string.language_changed_body));
    }

    // The back button is ignored so the user must confirm the language change
    @Override
    public void onBackPressed() {
    }

    /**
     * Implemented by the caller to react once the user confirms the message.
     */
    public interface ChangeLanguageListener {
        void onChangeLanguageListener();
    }


}
