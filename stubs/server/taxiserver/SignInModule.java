// Part of the stand-in for the taxi service's own server (see TaxiServer): signing in. The service's
// info, the captcha page, the code by SMS or by a call (the server issues the code and keeps it), the
// check of phone and code that issues a bearer token, the privacy policy and its acceptance, the profile
// and its photo (stored, answered by its path, served back).
package taxiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import taxiserver.TaxiServer.Call;
import taxiserver.TaxiServer.Reply;

public class SignInModule {

    private final State state;
    private TaxiServer server;

    public SignInModule(State state) {
        this.state = state;
    }

    public void register(TaxiServer server) {
        this.server = server;
        server.on("GET", Api.customer("service/(\\d+)/info"), Api.locked(state, this::info));
        server.on("GET", Api.customer("service/(\\d+)/recaptcha"), Api.locked(state, this::recaptcha));
        server.on("POST", Api.customer("service/(\\d+)/sms"), Api.locked(state, call -> requestCode(call, "sms")));
        server.on("POST", Api.customer("service/(\\d+)/call"), Api.locked(state, call -> requestCode(call, "call")));
        server.on("POST", Api.customer("service/(\\d+)/auth"), Api.locked(state, this::auth));
        server.on("POST", Api.customer("privacy-policy"), Api.locked(state, this::acceptPrivacy));
        server.on("POST", Api.customer("profile"), Api.locked(state, this::profile));
        server.on("POST", Api.customer("profile/photo"), Api.locked(state, this::photo));
        server.on("GET", "(/taxi/photos/[A-Za-z0-9_.-]+)", Api.locked(state, this::servePhoto));
        server.on("GET", "/taxi/pages/privacy", Api.locked(state, this::privacyPage));
    }

    /** GET service/{id}/info: phone prefix and length, captcha, privacy policy link, brand colours. */
    private Reply info(Call call) {
        State.Service service = state.service(call.intGroup(1));
        if (service == null) return Reply.error(404, "No such service");
        JsonObject response = new JsonObject();
        String policy = service.privacyPolicy == null ? "" : service.privacyPolicy;
        response.addProperty("privacyPolicy", policy.startsWith("/") ? Api.origin(server) + policy : policy);
        response.addProperty("prefix", service.prefix);
        JsonObject recaptcha = new JsonObject();
        recaptcha.addProperty("required", service.recaptchaRequired);
        JsonObject length = new JsonObject();
        length.addProperty("min", service.phoneMin);
        length.addProperty("max", service.phoneMax);
        JsonObject requirements = new JsonObject();
        requirements.add("recaptcha", recaptcha);
        requirements.add("phoneLength", length);
        response.add("requirements", requirements);
        JsonObject color = new JsonObject();
        color.addProperty("branded", service.branded);
        color.addProperty("brandedDark", service.brandedDark);
        response.add("color", color);
        return Reply.ok(response);
    }

    /**
     * GET service/{id}/recaptcha: the captcha page. It holds a token this server issued; ticking the
     * box hands it to the app's bridge: TaxiAdmin.closeWithResult(JSON.stringify({token:"…"})).
     */
    private Reply recaptcha(Call call) {
        State.Service service = state.service(call.intGroup(1));
        if (service == null) return Reply.error(404, "No such service");
        String token = state.issueCaptcha();
        return Reply.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Check</title></head><body>\n"
                + "<h3>" + Api.escapeHtml(service.name) + "</h3>\n"
                + "<label><input type=\"checkbox\" id=\"human\" onclick=\"done()\"> I am not a robot</label>\n"
                + "<script>\n"
                + "var token = \"" + token + "\";\n"
                + "function done() {\n"
                + "  if (document.getElementById('human').checked && window.TaxiAdmin) {\n"
                + "    TaxiAdmin.closeWithResult(JSON.stringify({token: token}));\n"
                + "  }\n"
                + "}\n"
                + "</script>\n</body></html>\n");
    }

    /**
     * POST service/{id}/sms and service/{id}/call {"phone","captcha"}: issues a new code to the phone
     * (kept as the customer's code; see State.outbox). The call answers the code (the app shows it);
     * the SMS answers "".
     */
    private Reply requestCode(Call call, String via) {
        State.Service service = state.service(call.intGroup(1));
        if (service == null) return Reply.error(404, "No such service");
        JsonObject body = call.json();
        String phone = State.digits(Api.string(body, "phone", ""));
        String problem = checkPhone(service, phone);
        if (problem != null) return Reply.error(422, problem);
        if (service.recaptchaRequired && !state.captchaTokens.contains(Api.string(body, "captcha", "").trim())) {
            return Reply.error(422, "The captcha check failed. Try again.");
        }
        State.Customer customer = state.customerOrNew(service.id, phone);
        if ("call".equals(via)) customer.callRequests++;
        else customer.smsRequests++;
        String code = state.issueCode(customer, via);
        JsonObject response = new JsonObject();
        response.addProperty("code", "call".equals(via) ? code : "");
        return Reply.ok(response);
    }

    /** Why the phone is not one of the service's (prefix, length), or null. */
    private static String checkPhone(State.Service service, String phone) {
        String prefix = State.digits(service.prefix);
        if (phone.isEmpty()) return "Enter your phone number";
        if (!phone.startsWith(prefix)) return "The number must start with " + service.prefix;
        if (phone.length() < service.phoneMin || phone.length() > service.phoneMax) return "The number has a wrong length";
        return null;
    }

    /**
     * POST service/{id}/auth {"phone","password","captcha","push_token"}: the code last issued to that
     * phone signs the customer in and gets a new bearer token; the device's push token is kept.
     */
    private Reply auth(Call call) {
        State.Service service = state.service(call.intGroup(1));
        if (service == null) return Reply.error(404, "No such service");
        JsonObject body = call.json();
        State.Customer customer = state.customer(service.id, Api.string(body, "phone", ""));
        String password = Api.string(body, "password", "").trim();
        if (customer == null || customer.code == null) return Reply.error(422, "Ask for a code first");
        if (password.isEmpty() || !password.equals(customer.code)) return Reply.error(422, "The code is not correct");
        customer.authCount++;
        if (!Api.string(body, "push_token", "").isEmpty()) customer.pushToken = Api.string(body, "push_token", "");
        JsonObject response = new JsonObject();
        response.addProperty("token", state.issueToken(customer));
        return Reply.ok(response);
    }

    /** POST privacy-policy {"accepted":true}: records the customer's acceptance. */
    private Reply acceptPrivacy(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonObject body = call.json();
        customer.privacyAccepted = !body.has("accepted") || body.get("accepted").getAsBoolean();
        return Api.message(200, customer.privacyAccepted ? "Privacy policy accepted" : "Privacy policy declined", null);
    }

    /** POST profile {"firstName", optional "lastName","email","defaultCarType"}: answers the profile. */
    private Reply profile(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        JsonObject body = call.json();
        if (body.has("firstName")) {
            String firstName = Api.string(body, "firstName", "").trim();
            if (firstName.isEmpty()) return Reply.error(422, "Enter your name");
            customer.firstName = firstName;
        }
        if (body.has("lastName")) customer.lastName = Api.string(body, "lastName", "").trim();
        if (body.has("email")) {
            String email = Api.string(body, "email", "").trim();
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.error(422, "The e-mail address is not valid");
            customer.email = email;
        }
        if (body.has("defaultCarType")) {
            int carType = (int) Api.number(body, "defaultCarType", 0);
            if (state.tariffs.stream().noneMatch(t -> t.id == carType)) return Reply.error(422, "No such tariff");
            customer.defaultCarType = carType;
        }
        return Reply.ok(StartupModule.profileOf(state, customer));
    }

    /** POST profile/photo (multipart, field "photo"): stores it; answers {"img": its path}. */
    private Reply photo(Call call) {
        State.Customer customer = Api.signedIn(state, call);
        if (customer == null) return Api.unauthorized();
        Part part = Part.find(call.header("Content-Type"), call.body, "photo");
        if (part == null || part.bytes.length == 0) return Reply.error(422, "No photo");
        String type = part.type == null ? "image/jpeg" : part.type.toLowerCase(Locale.ROOT);
        if (!type.startsWith("image/")) return Reply.error(422, "The photo must be an image");
        String extension = type.contains("png") ? "png" : type.contains("gif") ? "gif" : type.contains("webp") ? "webp" : "jpg";
        String path = "/taxi/photos/c" + customer.id + "-" + state.nextId("photo") + "." + extension;
        if (!customer.img.isEmpty()) state.photos.remove(customer.img);
        state.photos.put(path, new State.Upload(type, part.bytes));
        customer.img = path;
        JsonObject response = new JsonObject();
        response.addProperty("img", path);
        return Reply.ok(response);
    }

    /** GET /taxi/photos/{file}: a stored photo. */
    private Reply servePhoto(Call call) {
        State.Upload upload = state.photos.get(call.groups[1]);
        if (upload == null) return Reply.error(404, "No such photo");
        return Reply.bytes(upload.type, upload.bytes);
    }

    /** GET /taxi/pages/privacy: the privacy policy the info links to. */
    private Reply privacyPage(Call call) {
        return Reply.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Privacy policy</title></head><body>\n"
                + "<h2>Privacy policy</h2>\n"
                + "<p>We keep your phone number, your name and photo, your saved addresses and your trips, to take your"
                + " orders and to show you your history. Cards are kept by the payment provider; we keep only their"
                + " masked numbers. Nothing is passed on to anyone else.</p>\n</body></html>\n");
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String type;
        final String fileName;
        final byte[] bytes;

        private Part(String type, String fileName, byte[] bytes) {
            this.type = type;
            this.fileName = fileName;
            this.bytes = bytes;
        }

        /** The part of that field name, or null. */
        static Part find(String contentType, byte[] body, String field) {
            if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) return null;
            int at = contentType.indexOf("boundary=");
            if (at < 0) return null;
            String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim();
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                if (headersStart > body.length) return null;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0) return null;
                int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
                if (next < 0) return null;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String name = null;
                String fileName = null;
                String type = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = parameter(line, "name");
                        fileName = parameter(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring("content-type:".length()).trim();
                    }
                }
                if (field.equals(name)) {
                    byte[] bytes = new byte[next - (headersEnd + 4)];
                    System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
                    return new Part(type, fileName, bytes);
                }
                start = next + 2;
            }
            return null;
        }

        private static String parameter(String header, String key) {
            for (String piece : header.split(";")) {
                String p = piece.trim();
                if (p.startsWith(key + "=")) {
                    String value = p.substring(key.length() + 1);
                    return value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
