/*
 * Loads the list of taxi services near a coordinate through GetTAXIServiceList, then delivers the
 * outcome to the listener on the main thread. A failed request, an empty list or an exception
 * thrown inside the success handling each lead to the same pair of calls: onError(SERVER_ERROR),
 * then onCacheRead. This pair lets the caller fall back to a stored list.
 */
package org.ta.easy.queries.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.utils.base.BaseHelper;

public class TaxiServices {
    public interface OnTaxiServiceTaskListener {
        void onSuccess(List<TaxiService> TaxiServices_list);

        void onError(ServerFails status);

        void onCacheRead();
    }

    private final OnTaxiServiceTaskListener mListener;
    Context ctx;

    public TaxiServices(Context ctx, LatLng coordinate, final OnTaxiServiceTaskListener listener) {
        this.mListener = listener;
        this.ctx = ctx;
        BaseHelper sys = new BaseHelper(ctx);
        GetTAXIServiceList getTaxiServiceList;
        // OpenServiceListJson returning "-1" marks that no stored list exists; the value passed to
        // GetTAXIServiceList is then 60 rather than 5.
        if (!sys.OpenServiceListJson().equals("-1")) {
            getTaxiServiceList =
                    new GetTAXIServiceList(coordinate, 5, ctx, listener);
        } else {
            getTaxiServiceList =
                    new GetTAXIServiceList(coordinate, 60, ctx, listener);
        }
        getTaxiServiceList.getTaxiList(new GetTAXIServiceList.CustomCallback() {
            @Override
            public void onSuccess(List<TaxiService> services) {
                // Results are posted to the main looper, so listener methods always run on the UI
                // thread even if the fetch finished elsewhere.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        if (mListener != null) {
                            // An empty list is reported like a failure, so the cached list
                            // is read instead.
                            if (!services.isEmpty()) {
                                mListener.onSuccess(services);
                            } else {
                                mListener.onError(ServerFails.SERVER_ERROR);
                                mListener.onCacheRead();
                            }
                        }
                    } catch (Exception e) {
                        if (mListener != null) {
                            mListener.onError(ServerFails.SERVER_ERROR);
                            mListener.onCacheRead();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String ErrorValue) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (mListener != null) {
                        mListener.onError(ServerFails.SERVER_ERROR);
                        mListener.onCacheRead();
                    }
                });
            }
        }, listener);
    }
}
