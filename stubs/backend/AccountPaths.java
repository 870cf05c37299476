/*
 * Stand-in for the app's backend server (which can't be had): the paths of the account and the Me tab.
 * Identity verification (RegisterExp/v1/, MemberRenzheng/v1/) sets the user's auth; the profile photo and
 * nickname (MemberUploads/v1/, UserEdit/v1/); the app version (index/getVersion); points and their history
 * (member/pointsForReading, Member/getIntegralRecord); the users I invited (UserInvite/v1/); franchise
 * applications (Jiameng/v1/). Seed rows are in seed-account.json.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.Store.str;

class AccountPaths {
    private final BackendServer server;
    private final Store store;

    AccountPaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.on("RegisterExp/v1/", this::verify);
        server.on("MemberRenzheng/v1/", this::companyInfo);
        server.on("MemberUploads/v1/", server.handler("Uploads/v1/"));
        server.on("UserEdit/v1/", this::editInfo);
        server.on("index/getVersion", this::version);
        server.on("member/pointsForReading", this::points);
        server.on("Member/getIntegralRecord", this::pointsHistory);
        server.on("UserInvite/v1/", this::invited);
        server.on("Jiameng/v1/", this::franchise);
    }

    /**
     * RegisterExp/v1/：type 1 个人认证（身份证正反面 img_up、img_down），type 2 企业认证（img_one、img_two、img_three）；
     * 存下（替换本人同类的上一份），用户的 auth 变为该 type
     */
    private JsonObject verify(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        String type = str(r, "type");
        String[] photos = "1".equals(type) ? new String[]{"img_up", "img_down"}
                : "2".equals(type) ? new String[]{"img_one", "img_two", "img_three"} : null;
        if (photos == null) return fail("103", "认证类型不正确");
        if (str(r, "name").isEmpty()) return fail("103", "名称不能为空");
        for (String photo : photos) {
            if (str(r, photo).isEmpty()) return fail("103", "请上传全部证件照片");
        }
        for (JsonObject old : store.rows("renzheng", row -> str(row, "uid").equals(str(user, "id")) && ofType(row, type))) {
            store.remove("renzheng", old);
        }
        JsonObject row = r.deepCopy();
        row.remove("login_token");
        row.addProperty("uid", str(user, "id"));
        row.addProperty("addtime", now("yyyy-MM-dd HH:mm:ss"));
        store.add("renzheng", row);
        user.addProperty("auth", Integer.parseInt(type));
        return ok("提交成功", null);
    }

    private static boolean ofType(JsonObject row, String type) {
        return str(row, "type").equals(type);
    }

    /** MemberRenzheng/v1/：本人的企业认证资料，供修改 */
    private JsonObject companyInfo(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        List<JsonObject> rows = store.rows("renzheng", row -> str(row, "uid").equals(str(user, "id")) && ofType(row, "2"));
        if (rows.isEmpty()) return fail("102", "暂无企业认证资料");
        JsonObject c = rows.get(0);
        return ok(data(obj("company", str(c, "name"), "address", str(c, "address"), "userphone", str(c, "phone"),
                "businessscope", str(c, "scope"), "username", str(c, "contact"), "businesslicense", str(c, "img_one"),
                "agentcert", str(c, "img_two"), "agentautho", str(c, "img_three"))));
    }

    /** UserEdit/v1/：改昵称与头像（photo 为空时头像不变） */
    private JsonObject editInfo(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (str(r, "nickname").trim().isEmpty()) return fail("103", "昵称不能为空");
        user.addProperty("nickname", str(r, "nickname").trim());
        if (!str(r, "photo").isEmpty()) user.addProperty("photo", str(r, "photo"));
        return ok("修改成功", null);
    }

    /** index/getVersion：该类型（1 安卓）的最新版本，url 为本服务上的下载地址 */
    private JsonObject version(JsonObject r) {
        JsonObject v = store.find("versions", "type", str(r, "type"));
        if (v == null) return fail("102", "暂无版本信息");
        return ok(data(obj("version", str(v, "version"), "isShow", str(v, "isShow"), "url", server.url(str(v, "file")))));
    }

    /** member/pointsForReading：看完激励视频（type 2）得 5 积分，阅读满时长得 10 积分；记入积分记录 */
    private JsonObject points(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        boolean video = "2".equals(str(r, "type"));
        int points = video ? 5 : 10;
        user.addProperty("integral", String.valueOf(num(str(user, "integral"), 0) + points));
        store.add("integral_record", obj("uid", str(user, "id"), "type_status", new JsonPrimitive(1),
                "type_text", video ? "观看视频奖励" : "阅读奖励", "integral", "+" + points, "add_time", now("yyyy-MM-dd HH:mm:ss")));
        return ok("获得积分", data(obj("integral", String.valueOf(points))));
    }

    /** Member/getIntegralRecord：本人的积分总数与积分记录，新的在前，分页 */
    private JsonObject pointsHistory(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        JsonObject page = server.paged(store.rows("integral_record", row -> str(row, "uid").equals(str(user, "id"))),
                "add_time", r, true);
        page.getAsJsonObject("data").addProperty("integral", str(user, "integral"));
        return ok(page);
    }

    /** UserInvite/v1/：填了我的邀请码注册的用户 */
    private JsonObject invited(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : store.rows("users", row -> str(row, "inviter").equals(str(user, "id")))) {
            list.add(obj("invitename", str(u, "nickname"), "mobile", str(u, "phone"), "creattime", str(u, "regtime")));
        }
        return ok(data(obj("list", array(list))));
    }

    /** Jiameng/v1/：加盟申请，须选城市 */
    private JsonObject franchise(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (str(r, "city_id").isEmpty()) return fail("103", "请选择意向城市");
        JsonObject row = r.deepCopy();
        row.remove("login_token");
        row.addProperty("uid", str(user, "id"));
        row.addProperty("addtime", now("yyyy-MM-dd HH:mm:ss"));
        store.add("jiameng", row);
        return ok("提交成功", null);
    }
}
