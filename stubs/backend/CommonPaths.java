/*
 * Stand-in for the app's backend server (which can't be had): the paths that several areas share.
 * Uploads/v1/ stores a picture and answers the URL it is served from; CheckMoney/v3 answers whether the
 * logged-in user has paid for what the request names (the table "paid", which only a test fills) and the
 * packages on sale for it; PubConfig/v1/ and PriceConf/v1/ answer the stored form options and prices.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.Store.str;

class CommonPaths {
    private final BackendServer server;
    private final Store store;

    CommonPaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.on("Uploads/v1/", this::upload);
        server.on("CheckMoney/v3", this::checkMoney);
        server.on("PubConfig/v1/", r -> ok(data(first("pubconfig"))));
        server.on("PriceConf/v1/", r -> ok(data(first("priceconf"))));
    }

    /** Uploads/v1/：file 为 base64、suffix 为扩展名；存下图片，回可以读回它的地址 */
    private JsonObject upload(JsonObject r) {
        if (server.user(r) == null) return server.notLoggedIn(r);
        if (str(r, "file").isEmpty()) return fail("103", "请选择图片");
        try {
            Base64.getDecoder().decode(str(r, "file"));
        } catch (IllegalArgumentException e) {
            return fail("103", "图片格式不正确");
        }
        return ok("上传成功", data(new JsonPrimitive(save(server, str(r, "file"), str(r, "suffix")))));
    }

    /** Keeps a base64 file and answers the URL it is served from */
    static String save(BackendServer server, String file, String suffix) {
        JsonObject row = server.store.add("uploads", obj("file", file));
        row.addProperty("name", str(row, "id") + "." + (suffix.isEmpty() ? "jpg" : suffix));
        return server.url("uploads/" + str(row, "name"));
    }

    /**
     * CheckMoney/v3：登录用户是否已为请求所指（check_type、subject_id…）付费：表 paid 里有一行，其各字段（id 除外）
     * 都与请求相同时 isPay 为 "1"，否则 "0"；services 为 vip_services 里 check_type、subject_id 与请求相同的套餐。
     * 课程（带 id 或 video_id）由 BankPaths 回答
     */
    private JsonObject checkMoney(final JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (r.has("video_id")) return BankPaths.videoOrder(server, user, r);
        if (r.has("id")) return BankPaths.videoCheck(server, user, r);
        boolean paid = !store.rows("paid", row -> {
            for (Map.Entry<String, JsonElement> f : row.entrySet()) {
                if (!"id".equals(f.getKey()) && !str(row, f.getKey()).equals(str(r, f.getKey()))) return false;
            }
            return true;
        }).isEmpty();
        return ok(data(obj("isPay", paid ? "1" : "0",
                "services", array(store.rows("vip_services", row -> str(row, "check_type").equals(str(r, "check_type"))
                && str(row, "subject_id").equals(str(r, "subject_id")))))));
    }

    private JsonObject first(String table) {
        return store.table(table).size() == 0 ? new JsonObject() : store.table(table).get(0).getAsJsonObject();
    }
}
