/*
 * Shows the customer's profile and acts on it. onCreate wires the theme switch and the buttons
 * once, while onResume fills in the name, phone and photo each time the screen comes back, so
 * edits made in ProfileEdit appear on return. Toggling the theme writes the preference, updates
 * ColorStyle and recreates the activity; signing out clears the credentials in MyInfo row 1 and
 * restarts the task from Loader.
 */
package org.ta.easy.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;

import org.ta.easy.AppDB;
import org.ta.easy.BaseActivity;
import org.ta.easy.Loader;
import org.ta.easy.R;
import org.ta.easy.activity.ProfileEdit;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.settings.Profile;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;

/**
 * The customer's profile from the drawer avatar: photo, name and phone, the dark theme switch,
 * "Edit profile" (ProfileEdit) and "Sign out", which forgets the stored phone, code and token and
 * restarts from Loader, so the app asks for the phone again.
 */
public class ProfileSettings extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_settings);
        setTitle(R.string.profile);
        findViewById(R.id.llMainContainer).setBackgroundColor(ColorStyle.getInstance().getBackgroundGreyColor());

        SwitchCompat dark = findViewById(R.id.switch_dark);
        dark.setTextColor(ColorStyle.getInstance().getTextMainColor());
        dark.setChecked(ColorStyle.getInstance().isDark());
        dark.setOnCheckedChangeListener((button, checked) -> {
            // isDark_phone_setting is set to false so the switch overrides following the phone's
            // theme, and isDark holds the choice.
            getSharedPreferences("prefs", MODE_PRIVATE).edit()
                    .putBoolean("isDark_phone_setting", false).putBoolean("isDark", checked).apply();
            ColorStyle.getInstance().setDark(checked);
            // Recreated so every color read in onCreate is applied again in the new theme.
            recreate();
        });

        Button edit = findViewById(R.id.btnEditProfile);
        set_buttons(edit, TaxiService.getInstance().getBrandColor());
        edit.setOnClickListener(v -> startActivity(new Intent(this, ProfileEdit.class)));
        findViewById(R.id.btnLogout).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.sign_out_question)
                .setPositiveButton(R.string.sign_out, (d, w) -> signOut())
                .setNegativeButton(R.string.cancel, null)
                .show());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Profile profile = null;
        try {
            // Any RuntimeException from the settings chain leaves profile null, which gives an
            // empty name and the default picture.
            profile = getSetALL().getResponse().getProfile();
        } catch (RuntimeException ignored) {
        }
        MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        TextView name = findViewById(R.id.profile_name);
        TextView phone = findViewById(R.id.profile_phone);
        name.setTextColor(ColorStyle.getInstance().getTextMainColor());
        phone.setTextColor(ColorStyle.getInstance().getLightGray());
        name.setText(profile != null && profile.getFirstName() != null ? profile.getFirstName() : "");
        phone.setText(myInfo != null && myInfo.get_phone() != null ? myInfo.get_phone() : "");
        ImageView image = findViewById(R.id.profile_image);
        if (profile != null && profile.getImg() != null) {
            // The image path is appended right after the service host; a failed load falls back to
            // the default user icon.
            Glide.with(this).load("https://" + TaxiService.getInstance().getIp() + profile.getImg())
                    .circleCrop().error(R.drawable.ic_user_2).into(image);
        } else {
            image.setImageResource(R.drawable.ic_user_2);
        }
    }

    private void signOut() {
        MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        if (myInfo != null) {
            // The row is kept but emptied of phone, code and token, and then written back.
            myInfo.set_phone("");
            myInfo.set_sms("");
            myInfo.set_token("");
            AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
        }
        // Clearing the task removes the signed-in screens, so Back cannot return to them.
        startActivity(new Intent(this, Loader.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
}
