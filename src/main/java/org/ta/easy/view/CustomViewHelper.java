package org.ta.easy.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.ta.easy.R;
import org.ta.easy.bd_data.settings.SupportPhone;

/**
 * Calls a support (or driver) number. The caller holds CALL_PHONE. A single number is dialled at
 * once; several are offered in a chooser first.
 */
public class CustomViewHelper {

    private final Activity mActivity;

    public CustomViewHelper(Activity activity) {
        mActivity = activity;
    }

    public void getCallTo(List<SupportPhone> phones) {
        getCallTo(phones, "");
    }

    /**
     * driverPhone, when not empty, heads the list.
     */
    public void getCallTo(List<SupportPhone> phones, String driverPhone) {
        PhoneNumbersAdapter adapter = new PhoneNumbersAdapter(mActivity);
        adapter.setDataChanged(phones, driverPhone);
        if (adapter.getCount() == 0) return;
        if (adapter.getCount() == 1) {
            call(adapter.getItem(0).getPhone().getPhone());
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.choose_phone)
                .setAdapter(adapter, (dialog, which) -> call(adapter.getItem(which).getPhone().getPhone()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void call(String number) {
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number))));
        } catch (RuntimeException e) {
            Log.d("CustomViewHelper", "call " + e.getMessage());
        }
    }
}
