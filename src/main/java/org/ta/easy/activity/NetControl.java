package org.ta.easy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.ta.easy.BaseActivity;
import org.ta.easy.R;

/**
 * Shown by Loader (request 111) when there is no network. It returns RESULT_OK with the boolean
 * extra InternetControlActivityCancel: false to try again, true (also on back) to quit.
 */
public class NetControl extends AppCompatActivity {

    public static final String CANCEL_KEY = "InternetControlActivityCancel";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(BaseActivity.withChosenLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_contoll);
        findViewById(R.id.btnRetry).setOnClickListener(v -> close(false));
        findViewById(R.id.btnExit).setOnClickListener(v -> close(true));
    }

    @Override
    public void onBackPressed() {
        close(true);
    }

    private void close(boolean cancel) {
        setResult(RESULT_OK, new Intent().putExtra(CANCEL_KEY, cancel));
        finish();
    }
}
