package example.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in for the app's backend (its maker's server, which can't be had here), on the JDK's HTTP
 * server. It serves under /v1/ what the app's GetRequest_Interface calls, and answers in the app's
 * envelope {"result":{"code":…,"data":…}}, code "1" meaning success and "0" a refusal:
 * <ul>
 * <li>POST users/captcha (form mobile): issues a 6-digit captcha for that number;</li>
 * <li>POST users/login (form mobile, captcha): uses the captcha up and answers the number's account
 * (userId, username), setting a session cookie;</li>
 * <li>POST users/anonymous: answers the guest account, the same way;</li>
 * <li>POST user_data/upload/{userId} (JSON {dataList:[{name, data}]}): keeps each posted backup as
 * posted;</li>
 * <li>GET user_data/list/{userId}: answers {dataList:[…]} with that user's backups, newest first.</li>
 * </ul>
 * Test hook: where the real server sends an SMS, this one prints "captcha for &lt;mobile&gt;: &lt;code&gt;"
 * and keeps the last captcha for {@link #lastCaptcha()}.
 * <p>
 * On its own: {@code java example.backend.BackendServer [port]}; the app is pointed at it with the
 * system property forthblue.baseUrl=http://127.0.0.1:&lt;port&gt;/v1/.
 */
public final class BackendServer {
    private static final String BASE_PATH = "/v1/";

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mCaptchas = new HashMap<>();
    private final Map<String, String> mUserIds = new HashMap<>();
    private final Map<String, List<JsonElement>> mBackups = new HashMap<>();
    private volatile String mLastCaptcha;

    /**
     * Starts serving on the loopback address; port 0 takes a free one.
     */
    public BackendServer(final int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(BASE_PATH, this::handle);
        mServer.start();
    }

    public static void main(final String[] args) throws IOException {
        final BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + BASE_PATH;
    }

    /**
     * The captcha issued last, as the SMS would have carried it.
     */
    public String lastCaptcha() {
        return mLastCaptcha;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        final String body = read(exchange.getRequestBody());
        final JsonObject result = new JsonObject();
        result.addProperty("code", "0");
        if (call.equals("POST users/captcha")) {
            final String mobile = form(body).get("mobile");
            if (mobile != null && !mobile.isEmpty()) {
                mLastCaptcha = String.format("%06d", 1 + mRandom.nextInt(999999));
                mCaptchas.put(mobile, mLastCaptcha);
                System.out.println("captcha for " + mobile + ": " + mLastCaptcha);
                answer(result, new JsonObject());
            }
        } else if (call.equals("POST users/login")) {
            final Map<String, String> form = form(body);
            final String mobile = form.get("mobile");
            final String captcha = mCaptchas.get(mobile);
            if (captcha != null && captcha.equals(form.get("captcha"))) {
                mCaptchas.remove(mobile);
                if (!mUserIds.containsKey(mobile)) {
                    mUserIds.put(mobile, UUID.randomUUID().toString().replace("-", ""));
                }
                login(exchange, result, mUserIds.get(mobile), mobile);
            }
        } else if (call.equals("POST users/anonymous")) {
            login(exchange, result, "12345678", "anonymous");
        } else if (call.startsWith("POST user_data/upload/")) {
            final JsonObject posted = new JsonParser().parse(body).getAsJsonObject();
            final List<JsonElement> backups = backups(call);
            if (posted.has("dataList")) {
                for (JsonElement backup : posted.getAsJsonArray("dataList")) {
                    backups.add(0, backup);
                }
            } else {
                backups.add(0, posted);
            }
            answer(result, new JsonObject());
        } else if (call.startsWith("GET user_data/list/")) {
            final JsonObject data = new JsonObject();
            data.add("dataList", mGson.toJsonTree(backups(call)));
            answer(result, data);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        final JsonObject envelope = new JsonObject();
        envelope.add("result", result);
        final byte[] bytes = mGson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void login(final HttpExchange exchange, final JsonObject result, final String userId, final String username) {
        final JsonObject account = new JsonObject();
        account.addProperty("userId", userId);
        account.addProperty("username", username);
        answer(result, account);
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + UUID.randomUUID() + "; Path=" + BASE_PATH + "; HttpOnly");
    }

    private static void answer(final JsonObject result, final JsonElement data) {
        result.addProperty("code", "1");
        result.add("data", data);
    }

    /**
     * The backups of the user the call's last path segment names.
     */
    private List<JsonElement> backups(final String call) {
        final String userId = call.substring(call.lastIndexOf('/') + 1);
        if (!mBackups.containsKey(userId)) {
            mBackups.put(userId, new ArrayList<>());
        }
        return mBackups.get(userId);
    }

    private static Map<String, String> form(final String body) throws IOException {
        final Map<String, String> fields = new HashMap<>();
        for (String field : body.split("&")) {
            final String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                fields.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static String read(final InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
