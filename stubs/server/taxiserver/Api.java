// Part of the stand-in for the taxi service's own server (see TaxiServer): helpers the route modules
// share. Paths below /taxi/api/v2/customer, the signed-in customer of a call (its bearer token), one
// lock over the state for every handler, small JSON and image builders.
package taxiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Api {

    private Api() {
    }

    /** The pattern of a path below /taxi/api/v2/customer/ (e.g. "card/(\\d+)"). */
    public static String customer(String path) {
        return TaxiServer.API + "/" + path;
    }

    /** Runs the handler while holding the state's lock, so the routes and the tests see one state. */
    public static TaxiServer.Handler locked(State state, TaxiServer.Handler handler) {
        return call -> {
            synchronized (state) {
                return handler.handle(call);
            }
        };
    }

    /** The customer whose bearer token the call carries; null when there is none or it is unknown. */
    public static State.Customer signedIn(State state, TaxiServer.Call call) {
        return signedIn(state, call.header("Authorization"));
    }

    /** The customer whose bearer token the Authorization header carries, or null. */
    public static State.Customer signedIn(State state, String header) {
        if (header == null || !header.startsWith("Bearer ")) return null;
        return state.tokens.get(header.substring("Bearer ".length()).trim());
    }

    public static TaxiServer.Reply unauthorized() {
        return TaxiServer.Reply.error(401, "Sign in again");
    }

    /** {"status":true,"message":…} plus the given fields of the top level. */
    public static TaxiServer.Reply message(int code, String message, JsonObject extra) {
        JsonObject body = extra == null ? new JsonObject() : extra.deepCopy();
        body.addProperty("status", code >= 200 && code < 300);
        body.addProperty("message", message);
        body.addProperty("code", code);
        return TaxiServer.Reply.json(code, body);
    }

    public static String string(JsonObject object, String key, String absent) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) return absent;
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static double number(JsonObject object, String key, double absent) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || !value.isJsonPrimitive()) return absent;
        try {
            return value.getAsDouble();
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    public static JsonPrimitive text(String value) {
        return new JsonPrimitive(value);
    }

    /** The origin of this server as the app reaches it: https://127.0.0.1:port. */
    public static String origin(TaxiServer server) {
        return "https://" + server.address();
    }

    public static String escapeHtml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A PNG of one colour (RRGGBB), width × height, made without any image library. */
    public static byte[] png(int width, int height, String rgb) {
        int color = Integer.parseInt(rgb, 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (color >> 16);
                raw[i++] = (byte) (color >> 8);
                raw[i++] = (byte) color;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;
        header[9] = 2;
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.writeBytes(length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(name);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.writeBytes(sum);
    }

    private static void putInt(byte[] target, int at, int value) {
        target[at] = (byte) (value >>> 24);
        target[at + 1] = (byte) (value >>> 16);
        target[at + 2] = (byte) (value >>> 8);
        target[at + 3] = (byte) value;
    }
}
