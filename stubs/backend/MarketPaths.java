/*
 * Stand-in for the app's backend server (which can't be had): the markets' paths.
 * Part-time professionals (table parttime, one "market" a row; published rows wait for review, status "0",
 * and the markets list approved ones, status "1"); exam sign-ups, design/cost demands, bids and
 * qualification maintenance as unpaid rows of table orders (kind, amount, paid "0"), priced from the table
 * fees; the qualification circle (qualities, quality_types); the qualification agency (comp_qualities with
 * their staff table comp_staff, quotes in agency_requests); qualification transfers and purchase requests
 * (transfers, type "1" and "2"). Seeded from seed-market.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.same;
import static backend.Store.str;

class MarketPaths {

    private interface UserHandler {
        JsonObject answer(JsonObject r, JsonObject user);
    }

    private static final String[] EDU = {"高中", "大专", "本科", "本科以上"};
    private static final String[] REGISTER = {"初始注册", "转注册", "重新注册"};
    private static final String[] MAJORS = {"建筑专业", "市政专业", "公路专业", "水利水电专业", "通信与广电专业", "机电工程专业", "铁路专业",
            "民航机场专业", "港口与航道专业", "矿业专业"};
    /** 报考表单 subject 里编号（1 起）的名称，按报名费的 kind：勾选的科目（“|”前，逗号隔开），专业（“|”后） */
    private static final Map<String, String[][]> EXAM_SUBJECTS = new HashMap<>();
    static {
        EXAM_SUBJECTS.put("construexam1", new String[][]{{"建设工程经济", "建设工程法规及相关知识", "建设工程项目管理"}, MAJORS});
        EXAM_SUBJECTS.put("construexam2", new String[][]{{"建设工程施工管理", "建设工程法规及相关知识"}, MAJORS});
        EXAM_SUBJECTS.put("engineerexam1", new String[][]{{"消防安全技术实务", "消防安全技术综合能力", "消防安全案例分析"}, {}});
        EXAM_SUBJECTS.put("engineerexam2", new String[][]{{"建设工程造价管理", "建设工程计价", "建设工程造价案例分析"},
                {"建设工程技术与计量(土建)", "建设工程技术与计量(安装)"}});
    }
    private final BackendServer server;
    private final Store store;

    MarketPaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        // 兼职：发布（待审核）、按城市与类型分页的市场、详情
        for (final String[] m : new String[][]{{"Constru", "constru"}, {"Engineer", "engineer"}, {"Eightmem", "eightmem"}, {"Techno", "techno"}}) {
            on(m[0] + "/v1/", (r, u) -> publishPart(m[1], r, u));
            on(m[0] + "List/v1/", (r, u) -> server.paged(store.rows("parttime", row -> str(row, "market").equals(m[1])
                    && "1".equals(str(row, "status")) && inCity(row, r) && same(row, r, "record_id")), "addtime", r, true));
            on(m[0] + "Detail/v1/", (r, u) -> detail("parttime", r));
        }
        on("Designpart/v1/", (r, u) -> publishPart("sheji", r, u));
        on("Costpart/v1/", (r, u) -> publishPart("zaojia", r, u));
        // 考试报名与我的报考
        on("ConstruExam/v1/", (r, u) -> signUp("constru", r, u));
        on("EngineerExam/v1/", (r, u) -> signUp("engineer", r, u));
        on("EightmemExam/v1/", (r, u) -> signUp("eightmem", r, u));
        on("TechnoExam/v1/", (r, u) -> signUp("techno", r, u));
        on("MemberBaokao/v1/", this::myExams);
        on("ExamDetail/v1/", this::examDetail);
        // 设计、造价需求：发布（付发布费后上市场）、市场、详情、抢单（付保证金）
        on("Designdemand/v1/", (r, u) -> demand("designdemand", r, u));
        on("Costdemand/v1/", (r, u) -> demand("costdemand", r, u));
        on("DesigndemandList/v1/", (r, u) -> demands("designdemand", r, u));
        on("CostdemandList/v1/", (r, u) -> demands("costdemand", r, u));
        on("DesigndemandDetail/v1/", (r, u) -> demandDetail("designdemand", r));
        on("CostdemandDetail/v1/", (r, u) -> demandDetail("costdemand", r));
        on("DesignOrder/v1/", (r, u) -> bid("designorder", "designdemand", r, u));
        on("CostOrder/v1/", (r, u) -> bid("costorder", "costdemand", r, u));
        // 资质圈
        server.on("Quality/v2/", r -> ok(data(array(store.rows("quality_types", row -> true)))));
        on("Quality/v1/", this::publishQuality);
        on("QualityList/v1/", this::qualities);
        on("QualityDetail/v1/", (r, u) -> detail("qualities", r));
        // 资质代办：资质及其人员配置、报价、转让、求购、维护
        on("CompQualityList/v1/", (r, u) -> ok(data(array(store.rows("comp_qualities", row -> same(row, r, "subject_id"))))));
        on("CompQualityDetail/v1/", (r, u) -> ok(data(obj("list", array(store.rows("comp_staff", row -> str(row, "cid").equals(str(r, "id"))))))));
        on("CompQualityAdd/v1/", this::quote);
        on("QualityTransfer/v1/", this::transfer);
        on("Purchase/v1/", this::purchase);
        on("QualityTransferList/v1/", (r, u) -> server.paged(store.rows("transfers", row -> same(row, r, "type") && inCity(row, r)), "addtime", r, true));
        on("QualityTransferDetail/v1/", (r, u) -> detail("transfers", r));
        on("PurchaseInfo/v1/", (r, u) -> detail("transfers", r));
        on("Maintain/v1/", this::maintain);
    }

    /** 要登录的接口：没有登录用户时回 104/105 */
    private void on(String path, final UserHandler handler) {
        server.on(path, r -> {
            JsonObject user = server.user(r);
            return user == null ? server.notLoggedIn(r) : handler.answer(r, user);
        });
    }

    private JsonObject detail(String table, JsonObject r) {
        JsonObject row = store.find(table, "id", str(r, "id"));
        return row == null ? fail("102", "信息不存在") : ok(data(row.deepCopy()));
    }

    // ---------------------------------------------------------------- 兼职

    /** 发布兼职：必填姓名、电话、城市；按配置把 id 换成名称存成市场与详情读的字段，待审核 */
    private JsonObject publishPart(String market, JsonObject r, JsonObject user) {
        String phone = str(r, "contact").isEmpty() ? str(r, "phone") : str(r, "contact");
        if (str(r, "name").isEmpty() || phone.isEmpty()) return fail("103", "请填写姓名和联系电话");
        if (str(r, "city_id").isEmpty()) return fail("103", "请选择所在城市");
        JsonObject config = config(market);
        String profession = name(config, "techno".equals(market) ? "jibie" : "zhuanye", str(r, "major_id"));
        JsonObject type = store.find("part_types", "key", market + str(r, "publish_type"));
        JsonObject row = obj("market", market, "uid", str(user, "id"), "status", "0", "addtime", now("yyyy-MM-dd HH:mm:ss"),
                "record_id", str(r, "publish_type"), "city_id", str(r, "city_id"), "city", cityName(str(r, "city_id")),
                "ztype", type == null ? profession : str(type, "name"), "profession", profession,
                "parttype", name(config, "jianzhiType", str(r, "type_id")), "edu", label(EDU, str(r, "record_id")),
                "results", label(REGISTER, str(r, "register_id")), "shebao", label(new String[]{"有", "无"}, str(r, "she_id")),
                "bcard", label(new String[]{"有", "无"}, str(r, "b_id")), "isbcart", label(new String[]{"是", "否"}, str(r, "b_test_id")),
                "username", str(r, "name"), "usercardnum", str(r, "card"), "userphone", phone, "useraddress", str(r, "address"),
                "remark", str(r, "remark"), "suggest", str(r, "suggest"), "parttime", str(r, "time"), "prices", str(r, "price"),
                "release_type", str(r, "release_type"), "usercard", str(r, "img_one"), "usercard1", str(r, "img_two"),
                "usercard2", str(r, "img_three"), "profilepic", str(r, "img_four"));
        store.add("parttime", row);
        return ok("已提交，等待审核", null);
    }

    // ---------------------------------------------------------------- 考试报名

    /** 报名：要身份证照片；按 fees 里该考试（及 type）每科报名费乘科目数、加服务费，存一张未付的报名单 */
    private JsonObject signUp(String exam, JsonObject r, JsonObject user) {
        if (str(r, "name").isEmpty() || str(r, "card").isEmpty()) return fail("103", "请填写姓名和身份证号");
        if (str(r, "img_one").isEmpty()) return fail("103", "请上传身份证照片");
        JsonObject fee = store.find("fees", "kind", exam + "exam" + str(r, "type"));
        if (fee == null) return fail("103", "该考试暂未开放报名");
        int count = Math.max(1, BackendServer.num(str(r, "count"), 1));
        BigDecimal amount = new BigDecimal(str(fee, "amount")).multiply(BigDecimal.valueOf(count));
        JsonObject order = copy(r);
        order.addProperty("uid", str(user, "id"));
        order.addProperty("kind", "exam");
        order.addProperty("exam", exam);
        order.addProperty("title", str(fee, "title"));
        order.addProperty("subject", subjects(exam, fee, r));
        order.addProperty("amount", amount.setScale(2).toPlainString());
        order.addProperty("smoney", str(fee, "smoney"));
        order.addProperty("paid", "0");
        order.addProperty("addtime", now("yyyy-MM-dd HH:mm:ss"));
        store.add("orders", order);
        JsonArray subject = new JsonArray();
        subject.add(obj("name", "报考人", "value", str(r, "name")));
        subject.add(obj("name", "报考科目数", "value", String.valueOf(count)));
        return ok("报名成功", data(obj("id", str(order, "id"), "type", exam, "title", str(fee, "title"),
                "amount", str(order, "amount"), "smoney", str(fee, "smoney"), "subject", subject, "info", str(fee, "info"),
                "total", amount.add(new BigDecimal(str(fee, "smoney"))).setScale(2).toPlainString())));
    }

    /** 我的报考：本人的报名单，新的在前；examtype 为是否已付 */
    private JsonObject myExams(JsonObject r, final JsonObject user) {
        List<JsonObject> rows = store.rows("orders", row -> "exam".equals(str(row, "kind")) && str(row, "uid").equals(str(user, "id")));
        if (rows.isEmpty()) return fail("102", "暂无数据");
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject o = rows.get(i);
            list.add(obj("id", str(o, "id"), "tabid", str(o, "exam"), "typetab", str(o, "type"), "examtype", str(o, "paid"),
                    "examname", str(o, "title"), "descs", str(o, "name") + " " + str(o, "addtime")));
        }
        return ok(data(list));
    }

    private JsonObject examDetail(JsonObject r, JsonObject user) {
        JsonObject o = store.find("orders", "id", str(r, "id"));
        if (o == null || !"exam".equals(str(o, "kind")) || !str(o, "uid").equals(str(user, "id"))) return fail("102", "报名信息不存在");
        return ok(data(obj("title", str(o, "title"), "profession", str(o, "subject"), "subject", str(o, "count") + "科",
                "examtime", str(o, "addtime"), "examtype", str(o, "title"), "paystatus", "1".equals(str(o, "paid")) ? "已支付" : "未支付")));
    }

    /** 所选科目的名称，以“、”相连；八大员、特种作业为 subject_id 在配置里的名称，职称评审为所填的项目 */
    private String subjects(String exam, JsonObject fee, JsonObject r) {
        if (!str(r, "subject_id").isEmpty()) return name(config(exam), "techno".equals(exam) ? "jibie" : "zhuanye", str(r, "subject_id"));
        String[][] names = EXAM_SUBJECTS.get(str(fee, "kind"));
        if (names == null) return str(r, "subject");
        String[] picked = str(r, "subject").split("\\|");
        List<String> chosen = new ArrayList<>();
        for (String id : picked[0].split(",")) chosen.add(label(names[0], id));
        chosen.add(label(names[1], picked.length > 1 ? picked[1] : ""));
        chosen.removeIf(String::isEmpty);
        return String.join("、", chosen);
    }

    // ---------------------------------------------------------------- 设计、造价需求与抢单

    /** 发布需求：存一张未付发布费的需求单，付了（paid "1"）才上市场 */
    private JsonObject demand(String kind, JsonObject r, JsonObject user) {
        if (str(r, "city_id").isEmpty() || str(r, "major_id").isEmpty()) return fail("103", "请选择城市和专业");
        JsonObject fee = store.find("fees", "kind", kind);
        JsonObject config = config(kind.startsWith("design") ? "sheji" : "zaojia");
        JsonObject order = copy(r);
        for (Object[] f : new Object[][]{{"uid", str(user, "id")}, {"kind", kind}, {"amount", str(fee, "amount")}, {"paid", "0"},
                {"addtime", now("yyyy-MM-dd HH:mm:ss")}, {"city", cityName(str(r, "city_id"))}, {"buildarea", str(r, "acreage")},
                {"zhuanye", name(config, "zhuanye", str(r, "major_id"))}, {"major", name(config, "zhuanye", str(r, "major_id"))},
                {"designtype", name(config, "zhuanye", str(r, "major_id"))}, {"cname", name(config, "leibie", str(r, "type_id"))},
                {"kongzhijia", str(r, "price")}, {"prices", str(r, "price")}, {"costnum", str(r, "count")}, {"requirement", str(r, "content")}}) {
            order.addProperty((String) f[0], (String) f[1]);
        }
        store.add("orders", order);
        return ok("发布成功", data(obj("id", str(order, "id"), "type", kind, "title", str(fee, "title"), "info", str(fee, "info"),
                "amount", str(fee, "amount"), "total", str(fee, "amount"))));
    }

    /** 需求市场：已付发布费的需求，按城市、专业（造价按类别）；paystatus 2 为本人已抢，3 为可抢 */
    private JsonObject demands(final String kind, final JsonObject r, final JsonObject user) {
        final String major = kind.startsWith("cost") ? "type_id" : "major_id";
        JsonObject answer = server.paged(store.rows("orders", row -> kind.equals(str(row, "kind")) && "1".equals(str(row, "paid"))
                && inCity(row, r) && (str(r, "major_id").isEmpty() || str(r, "major_id").equals(str(row, major)))), "addtime", r, true);
        for (JsonElement e : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            final JsonObject row = e.getAsJsonObject();
            boolean mine = !store.rows("orders", o -> str(o, "order_id").equals(str(row, "id")) && str(o, "uid").equals(str(user, "id"))
                    && str(o, "kind").equals(kind.replace("demand", "order"))).isEmpty();
            row.addProperty("paystatus", mine ? 2 : 3);
        }
        return answer;
    }

    private JsonObject demandDetail(String kind, JsonObject r) {
        JsonObject row = store.find("orders", "id", str(r, "id"));
        return row == null || !kind.equals(str(row, "kind")) || !"1".equals(str(row, "paid")) ? fail("102", "需求不存在") : ok(data(row.deepCopy()));
    }

    /** 抢单：对一个已上市场的需求报价与工期，存一张未付保证金的抢单（需求方的抢单列表读它） */
    private JsonObject bid(String kind, String demandKind, JsonObject r, JsonObject user) {
        JsonObject demand = store.find("orders", "id", str(r, "order_id"));
        if (demand == null || !demandKind.equals(str(demand, "kind")) || !"1".equals(str(demand, "paid"))) return fail("103", "需求不存在");
        if (str(demand, "uid").equals(str(user, "id"))) return fail("103", "不能抢自己发布的需求");
        if (str(r, "price").isEmpty() || str(r, "day").isEmpty()) return fail("103", "请填写报价和工期");
        JsonObject fee = store.find("fees", "kind", kind);
        JsonObject order = store.add("orders", obj("uid", str(user, "id"), "kind", kind, "order_id", str(demand, "id"),
                "order_uid", str(demand, "uid"), "zbuid", str(user, "id"), "zbusername", str(r, "user_name"), "prices", str(r, "price"),
                "times", str(r, "day"), "amount", str(fee, "amount"), "paid", "0", "addtime", now("yyyy-MM-dd HH:mm:ss"),
                "creattime", now("yyyy-MM-dd HH:mm:ss")));
        return ok("抢单成功", data(obj("oid", str(order, "id"), "money", str(order, "amount"), "type", kind)));
    }

    // ---------------------------------------------------------------- 资质圈

    /** 入驻：contact 为 "城市id,姓名,电话,地址|…"，aptitude 为 "类型id,资质id|…"；待审核 */
    private JsonObject publishQuality(JsonObject r, JsonObject user) {
        if (str(r, "company").isEmpty() || str(r, "city_id").isEmpty()) return fail("103", "请填写公司名称并选择城市");
        if (str(r, "aptitude").isEmpty()) return fail("103", "请添加资质");
        JsonArray contacts = new JsonArray(), quality = new JsonArray();
        StringBuilder cids = new StringBuilder(",");
        for (String c : str(r, "contact").split("\\|")) {
            String[] f = (c + ",,,,").split(",", -1);
            if (!c.isEmpty()) contacts.add(obj("username", f[1], "userphone", f[2], "address", cityName(f[0]) + f[3]));
        }
        for (String a : str(r, "aptitude").split("\\|")) {
            String[] f = (a + ",,").split(",", -1);
            JsonObject type = store.find("quality_types", "id", f[0]);
            if (type == null) continue;
            for (JsonElement e : type.getAsJsonArray("list")) {
                if (str(e.getAsJsonObject(), "cid").equals(f[1])) {
                    quality.add(obj("ztype", str(type, "name"), "zclass", str(e.getAsJsonObject(), "cname")));
                    cids.append(f[1]).append(",");
                }
            }
        }
        JsonObject row = obj("uid", str(user, "id"), "status", "0", "addtime", now("yyyy-MM-dd HH:mm:ss"), "city_id", str(r, "city_id"),
                "companyname", str(r, "company"), "companyaddress", cityName(str(r, "city_id")), "regmoney", str(r, "price"),
                "companyhonor", str(r, "honor"), "companywin", str(r, "content"), "companyachieve", str(r, "look"),
                "remark", str(r, "other"), "tel", contacts.size() == 0 ? "" : str(contacts.get(0).getAsJsonObject(), "userphone"),
                "cids", cids.toString(), "contacts", contacts, "quality", quality);
        store.add("qualities", row);
        return ok("已提交，等待审核", null);
    }

    /** 资质圈市场：已审核的公司，按城市；type 为筛选的资质 id（逗号分隔），有其一即列出 */
    private JsonObject qualities(final JsonObject r, JsonObject user) {
        return server.paged(store.rows("qualities", row -> {
            if (!"1".equals(str(row, "status")) || !inCity(row, r)) return false;
            if (str(r, "type").isEmpty()) return true;
            for (String cid : str(r, "type").split(",")) {
                if (str(row, "cids").contains("," + cid + ",")) return true;
            }
            return false;
        }), "addtime", r, true, true);
    }

    // ---------------------------------------------------------------- 资质代办

    private JsonObject quote(JsonObject r, JsonObject user) {
        if (str(r, "content").isEmpty()) return fail("103", "请选择资质");
        store.add("agency_requests", obj("uid", str(user, "id"), "content", str(r, "content"), "price", str(r, "price"),
                "addtime", now("yyyy-MM-dd HH:mm:ss")));
        return ok("提交成功", null);
    }

    private JsonObject transfer(JsonObject r, JsonObject user) {
        if (str(r, "company").isEmpty() || str(r, "phone").isEmpty() || str(r, "city_id").isEmpty()) return fail("103", "请填写公司、电话并选择城市");
        store.add("transfers", obj("type", "1", "uid", str(user, "id"), "addtime", now("yyyy-MM-dd HH:mm:ss"), "city_id", str(r, "city_id"),
                "city", cityName(str(r, "city_id")), "companyname", str(r, "company"), "username", str(r, "contact"),
                "userphone", str(r, "phone"), "companyaddress", str(r, "address"), "price", str(r, "price"),
                "zizhiremark", str(r, "suggest"), "weituo", str(r, "img_accredit"), "usercard1", str(r, "img_up"),
                "usercard2", str(r, "img_down"), "zhizhao", str(r, "img_business"), "zizhi", str(r, "img_agent"),
                "xukezheng", str(r, "img_safe")));
        return ok("发布成功", null);
    }

    private JsonObject purchase(JsonObject r, JsonObject user) {
        if (!str(r, "phone").matches("1[3-9]\\d{9}")) return fail("103", "请填写正确的联系电话");
        if (str(r, "city_id").isEmpty() || str(r, "content").isEmpty()) return fail("103", "请选择城市并填写求购需求");
        store.add("transfers", obj("type", "2", "uid", str(user, "id"), "addtime", now("yyyy-MM-dd HH:mm:ss"), "city_id", str(r, "city_id"),
                "city", cityName(str(r, "city_id")), "area", cityName(str(r, "city_id")), "phone", str(r, "phone"),
                "requirement", str(r, "content"), "zizhiremark", str(r, "content"), "yearn_price", str(r, "price")));
        return ok("发布成功", null);
    }

    /** 资质维护：按项数乘 fees 里的单价，存一张未付的维护单 */
    private JsonObject maintain(JsonObject r, JsonObject user) {
        int count = BackendServer.num(str(r, "count"), 0);
        if (str(r, "phone").isEmpty() || str(r, "city_id").isEmpty() || count <= 0) return fail("103", "请填写电话、城市和维护项数");
        JsonObject fee = store.find("fees", "kind", "maintain");
        String amount = new BigDecimal(str(fee, "amount")).multiply(BigDecimal.valueOf(count)).setScale(2).toPlainString();
        JsonObject order = copy(r);
        for (String[] f : new String[][]{{"uid", str(user, "id")}, {"kind", "maintain"}, {"amount", amount}, {"paid", "0"},
                {"addtime", now("yyyy-MM-dd HH:mm:ss")}, {"city", cityName(str(r, "city_id"))}}) {
            order.addProperty(f[0], f[1]);
        }
        store.add("orders", order);
        return ok("提交成功", data(obj("id", str(order, "id"), "type", "maintain", "title", str(fee, "title"), "info", str(fee, "info"),
                "amount", amount, "total", amount)));
    }

    // ---------------------------------------------------------------- 工具

    /** 请求的字段（登录凭据除外） */
    private static JsonObject copy(JsonObject r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> f : r.entrySet()) {
            if (!"login_token".equals(f.getKey())) o.add(f.getKey(), f.getValue());
        }
        return o;
    }

    /** 地区：请求为空时不筛选；省（xx0000）含其下各市 */
    private static boolean inCity(JsonObject row, JsonObject r) {
        String city = str(r, "city_id");
        return city.isEmpty() || city.equals(str(row, "city_id"))
                || city.endsWith("0000") && str(row, "city_id").startsWith(city.substring(0, 2));
    }

    /** PubConfig 里某一类的选项（constru、engineer、eightmem、techno、sheji、zaojia） */
    private JsonObject config(String key) {
        JsonArray rows = store.table("pubconfig");
        JsonElement e = rows.size() == 0 ? null : rows.get(0).getAsJsonObject().get(key);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    private static String name(JsonObject config, String list, String id) {
        if (!config.has(list)) return "";
        for (JsonElement e : config.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "name");
        }
        return "";
    }

    private String cityName(String id) {
        JsonObject province = store.find("provinces", "id", id);
        if (province != null) return str(province, "name");
        JsonArray rows = store.table("pubconfig");
        return rows.size() == 0 ? "" : name(rows.get(0).getAsJsonObject(), "city", id);
    }

    /** 1 起的编号对应的选项，没有时为 "" */
    static String label(String[] labels, String id) {
        int i = BackendServer.num(id, 0);
        return i >= 1 && i <= labels.length ? labels[i - 1] : "";
    }
}
