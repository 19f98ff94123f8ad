package org.ta.easy.activity.menu.presenter;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.ta.easy.instances.TaxiService;

/**
 * The screen listing taxi services and the presenter that fills it.
 */
public interface iTaxi {

    interface ActivityView {
        void doRefreshListServices(List<TaxiService> list);

        void doStopProgressDialog();

        void doStartProgressDialog(@StringRes int res);

        Spinner getSpinnerCountry();

        Spinner getSpinnerCity();

        void setSpinnerCountry(ArrayAdapter adapter, int selection);

        void setSpinnerCity(ArrayAdapter adapter, int selection);
    }

    interface Presenter {
        /**
         * Fetches the services near the position, or all of them for a null position.
         */
        void doFillServicesFromServer(LatLng position);

        void doFillServices(List<TaxiService> list);

        void doChooseServiceFromList(TaxiService service);
    }
}
