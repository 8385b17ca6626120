package gameserver;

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
import java.security.MessageDigest;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

/**
 * Stand-in for the game's server: a small HTTP server on loopback that answers the SDK's signed
 * form posts (cs/*, huawei/sdkPaynotify, honor/sdkPaynotify) and the two protocol pages.
 * <p>
 * Every post must carry a valid sign: the keys other than sign, sorted by String.compareTo, joined
 * as "k=v&k=v", followed by the app key, MD5 as lowercase hex. Answers are
 * {"code":0,"msg":"","data":{...,"sign":...}} with data signed the same way, or a non-zero code and
 * a message. This signing is written here on its own, apart from the SDK's Signer.
 */
public class GameServerStub {

    private static final String[] BASE_FIELDS = {"game_id", "channel_id", "timestamp", "sign"};
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        FIELDS.put("cs/cconfig", new String[0]);
        FIELDS.put("cs/login", new String[]{"channel_uid"});
        FIELDS.put("cs/role", new String[]{"uid", "data_type", "role_id"});
        FIELDS.put("cs/checkholiday", new String[0]);
        FIELDS.put("cs/getOnlineTime", new String[]{"uid"});
        FIELDS.put("cs/reportOnlineTime", new String[]{"uid"});
        FIELDS.put("cs/payparams", new String[]{"order", "token", "fee"});
        FIELDS.put("huawei/sdkPaynotify", new String[]{"inapp_purchase_data", "inapp_data_signature",
                "inapp_developer_payload"});
        FIELDS.put("honor/sdkPaynotify", new String[]{"purchaseData", "purchaseSig"});
    }

    private final String appKey;
    private HttpServer server;
    private int port;

    private final Map<String, String> uidByChannelUid = new HashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    private int logins;
    private final Map<String, Integer> onlineTime = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private int nextUid = 100001;

    // Settings
    private int allowedFrom = 20;
    private int allowedTo = 21;
    private IntSupplier hourClock = () -> LocalTime.now().getHour();
    private int reportSeconds = 30;
    private boolean adult = true;
    private boolean badAnswerSign = false;
    private int notifyFailures = 0;

    public GameServerStub() {
        this("demo_app_key");
    }

    public GameServerStub(String appKey) {
        this.appKey = appKey;
    }

    /** Starts on 127.0.0.1 at the port (0 = any free one) and returns the port taken. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** "http://127.0.0.1:port/", the value for the system property shbsdk.base_url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** cs/checkholiday allows play from hour from (included) to hour to (excluded). */
    public synchronized void setAllowedHours(int from, int to) {
        allowedFrom = from;
        allowedTo = to;
    }

    /** The hour of day (0-23) cs/checkholiday reads; the local clock by default. */
    public synchronized void setHourClock(IntSupplier hourClock) {
        this.hourClock = hourClock;
    }

    /** Seconds each cs/reportOnlineTime adds to the uid's online_time (30 by default). */
    public synchronized void setReportSeconds(int seconds) {
        reportSeconds = seconds;
    }

    /** The adult flag cs/login answers (true by default). */
    public synchronized void setAdult(boolean adult) {
        this.adult = adult;
    }

    /** While true, answers carry a sign made with a wrong key. */
    public synchronized void setBadAnswerSign(boolean bad) {
        badAnswerSign = bad;
    }

    /** The next count pay notifies (huawei or honor) answer a failure. */
    public synchronized void failNextNotifies(int count) {
        notifyFailures = count;
    }

    /** The accepted requests to a path such as "cs/role", oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<Map<String, String>> getRoleReports() {
        return received("cs/role");
    }

    public List<Map<String, String>> getHuaweiNotifies() {
        return received("huawei/sdkPaynotify");
    }

    public List<Map<String, String>> getHonorNotifies() {
        return received("honor/sdkPaynotify");
    }

    public synchronized int getOnlineTime(String uid) {
        Integer seconds = onlineTime.get(uid);
        return seconds == null ? 0 : seconds;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.equals("site/privacy") || path.equals("site/terms")) {
                String title = path.equals("site/privacy") ? "隐私政策" : "用户协议";
                send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body><h1>" + title + "</h1><p>" + title
                        + "正文。</p></body></html>");
                return;
            }
            String[] required = FIELDS.get(path);
            if (required == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
            send(exchange, 200, "application/json; charset=utf-8", answer(path, required, params));
        } finally {
            exchange.close();
        }
    }

    private String answer(String path, String[] required, Map<String, String> params) {
        for (String[] names : new String[][]{BASE_FIELDS, required}) {
            for (String name : names) {
                String value = params.get(name);
                if (value == null || value.isEmpty()) {
                    return error(1002, "缺少参数 " + name);
                }
            }
        }
        if (!sign(params, appKey).equals(params.get("sign"))) {
            return error(1001, "签名错误");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "cs/login": {
                String uid = uidByChannelUid.get(params.get("channel_uid"));
                if (uid == null) {
                    uid = String.valueOf(nextUid++);
                    uidByChannelUid.put(params.get("channel_uid"), uid);
                }
                // Readable on purpose: the uid and the number of this login, e.g. 100001-1.
                String token = uid + "-" + (++logins);
                uidByToken.put(token, uid);
                data.put("uid", uid);
                data.put("username", value(params, "username"));
                data.put("nickname", value(params, "nickname"));
                data.put("avatar", value(params, "avatar"));
                data.put("token", token);
                data.put("timestamp", System.currentTimeMillis() / 1000L);
                data.put("attestation", true);
                data.put("adult", adult);
                break;
            }
            case "cs/payparams": {
                if (!uidByToken.containsKey(params.get("token"))) {
                    return error(1003, "token无效");
                }
                String productId = Products.idForFee(params.get("fee"));
                if (productId == null) {
                    return error(1004, "没有该价格的商品");
                }
                data.put("orderId", params.get("order"));
                data.put("productId", productId);
                data.put("productType", 0);
                break;
            }
            case "cs/checkholiday": {
                int hour = hourClock.getAsInt();
                boolean canPlay = hour >= allowedFrom && hour < allowedTo;
                data.put("isCanPlay", canPlay ? 1 : 0);
                data.put("msg", canPlay ? "" : "未成年人仅可在" + allowedFrom + "点至" + allowedTo + "点游戏");
                break;
            }
            case "cs/reportOnlineTime":
                onlineTime.put(params.get("uid"), getOnlineTime(params.get("uid")) + reportSeconds);
                data.put("online_time", getOnlineTime(params.get("uid")));
                break;
            case "cs/getOnlineTime":
                data.put("online_time", getOnlineTime(params.get("uid")));
                break;
            case "huawei/sdkPaynotify":
            case "honor/sdkPaynotify":
                if (notifyFailures > 0) {
                    notifyFailures--;
                    return error(1005, "通知处理失败");
                }
                break;
            default:
                break;
        }
        List<Map<String, String>> list = received.get(path);
        if (list == null) {
            list = new ArrayList<>();
            received.put(path, list);
        }
        list.add(params);
        data.put("sign", sign(data, badAnswerSign ? appKey + "_wrong" : appKey));
        return "{\"code\":0,\"msg\":\"\",\"data\":" + json(data) + "}";
    }

    private static String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    /** MD5 (lowercase hex) of the sorted "k=v&k=v" text of every key but sign, plus the key. */
    static String sign(Map<String, ?> values, String key) {
        List<String> keys = new ArrayList<>(values.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String k : keys) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(k).append('=').append(values.get(k));
        }
        text.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A flat JSON object in ASCII: every other char is written as a unicode escape. */
    private static String json(Map<String, Object> data) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            Object v = entry.getValue();
            out.append(quote(entry.getKey())).append(':')
                    .append(v instanceof String ? quote((String) v) : String.valueOf(v));
        }
        return out.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in (port from the first argument, else any free one) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        GameServerStub stub = new GameServerStub();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.getBaseUrl());
    }
}
