package org.ta.easy.sip.sample.sip;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.sip.sample.sip.models.CallStatus;

/**
 * The screen of the call CallManager places: who is called, the call's state and End call. It closes
 * when the call ends, whichever side ends it.
 */
public class SipActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(BaseActivity.withChosenLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_sip);
        ((TextView) findViewById(R.id.callee)).setText(CallManager.getManager().getActiveCallLogin());
        TextView message = findViewById(R.id.message);
        CallManager.getManager().getStatusData().observe(this, status -> {
            if (status == CallStatus.ENDED) finish();
            else message.setText(status == CallStatus.ANSWERED ? R.string.call_answered : R.string.sip_call);
        });
        findViewById(R.id.btnAction).setOnClickListener(v -> CallManager.getManager().endCall());
    }
}
