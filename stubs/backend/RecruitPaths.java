/*
 * Stand-in for the app's backend server (which can't be had): the recruitment paths.
 * Posts of four kinds (type 1 job seekers, 2 hiring, 3 projects, 4 teams) are rows of the table "jobs";
 * Job/addData stores one for the logged-in user, Job/getList filters and pages them, Job/getMyList lists the
 * user's own, Job/getInfo shows one. Job/getJobConfig answers the stored options (table "jobconfig").
 * Api/Uploads/upload takes the publish forms' multipart pictures and answers {status, url}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.Store.str;

class RecruitPaths {
    private static final String[] FIELDS = {"name", "phone", "job_type", "industry", "work", "salary", "years",
            "province", "city", "area", "welfare", "education", "job_status", "info", "img_url"};
    private final BackendServer server;
    private final Store store;

    RecruitPaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.on("Job/getJobConfig", r -> ok(data(store.table("jobconfig").get(0))));
        server.on("Job/getList", this::list);
        server.on("Job/getMyList", this::myList);
        server.on("Job/getInfo", this::info);
        server.on("Job/addData", this::add);
        server.on("Api/Uploads/upload", this::upload);
    }

    /** Job/getList：某类帖子，按岗位、月薪、年限、省市区筛选（空或“不限”不筛），新的在前，分页 */
    private JsonObject list(final JsonObject r) {
        List<JsonObject> rows = store.rows("jobs", row -> str(row, "type").equals(str(r, "type"))
                && any(row, r, "work") && any(row, r, "salary") && any(row, r, "years")
                && any(row, r, "province") && any(row, r, "city") && any(row, r, "area"));
        return server.paged(rows, "add_time", r, false, true);
    }

    private static boolean any(JsonObject row, JsonObject r, String key) {
        return "不限".equals(str(r, key)) || BackendServer.same(row, r, key);
    }

    /** Job/getMyList：登录用户自己发的某类帖子，新的在前 */
    private JsonObject myList(final JsonObject r) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        List<JsonObject> rows = store.rows("jobs", row -> str(row, "uid").equals(str(user, "id")) && str(row, "type").equals(str(r, "type")));
        rows.sort((a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
        return ok(data(array(rows)));
    }

    /** Job/getInfo：一条帖子，图片为地址列表，im_phone 为发布人的云信账号 */
    private JsonObject info(JsonObject r) {
        JsonObject row = store.find("jobs", "id", str(r, "id"));
        if (row == null) return fail("103", "信息不存在");
        JsonObject detail = row.deepCopy();
        JsonArray images = new JsonArray();
        for (String url : str(row, "img_url").split(",")) if (!url.isEmpty()) images.add(url);
        detail.add("img_url", images);
        JsonObject owner = store.find("users", "id", str(row, "uid"));
        detail.addProperty("im_phone", owner == null ? "" : str(owner, "accid"));
        return ok(data(detail));
    }

    /** Job/addData：登录用户发一条帖子；姓名与电话必填，求职、招聘还须填岗位；月薪“3000-5000”拆成上下限 */
    private JsonObject add(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        String type = str(r, "type");
        if (str(r, "name").trim().isEmpty()) return fail("103", "3".equals(type) || "4".equals(type) ? "请填写标题" : "请填写姓名");
        if (!str(r, "phone").matches("1[3-9]\\d{9}")) return fail("103", "请填写正确的联系电话");
        if (("1".equals(type) || "2".equals(type)) && str(r, "work").isEmpty()) return fail("103", "请选择岗位");
        JsonObject row = obj("type", type, "uid", str(user, "id"), "add_time", now("yyyy-MM-dd HH:mm:ss"));
        for (String field : FIELDS) row.addProperty(field, str(r, field));
        // 表单发的是所选词的序号（1 起），存成词
        row.addProperty("job_type", MarketPaths.label(new String[]{"全职", "兼职"}, str(r, "job_type")));
        row.addProperty("job_status", MarketPaths.label(new String[]{"在职", "离职"}, str(r, "job_status")));
        String[] salary = str(r, "salary").split("-");
        row.addProperty("min_salary", salary[0]);
        row.addProperty("max_salary", salary.length > 1 ? salary[1] : salary[0]);
        store.add("jobs", row);
        return ok("发布成功", null);
    }

    /** Api/Uploads/upload：表单里的图片存下，回 {status: 1, url} */
    private JsonObject upload(JsonObject r) {
        if (str(r, "file").isEmpty()) return obj("status", "0", "msg", "请选择图片");
        JsonObject answer = obj("url", CommonPaths.save(server, str(r, "file"), "jpg"));
        answer.addProperty("status", 1);
        return answer;
    }
}
