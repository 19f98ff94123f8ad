/*
 * Restores the customer record and, if both phone and code are stored, fetches service settings
 * with the stored token. The settings response fills the local menu table and the stored settings
 * row. It also fills shared TaxiService state (map tile key, chat user, event notifications,
 * tariffs, currency, distance unit, payment flags), queues tariff icon downloads and, when VoIP
 * calls are allowed, replaces the stored VoIP server settings. Everything starts in the
 * constructor. The listener hears onNotAuthorized when credentials are missing, onError on request
 * or JSON failure, and onComplete once parseJSONAuthorization finishes.
 */
package org.ta.easy.queries.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.ta.easy.AppDB;
import org.ta.easy.Loader;
import org.ta.easy.R;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.bd_data.clas.order.OrderDB;
import org.ta.easy.bd_data.settings.Response;
import org.ta.easy.bd_data.settings.Service;
import org.ta.easy.bd_data.settings.SettingsAn;
import org.ta.easy.bd_data.settings.SettingsServerVoip;
import org.ta.easy.bd_data.settings.Tariff;
import org.ta.easy.dialog.setting_data.EventNotifications;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.instances.TaxiServiceSettings;
import org.ta.easy.instances.TaxiServiceTariffs;
import org.ta.easy.queries.GeoCoding;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.net.GetSettingNew;
import org.ta.easy.utils.net.GetSettingsServerVoip;
import org.ta.easy.utils.sip.SipHelper;
import org.ta.easy.view.navigations.classses.MenuItemm;

public class Authorization {
    Context ctx;
    /**
     * Starts as a new record with id 1. It is replaced by stored row 1 whenever the table has any
     * rows, so every save here and in parseJSONAuthorization writes row 1.
     */
    MyInfo myInfo = new MyInfo();
    private final OnAuthorizeTaskListener mListener;
    public Authorization(Context context,OnAuthorizeTaskListener listener) {
        ctx = context;
        mListener = listener;
        myInfo.setId(1);

        String phone ;
        String sms ;
        if (!AppDB.getInstance().getDatabase().getMyinfoDAO().getAll().isEmpty()) {
            myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1);
        } else {
            myInfo.setId(1);
        }
        phone = myInfo.get_phone();
        sms = myInfo.get_sms();
        myInfo.set_sms(sms);
        myInfo.set_phone(phone);
        Log.d("MYINFO Authorization ", "Authorization 76 "+myInfo.getService_id());
        // The record is saved before the credential check, whatever state it is in.
        AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
        // A missing or empty phone or code ends the flow here with onNotAuthorized, and no
        // settings request is sent.
        if (phone == null || phone.isEmpty() || sms == null || sms.isEmpty()) {
            listener.onNotAuthorized(phone, sms);
        } else {



            GetSettingNew ss = new GetSettingNew(myInfo.get_token(),context);
            ss.get(new GetSettingNew.CustomCallback() {
                @Override
                public void onSucess(String response) {
                    // The response is logged in 2000-character slices: a 4500-character response
                    // gives 0–2000, 2000–4000 and 4000–4500. A length that is an exact multiple,
                    // such as 4000, adds a final empty slice.
                    final int maxLogSize = 2000;
                    for (int i = 0; i <= response.length() / maxLogSize; i++) {
                        int start = i * maxLogSize;
                        int end = (i + 1) * maxLogSize;
                        end = end > response.length() ? response.length() : end;
                        Log.i("infoS3rvice", response.substring(start, end));
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.has("response")) {
                            JSONObject jsnO = jsonObj.getJSONObject("response");
                            // optString returns an array value as its JSON text, which Gson then
                            // parses into MenuItemm objects. A missing key yields "" and the
                            // stored menu is left untouched.
                            String strObj = jsnO.optString("menuItems","");
                            if (!strObj.equals("")) {
                                Type type = new TypeToken<ArrayList<MenuItemm>>() {
                                }.getType();
                                List<MenuItemm> informationsSettings = new Gson().fromJson(strObj, type);
                                // The menu table is cleared only when new items arrived. Ids are
                                // reassigned from list position starting at 0, so the server's
                                // order decides them.
                                AppDB.getInstance().getDatabase().getItemMenuDAO().nukeTable();
                                for (int i = 0; i < informationsSettings.size(); i++) {
                                    informationsSettings.get(i).setId(i);
                                    AppDB.getInstance().getDatabase().getItemMenuDAO().insert(informationsSettings.get(i));
                                }
                            }
                        }else {
                            // A response without a "response" key refuses the stored code and
                            // token: they are dropped, so the restarted Loader goes to sign-in. It
                            // sets the firstrun_old flag and starts Loader in a new task. The flag
                            // is needed because ctx may not be an Activity. Execution still
                            // continues below.
                            myInfo.set_sms("");
                            myInfo.set_token("");
                            AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
                            ctx.getSharedPreferences("prefs", 0).edit().putBoolean("firstrun_old", true).commit();
                            ctx.startActivity(new Intent(ctx, Loader.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        // The whole response is parsed again into SettingsAn. This also runs after
                        // the branch above has dropped the credentials.
                        SettingsAn submission = new Gson().fromJson(response, SettingsAn.class);
                        if (submission != null) {
                            // The VoIP settings request starts as soon as parsing gives a non-null
                            // object, before the settings row is stored.
                            getSettingsVoipServer();

                            Response rrs = submission.getResponse();
                            if (rrs != null) {
                                Service serviss = rrs.getService();

                                if (serviss != null) {
                                    if (serviss.getMapTileKey() != null)
                                        TaxiService.getInstance().setMapTileKey(serviss.getMapTileKey());
                                }
                            }

                        }

                        // The settings table is cleared even when submission is null, which leaves
                        // it empty.
                        AppDB.getInstance().getDatabase().getSettingALL().nukeTable();
                        if (submission != null) {
                            submission.setId(0);
                            AppDB.getInstance().getDatabase().getSettingALL().insert(submission);
                            // parseJSONAuthorization reports to the listener before the icon
                            // downloads are queued.
                            parseJSONAuthorization(submission);
                            if (submission.getResponse() != null && submission.getResponse().getTariffs() != null) {
                                downloadTariffIcons(ctx.getApplicationContext(),submission.getResponse().getTariffs());
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("Authorization", "JSONException: " + e.getMessage());
                        // Only a JSONException reaches the listener here, as SERVER_ERROR.
                        mListener.onError(ServerFails.SERVER_ERROR);
                    }
                }


                @Override
                public void onFailure(String ErrorValue) {
                    mListener.onError(ServerFails.SERVER_ERROR);
                }
            });
        }
    }
    public void downloadTariffIcons(Context context, List<Tariff> tariffs) {
        if (tariffs == null || tariffs.isEmpty()) return;

        // Директория, куда сохраняем иконки
        File dir = new File(context.getFilesDir(), "tariffs");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Используем один фоновой поток для последовательной загрузки
        ExecutorService executor = Executors.newSingleThreadExecutor();

        for (Tariff t : tariffs) {
            // Null tariffs and tariffs without an id are skipped, so no folder is created for
            // them.
            if (t == null || t.getId() == null) continue;

            int id = t.getId();
            // Директория для конкретного tariff id
            File tariffDir = new File(dir, String.valueOf(id));
            if (!tariffDir.exists()) {
                tariffDir.mkdirs();
            }

            // light-иконка
            if (t.getIconLight() != null && !t.getIconLight().isEmpty()) {
                String light = t.getIconLight();
                String fileNameLight = getFileNameFromUrl(light);
                fileNameLight = appendSuffixToFileName(fileNameLight, "_light");
                File outFileLight = new File(tariffDir, fileNameLight);
                // The server IP is read when the task runs, not when it is queued.
                executor.execute(() -> saveIcon(context, "http://" + TaxiService.getInstance().getIp() + light, outFileLight));
            }

            // dark-иконка
            if (t.getIconDark() != null && !t.getIconDark().isEmpty()) {
                String dark = t.getIconDark();
                String fileNameDark = getFileNameFromUrl(dark);
                fileNameDark = appendSuffixToFileName(fileNameDark, "_dark");
                File outFileDark = new File(tariffDir, fileNameDark);
                executor.execute(() -> saveIcon(context, "http://" + TaxiService.getInstance().getIp() + dark, outFileDark));
            }
        }

        // shutdown refuses new tasks but lets the queued downloads finish. The method returns
        // without waiting for them.
        executor.shutdown();
    }

    /**
     * Извлекает из url имя файла (последний сегмент после последнего '/').
     */
    private String getFileNameFromUrl(String url) {
        // Without a slash, lastIndexOf gives -1 and the whole string is returned. "a/b.png" gives
        // "b.png", and a trailing slash gives "".
        int slashIndex = url.lastIndexOf("/");
        return url.substring(slashIndex + 1);
    }

    /**
     * Добавляет к имени файла (до расширения) суффикс, например "_light" или "_dark".
     */
    private String appendSuffixToFileName(String fullFileName, String suffix) {
        // Only the last dot counts, so "x.tar.gz" with "_light" becomes "x.tar_light.gz".
        int dotIndex = fullFileName.lastIndexOf('.');
        if (dotIndex == -1) {
            // На всякий случай, если у файла вообще нет расширения
            return fullFileName + suffix;
        } else {
            String baseName = fullFileName.substring(0, dotIndex);
            String extension = fullFileName.substring(dotIndex);
            return baseName + suffix + extension;
        }
    }

    /**
     * Удаляет старые иконки того же вида, скачивает иконку по URL (Glide.submit(...).get()) и сохраняет в outFile.
     */
    private void saveIcon(Context context, String url, File outFile) {
        try {
            String eh;
            File folder = outFile.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // A name whose part before the extension ends with "_light" is handled as light. Any
            // other name is handled as dark.
            if (outFile.getName().matches(".*_light(\\.[^.]*)?")) {
                eh = "_light.png";
            } else {
                eh = "_dark.png";
            }
            // Other files of the same kind in this tariff's folder are deleted, so a new
            // eco_light.png removes an older std_light.png. Only names ending in "_light.png" or
            // "_dark.png" are matched, so files with other extensions stay.
            File[] existingFiles = folder.listFiles();
            if (existingFiles != null) {
                for (File existingFile : existingFiles) {
                    // Проверяем, что файл имеет нужное окончание и это не текущий outFile
                    if (existingFile.getName().endsWith(eh) && !existingFile.getName().equals(outFile.getName())) {
                        existingFile.delete();
                    }
                }
            }
            // An existing file with the same name skips the download, so a changed image served
            // under an unchanged name is not fetched again.
            if (outFile.exists()) {
                return;
            }
            // Синхронно грузим Bitmap (Glide.submit(...).get())
            FutureTarget<Bitmap> target = Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .submit();
            try {
                // get blocks the executor thread until Glide has loaded the bitmap or failed. A
                // failure is thrown and caught below.
                Bitmap bitmap = target.get(); // блокирует поток

                // Сохраняем в файл
                try (FileOutputStream fos = new FileOutputStream(outFile)) {
                    // The bitmap is always written as PNG, whatever extension the name carries.
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            } finally {
                // clear runs even when loading or writing fails, so Glide can release the request
                // and its bitmap.
                Glide.with(context.getApplicationContext()).clear(target);
            }
        } catch (Exception e) {
            // Any failure is only printed. That icon is skipped, and the next queued download
            // still runs.
            e.printStackTrace();
        }
    }

    private void getSettingsVoipServer() {
        try {
            // Runs only when VoIP calls are allowed. On failure, the stored VoIP settings stay as
            // they were.
            if (SipHelper.isEnableServiceAllowVoipCalls()) {
                GetSettingsServerVoip ss = new GetSettingsServerVoip(ctx);
                ss.get(new GetSettingsServerVoip.CustomCallback() {
                    @Override
                    public void onSuccess(String option) {
                        // The old row is deleted before the new JSON is parsed and inserted.
                        AppDB.getInstance().getDatabase().getSettingServerVoip().deleteSettingsServerVoipFromDB();
                        SettingsServerVoip serverVoip = new Gson().fromJson(option, SettingsServerVoip.class);
                        AppDB.getInstance().getDatabase().getSettingServerVoip().insert(serverVoip);

                    }

                    @Override
                    public void onFailure(String ErrorValue) {
                        Log.d("Authorization", "getSettingsVoipServer: " + ErrorValue);
                    }
                });
            }
        } catch (Exception e) {
            Log.d("Authorization: ", "getSettingsVoipServer " + e.getMessage());
        }
    }

    public interface OnAuthorizeTaskListener {
        void onComplete();

        void onError(ServerFails failType);

        /**
         * Receives the stored phone and code as they are, which may be null or empty.
         */
        void onNotAuthorized(String phone, String sms);

        void onSuccess(OrderDB activeOrder, boolean isValidFields);
    }
    /**
     * Picks the active order at TaxiService's selected index. An empty table, an index out of
     * range or any other exception falls back to a new order with id -1.
     */
    private void parseJSONAuthorization(SettingsAn settingsAn){
        OrderDB activeOrder;
        try {
            if (AppDB.getInstance().getDatabase().activeJobDAO().getAll().size()>0) {
                int selectOrder = TaxiService.getInstance().getSelectOrder();
                activeOrder = AppDB.getInstance().getDatabase().activeJobDAO().getAll().get(selectOrder);

            } else {
                activeOrder = new OrderDB();
                activeOrder.setId_order(-1);
            }
        } catch (Exception e) {
            activeOrder = new OrderDB();
            activeOrder.setId_order(-1);
        }
        LatLng ll;
        String currency;
        double measure;
        boolean require_profile;

        // Any exception here, including a missing response, is swallowed, and the chat user id
        // keeps its previous value.
        try {
            if (settingsAn.getResponse().getChatUserId() != null) {
                TaxiService.getInstance().setChatUserId(settingsAn.getResponse().getChatUserId());
            }
        } catch (Exception e) {

        }

        String eventOb = settingsAn.getResponse()!= null && settingsAn.getResponse().getEventNotifications() != null ?
                new Gson().toJson(settingsAn.getResponse().getEventNotifications()):null;
        // A missing list gives null, and a JSON null gives the text "null". Both become an empty
        // list. A real list [x] becomes {"eventNotifications":[x]}, so Gson can map it onto
        // EventNotifications.
        if (eventOb != null && !eventOb.trim().equals("") && !eventOb.trim().equals("null")) {
            eventOb = "{\"eventNotifications\":"+eventOb+"}";
        } else {
            eventOb = "{\"eventNotifications\":[]}";
        }
        EventNotifications eventNote = new Gson().fromJson(eventOb, EventNotifications.class);
        TaxiService.getInstance().setEventNotifications(eventNote);

        // Without info lat/lng the method stops here. Tariffs, currency and settings are not
        // updated, and the listener gets an error.
        try {
            // Without info lat/lng the method stops here. Tariffs, currency and settings are not
            // updated, and the listener gets an error.
            ll = new LatLng(settingsAn.getResponse().getInfo().getLat(),
                    settingsAn.getResponse().getInfo().getLng());
        } catch (Exception e) {
            mListener.onError(ServerFails.SERVER_ERROR);
            return;
        }
        // Cashless is enabled when the customer list has at least one entry.
        boolean _cashless = settingsAn.getResponse().getCashlessCustomers().size() != 0;
        currency = settingsAn.getResponse().getService().getCurrency();
        // The distance unit is cut to a whole number before it is stored in a double.
        measure = settingsAn.getResponse().getService().getDistanceUnit().intValue();
        TaxiService.getInstance().setCashless(_cashless);

        List<TaxiServiceTariffs.Tariff> tariffs = new ArrayList<>();
        for (int i = 0; i < settingsAn.getResponse().getTariffs().size(); i++) {
            tariffs.add(new TaxiServiceTariffs.Tariff(settingsAn.getResponse().getTariffs().get(i)));
        }


        List<TaxiServiceTariffs.Additional> additionals = new ArrayList<>();
        for (int i = 0; i < settingsAn.getResponse().getAdditionalOptions().size(); i++) {
            additionals.add(new TaxiServiceTariffs.Additional(settingsAn.getResponse().getAdditionalOptions().get(i)));
        }
        TaxiServiceTariffs taxiServiceTariffsList = new TaxiServiceTariffs(tariffs);
        taxiServiceTariffsList.setAdditionalList(additionals);
        TaxiService.getInstance().setTariffsList(taxiServiceTariffsList);
        require_profile = settingsAn.getResponse().getRequireProfileInfo();
        // The chosen order is written back. When none existed, a new order with id -1 is inserted.
        AppDB.getInstance().getDatabase().activeJobDAO().insert(activeOrder);
        TaxiService.getInstance().setLatLng(ll);
        TaxiService.getInstance().setCurrency(currency);
        // After truncation, only a unit of 1 falls between 0.5 and 1.01 and maps to kilometres.
        // For example, 0 or 2 map to miles.
        TaxiService.getInstance().setMeasure(measure > 0.5 && measure < 1.01 ? R.string.measure_km : R.string.measure_mile);

        TaxiService.getInstance().set_isCardpayEnable(settingsAn.getResponse().getService().getUsePaymentCard());
        TaxiServiceSettings taxiServiceSettings = new TaxiServiceSettings(settingsAn);
        TaxiService.getInstance().setSettings(taxiServiceSettings);


        setLocateService(ll);
        Log.d("MYINFO Authorization ", "parseJSONAuthorization 329 "+myInfo.getService_id());
        AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);

        // onComplete is called once all shared state above has been set.
        if (require_profile) {
            mListener.onComplete();
        } else if (mListener != null) {
            mListener.onComplete();
        }
    }
    /**
     * The geocoding results are only logged, and nothing is stored here.
     */
    private void setLocateService(LatLng location) {
        new GeoCoding(ctx, location, new GeoCoding.GeoCodingListener() {
            @Override
            public void onSuccess(String fails) {
                Log.d("onSuccess ", "setLocateService "+fails);
            }

            @Override
            public void onError(ServerFails authorizeFailType) {
                Log.d("onError ", "setLocateService "+authorizeFailType);
            }

            @Override
            public void OutOfArea(String text) {
                Log.d("OutOfArea ", "setLocateService "+text);
            }
        });
    }
}
