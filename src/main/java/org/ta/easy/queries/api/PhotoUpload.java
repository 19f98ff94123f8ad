/*
 * Uploads a profile photo file as soon as the object is constructed, then saves the image URL the
 * server returns into the stored settings. The constructor guesses the file's MIME type from its
 * extension and wraps the file in a multipart form. It sends the form over a dedicated client with
 * long timeouts and a bearer token taken from the first stored MyInfo row. It then parses the JSON
 * reply on the client's callback thread. The caller gets no result back; failures and a false
 * status are only logged.
 */
package org.ta.easy.queries.api;

import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.net.OkAsyncQuery;

public class PhotoUpload extends OkAsyncQuery {
    public PhotoUpload(File imageFile) {
        String url = String.format("https://%s/taxi/api/v2/customer/profile/photo",
                TaxiService.getInstance().getIp());

        String pathToFile = imageFile.getPath();
        // The extension comes from the path and is lowercased before lookup, e.g. "/pics/A.JPG"
        // gives "jpg" and then "image/jpeg"; an unknown extension yields null, and the part is
        // then sent without a media type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(pathToFile);
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension.toLowerCase());

        RequestBody requestBody =
                new MultipartBody
                        .Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("photo",
                                imageFile.getName(),
                                RequestBody.create(imageFile, mimeType != null ? MediaType.parse(mimeType) : null))
                        .build();

        // Starts from the MODERN_TLS spec but enables every TLS version and cipher suite the
        // platform offers; being the only spec in the list, it permits TLS connections only.
        ConnectionSpec spec =
                new ConnectionSpec
                        .Builder(ConnectionSpec.MODERN_TLS)
                        .allEnabledTlsVersions()
                        .allEnabledCipherSuites()
                        .build();

        // 120 seconds on connect, write and read leave room for a large file to go through slow
        // uploads.
        OkHttpClient uploadClient = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(spec))
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build();

        // The token comes from get(0) on the MyInfo table, so an empty table throws here, in the
        // constructor, before anything is sent.
        Request request = new Request
                .Builder()
                .url(url)
                .header("AppVersion", "2.55.323")
                .header("Authorization", "Bearer " + ((MyInfo) AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().get(0)).get_token())
                .post(requestBody)
                .build();

        // The callbacks run on an OkHttp background thread, so the database write below happens
        // off the main thread.
        uploadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("PhotoUpload: ", "onFailure " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be consumed only once, so it is read into a string a single time
                // and parsed from that.
                if (response == null || response.body() == null) return;
                String responseBody = response.body().string();

                try {
                    JSONObject jsonResponse = new JSONObject(responseBody);

                    // A missing "status", "response" or "img" key throws JSONException, which
                    // lands in the catch below.
                    if(jsonResponse.getBoolean("status")) {
                        JSONObject responseObj = jsonResponse.getJSONObject("response");
                        String imgUrl = responseObj.getString("img");
                        Log.d("Upload", "Image path: " + imgUrl);
                        String photoUrl = imgUrl.replace("\\/", "/");

                        Log.d("Upload", "Full URL: " + photoUrl);

                        // Only the first settings row is read, changed and written back.
                        SettingsAn userSettingsAN = (SettingsAn) AppDB.getInstance().getDatabase().getSettingALL().getAll().get(0);
                        userSettingsAN.getResponse().getProfile().setImg(photoUrl);
                        AppDB.getInstance().getDatabase().getSettingALL().update(userSettingsAN);

                    } else {
                        Log.e("Upload", "status=false");
                    }
                } catch (JSONException e) {
                    Log.e("Upload", "JSON parsing error: " + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onParse(ResponseBody bodyResponse, String response, String hash, int code) {}

    @Override
    protected void onError(IOException ioException, int responseStatus) {
        if (ioException != null) ioException.fillInStackTrace();
    }
}
