/*
 * Reports connectivity to an OnCheckNetwork callback in two stages: onNetwork says whether an
 * active network exists, and onInternet whether an outside host answered. isNetworkAvailable
 * chooses the path. With no network only onNetwork(false) fires. Otherwise onNetwork(true) fires,
 * followed by one of two things. The first is an immediate onInternet(true). The second is a
 * UrlCheck2 request, used only when a probe is asked for on API levels below 28, whose result
 * reaches onInternet later. UrlCheck does the same probe with HttpURLConnection on an AsyncTask.
 */
package org.ta.easy.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.ta.easy.utils.net.OkAsyncQuery;

public final class CheckNetwork extends ContextWrapper {

    private final ConnectivityManager mConnectivityManager;

    /**
     * onInternet is called only after onNetwork(true). When a probe runs, it arrives after
     * isNetworkAvailable has returned.
     */
    public interface OnCheckNetwork {
        void onNetwork(boolean status);

        void onInternet(boolean status);
    }

    public CheckNetwork(@NonNull Context context) {
        super(context);
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * With a null callback nothing runs, not even the online check. When checkInternet is false,
     * or on API 28 (P) and above, onInternet(true) is reported without any request.
     */
    public void isNetworkAvailable(boolean checkInternet, @Nullable OnCheckNetwork onCheckNetwork) {
        if (onCheckNetwork != null) {
            if (isOnline()) {
                onCheckNetwork.onNetwork(true);
                if (checkInternet && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    // The constructor starts the request itself, so the instance needs no further
                    // calls and is not kept.
                    new UrlCheck2("https://example.com", onCheckNetwork);
                } else {
                    onCheckNetwork.onInternet(true);
                }
            } else {
                onCheckNetwork.onNetwork(false);
            }
        }
    }

    /**
     * Checks only that getActiveNetworkInfo returned something; its connection state is not read.
     * A missing ConnectivityManager counts as offline.
     */
    public boolean isOnline() {
        NetworkInfo networkInfo = (mConnectivityManager != null ? mConnectivityManager.getActiveNetworkInfo() : null);
        return networkInfo != null;
    }

    @Deprecated
    private static class UrlCheck extends AsyncTask<URLConnection, Void, Boolean> {
        @NonNull
        private final OnCheckNetwork mListener;

        @SuppressWarnings("unused")
        UrlCheck(@NonNull OnCheckNetwork listener) {
            this("http://clients3.google.com/generate_204", listener);
        }

        UrlCheck(@NonNull final String url, @NonNull OnCheckNetwork listener) {
            super();
            mListener = listener;
            try {
                execute(new URL(url).openConnection());
            } catch (IOException e) {
                listener.onInternet(false);
                Log.e(getClass().getName(), "Error checking internet connection", e);
            }
        }

        @Override
        protected Boolean doInBackground(URLConnection... urlConnections) {
            try {
                HttpURLConnection connection = (HttpURLConnection) urlConnections[0];
                connection.setRequestProperty("User-Agent", "Android");
                connection.setRequestProperty("Connection", "close");
                connection.setConnectTimeout(1500);
                connection.connect();
                int responseCode = connection.getResponseCode();
                int contentLength = connection.getContentLength();
                return (responseCode != HttpURLConnection.HTTP_NO_CONTENT) || contentLength > 0;
            } catch (IOException e) {
                Log.e(getClass().getName(), "Error checking internet connection", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isConnected) {
            super.onPostExecute(isConnected);
            mListener.onInternet(isConnected);
        }

    }

    /**
     * Runs the probe through OkAsyncQuery. The constructor sets the headers and sends the GET
     * straight away. Connection: close asks the server to close the socket after the response.
     */
    private static class UrlCheck2 extends OkAsyncQuery {

        private final OnCheckNetwork mListener;

        UrlCheck2(@NonNull final String url, @NonNull OnCheckNetwork listener) {
            super();
            mListener = listener;
            addHeaders(new Headers.Builder()
                    .add("User-Agent", "Android")
                    .add("Connection", "close")
            );
            getQuery(Uri.parse(url), false, 2);
        }

        @Override
        protected void onParse(@NonNull ResponseBody body, String result, String fileName, int responseCode) {
            // Same rule as UrlCheck, applied to the body text: any code other than 204, or a
            // non-empty body, counts as connected.
            boolean isConnected = !(responseCode == HttpURLConnection.HTTP_NO_CONTENT) || (result != null && !result.isEmpty());
            mListener.onInternet(isConnected);
        }

        @Override
        protected void onError(IOException e, int d) {
            mListener.onInternet(false);
        }

    }
}
