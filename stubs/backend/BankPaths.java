/*
 * Stand-in for the app's backend server (which can't be had): the question banks and the course rooms.
 * The four subject trees (ConstruSub, EngineerSub, EightmemSub, TechnoSub) are one table "bank" keyed by kind:
 * v1/ lists the children of an id (with the level of the tree's leaves as step), v2/ a chapter paper's questions.
 * ConstruAnswer/v1/ grades each answer against the stored one and, on status "1", the open practice;
 * ErrorList/ reads the user's latest answers. Courses: rooms, a course's lessons and replays, access by a paid
 * "video" order or an authorization code; CommonPaths.checkMoney calls videoCheck / videoOrder for the courses.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.same;
import static backend.Store.str;

class BankPaths {
    private final BackendServer server;
    private final Store store;

    BankPaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        String[][] kinds = {{"ConstruSub", "constru"}, {"EngineerSub", "engineer"}, {"EightmemSub", "eightmem"}, {"TechnoSub", "techno"}};
        for (final String[] k : kinds) {
            server.on(k[0] + "/v1/", r -> subjects(k[1], r));
            server.on(k[0] + "/v2/", r -> paper(k[1], r));
        }
        server.on("ConstruAnswer/v1/", this::answer);
        server.on("ErrorList/v1/", this::chapters);
        server.on("ErrorList/v2", this::redo);
        server.on("MySubjects/v1/", this::mySubjects);
        server.on("Course/v1/", r -> list(store.rows("rooms", row -> str(row, "pid").isEmpty())));
        server.on("Course/v2/", r -> list(store.rows("rooms", row -> str(row, "pid").equals(str(r, "id")))));
        server.on("Course/v3/", r -> list(store.rows("courses", row -> str(row, "room_id").equals(str(r, "id")) || str(row, "class_id").equals(str(r, "id")))));
        server.on("CheckCourse/v2", r -> server.user(r) == null ? server.notLoggedIn(r) : videoCheck(server, server.user(r), r));
        server.on("CheckCourse/v3", this::authorize);
        server.on("Course/getCourseDetail/", this::courseDetail);
        server.on("Course/back/", this::flow);
        server.on("Course/live/", this::flow);
        server.on("AddInGroup/v1/", this::joinGroup);
        server.on("CourseLogo/v1", r -> ok(data(obj("list", store.table("course_logo").get(0).deepCopy()))));
    }

    private static JsonObject list(List<JsonObject> rows) {
        return rows.isEmpty() ? fail("102", "暂无数据") : ok(data(array(rows)));
    }

    // ---------------------------------------------------------------- 题库

    /** *Sub/v1/：id 的下一级（八大员、特种作业按 city_id）；step 为这棵树最后一级（章节）的级数 */
    private JsonObject subjects(final String kind, final JsonObject r) {
        if (server.user(r) == null) return server.notLoggedIn(r);
        List<JsonObject> rows = store.rows("bank", row -> str(row, "kind").equals(kind) && str(row, "pid").equals(str(r, "id")) && same(row, r, "city_id"));
        if (rows.isEmpty()) return fail("102", "暂无数据");
        return ok(data(obj("list", array(rows), "step", new JsonPrimitive(last(str(r, "id"))))));
    }

    /** id 之下最深一级的级数 */
    private int last(final String id) {
        int max = 0;
        for (JsonObject child : store.rows("bank", row -> str(row, "pid").equals(id))) {
            max = Math.max(max, Math.max(num(str(child, "step"), 0), last(str(child, "id"))));
        }
        return max;
    }

    /** *Sub/v2/：章节试卷：题目、题数、时长、标题 */
    private JsonObject paper(final String kind, final JsonObject r) {
        if (server.user(r) == null) return server.notLoggedIn(r);
        final JsonObject chapter = store.find("bank", "id", str(r, "id"));
        if (chapter == null || !str(chapter, "kind").equals(kind)) return fail("103", "试卷不存在");
        return topics(chapter, questions(str(chapter, "id")));
    }

    private List<JsonObject> questions(final String paper) {
        return store.rows("questions", q -> str(q, "paper").equals(paper));
    }

    private static JsonObject topics(JsonObject chapter, List<JsonObject> list) {
        return ok(data(obj("count", String.valueOf(list.size()), "list", array(list),
                "allTime", str(chapter, "alltime"), "title", str(chapter, "name"))));
    }

    /**
     * ConstruAnswer/v1/：记下一题的答案（单选、多选、判断与存的答案相同为对，解析题不判）；
     * status "1" 交卷：给这次练习打分（对的题数占试卷题数的百分比），没有答题时不交
     */
    private JsonObject answer(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        final String uid = str(user, "id"), topic = str(r, "topic_id");
        List<JsonObject> open = store.rows("answers", a -> str(a, "uid").equals(uid) && str(a, "topic_id").equals(topic) && str(a, "practice").isEmpty());
        if ("1".equals(str(r, "status"))) {
            if (open.isEmpty()) return fail("103", "您还没有答题");
            int corrects = 0, errors = 0;
            for (JsonObject a : open) {
                corrects += "1".equals(str(a, "right")) ? 1 : 0;
                errors += "0".equals(str(a, "right")) ? 1 : 0;
            }
            int total = questions(topic).size();
            String score = String.valueOf(total == 0 ? 0 : corrects * 100 / total);
            JsonObject practice = store.add("practices", obj("uid", uid, "topic_id", topic, "score", score, "corrects", String.valueOf(corrects),
                    "errors", String.valueOf(errors), "time", str(r, "time"), "addtime", now("yyyy-MM-dd HH:mm:ss")));
            for (JsonObject a : open) a.addProperty("practice", str(practice, "id"));
            return ok("交卷成功", data(obj("score", score, "corrects", String.valueOf(corrects), "errors", String.valueOf(errors))));
        }
        JsonObject q = store.find("questions", "id", str(r, "question_id"));
        if (q == null || !str(q, "paper").equals(topic)) return fail("103", "题目不存在");
        for (JsonObject a : open) {
            if (str(a, "question_id").equals(str(q, "id"))) store.remove("answers", a);
        }
        String right = "4".equals(str(q, "type")) ? "" : str(q, "answer").equals(str(r, "answer")) ? "1" : "0";
        store.add("answers", obj("uid", uid, "topic_id", topic, "question_id", str(q, "id"), "answer", str(r, "answer"),
                "right", right, "practice", "", "addtime", now("yyyy-MM-dd HH:mm:ss")));
        return ok("提交成功", null);
    }

    /** 本人每道题最后一次的答案；wrong 时只留答错的 */
    private List<JsonObject> latest(final String uid, boolean wrong) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject a : store.rows("answers", a -> str(a, "uid").equals(uid))) {
            last.remove(str(a, "question_id"));
            last.put(str(a, "question_id"), a);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : last.values()) {
            if (!wrong || "0".equals(str(a, "right"))) rows.add(a);
        }
        return rows;
    }

    /** ErrorList/v1/：type 1 有错题的章节（答错几道），2 做过的章节（答了几道）；count 为章节题数 */
    private JsonObject chapters(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject a : latest(str(user, "id"), "1".equals(str(r, "type")))) {
            Integer n = counts.get(str(a, "topic_id"));
            counts.put(str(a, "topic_id"), n == null ? 1 : n + 1);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject chapter = store.find("bank", "id", c.getKey());
            list.add(obj("id", c.getKey(), "cname", chapter == null ? "" : str(chapter, "name"),
                    "count", String.valueOf(questions(c.getKey()).size()), "ucount", String.valueOf(c.getValue())));
        }
        return list.size() == 0 ? fail("102", "暂无数据") : ok(data(list));
    }

    /** ErrorList/v2：一个章节里答错（type 1）或做过（type 2）的题，重做 */
    private JsonObject redo(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        JsonObject chapter = store.find("bank", "id", str(r, "id"));
        if (chapter == null) return fail("103", "试卷不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : latest(str(user, "id"), "1".equals(str(r, "type")))) {
            if (str(a, "topic_id").equals(str(r, "id"))) list.add(store.find("questions", "id", str(a, "question_id")));
        }
        return list.isEmpty() ? fail("102", "暂无数据") : topics(chapter, list);
    }

    /** MySubjects/v1/：本人已付费（表 paid 里有 subject_id）的科目，带题库类别 type 与它的级数 step，分页 */
    private JsonObject mySubjects(JsonObject r) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject paid : store.rows("paid", p -> str(p, "uid").equals(str(user, "id")))) {
            JsonObject subject = store.find("bank", "id", str(paid, "subject_id"));
            if (subject == null) continue;
            JsonObject root = subject;
            for (JsonObject up; (up = store.find("bank", "id", str(root, "pid"))) != null; ) root = up;
            JsonObject row = obj("cid", str(subject, "id"), "step", str(subject, "step"), "titleString", str(subject, "name"), "cname", str(subject, "name"));
            row.addProperty("type", num(str(root, "type"), 0));
            rows.add(row);
        }
        return server.paged(rows, "cid", r, true);
    }

    // ---------------------------------------------------------------- 课堂

    /** 已购（付清的 video 订单）或用授权码开通了该课程 */
    private static boolean access(Store store, final String uid, final String course) {
        return !store.rows("orders", o -> "video".equals(str(o, "kind")) && uid.equals(str(o, "uid")) && course.equals(str(o, "video_id")) && "1".equals(str(o, "paid"))).isEmpty()
                || !store.rows("course_codes", c -> uid.equals(str(c, "uid")) && course.equals(str(c, "video_id"))).isEmpty();
    }

    /** CheckCourse/v2 与 CheckMoney/v3（VideoCheckPayParam）：课程 id 是否已开通，价格选项、标题、介绍 */
    static JsonObject videoCheck(BackendServer server, JsonObject user, JsonObject r) {
        JsonObject course = server.store.find("courses", "id", str(r, "id"));
        if (course == null) return fail("103", "课程不存在");
        JsonObject answer = obj("amount", course.get("amount").deepCopy(), "title", str(course, "title"), "describe", str(course, "describe"));
        answer.addProperty("isPay", access(server.store, str(user, "id"), str(course, "id")) ? 1 : 0);
        return ok(data(answer));
    }

    /** CheckMoney/v3（VideoIsPayParam）：按所选价格选项下一张未付的 video 订单，回订单 id、金额、类型 */
    static JsonObject videoOrder(BackendServer server, JsonObject user, JsonObject r) {
        JsonObject course = server.store.find("courses", "id", str(r, "video_id"));
        if (course == null) return fail("103", "课程不存在");
        for (JsonElement e : course.getAsJsonArray("amount")) {
            JsonObject option = e.getAsJsonObject();
            if (!str(option, "type").equals(str(r, "type"))) continue;
            JsonObject order = server.store.add("orders", obj("uid", str(user, "id"), "kind", "video", "video_id", str(course, "id"),
                    "type", str(option, "type"), "title", str(course, "title"), "amount", str(option, "money"), "paid", "0", "addtime", now("yyyy-MM-dd HH:mm:ss")));
            return ok("下单成功", data(obj("id", str(order, "id"), "amount", str(order, "amount"), "type", str(order, "type"))));
        }
        return fail("103", "请选择课程套餐");
    }

    /** CheckCourse/v3：该课程的授权码（没用过或本人用过）为本人开通课程 */
    private JsonObject authorize(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        for (JsonObject code : store.rows("course_codes", c -> str(c, "video_id").equals(str(r, "video_id")) && str(c, "code").equals(str(r, "code")))) {
            if (str(code, "uid").isEmpty() || str(code, "uid").equals(str(user, "id"))) {
                code.addProperty("uid", str(user, "id"));
                return ok("授权成功", null);
            }
        }
        return fail("103", "授权码错误");
    }

    /** Course/getCourseDetail/：课程封面与介绍页、课节（直播与回看），同一课堂的其他课程 */
    private JsonObject courseDetail(JsonObject r) {
        if (server.user(r) == null) return server.notLoggedIn(r);
        final JsonObject course = store.find("courses", "id", str(r, "id"));
        if (course == null) return fail("103", "课程不存在");
        JsonArray hot = new JsonArray();
        for (JsonObject other : store.rows("courses", c -> str(c, "room_id").equals(str(course, "room_id")) && !c.equals(course))) {
            hot.add(obj("type", str(other, "type"), "pid", str(other, "id"), "title", str(other, "title"), "image_url", str(other, "image_url")));
        }
        return ok(data(obj("info", obj("image_url", str(course, "image_url"), "url", str(course, "url")),
                "list", course.get("lessons").deepCopy(), "hot", hot)));
    }

    /** Course/back/、Course/live/：开通了课程时回放或直播的地址 */
    private JsonObject flow(final JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (!access(store, str(user, "id"), str(r, "id"))) return fail("103", "请先购买课程");
        List<JsonObject> videos = store.rows("course_videos", v -> str(v, "id").equals(str(r, "video_id")) && str(v, "course_id").equals(str(r, "id")));
        return videos.isEmpty() ? fail("103", "视频不存在") : ok(data(obj("flow", str(videos.get(0), "flow"))));
    }

    /** AddInGroup/v1/：本人加入课节的直播群 */
    private JsonObject joinGroup(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (str(r, "group_id").isEmpty()) return fail("103", "直播群不存在");
        store.add("course_groups", obj("uid", str(user, "id"), "group_id", str(r, "group_id"), "teacher_id", str(r, "teacher_id")));
        return ok("已加入直播群", null);
    }
}
