/*
 * onCreate fills the name from the first stored settings row and registers the image picker. A
 * picked image is copied to one cache file and handed to PhotoUpload at once, apart from saving.
 * Saving disables the button and posts the name with the stored bearer token. On success it runs
 * the inherited Authorization(), which picks the next screen; on failure it enables the button
 * again and shows a server error. When Authorization finds no stored credentials,
 * baseRegistrationLoad sends the customer back to phone sign-in.
 */
package org.ta.easy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.BaseAuthorizationActivity;
import org.ta.easy.R;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.PhotoUpload;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.net.OkAsyncPost;

/**
 * The profile form shown once after sign-up: the customer's first name and photo. Saving sends the
 * name (POST /profile), then loads the settings again and opens the main screen.
 */
public class ProfileEdit extends BaseAuthorizationActivity {
    private EditText etFirstName;
    private ImageView ivPhoto;
    private ActivityResultLauncher<String> mPickPhoto;

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile2);
        etFirstName = findViewById(R.id.etFirstName);
        ivPhoto = findViewById(R.id.ivPhoto);
        List<SettingsAn> settings = AppDB.getInstance().getDatabase().getSettingALL().getAll();
        // Each link of the chain is checked because there may be no settings row, or a row whose
        // response or profile is null; in those cases the field stays empty.
        if (!settings.isEmpty() && settings.get(0).getResponse() != null && settings.get(0).getResponse().getProfile() != null) {
            etFirstName.setText(settings.get(0).getResponse().getProfile().getFirstName());
        }
        // registerForActivityResult has to be called before the activity reaches STARTED, so it is
        // registered here and only launched on click.
        mPickPhoto = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onPhotoPicked);
        ivPhoto.setOnClickListener(v -> mPickPhoto.launch("image/*"));
        Button btnSave = findViewById(R.id.btnSave);
        set_buttons(btnSave, TaxiService.getInstance().getBrandColor());
        btnSave.setOnClickListener(v -> {
            // The button is disabled at once so repeated taps send a single request; only
            // onFailure enables it again.
            btnSave.setEnabled(false);
            saveProfile(etFirstName.getText().toString().trim());
        });
    }

    /**
     * The picked image is copied into the cache and uploaded as the profile photo.
     */
    private void onPhotoPicked(Uri uri) {
        if (uri == null) return;
        // The file name is fixed, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), "profile_photo.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            Toast.makeText(this, R.string.photo_not_read, Toast.LENGTH_LONG).show();
            return;
        }
        ivPhoto.setImageURI(null); // the file's URI stays the same, and an equal URI is not loaded again
        ivPhoto.setImageURI(Uri.fromFile(file));
        // Constructing PhotoUpload with the file is the whole upload step; nothing here waits for
        // its result or checks it.
        new PhotoUpload(file);
    }

    private void saveProfile(String firstName) {
        JSONObject body = new JSONObject();
        // put throws only for a null key or a non-finite number, and neither can occur here.
        try {
            body.put("firstName", firstName);
        } catch (JSONException ignored) {
        }
        OkAsyncPost post = new OkAsyncPost(String.format("https://%s/taxi/api/v2/customer/profile", TaxiService.getInstance().getIp()));
        post.addHeader("Content-Type", "application/json");
        // The token comes from the MyinfoDAO row with id 1. That row must exist, or this line
        // throws before any request is sent.
        post.addHeader("Authorization", "Bearer " + AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L).get_token());
        post.addBodyString(body.toString());
        post.doRequest(new OkAsyncPost.CustomCallback() {
            @Override
            public void onSucess(String value) {
                // The callback is moved to the UI thread before Authorization reloads the
                // settings, which now carry the new name, and opens the next screen.
                runOnUiThread(() -> Authorization());
            }

            @Override
            public void onFailure(String errorValue) {
                runOnUiThread(() -> {
                    // The button is looked up again by id because btnSave is a local variable of
                    // onCreate.
                    findViewById(R.id.btnSave).setEnabled(true);
                    ServerFails.SERVER_ERROR.getWhichOne(ProfileEdit.this);
                });
            }
        });
    }

    /**
     * The stored sign-in is gone: the customer signs in again.
     */
    @Override
    public void baseRegistrationLoad() {
        // The flags clear the task, so back cannot return to this form.
        startActivity(new Intent(this, AuthPhoneActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
