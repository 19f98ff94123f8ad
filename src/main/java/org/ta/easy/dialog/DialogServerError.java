/*
 * Reports a server error and offers a retry button. Pressing it calls the caller's listener first
 * and then dismisses the dialog. Outside touches do not close it. The title view is hidden, so
 * only the body message and the relabelled button show.
 */
package org.ta.easy.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.ta.easy.R;
import org.ta.easy.activity.dialog.DialogA;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

public class DialogServerError extends DialogA {


    @BindView(R.id.main)
    LinearLayout main;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.body)
    TextView body;
    Context context;


    /**
     * Called on the retry click with no null check, so it must be supplied.
     */
    ServerErrorListener serverErrorListener;

    public DialogServerError(Context context, ServerErrorListener serverErrorListener) {
        super(new ContextThemeWrapper(context, R.style.FullDialog));
        this.context = context;
        this.serverErrorListener = serverErrorListener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_mess);
        ButterKnife.bind(this);
        onStartSize(95);
        // Stops an outside tap from closing the dialog without the retry listener running.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main.setBackgroundResource(ColorStyle.getInstance().getBckDialog2());
        Button ok = findViewById(R.id.coment_ok);
        // The shared layout's button is relabelled from its default to the retry string before it
        // is styled.
        ok.setText(context.getResources().getString(R.string.error_repeat));
        set_buttons(ok,  TaxiService.getInstance().getBrandColor());
        // The listener runs before dismiss, so a retry it starts begins while this dialog is still
        // showing.
        ok.setOnClickListener(view -> {
            serverErrorListener.onServerErrorListener();
            dismiss();
        });

        // GONE removes the title from the layout entirely, so the body moves up into its space.
        title.setVisibility(View.GONE);


        title.setTextColor(ColorStyle.getInstance().getLightGray());
        title.setText(context.getResources().getString(R.string.server_error));
        body.setTextColor(ColorStyle.getInstance().getTextMainColor());
        body.setText(context.getResources().getString(R.string.error_server));
    }

    public interface ServerErrorListener {
        void onServerErrorListener();
    }


}
