package org.ta.easy.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import taxiserver.TaxiServer;
import taxiserver.TaxiServer.Reply;

/** The GET and POST helpers against a local server: a reply's body and code, and an I/O failure. */
@RunWith(RobolectricTestRunner.class)
public class OkAsyncTest {

    private TaxiServer server;
    private String closedAddress;

    @Before
    public void setUp() throws IOException {
        // Started before any client is built: the first server makes the JVM trust its certificate.
        server = new TaxiServer();
        server.on("GET", "/ping", call -> {
            JsonObject body = new JsonObject();
            body.addProperty("agent", call.header("User-Agent"));
            return Reply.ok(body);
        });
        server.on("POST", "/echo", call -> {
            JsonObject body = new JsonObject();
            body.addProperty("auth", call.header("Authorization"));
            body.addProperty("type", call.header("Content-Type"));
            body.add("got", call.json());
            return Reply.ok(body);
        });
        server.on("POST", "/refuse", call -> Reply.error(422, "Bad promo code"));
        server.start();
        TaxiServer closed = new TaxiServer().start();
        closedAddress = closed.address();
        closed.stop();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url(String path) {
        return "https://" + server.address() + path;
    }

    /** A GET as CheckNetwork makes it; its future holds "code body" or "error code". */
    private static final class Get extends OkAsyncQuery {
        final CompletableFuture<String> result = new CompletableFuture<>();

        Get(String url) {
            addHeaders(new Headers.Builder().add("User-Agent", "Android"));
            getQuery(Uri.parse(url), false, 5);
        }

        @Override
        protected void onParse(ResponseBody body, String result, String fileName, int code) {
            this.result.complete(code + " " + result);
        }

        @Override
        protected void onError(IOException e, int code) {
            result.complete("error " + code);
        }
    }

    private static String await(CompletableFuture<String> future) throws Exception {
        return future.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void aQueryDeliversEveryReplyWithItsCodeAndAFailureAsAnError() throws Exception {
        assertEquals("200 {\"status\":true,\"response\":{\"agent\":\"Android\"}}", await(new Get(url("/ping")).result));
        assertTrue(await(new Get(url("/nothing")).result).startsWith("404 {\"status\":false"));
        assertEquals("error -1", await(new Get("https://" + closedAddress + "/ping").result));
    }

    private static CompletableFuture<String> post(String url, boolean withCode) {
        OkAsyncPost post = new OkAsyncPost(url);
        post.addHeader("Authorization", "Bearer t0k3n");
        post.addBodyString("{\"promo\":\"SPRING\"}");
        CompletableFuture<String> result = new CompletableFuture<>();
        if (withCode) {
            post.doRequest_andCode(new OkAsyncPost.CustomCallback2() {
                @Override
                public void onSucess(String value, int code) {
                    result.complete(code + " " + value);
                }

                @Override
                public void onFailure(String error) {
                    result.complete("failure");
                }
            });
        } else {
            post.doRequest(new OkAsyncPost.CustomCallback() {
                @Override
                public void onSucess(String value) {
                    result.complete("success " + value);
                }

                @Override
                public void onFailure(String error) {
                    result.complete("failure " + error);
                }
            });
        }
        return result;
    }

    @Test
    public void aPostSendsItsJsonAndHeadersAndSeparatesSuccessFromFailure() throws Exception {
        assertEquals("success {\"status\":true,\"response\":{\"auth\":\"Bearer t0k3n\","
                        + "\"type\":\"application/json; charset=utf-8\",\"got\":{\"promo\":\"SPRING\"}}}",
                await(post(url("/echo"), false)));
        String refused = "{\"status\":false,\"message\":\"Bad promo code\",\"error\":{\"message\":\"Bad promo code\"}}";
        assertEquals("failure " + refused, await(post(url("/refuse"), false)));
        assertTrue(await(post("https://" + closedAddress + "/echo", false)).startsWith("failure "));

        // With the code, every reply is handed over and only an I/O failure is not.
        assertEquals("422 " + refused, await(post(url("/refuse"), true)));
        assertEquals("failure", await(post("https://" + closedAddress + "/echo", true)));
    }
}
