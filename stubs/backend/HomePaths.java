/*
 * Stand-in for the app's backend server (which can't be had): the paths of Home, Discover and Messages.
 * CityCode/v1/ answers the stored provinces grouped by initial; UserRead/v1/ answers and records whether the user has
 * read a service's introduction; InformationDetail/v1/ answers a stored news item, CommentList/v1/ and ReplyComment/v1/
 * list and store its comments; UserMessageDetail/v1/ and UserMessageDelete/v1 read and delete a system message for
 * the user (kept per user in message_reads and message_deletes, which System/v1/ leaves out).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.same;
import static backend.Store.str;

class HomePaths {
    private final BackendServer server;
    private final Store store;

    HomePaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.on("CityCode/v1/", r -> ok(data(provinces())));
        server.on("UserRead/v1/", this::userRead);
        server.on("InformationDetail/v1/", this::newsDetail);
        server.on("CommentList/v1/", this::comments);
        server.on("ReplyComment/v1/", this::reply);
        server.on("UserMessageDetail/v1/", this::messageDetail);
        server.on("UserMessageDelete/v1", this::messageDelete);
    }

    /** CityCode/v1/：省份按首字母分组，[{cityKey, city: [{cityName, cityId}]}] */
    private JsonArray provinces() {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        List<JsonObject> rows = store.rows("provinces", row -> true);
        rows.sort((a, b) -> str(a, "key").compareTo(str(b, "key")));
        for (JsonObject row : rows) {
            if (!groups.containsKey(str(row, "key"))) groups.put(str(row, "key"), new JsonArray());
            groups.get(str(row, "key")).add(obj("cityName", str(row, "name"), "cityId", str(row, "id")));
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) answer.add(obj("cityKey", g.getKey(), "city", g.getValue()));
        return answer;
    }

    /** UserRead/v1/：data 1 为该用户读过第 type 项服务须知，0 为没读过；status "1" 时记下已读 */
    private JsonObject userRead(final JsonObject r) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        boolean read = !store.rows("intro_reads", row -> str(row, "uid").equals(str(user, "id")) && str(row, "type").equals(str(r, "type"))).isEmpty();
        if (!read && "1".equals(str(r, "status"))) {
            store.add("intro_reads", obj("uid", str(user, "id"), "type", str(r, "type"), "time", now("yyyy-MM-dd HH:mm:ss")));
            read = true;
        }
        return ok(data(new JsonPrimitive(read ? 1 : 0)));
    }

    /** InformationDetail/v1/：按 id 取资讯 */
    private JsonObject newsDetail(JsonObject r) {
        JsonObject row = store.find("news", "id", str(r, "id"));
        return row == null ? fail("103", "资讯不存在") : ok(data(row.deepCopy()));
    }

    /** CommentList/v1/：一篇文章（type 1 资讯、2 采招公告）的评论，新的在前，分页 */
    private JsonObject comments(final JsonObject r) {
        return server.paged(store.rows("comments", row -> str(row, "tid").equals(str(r, "id")) && same(row, r, "type")), "post_time", r, false);
    }

    /** ReplyComment/v1/：评论文章 tid；pid 不为 "0" 时是回复评论 pid（其作者 puid） */
    private JsonObject reply(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (str(r, "content").trim().isEmpty()) return fail("103", "评论内容不能为空");
        if (store.find("2".equals(str(r, "type")) ? "articles" : "news", "id", str(r, "tid")) == null) return fail("103", "文章不存在");
        JsonObject to = store.find("users", "id", str(r, "puid"));
        store.add("comments", obj("tid", str(r, "tid"), "type", str(r, "type"), "pid", str(r, "pid").isEmpty() ? "0" : str(r, "pid"),
                "puname", to == null ? "" : str(to, "nickname"), "content", str(r, "content"), "post_time", now("yyyy-MM-dd HH:mm:ss"),
                "uid", str(user, "id"), "username", str(user, "nickname"), "headimg", str(user, "photo"), "phone", str(user, "accid")));
        return ok("评论成功", null);
    }

    /** UserMessageDetail/v1/：本人可见的一条系统消息，并记下已读 */
    private JsonObject messageDetail(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        JsonObject row = message(user, str(r, "id"));
        if (row == null) return fail("103", "消息不存在");
        if (store.rows("message_reads", m -> mine(m, user, row)).isEmpty()) {
            store.add("message_reads", obj("uid", str(user, "id"), "mid", str(row, "id"), "time", now("yyyy-MM-dd HH:mm:ss")));
        }
        return ok(data(obj("content", str(row, "content"))));
    }

    /** UserMessageDelete/v1：本人删掉一条系统消息（发给所有人的只对本人删掉） */
    private JsonObject messageDelete(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        JsonObject row = message(user, str(r, "id"));
        if (row == null) return fail("103", "消息不存在");
        store.add("message_deletes", obj("uid", str(user, "id"), "mid", str(row, "id")));
        return ok("删除成功", null);
    }

    /** 发给本人或所有人、本人没删的消息，没有时为 null */
    private JsonObject message(JsonObject user, String id) {
        JsonObject row = store.find("messages", "id", id);
        return row != null && (str(row, "uid").isEmpty() || str(row, "uid").equals(str(user, "id"))) && !deleted(store, user, row) ? row : null;
    }

    /** 该用户是否删了这条消息 */
    static boolean deleted(Store store, JsonObject user, JsonObject message) {
        return !store.rows("message_deletes", m -> mine(m, user, message)).isEmpty();
    }

    private static boolean mine(JsonObject row, JsonObject user, JsonObject message) {
        return str(row, "uid").equals(str(user, "id")) && str(row, "mid").equals(str(message, "id"));
    }
}
