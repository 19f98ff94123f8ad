/*
 * Builds and sends JSON POST requests and holds the shared OkHttp client that the other request
 * classes in this package reuse. A caller sets headers and a body on an instance, then calls one
 * of the two send methods. Each send builds a fresh request from the current state, so an instance
 * can be sent more than once. The two callback styles differ only in how non-2xx replies are
 * reported.
 */
package org.ta.easy.utils.net;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs a JSON string to one URL. The request is sent by doRequest or doRequest_andCode, and the
 * callbacks run on an OkHttp worker thread.
 */
public class OkAsyncPost {

    /**
     * onSucess gets the body of a 2xx reply; any other reply or an I/O error goes to onFailure.
     */
    public interface CustomCallback {
        void onSucess(String value);

        void onFailure(String ErrorValue);
    }

    /**
     * onSucess gets the body and HTTP code of every reply; only an I/O error goes to onFailure.
     */
    public interface CustomCallback2 {
        void onSucess(String value, int code);

        void onFailure(String ErrorValue);
    }

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client with 30-second connect, read and write timeouts, shared by the request classes of
     * this package; OkAsyncQuery derives its per-call timeouts from it.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String mUrl;
    private final Headers.Builder mHeaders = new Headers.Builder();
    /**
     * This default body is sent as is when addBodyString is never called.
     */
    private String mBody = "{}";

    public OkAsyncPost(String url) {
        mUrl = url;
    }

    public void addHeader(String name, String value) {
        // set replaces any earlier value of the same header rather than adding a second one, and a
        // null value is sent as an empty string.
        mHeaders.set(name, value == null ? "" : value);
    }

    public void addBodyString(String json) {
        mBody = json;
    }

    private Call newCall() {
        // Headers and body are read at this moment, so changes made after a send only affect later
        // sends.
        Request request = new Request.Builder()
                .url(mUrl)
                .headers(mHeaders.build())
                .post(RequestBody.create(mBody, JSON))
                .build();
        return CLIENT.newCall(request);
    }

    public void doRequest(CustomCallback callback) {
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = bodyOf(response);
                if (response.isSuccessful()) {
                    callback.onSucess(body);
                } else {
                    // An empty error body is replaced with the status, so a bare 404 gives "HTTP
                    // 404".
                    callback.onFailure(body.isEmpty() ? "HTTP " + response.code() : body);
                }
            }
        });
    }

    public void doRequest_andCode(CustomCallback2 callback) {
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                callback.onSucess(bodyOf(response), response.code());
            }
        });
    }

    static String bodyOf(Response response) throws IOException {
        // try-with-resources closes the body once it is read, which releases the connection; a
        // missing body reads as "".
        try (ResponseBody body = response.body()) {
            return body == null ? "" : body.string();
        }
    }
}
