package org.ta.easy.utils.net;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the asynchronous GET requests. A subclass adds its headers, calls getQuery and gets the
 * answer in onParse (any HTTP reply) or onError (an I/O failure), on an OkHttp worker thread.
 */
public abstract class OkAsyncQuery {

    private final Headers.Builder mHeaders = new Headers.Builder();

    public OkAsyncQuery() {
    }

    protected void addHeaders(Headers.Builder headers) {
        mHeaders.addAll(headers.build());
    }

    /**
     * Sends a GET to uri. With saveToFile the body is also written to a file in the temp
     * directory, named after the URL's hash, and that name is passed to onParse; otherwise the
     * name is null. timeout is in seconds for each of connect and read.
     */
    protected void getQuery(Uri uri, boolean saveToFile, int timeout) {
        Request request = new Request.Builder()
                .url(uri.toString())
                .headers(mHeaders.build())
                .get()
                .build();
        OkAsyncPost.CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build()
                .newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        onError(e, -1);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try (ResponseBody body = response.body()) {
                            byte[] bytes = body == null ? new byte[0] : body.bytes();
                            String fileName = null;
                            if (saveToFile) {
                                File file = new File(System.getProperty("java.io.tmpdir"), Integer.toHexString(uri.toString().hashCode()));
                                try (FileOutputStream out = new FileOutputStream(file)) {
                                    out.write(bytes);
                                }
                                fileName = file.getPath();
                            }
                            MediaType type = body == null ? null : body.contentType();
                            onParse(ResponseBody.create(bytes, type), new String(bytes, "UTF-8"), fileName, response.code());
                        } catch (IOException e) {
                            onError(e, response.code());
                        }
                    }
                });
    }

    protected abstract void onParse(ResponseBody body, String result, String fileName, int code);

    protected abstract void onError(IOException e, int code);
}
