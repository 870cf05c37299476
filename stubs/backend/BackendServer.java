/*
 * Stand-in for the app's backend server (which can't be had).
 * It answers on 127.0.0.1 at the port of the app's setting (R.string.server_url) in CallServer's wire format:
 * a POST whose JSON body holds the param's fields, answered with a JSON object in the shape of the bean the
 * screen reads. code "101" success, "102" nothing found, "103" refused (with msg), "104" not logged in,
 * "105" logged in elsewhere. Answers come from the store (Store, seeded from stubs/backend/seed.json) and the
 * request's fields. Paths are a table (path -> handler); each area adds its own with on(path, handler). A GET of a
 * path in the table passes its query's fields as the request; other GETs serve uploaded files.
 * There is no SMS gateway: an issued code is printed to stdout and can be read with smsCode(phone).
 */
package backend;

import com.google.gson.JsonArray;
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
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.str;

public class BackendServer {

    public interface Handler {
        JsonObject answer(JsonObject request);
    }

    private static final int PAGE_SIZE = 10;
    public final Store store;
    private final int port;
    private final Map<String, Handler> paths = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public BackendServer(int port, String seedPath) throws IOException {
        this.port = port;
        this.store = new Store(seedPath);
        // 账号
        on("Login/v2/", r -> login(r, false));
        on("MandLogin/v1", r -> login(r, true));
        on("Member/updateToken", this::updateToken);
        on("Sms/v1/", this::sms);
        on("Register/v2/", this::register);
        on("UserReset/v1/", this::reset);
        on("LoginOut/v1", this::logout);
        on("Member/v1/", this::member);
        // 启动页与五个标签
        on("ad/v2", this::ads);
        on("Index/userLog", this::userLog);
        on("Index/v1/", this::index);
        on("ArticleList/v1/", this::articles);
        on("Info/v1/", r -> ok(data(obj("banner", banners("found")))));
        on("InformationList/v1/", this::news);
        on("System/v1/", this::messages);
        // 各区共用与各区的接口
        new CommonPaths(this);
        new AccountPaths(this);
        new RecruitPaths(this);
        new BankPaths(this);
        new PayPaths(this);
        new HomePaths(this);
        new ServicePaths(this);
        new MarketPaths(this);
        new BookPaths(this);
        new ShopPaths(this);
    }

    public void on(String path, Handler handler) {
        paths.put(path, handler);
    }

    /** The handler of a path, so that another path can answer the same way. */
    public Handler handler(String path) {
        return paths.get(path);
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        http.start();
        System.out.println("[backend] listening on 127.0.0.1:" + port);
    }

    public void stop() {
        http.stop(0);
    }

    /** The address at which this server serves path, e.g. an uploaded file. */
    public String url(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    /** The last SMS code issued for the phone, or null. */
    public String smsCode(String phone) {
        JsonObject row = store.find("sms", "phone", phone);
        return row == null ? null : str(row, "code");
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        boolean get = "GET".equals(ex.getRequestMethod());
        if (get && !paths.containsKey(path)) {
            serve(ex, path);
            return;
        }
        int status = 200;
        String body;
        try {
            byte[] bytes = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = get ? "" : new String(bytes, "UTF-8").trim();
            JsonObject request = type.startsWith("multipart/form-data") ? form(bytes, type.substring(type.indexOf("boundary=") + 9))
                    : text.isEmpty() ? query(ex.getRequestURI().getRawQuery()) : JsonParser.parseString(text).getAsJsonObject();
            Handler handler = paths.get(path);
            JsonObject answer;
            synchronized (store) {
                answer = handler == null ? fail("103", "后台没有这个接口：" + path) : handler.answer(request);
                body = answer.toString();
            }
            System.out.println("[backend] " + path + " -> " + str(answer, "code") + " " + str(answer, "msg"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = fail("500", String.valueOf(e)).toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** GET uploads/<name>: the bytes of an uploaded file, or 404 */
    private void serve(HttpExchange ex, String path) throws IOException {
        JsonObject row = path.startsWith("uploads/") ? store.find("uploads", "name", path.substring(8)) : null;
        byte[] bytes = row == null ? new byte[0] : Base64.getDecoder().decode(str(row, "file"));
        ex.sendResponseHeaders(row == null ? 404 : 200, row == null ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---------------------------------------------------------------- 账号

    /** Login/v2/ 与 MandLogin/v1：核对密码，发新的 login_token；Login/v2/ 遇到别处仍在登录时回 105，由 MandLogin/v1 强制登录 */
    private JsonObject login(JsonObject r, boolean force) {
        JsonObject user = store.find("users", "phone", str(r, "phone"));
        if (user == null) return fail("103", "该手机号未注册");
        if (!str(user, "password").equals(str(r, "password"))) return fail("103", "密码错误");
        if (!force && !str(user, "login_token").isEmpty()) return fail("105", "您的账号已在其他设备登录");
        user.addProperty("login_token", token(16));
        JsonObject data = obj("token", str(user, "token"), "id", str(user, "id"), "accid", str(user, "accid"),
                "login_token", str(user, "login_token"), "uid", str(user, "id"), "phone", str(user, "phone"),
                "invitecode", str(user, "invitecode"), "userName", str(user, "nickname"));
        data.add("auth", user.get("auth"));
        return ok("登录成功", data(data));
    }

    /** Member/updateToken：为该用户发新的云信 token */
    private JsonObject updateToken(JsonObject r) {
        JsonObject user = store.find("users", "id", str(r, "uid"));
        if (user == null) return fail("103", "用户不存在");
        user.addProperty("token", token(16));
        return ok("", data(obj("token", str(user, "token"))));
    }

    /** Sms/v1/：type 1 注册（手机号须未注册），2 找回密码（须已注册）；发一个6位验证码 */
    private JsonObject sms(JsonObject r) {
        String phone = str(r, "phone"), type = str(r, "type");
        if (!phone.matches("1[3-9]\\d{9}")) return fail("103", "手机号码不正确");
        boolean known = store.find("users", "phone", phone) != null;
        if ("1".equals(type) && known) return fail("103", "该手机号已注册");
        if ("2".equals(type) && !known) return fail("103", "该手机号未注册");
        JsonObject old = store.find("sms", "phone", phone);
        if (old != null) store.remove("sms", old);
        String code = String.format("%06d", random.nextInt(1000000));
        store.add("sms", obj("phone", phone, "type", type, "code", code));
        System.out.println("[backend] SMS code for " + phone + " (type " + type + "): " + code);
        return ok("验证码已发送", null);
    }

    /** 核对并用掉为该手机号、该用途发的验证码 */
    private boolean useCode(String phone, String type, String code) {
        JsonObject row = store.find("sms", "phone", phone);
        if (row == null || code.isEmpty() || !str(row, "type").equals(type) || !str(row, "code").equals(code)) {
            return false;
        }
        store.remove("sms", row);
        return true;
    }

    /** Register/v2/：验证码对了才注册；注册的用户可以登录 */
    private JsonObject register(JsonObject r) {
        String phone = str(r, "phone"), password = str(r, "password");
        if (store.find("users", "phone", phone) != null) return fail("103", "该手机号已注册");
        if (password.isEmpty()) return fail("103", "密码不能为空");
        if (!useCode(phone, "1", str(r, "code"))) return fail("103", "验证码错误");
        JsonObject inviter = store.find("users", "invitecode", str(r, "invite_code"));
        JsonObject user = store.add("users", obj("phone", phone, "password", password,
                "nickname", phone.substring(0, 3) + "****" + phone.substring(7), "token", "", "login_token", "",
                "invitecode", token(3).toUpperCase(), "inviter", inviter == null ? "" : str(inviter, "id"),
                "level", "1", "expire", "", "integral", "0", "usermoney", "0.00", "photo", "", "regtime", now("yyyy-MM-dd HH:mm")));
        user.addProperty("auth", 0);
        user.addProperty("accid", "gv" + str(user, "id"));
        return ok("注册成功", null);
    }

    /** UserReset/v1/：验证码对了才改密码 */
    private JsonObject reset(JsonObject r) {
        JsonObject user = store.find("users", "phone", str(r, "phone"));
        if (user == null) return fail("103", "该手机号未注册");
        if (str(r, "password").isEmpty()) return fail("103", "密码不能为空");
        if (!useCode(str(r, "phone"), "2", str(r, "code"))) return fail("103", "验证码错误");
        user.addProperty("password", str(r, "password"));
        return ok("修改成功", null);
    }

    /** LoginOut/v1：本设备的登录作废（login_token 已被别处替换时不动别处的登录） */
    private JsonObject logout(JsonObject r) {
        JsonObject user = user(r);
        if (user != null) user.addProperty("login_token", "");
        return ok("退出成功", null);
    }

    /** Member/v1/：本人资料；没带 uid 的（游客）回 103，“我的”显示游客模式 */
    private JsonObject member(JsonObject r) {
        JsonObject user = user(r);
        if (str(r, "uid").isEmpty()) return fail("103", "游客模式");
        if (user == null) return notLoggedIn(r);
        return ok(data(obj("photo", str(user, "photo"), "nickname", str(user, "nickname"), "level", str(user, "level"),
                "expire", str(user, "expire"), "integral", str(user, "integral"), "usermoney", str(user, "usermoney"))));
    }

    /** 请求所带 uid、login_token 对应的登录用户，没有时为 null */
    public JsonObject user(JsonObject r) {
        JsonObject user = store.find("users", "id", str(r, "uid"));
        String token = str(r, "login_token");
        return user != null && !token.isEmpty() && token.equals(str(user, "login_token")) ? user : null;
    }

    /** 没有登录用户时的回答：token 已被别处的登录替换为 105，否则 104 */
    public JsonObject notLoggedIn(JsonObject r) {
        JsonObject user = store.find("users", "id", str(r, "uid"));
        if (user != null && !str(r, "login_token").isEmpty() && !str(user, "login_token").isEmpty()) {
            return fail("105", "您的账号已在其他设备登录，请重新登录");
        }
        return fail("104", "请先登录");
    }

    // ---------------------------------------------------------------- 启动页与标签

    /** ad/v2：广告位配置，按请求的 type、status 筛选 */
    private JsonObject ads(final JsonObject r) {
        return ok(data(array(store.rows("ads", row -> same(row, r, "type") && same(row, r, "status")))));
    }

    /** Index/userLog：记下登录用户的访问 */
    private JsonObject userLog(JsonObject r) {
        JsonObject user = user(r);
        if (user == null) return notLoggedIn(r);
        store.add("userlog", obj("uid", str(user, "id"), "time", now("yyyy-MM-dd HH:mm:ss")));
        return ok(null);
    }

    /** Index/v1/：首页轮播、底部轮播、头条 */
    private JsonObject index(JsonObject r) {
        return ok(data(obj("banner", banners("index"), "footbanner", banners("foot"),
                "toutiao2", array(store.rows("headlines", row -> true)))));
    }

    private JsonArray banners(final String place) {
        return array(store.rows("banners", row -> str(row, "place").equals(place)));
    }

    /** ArticleList/v1/：采招公告，按 type、city_id、day（近几天，0 全部）、keyword 筛选，新的在前，分页 */
    private JsonObject articles(final JsonObject r) {
        int days = num(str(r, "day"), 0);
        final String since = days <= 0 ? "" : day(-days);
        List<JsonObject> rows = store.rows("articles", row -> same(row, r, "type") && sameCity(row, "city_id", r, "city_id")
                && str(row, "title").contains(str(r, "keyword")) && str(row, "update_time").compareTo(since) >= 0);
        return paged(rows, "update_time", r, true);
    }

    /** InformationList/v1/：资讯，按 city_code 筛选，新的在前，分页；comments 为该资讯（type 1）的评论条数 */
    private JsonObject news(final JsonObject r) {
        List<JsonObject> rows = store.rows("news", row -> sameCity(row, "city_code", r, "city_code"));
        rows.replaceAll(row -> {
            JsonObject copy = row.deepCopy();
            copy.addProperty("comments", String.valueOf(store.rows("comments", c -> str(c, "tid").equals(str(row, "id")) && "1".equals(str(c, "type"))).size()));
            return copy;
        });
        return paged(rows, "addtime", r, false, true);
    }

    /** System/v1/：发给本人或发给所有人（uid 为空）、本人没删的消息，新的在前，分页 */
    private JsonObject messages(JsonObject r) {
        final JsonObject user = user(r);
        if (user == null) return notLoggedIn(r);
        List<JsonObject> rows = store.rows("messages", row -> (str(row, "uid").isEmpty() || str(row, "uid").equals(str(user, "id")))
                && !HomePaths.deleted(store, user, row));
        return paged(rows, "creattime", r, true);
    }

    // ---------------------------------------------------------------- 工具

    /** 按 field 倒序、按请求的 page（从1起，每页10条）取一页；data 为列表，inList 时为 {list: 列表}；空页回 101 与空列表 */
    public JsonObject paged(List<JsonObject> rows, final String field, JsonObject r, boolean inList) {
        return paged(rows, field, r, inList, false);
    }

    /** 同上；empty102 时空页回 102（界面以 102 为空列表的接口） */
    public JsonObject paged(List<JsonObject> rows, final String field, JsonObject r, boolean inList, boolean empty102) {
        Collections.sort(rows, Comparator.comparing((JsonObject row) -> str(row, field)).reversed());
        int from = (num(str(r, "page"), 1) - 1) * PAGE_SIZE;
        List<JsonObject> page = rows.subList(Math.min(Math.max(from, 0), rows.size()), Math.min(Math.max(from, 0) + PAGE_SIZE, rows.size()));
        JsonElement list = array(page);
        JsonObject answer = page.isEmpty() && empty102 ? fail("102", "暂无数据") : ok(null);
        answer.add("data", inList ? obj("list", list) : list);
        return answer;
    }

    /** 请求没给这个字段（或为空）时不筛选 */
    public static boolean same(JsonObject row, JsonObject r, String key) {
        return str(r, key).isEmpty() || str(r, key).equals(str(row, key));
    }

    /** 地区：请求为空或 "0" 时不筛选 */
    private static boolean sameCity(JsonObject row, String rowKey, JsonObject r, String key) {
        return str(r, key).isEmpty() || "0".equals(str(r, key)) || str(r, key).equals(str(row, rowKey));
    }

    public static JsonObject ok(JsonObject answer) {
        return ok("成功", answer);
    }

    /** answer（如 data(…)，可为 null）加上 code "101" 与 msg */
    public static JsonObject ok(String msg, JsonObject answer) {
        if (answer == null) answer = new JsonObject();
        answer.addProperty("code", "101");
        answer.addProperty("msg", msg);
        return answer;
    }

    public static JsonObject fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** {data: value} */
    public static JsonObject data(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("data", value);
        return o;
    }

    /** 由 键, 值, 键, 值… 组成的对象；值为 String 或 JsonElement */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) keysAndValues[i], (JsonElement) v);
            } else {
                o.addProperty((String) keysAndValues[i], (String) v);
            }
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row.deepCopy());
        return a;
    }

    public static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** 今天加 offset 天，yyyy-MM-dd */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** A GET's query (a=1&b=2) as the request's fields */
    private static JsonObject query(String query) throws IOException {
        JsonObject request = new JsonObject();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            request.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return request;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    /** A multipart/form-data body as a request: each field as text, a file part's bytes in base64 under its name */
    private static JsonObject form(byte[] body, String boundary) throws IOException {
        JsonObject request = new JsonObject();
        for (String part : new String(body, "ISO-8859-1").split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) continue;
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1");
            request.addProperty(name.group(1), part.substring(0, head).contains("filename=")
                    ? Base64.getEncoder().encodeToString(value) : new String(value, "UTF-8"));
        }
        return request;
    }
}
