package org.ta.easy.activity.menu.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.ta.easy.AppDB;
import org.ta.easy.Loader;
import org.ta.easy.bd_data.MyInfo;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.TaxiServices;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.base.BaseHelper;

/**
 * Fills the service list and its country and city filter. While the filter is shown, only the
 * services of the chosen country and city are listed; otherwise all fetched services are.
 */
public class PresenterTaxiServiceListImp implements iTaxi.Presenter {
    private final iTaxi.ActivityView mView;
    private final Activity mActivity;
    private List<TaxiService> mServices = new ArrayList<>();

    public PresenterTaxiServiceListImp(iTaxi.ActivityView view) {
        this.mView = view;
        this.mActivity = (Activity) view;
    }

    @Override
    public void doFillServicesFromServer(LatLng position) {
        new TaxiServices(mActivity, position, new TaxiServices.OnTaxiServiceTaskListener() {
            @Override
            public void onSuccess(List<TaxiService> list) {
                doFillServices(list);
            }

            @Override
            public void onError(ServerFails status) {
                status.getWhichOne(mActivity);
            }

            /**
             * After a failure the list saved at start-up is shown, if there is one.
             */
            @Override
            public void onCacheRead() {
                String json = new BaseHelper(mActivity).OpenServiceListJson();
                if (json.equals("-1")) {
                    mView.doStopProgressDialog();
                    return;
                }
                doFillServices(new Gson().fromJson(json, new TypeToken<List<TaxiService>>() {
                }.getType()));
            }
        });
    }

    @Override
    public void doFillServices(List<TaxiService> list) {
        mServices = list;
        List<String> countries = distinct(list, null);
        int selected = Math.max(0, countries.indexOf(TaxiService.getInstance().getCountry()));
        mView.setSpinnerCountry(new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_dropdown_item, countries), selected);
        mView.getSpinnerCountry().setOnItemSelectedListener(onSelected(() -> fillCities()));
        fillCities();
    }

    private void fillCities() {
        List<String> cities = distinct(mServices, selectedCountry());
        int selected = Math.max(0, cities.indexOf(TaxiService.getInstance().getCity()));
        mView.setSpinnerCity(new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_dropdown_item, cities), selected);
        mView.getSpinnerCity().setOnItemSelectedListener(onSelected(this::showList));
        showList();
    }

    private void showList() {
        List<TaxiService> shown = new ArrayList<>();
        boolean filter = mView.getSpinnerCountry().isShown();
        Object city = mView.getSpinnerCity().getSelectedItem();
        for (TaxiService s : mServices) {
            if (!filter || (Objects.equals(s.getCountry(), selectedCountry()) && (city == null || city.equals(s.getCity())))) {
                shown.add(s);
            }
        }
        mView.doRefreshListServices(shown);
        mView.doStopProgressDialog();
    }

    private String selectedCountry() {
        Object item = mView.getSpinnerCountry().getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * The countries of the services, or with a country given, the cities of that country, each
     * once, in list order.
     */
    private static List<String> distinct(List<TaxiService> services, String country) {
        List<String> out = new ArrayList<>();
        for (TaxiService s : services) {
            String value = country == null ? s.getCountry() : (country.equals(s.getCountry()) ? s.getCity() : null);
            if (value != null && !value.isEmpty() && !out.contains(value)) out.add(value);
        }
        return out;
    }

    private static AdapterView.OnItemSelectedListener onSelected(Runnable action) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                action.run();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Makes the chosen service the current one and starts the app again from Loader, which finds it
     * by the id and ip saved in MyInfo row 1. Choosing another service than the one chosen before
     * ends the sign-in, since the stored code and token belong to the old service.
     */
    @Override
    public void doChooseServiceFromList(TaxiService service) {
        SharedPreferences prefs = mActivity.getSharedPreferences("settingService", Activity.MODE_PRIVATE);
        if (prefs.getInt("id", 0) != service.getId()) {
            MyInfo myInfo = AppDB.getInstance().getDatabase().getMyinfoDAO().getById(1L);
            if (myInfo != null) {
                myInfo.set_sms(null);
                myInfo.set_token(null);
                AppDB.getInstance().getDatabase().getMyinfoDAO().insert(myInfo);
            }
        }
        TaxiService.getInstance().changeTaxi(service);
        prefs.edit()
                .putInt("id", service.getId())
                .putString("ip", service.getIp())
                .putString("protocol", service.getProtocol())
                .putString("phoneFormat", service.getPhoneFormat())
                .commit();
        Intent intent = new Intent(mActivity, Loader.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
    }
}
