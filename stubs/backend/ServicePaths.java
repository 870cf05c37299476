/*
 * Stand-in for the app's backend server (which can't be had): the business services and "my" lists.
 * Quick exam sign-ups; company registration, tax, bid-writing, social-insurance and thesis orders, stored as
 * unpaid rows of table "orders" with the amount computed from the chosen options and the stored prices
 * (priceconf), and listed back with their state; money history and withdrawals against the
 * stored balance; notice details (their comments are served by HomePaths); my part-time jobs and published demands, their bidders,
 * the pick of one and the confirmation of the work. Rows of its own tables are seeded from seed-service.json.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.same;
import static backend.Store.str;

class ServicePaths {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] TENDER_TYPES = {"采购类", "服务类", "工程类", "微采商城"};
    private static final String[] TENDER_FORMS = {"商务技术综合标", "商务标", "技术标", "商务标+技术标"};
    /** 每种标书格式的单价在 priceconf 里的键，与 TenderWriteActivity 的选择一致 */
    private static final String[] TENDER_PRICES = {"jszh", "shangwu", "jishu", "shangwu"};

    private final BackendServer server;
    private final Store store;

    ServicePaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.on("JisuBaoming/v1/", this::quickSign);
        server.on("CompanyReg/v1/", this::companyReg);
        server.on("TaxServices/v1/", this::tax);
        server.on("Biaoshu/v1/", this::biaoshu);
        server.on("SocialAgency/v1/", this::social);
        server.on("Thesis/v1/", this::thesis);
        server.on("BiaoshuList/v1/", r -> myOrders(r, "biaoshu", "status"));
        server.on("CompanyRegList/v1/", r -> myOrders(r, "companyreg", "statue"));
        server.on("TaxServicesList/v1/", r -> myOrders(r, "tax", "statue"));
        server.on("SocialAgencyList/v1/", r -> myOrders(r, "social", "statue"));
        server.on("ThesisList/v1/", r -> myOrders(r, "thesis", "statue"));
        server.on("PayRecord/v1/", this::payRecords);
        server.on("MemberTixian/v1/", this::withdraw);
        server.on("ArticleDetail/v1/", this::article);
        server.on("MemberJianzhi/v1/", this::myParts);
        server.on("UserCenter/v1/", r -> mine(r, "release_fabu", null, true));
        server.on("MemberDesign/v1/", r -> mine(r, "release_demands", "design", false));
        server.on("MemberCost/v1/", r -> mine(r, "release_demands", "cost", false));
        server.on("DesignOrderAllSure/v1/", r -> bidders(r, "design"));
        server.on("CostOrderAllSure/v1/", r -> bidders(r, "cost"));
        server.on("DesignOrderSure/v1/", r -> pick(r, "design"));
        server.on("CostOrderSure/v1/", r -> pick(r, "cost"));
        server.on("DesignOrderSucess/v1/", r -> done(r, "design"));
        server.on("CostOrderSucess/v1/", r -> done(r, "cost"));
    }

    // ---------------------------------------------------------------- 报名与下单

    /** JisuBaoming/v1/：快速报名，存下类别、姓名、电话、备注 */
    private JsonObject quickSign(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        String missing = missing(r, "sign_id", "类别", "name", "姓名", "phone", "电话");
        if (missing != null) return fail("103", missing);
        store.add("quicksign", obj("uid", str(user, "id"), "sign_id", str(r, "sign_id"), "name", str(r, "name"),
                "phone", str(r, "phone"), "content", str(r, "content"), "addtime", now(TIME)));
        return ok("提交成功", null);
    }

    /** CompanyReg/v1/：公司注册，金额为代账价 dz */
    private JsonObject companyReg(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        String missing = missing(r, "company", "企业名称", "type", "注册类型", "capital", "注册资金", "phone", "电话");
        if (missing != null) return fail("103", missing);
        return order(user, "companyreg", "公司注册", price("dz"), str(r, "company") + " " + str(r, "type"),
                obj("companyname", str(r, "company"), "companytype", str(r, "type"), "registerfund", str(r, "capital"),
                        "address", str(r, "address"), "scope", str(r, "scope"), "username", str(r, "contact"),
                        "userphone", str(r, "phone")));
    }

    /** TaxServices/v1/：财税服务，price 须是所存的一种服务价（一般纳税人或小规模，年或月） */
    private JsonObject tax(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        String missing = missing(r, "company", "企业名称", "name", "联系人", "phone", "电话", "price", "服务类型");
        if (missing != null) return fail("103", missing);
        String guimo = null;
        for (String[] p : new String[][]{{"fuwun", "一般纳税人"}, {"fuwuy", "一般纳税人"}, {"fuwuxiaon", "小规模"}, {"fuwuxiaoy", "小规模"}}) {
            if (guimo == null && price(p[0]) == parse(str(r, "price"))) guimo = p[1];
        }
        if (guimo == null) return fail("103", "服务类型不正确");
        return order(user, "tax", "财税服务", parse(str(r, "price")), str(r, "company") + " " + guimo,
                obj("companyname", str(r, "company"), "username", str(r, "name"), "userphone", str(r, "phone"),
                        "guimo", guimo, "content", str(r, "content")));
    }

    /** Biaoshu/v1/：标书代写，金额为所选格式的单价乘套数 */
    private JsonObject biaoshu(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        int type = num(str(r, "type_id"), 0), form = num(str(r, "form_id"), 0), count = num(str(r, "count"), 0);
        if (type < 1 || type > TENDER_TYPES.length) return fail("103", "请选择标书类型");
        if (form < 1 || form > TENDER_FORMS.length) return fail("103", "请选择标书类别");
        if (count < 1) return fail("103", "请填写套数");
        if (str(r, "phone").isEmpty()) return fail("103", "电话不能为空");
        double unit = price(TENDER_PRICES[form - 1]);
        return order(user, "biaoshu", "标书代写", unit * count, TENDER_TYPES[type - 1] + " " + TENDER_FORMS[form - 1] + " " + count + "套",
                obj("biaoshu", TENDER_TYPES[type - 1], "leibie", TENDER_FORMS[form - 1], "money", money(unit),
                        "taoshu", String.valueOf(count), "content", str(r, "content"), "userphone", str(r, "phone")));
    }

    /**
     * SocialAgency/v1/：社保代理，time 为代理月数。type 1 个人：每月 sbgr，须上传两张身份证照片；
     * type 2 企业：每月企业费 sbqyqy 加每位员工 sbqyyg
     */
    private JsonObject social(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        boolean person = "1".equals(str(r, "type"));
        String missing = person ? missing(r, "name", "姓名", "phone", "电话", "img_two", "身份证正面照片", "img_three", "身份证反面照片", "area", "地区")
                : missing(r, "company", "公司名称", "name", "联系人", "phone", "电话");
        if (missing != null) return fail("103", missing);
        int months = num(str(r, "time"), 0), members = person ? 1 : num(str(r, "count"), 0);
        if (months < 1) return fail("103", "请填写代理月数");
        if (members < 1) return fail("103", "请填写员工人数");
        double amount = months * (person ? price("sbgr") : price("sbqyqy") + members * price("sbqyyg"));
        String kind = person ? "个人社保" : "企业社保";
        return order(user, "social", "社保代理", amount, kind + " " + months + "个月",
                obj("type", person ? "1" : "2", "socialtype", kind, "username", str(r, "name"), "userphone", str(r, "phone"),
                        "company", str(r, "company"), "members", String.valueOf(members), "time", String.valueOf(months),
                        "area", str(r, "area"), "img_two", str(r, "img_two"), "img_three", str(r, "img_three")));
    }

    /** Thesis/v1/：type 1 毕业论文、2 发表论文，金额为 bylw */
    private JsonObject thesis(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        String missing = missing(r, "name", "姓名", "phone", "电话", "major", "专业");
        if (missing != null) return fail("103", missing);
        String kind = "2".equals(str(r, "type")) ? "发表论文" : "毕业论文";
        return order(user, "thesis", kind, price("bylw"), kind + " " + str(r, "major"),
                obj("type", "2".equals(str(r, "type")) ? "2" : "1", "username", str(r, "name"), "userphone", str(r, "phone"),
                        "major", str(r, "major"), "content", str(r, "content")));
    }

    /** 存一张未付的订单，回 TenderWriteBen 的样子：id、title、amount、smoney、info、type（即 kind） */
    private JsonObject order(JsonObject user, String kind, String title, double amount, String info, JsonObject row) {
        row.addProperty("uid", str(user, "id"));
        row.addProperty("kind", kind);
        row.addProperty("amount", money(amount));
        row.addProperty("paid", "0");
        row.addProperty("addtime", now(TIME));
        row.addProperty("creattime", now("yyyy-MM-dd"));
        store.add("orders", row);
        return ok("下单成功", data(obj("id", str(row, "id"), "title", title, "amount", money(amount), "smoney", "0.00",
                "info", info, "type", kind)));
    }

    /** 我的某类订单（请求带 type 时按 type），新的在前，分页；state 为 "1" 待付款、"2" 已付款 */
    private JsonObject myOrders(final JsonObject r, final String kind, String state) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        List<JsonObject> rows = store.rows("orders", row -> kind.equals(str(row, "kind"))
                && str(row, "uid").equals(str(user, "id")) && same(row, r, "type"));
        for (JsonObject row : rows) row.addProperty(state, "1".equals(str(row, "paid")) ? "2" : "1");
        return server.paged(rows, "addtime", r, true);
    }

    // ---------------------------------------------------------------- 金额明细与提现

    /** PayRecord/v1/：我的金额明细，type 1 充值、2 提现、3 费用，"0" 或空为全部；新的在前，分页 */
    private JsonObject payRecords(final JsonObject r) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        final String type = "0".equals(str(r, "type")) ? "" : str(r, "type");
        List<JsonObject> rows = store.rows("payrecords", row -> str(row, "uid").equals(str(user, "id"))
                && (type.isEmpty() || type.equals(str(row, "type"))));
        return server.paged(rows, "creattime", r, true);
    }

    /** MemberTixian/v1/：提现到银行卡，不超过余额；存下申请，余额减去，记一笔提现明细 */
    private JsonObject withdraw(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        String missing = missing(r, "bank", "开户银行", "card", "银行卡号", "name", "持卡人");
        if (missing != null) return fail("103", missing);
        double count = parse(str(r, "count")), balance = parse(str(user, "usermoney"));
        if (!(count > 0)) return fail("103", "提现金额不正确");
        if (count > balance) return fail("103", "余额不足");
        String time = now(TIME);
        store.add("withdrawals", obj("uid", str(user, "id"), "bank", str(r, "bank"), "card", str(r, "card"),
                "name", str(r, "name"), "count", money(count), "creattime", time));
        user.addProperty("usermoney", money(balance - count));
        store.add("payrecords", obj("uid", str(user, "id"), "type", "2", "tablename", "提现到" + str(r, "bank"),
                "creattime", time, "umoney", "-" + money(count)));
        return ok("提现申请已提交", null);
    }

    // ---------------------------------------------------------------- 采招公告与评论

    /** ArticleDetail/v1/：一条采招公告 */
    private JsonObject article(JsonObject r) {
        JsonObject row = store.find("articles", "id", str(r, "id"));
        if (row == null) return fail("102", "公告不存在");
        return ok(data(obj("id", str(row, "id"), "title", str(row, "title"), "addtime", str(row, "update_time"),
                "content", str(row, "content"))));
    }

    // ---------------------------------------------------------------- 我的兼职与我的发布

    /**
     * MemberJianzhi/v1/：type 1 我的资质兼职；2、3 我投的设计、造价需求，附需求的字段与状态
     * （0 参与中，1 选了别人，2 选了我）；新的在前，分页
     */
    private JsonObject myParts(JsonObject r) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        final String uid = str(user, "id");
        if ("1".equals(str(r, "type"))) {
            return server.paged(store.rows("part_jianzhi", row -> str(row, "uid").equals(uid)), "id", r, true);
        }
        final String kind = "3".equals(str(r, "type")) ? "cost" : "design";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bid : store.rows("release_bids", row -> str(row, "zbuid").equals(uid))) {
            JsonObject demand = store.find("release_demands", "id", str(bid, "did"));
            if (demand == null || !kind.equals(str(demand, "kind"))) continue;
            JsonObject row = demand.deepCopy();
            row.addProperty("prices", str(bid, "prices"));
            row.addProperty("times", str(bid, "times"));
            row.addProperty("creattime", str(bid, "creattime"));
            row.addProperty("status", "1".equals(str(bid, "status")) ? ("1".equals(str(demand, "paystatue")) ? 1 : 0) : 2);
            rows.add(row);
        }
        return server.paged(rows, "creattime", r, true);
    }

    /** 我的发布：表 table 里我的行（kind 不为 null 时只取该类）；inFabu 时回 {fabu: 列表} */
    private JsonObject mine(JsonObject r, String table, final String kind, boolean inFabu) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        List<JsonObject> rows = store.rows(table, row -> str(row, "uid").equals(str(user, "id"))
                && (kind == null || kind.equals(str(row, "kind"))));
        if (rows.isEmpty()) return fail("102", "暂无发布");
        return ok(data(inFabu ? obj("fabu", array(rows)) : array(rows)));
    }

    /** 我发布的某条需求，不是我的或不是这一类时为 null */
    private JsonObject myDemand(JsonObject user, String id, String kind) {
        JsonObject demand = store.find("release_demands", "id", id);
        return demand == null || !kind.equals(str(demand, "kind")) || !str(demand, "uid").equals(str(user, "id")) ? null : demand;
    }

    /** Design/CostOrderAllSure/v1/：我的一条需求（id）的投标人：报价、工期、状态（1 投标中，2 已选中，3 已完成） */
    private JsonObject bidders(final JsonObject r, String kind) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (myDemand(user, str(r, "id"), kind) == null) return fail("103", "需求不存在");
        List<JsonObject> rows = store.rows("release_bids", row -> str(row, "did").equals(str(r, "id")));
        return rows.isEmpty() ? fail("102", "暂无人投标") : ok(data(array(rows)));
    }

    /** Design/CostOrderSure/v1/：在我的需求 did 上选定投标人 zbuid；需求转为已选定 */
    private JsonObject pick(final JsonObject r, String kind) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        JsonObject demand = myDemand(user, str(r, "did"), kind);
        if (demand == null) return fail("103", "需求不存在");
        if ("1".equals(str(demand, "paystatue"))) return fail("103", "已选定投标人");
        List<JsonObject> bids = store.rows("release_bids", row -> str(row, "did").equals(str(r, "did")) && str(row, "zbuid").equals(str(r, "zbuid")));
        if (bids.isEmpty()) return fail("103", "请选择投标人");
        bids.get(0).addProperty("status", "2");
        demand.addProperty("paystatue", "1");
        return ok("已选定", null);
    }

    /** Design/CostOrderSucess/v1/：确认选中的投标（id）已完成 */
    private JsonObject done(JsonObject r, String kind) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        JsonObject bid = store.find("release_bids", "id", str(r, "id"));
        if (bid == null || myDemand(user, str(bid, "did"), kind) == null) return fail("103", "订单不存在");
        if (!"2".equals(str(bid, "status"))) return fail("103", "该订单不能确认完成");
        bid.addProperty("status", "3");
        return ok("已确认完成", null);
    }

    // ---------------------------------------------------------------- 工具

    /** 键, 名称, 键, 名称…：第一个为空的字段的提示，都有时为 null */
    private static String missing(JsonObject r, String... keysAndNames) {
        for (int i = 0; i < keysAndNames.length; i += 2) {
            if (str(r, keysAndNames[i]).trim().isEmpty()) return keysAndNames[i + 1] + "不能为空";
        }
        return null;
    }

    /** priceconf 第一行里 key 的价格 */
    private double price(String key) {
        return parse(str(store.table("priceconf").get(0).getAsJsonObject(), key));
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String money(double yuan) {
        return String.format("%.2f", yuan);
    }
}
