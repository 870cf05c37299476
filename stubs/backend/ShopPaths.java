/*
 * Stand-in for the app's backend server (which can't be had): the shop's paths.
 * Goods, categories, home banners and shortcuts, coupons and the filter groups are seeded in seed-shop.json; the
 * goods lists (by category, promotion, flash sale, lease, recommendation) read the one goods table by its flags.
 * Cart lines, addresses, coupon claims, reviews, refunds, VAT qualifications and the credit steps are rows keyed
 * by uid. A shop order is a row of the shared table orders with kind "mall", amount (what is to be paid) and
 * paid "0"; its status "0" shows as "2" (to be shipped) once the payment paths have set paid to "1".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static backend.BackendServer.array;
import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.Store.str;

class ShopPaths {
    private interface UserHandler {
        JsonObject answer(JsonObject r, String uid);
    }

    private final BackendServer server;
    private final Store store;

    ShopPaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        // 首页、分类与商品列表
        server.on("MallIndex/v1/", r -> ok(data(index())));
        server.on("MallCategory/v1/", r -> ok(data(obj("l_category", array(store.rows("mall_categories", c -> str(c, "pid").equals("0")))))));
        server.on("MallGetCategoryByPid/v1/", r -> ok(data(obj("domain", domain(), "list",
                array(store.rows("mall_categories", c -> str(c, "pid").equals(str(r, "pid"))))))));
        server.on("MallGetRentCategory/v1/", r -> ok(data(obj("list", array(store.rows("mall_categories", c -> str(c, "lease").equals("1")))))));
        server.on("MallGetAllGoodsByCid/v1/", r -> goods(store.rows("mall_goods", g -> under(str(g, "c_id"), str(r, "cid")))));
        server.on("MallGetGoodsByCid/v1/", this::search);
        server.on("MallGetActiveGoods/v1/", r -> goods(flagged("active")));
        server.on("MallGetRecommendGoods/v1/", r -> goods(flagged("recommend")));
        server.on("MallGetGrabGoods/v1/", r -> {
            JsonObject answer = goods(flagged("grab"));
            answer.getAsJsonObject("data").addProperty("end_time", String.valueOf(endOfToday()));
            return answer;
        });
        server.on("MallGetSearchList/v1/", r -> ok(data(obj("list", array(store.rows("mall_filters", f -> true))))));
        server.on("MallGetPhone/v1/", r -> ok(data(obj("kf_phone", kf()))));
        // 商品详情、优惠券、评价
        server.on("MallGoodsDetail/getGoodsInfo/", this::details);
        server.on("MallGoodsDetail/v1/", this::sheet);
        server.on("MallCouponRecordAdd/v1/", login(this::claim));
        server.on("MallMyCoupon/v1/", login(this::myCoupons));
        server.on("MallGoodsCommentList/v1/", this::comments);
        server.on("MallCommentDetail/v1/", r -> {
            JsonObject c = store.find("mall_comments", "id", str(r, "id"));
            return c == null ? fail("102", "评价不存在") : ok(data(obj("domain", domain(), "info", c.deepCopy())));
        });
        // 购物车、结算、地址、下单
        server.on("MyShopCart/v1/", login(this::cart));
        server.on("MallAddCart/v1/", login(this::addCart));
        server.on("MallSaveCartNum/v1/", login(this::cartNum));
        server.on("MallDelShopCart/v1/", login((r, uid) -> {
            JsonObject line = mine("mall_cart", str(r, "id"), uid);
            if (line == null) return fail("103", "购物车里没有这件商品");
            store.remove("mall_cart", line);
            return done();
        }));
        server.on("MallSettlement/v1/", login((r, uid) -> settle(lines(str(r, "ids"), uid), uid, false)));
        server.on("MallSettlementGoods/v1/", login(this::buyNow));
        server.on("MallOrder/v1/", login((r, uid) -> order(r, uid, lines(str(r, "ids"), uid))));
        server.on("MallOrderGoods/v1/", login(this::orderNow));
        server.on("MallAddressList/v1/", login((r, uid) -> ok(data(obj("list", array(store.rows("mall_addresses", a -> str(a, "uid").equals(uid))))))));
        server.on("MallAddressAdd/v1/", login((r, uid) -> address(r, uid, null)));
        server.on("MallAddressEdit/v1/", login((r, uid) -> {
            JsonObject a = mine("mall_addresses", str(r, "id"), uid);
            return a == null ? fail("103", "地址不存在") : address(r, uid, a);
        }));
        server.on("MallAddressDel/v1/", login((r, uid) -> {
            JsonObject a = mine("mall_addresses", str(r, "id"), uid);
            if (a == null) return fail("103", "地址不存在");
            store.remove("mall_addresses", a);
            return done();
        }));
        // 我的订单、物流、评价、退款
        server.on("MyMallOrder/v1/", login(this::orders));
        server.on("MallOrderDetail/v1/", login((r, uid) -> {
            JsonObject o = myOrder(r, uid);
            return o == null ? fail("102", "订单不存在") : ok(data(obj("domain", domain(), "list", view(o))));
        }));
        server.on("MallCancelOrder/v1/", login((r, uid) -> step(r, uid, "0", "status", "5", "订单已取消")));
        server.on("MallMakeSureOrder/v1/", login((r, uid) -> step(r, uid, "3", "status", "1", "已确认收货")));
        server.on("MyMallOrder/delOrder/", login((r, uid) -> step(r, uid, "4,7", "deleted", "1", "订单已删除")));
        server.on("MyMallOrder/cancel_return/", login(this::cancelRefund));
        server.on("MallLogistics/v1/", login((r, uid) -> {
            JsonObject o = myOrder(r, uid);
            return o == null || !o.has("logistics") ? fail("102", "暂无物流信息") : ok(data(o.get("logistics").deepCopy()));
        }));
        server.on("MallGoodsCommentAdd/v2/", login(this::review));
        server.on("MallRefundAdd/v1/", login(this::refund));
        server.on("MallMyRefund/v1/", login(this::refunds));
        server.on("MallRefundDetail/v1/", login(this::refundDetail));
        // 帮学币、增票资质
        server.on("MallPayRecord/v1/", login(this::coins));
        server.on("MallQualificate/v1/", login((r, uid) -> {
            for (String key : new String[]{"company", "code", "address", "phone", "bank", "account"}) {
                if (str(r, key).isEmpty()) return fail("103", "请填写完整的增票资质");
            }
            return keep("mall_qualifications", uid, obj("company", str(r, "company"), "code", str(r, "code"), "address", str(r, "address"),
                    "phone", str(r, "phone"), "bank", str(r, "bank"), "account", str(r, "account")), "增票资质已提交", false);
        }));
        // 信用贷
        server.on("MallUpload/v1/", this::upload);
        server.on("MallMyLoan/v1/", login((r, uid) -> ok(data(obj("max", new JsonPrimitive(600000), "min", new JsonPrimitive(5000),
                "sf", submitted(uid, "mall_credit_info"), "gz", submitted(uid, "mall_credit_work"), "rj", submitted(uid, "mall_credit_relations"))))));
        server.on("MallCheckUserInfo/v1/", login((r, uid) -> mineList("mall_credit_info", uid, true)));
        server.on("MallCheckWorkInfo/v1/", login((r, uid) -> mineList("mall_credit_work", uid, false)));
        server.on("MallCheckRelation/v1/", login((r, uid) -> mineList("mall_credit_relations", uid, false)));
        server.on("MallUserInfo/v1/", login((r, uid) -> credit(r, uid, "mall_credit_info", obj("name", str(r, "name"), "card", str(r, "card"),
                "city", str(r, "city"), "address", str(r, "address"), "z_card", str(r, "img_up"), "f_card", str(r, "img_down"), "face", str(r, "face_url")))));
        server.on("MallWorkInfo/v1/", login((r, uid) -> credit(r, uid, "mall_credit_work", obj("industry", str(r, "industry"), "station", str(r, "job"),
                "unit_name", str(r, "company"), "unit_city", str(r, "city"), "unit_address", str(r, "address"), "unit_phone", str(r, "phone")))));
        server.on("MallRelationship/v1/", login(this::relations));
        server.on("MallCommitExamine/v1/", login(this::examine));
        server.on("MallCreditLimit/v1/", login((r, uid) -> {
            JsonObject c = store.find("mall_credit", "uid", uid);
            return ok(data(obj("loan", c == null ? "0.00" : str(c, "loan"), "loaning", c == null ? "0.00" : str(c, "loaning"))));
        }));
        server.on("MallMyBill/v1/", login((r, uid) -> ok(data(obj("list", array(newest(store.rows("mall_bills", b -> str(b, "uid").equals(uid)), "create_at")))))));
    }

    // ---------------------------------------------------------------- 首页与商品列表

    private JsonObject index() {
        List<JsonObject> active = flagged("active"), grab = flagged("grab");
        JsonArray categories = new JsonArray();
        for (JsonObject c : store.rows("mall_categories", x -> str(x, "pid").equals("0"))) {
            JsonObject row = c.deepCopy();
            List<JsonObject> goods = store.rows("mall_goods", g -> under(str(g, "c_id"), str(c, "id")));
            row.add("goods", array(goods.subList(0, Math.min(6, goods.size()))));
            categories.add(row);
        }
        // 今日必抢与特惠专区各八格，依次取促销、限时抢的商品（不足八件时轮着取）
        JsonArray today = new JsonArray(), favourable = new JsonArray();
        for (int i = 0; i < 8; i++) {
            if (!active.isEmpty()) today.add(obj("image", str(active.get(i % active.size()), "image")));
            if (!grab.isEmpty()) favourable.add(obj("image", str(grab.get(i % grab.size()), "image")));
        }
        return obj("domain", domain(), "banner", array(store.rows("mall_banners", b -> true)), "logo", array(store.rows("mall_logos", l -> true)),
                "category", categories, "recommend", array(flagged("recommend")), "t_d_buy", today, "favourable", favourable);
    }

    private List<JsonObject> flagged(String flag) {
        return store.rows("mall_goods", g -> str(g, flag).equals("1"));
    }

    /** 分类 cid 是否为 root 或在它之下 */
    private boolean under(String cid, String root) {
        for (int hops = 0; !cid.isEmpty() && hops < 10; hops++) {
            if (cid.equals(root)) return true;
            JsonObject c = store.find("mall_categories", "id", cid);
            cid = c == null ? "" : str(c, "pid");
        }
        return false;
    }

    private JsonObject goods(List<JsonObject> rows) {
        return ok(data(obj("domain", domain(), "list", array(rows))));
    }

    /** MallGetGoodsByCid/v1/：分类下的商品，按 keyword（筛选项，逗号分隔，须都在商品关键词里）、价格区间筛选，按 rank（s_volumn 或 price）与 s_volume 排序 */
    private JsonObject search(final JsonObject r) {
        final double low = money(str(r, "l_price"), 0), high = money(str(r, "h_price"), Double.MAX_VALUE);
        List<JsonObject> rows = store.rows("mall_goods", g -> {
            for (String word : str(r, "keyword").split(",")) {
                if (!word.isEmpty() && !Arrays.asList(str(g, "keywords").split(",")).contains(word)) return false;
            }
            return under(str(g, "c_id"), str(r, "cid")) && money(str(g, "price"), 0) >= low && money(str(g, "price"), 0) <= high;
        });
        String rank = str(r, "rank");
        if (rank.equals("price") || rank.equals("s_volumn")) {
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> money(str(g, rank), 0));
            rows.sort(str(r, "s_volume").equals("ASC") ? order : order.reversed());
        }
        return goods(rows);
    }

    private long endOfToday() {
        long day = 86400000L, offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return ((System.currentTimeMillis() + offset) / day + 1) * day / 1000 - offset / 1000;
    }

    // ---------------------------------------------------------------- 商品详情、优惠券、评价

    /** MallGoodsDetail/getGoodsInfo/：商品页（轮播图、规格组合、可领的券、好评率与最新两条评价） */
    private JsonObject details(JsonObject r) {
        JsonObject g = store.find("mall_goods", "id", str(r, "id"));
        if (g == null) return fail("102", "商品不存在或已下架");
        JsonArray children = new JsonArray(), combos = new JsonArray();
        JsonObject info = g.deepCopy();
        int stock = 0;
        for (JsonElement e : g.getAsJsonArray("specs")) {
            JsonObject s = e.getAsJsonObject();
            stock += num(str(s, "stock"), 0);
            children.add(obj("id", str(s, "id"), "aname", str(s, "name")));
            JsonArray ids = new JsonArray();
            ids.add(str(s, "id"));
            combos.add(obj("a_ids", ids, "aids", str(s, "id"), "name", str(s, "name"), "image", str(g, "image"),
                    "stock", str(s, "stock"), "price", str(s, "price")));
        }
        info.addProperty("stock", String.valueOf(stock));
        JsonArray attr = new JsonArray();
        attr.add(obj("aname", "规格", "children", children));
        List<JsonObject> comments = newest(store.rows("mall_comments", c -> str(c, "goods_id").equals(str(g, "id"))), "create_at");
        JsonObject rating = rating(comments);
        return ok(data(obj("domain", domain(), "webview", server.url("mall/goods/" + str(g, "id")), "kf_phone", kf(),
                "nice", str(rating, "nice"), "count", str(rating, "count"), "images", g.get("images").deepCopy(), "coupon", coupons(g, null),
                "comments", array(comments.subList(0, Math.min(2, comments.size()))), "info", info, "attr", attr, "goods_attr", combos)));
    }

    /** MallGoodsDetail/v1/：运费、优惠券、说明的浮层（规格、券，is_have 为本人是否已领） */
    private JsonObject sheet(JsonObject r) {
        JsonObject g = store.find("mall_goods", "id", str(r, "id"));
        if (g == null) return fail("102", "商品不存在或已下架");
        JsonArray attr = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("specs")) {
            JsonObject s = e.getAsJsonObject();
            attr.add(obj("image", str(g, "image"), "price", str(s, "price"), "a_ids", str(s, "id"), "aname", str(s, "name"), "stock", str(s, "stock")));
        }
        JsonObject user = server.user(r);
        return ok(data(obj("attr", attr, "info", g.deepCopy(), "coupon", coupons(g, user == null ? "" : str(user, "id")))));
    }

    /** 这件商品可领的券（商品的与全场的，未过期）；uid 不为 null 时带 is_have */
    private JsonArray coupons(JsonObject g, String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.rows("mall_coupons", c -> (str(c, "goods_id").isEmpty() || str(c, "goods_id").equals(str(g, "id")))
                && str(c, "etime").compareTo(now("yyyy-MM-dd")) >= 0)) {
            JsonObject row = c.deepCopy();
            if (uid != null) row.addProperty("is_have", claimed(uid, str(c, "id")) == null ? 0 : 1);
            list.add(row);
        }
        return list;
    }

    private JsonObject claimed(String uid, String couponId) {
        List<JsonObject> rows = store.rows("mall_coupon_records", c -> str(c, "uid").equals(uid) && str(c, "coupon_id").equals(couponId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** MallCouponRecordAdd/v1/：领一张券 */
    private JsonObject claim(JsonObject r, String uid) {
        JsonObject c = store.find("mall_coupons", "id", str(r, "id"));
        if (c == null || str(c, "etime").compareTo(now("yyyy-MM-dd")) < 0) return fail("103", "优惠券已失效");
        if (claimed(uid, str(c, "id")) != null) return fail("103", "你已领取");
        store.add("mall_coupon_records", obj("uid", uid, "coupon_id", str(c, "id"), "used", "0", "addtime", now("yyyy-MM-dd HH:mm:ss")));
        return done();
    }

    /** MallMyCoupon/v1/：本人领的券，分为未使用、已使用、已过期 */
    private JsonObject myCoupons(JsonObject r, String uid) {
        JsonArray using = new JsonArray(), used = new JsonArray(), nuse = new JsonArray();
        for (JsonObject record : store.rows("mall_coupon_records", c -> str(c, "uid").equals(uid))) {
            JsonObject c = store.find("mall_coupons", "id", str(record, "coupon_id"));
            if (c == null) continue;
            (str(record, "used").equals("1") ? used : str(c, "etime").compareTo(now("yyyy-MM-dd")) < 0 ? nuse : using).add(c.deepCopy());
        }
        return ok(data(obj("using", using, "used", used, "nuse", nuse)));
    }

    private JsonObject rating(List<JsonObject> comments) {
        int nice = 0, stars = 0;
        for (JsonObject c : comments) {
            stars += num(str(c, "star"), 0);
            if (num(str(c, "star"), 0) >= 4) nice++;
        }
        int n = comments.size();
        return obj("nice", String.valueOf(n == 0 ? 100 : nice * 100 / n), "count", String.valueOf(n),
                "star", new JsonPrimitive(n == 0 ? 5f : (float) stars / n));
    }

    /** MallGoodsCommentList/v1/：商品的评价，新的在前，按 page、count 分页 */
    private JsonObject comments(JsonObject r) {
        List<JsonObject> all = newest(store.rows("mall_comments", c -> str(c, "goods_id").equals(str(r, "id"))), "create_at");
        int count = Math.max(1, num(str(r, "count"), 10)), from = Math.max(0, (num(str(r, "page"), 1) - 1) * count);
        JsonObject answer = rating(all);
        answer.addProperty("domain", domain());
        answer.add("list", array(all.subList(Math.min(from, all.size()), Math.min(from + count, all.size()))));
        return ok(data(answer));
    }

    // ---------------------------------------------------------------- 购物车、结算、下单

    private JsonObject spec(JsonObject g, String aids) {
        for (JsonElement e : g.getAsJsonArray("specs")) {
            if (str(e.getAsJsonObject(), "id").equals(aids)) return e.getAsJsonObject();
        }
        return null;
    }

    /** 购物车一行的显示：商品名、图、所选规格的名称、价格与库存 */
    private JsonObject line(JsonObject line) {
        JsonObject g = store.find("mall_goods", "id", str(line, "goods_id"));
        JsonObject s = spec(g, str(line, "aids"));
        return obj("id", str(line, "id"), "goods_id", str(g, "id"), "gname", str(g, "gname"), "image", str(g, "image"), "price", str(s, "price"),
                "num", str(line, "num"), "aname", str(s, "name"), "stock", str(s, "stock"), "weight", str(g, "weight"),
                "freight", str(g, "freight"), "is_jf", str(g, "is_jf"));
    }

    private JsonObject cart(JsonObject r, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : store.rows("mall_cart", l -> str(l, "uid").equals(uid) && !str(l, "now").equals("1"))) list.add(line(l));
        return ok(data(obj("domain", domain(), "list", array(list))));
    }

    /** 加入购物车与立即购买共用：商品、规格与件数须有效 */
    private String checkBuy(JsonObject r) {
        JsonObject g = store.find("mall_goods", "id", str(r, "goods_id"));
        JsonObject s = g == null ? null : spec(g, str(r, "a_ids"));
        if (s == null) return "请选择商品规格";
        int count = num(str(r, "count"), 0);
        return count < 1 ? "至少购买一个商品" : count > num(str(s, "stock"), 0) ? "该商品库存不足" : null;
    }

    private JsonObject addCart(JsonObject r, String uid) {
        String error = checkBuy(r);
        if (error != null) return fail("103", error);
        List<JsonObject> same = store.rows("mall_cart", l -> str(l, "uid").equals(uid) && !str(l, "now").equals("1")
                && str(l, "goods_id").equals(str(r, "goods_id")) && str(l, "aids").equals(str(r, "a_ids")));
        if (same.isEmpty()) {
            store.add("mall_cart", obj("uid", uid, "goods_id", str(r, "goods_id"), "aids", str(r, "a_ids"), "num", str(r, "count"), "now", "0"));
        } else {
            same.get(0).addProperty("num", String.valueOf(num(str(same.get(0), "num"), 0) + num(str(r, "count"), 0)));
        }
        return done();
    }

    private JsonObject cartNum(JsonObject r, String uid) {
        JsonObject l = mine("mall_cart", str(r, "id"), uid);
        if (l == null) return fail("103", "购物车里没有这件商品");
        int n = num(str(r, "num"), 0);
        if (n < 1 || n > num(str(line(l), "stock"), 0)) return fail("103", n < 1 ? "至少选择一个商品" : "该商品库存不足");
        l.addProperty("num", String.valueOf(n));
        return done();
    }

    /** ids（逗号分隔）中本人的购物车行；有一个不是时为 null */
    private List<JsonObject> lines(String ids, String uid) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject l = mine("mall_cart", id, uid);
            if (l == null) return null;
            lines.add(l);
        }
        return lines;
    }

    /** MallSettlementGoods/v1/：立即购买记为本人一行不进购物车的“now”行，按它结算 */
    private JsonObject buyNow(JsonObject r, String uid) {
        String error = checkBuy(r);
        if (error != null) return fail("103", error);
        for (JsonObject old : store.rows("mall_cart", l -> str(l, "uid").equals(uid) && str(l, "now").equals("1"))) store.remove("mall_cart", old);
        JsonObject l = store.add("mall_cart", obj("uid", uid, "goods_id", str(r, "goods_id"), "aids", str(r, "a_ids"), "num", str(r, "count"), "now", "1"));
        return settle(Collections.singletonList(l), uid, true);
    }

    /**
     * 结算：商品金额 all_amounts，运费取各件中最高的，券为本人未用、未过期、适用且满额的券中面额最大的一张；
     * amounts = 商品金额 + 运费 - 券 - 满减（积分商品只付运费）。one 时 goods 为一个对象（立即购买）
     */
    private JsonObject settle(List<JsonObject> lines, String uid, boolean one) {
        if (lines == null || lines.isEmpty()) return fail("103", "请选择购买商品");
        JsonArray goods = new JsonArray();
        double all = 0, freight = 0;
        List<String> ids = new ArrayList<>();
        for (JsonObject l : lines) {
            JsonObject row = line(l);
            goods.add(row);
            ids.add(str(row, "goods_id"));
            all += money(str(row, "price"), 0) * num(str(row, "num"), 0);
            freight = Math.max(freight, money(str(row, "freight"), 0));
        }
        final double total = all;
        JsonObject best = null, bestCoupon = null;
        for (JsonObject record : store.rows("mall_coupon_records", c -> str(c, "uid").equals(uid) && !str(c, "used").equals("1"))) {
            JsonObject c = store.find("mall_coupons", "id", str(record, "coupon_id"));
            if (c != null && str(c, "etime").compareTo(now("yyyy-MM-dd")) >= 0 && money(str(c, "full"), 0) <= total
                    && (str(c, "goods_id").isEmpty() || ids.contains(str(c, "goods_id")))
                    && (bestCoupon == null || money(str(c, "money"), 0) > money(str(bestCoupon, "money"), 0))) {
                best = record;
                bestCoupon = c;
            }
        }
        double coupon = bestCoupon == null ? 0 : money(str(bestCoupon, "money"), 0);
        boolean jf = str(goods.get(0).getAsJsonObject(), "is_jf").equals("1");
        JsonArray coupons = new JsonArray();
        if (best != null) coupons.add(obj("id", str(best, "id")));
        JsonArray address = new JsonArray();
        List<JsonObject> addresses = store.rows("mall_addresses", a -> str(a, "uid").equals(uid));
        addresses.sort(Comparator.comparing(a -> !str(a, "default").equals("1")));
        if (!addresses.isEmpty()) address.add(addresses.get(0).deepCopy());
        return ok(data(obj("goods", one ? goods.get(0) : goods, "address", address, "freight", new JsonPrimitive(freight),
                "coupon", new JsonPrimitive(coupon), "full_dec", new JsonPrimitive(0), "all_amounts", yuan(all), "domain", domain(),
                "amounts", new JsonPrimitive(jf ? all : all + freight - coupon), "coupons", coupons, "pay", yuan(jf ? freight : all + freight - coupon))));
    }

    /** MallOrderGoods/v1/：立即购买的下单，ids 为那行“now”，件数取 num */
    private JsonObject orderNow(JsonObject r, String uid) {
        JsonObject l = mine("mall_cart", str(r, "ids"), uid);
        if (l == null || !str(l, "now").equals("1")) return fail("103", "请重新选择商品");
        l.addProperty("num", str(r, "num"));
        if (num(str(r, "num"), 0) < 1 || num(str(r, "num"), 0) > num(str(line(l), "stock"), 0)) return fail("103", "该商品库存不足");
        return order(r, uid, Collections.singletonList(l));
    }

    /** 下单：按结算重算金额，存为 orders 里 kind "mall"、未付款（paid "0"）的一行；用掉所用的券，移走这些购物车行 */
    private JsonObject order(JsonObject r, String uid, List<JsonObject> lines) {
        JsonObject a = mine("mall_addresses", str(r, "address_id"), uid);
        if (a == null) return fail("103", "请选择收货地址");
        JsonObject settled = settle(lines, uid, false);
        if (!str(settled, "code").equals("101")) return settled;
        JsonObject s = settled.getAsJsonObject("data");
        int count = 0;
        for (JsonElement g : s.getAsJsonArray("goods")) count += num(str(g.getAsJsonObject(), "num"), 0);
        JsonObject o = store.add("orders", obj("uid", uid, "kind", "mall", "amount", str(s, "pay"), "paid", "0", "addtime", now("yyyy-MM-dd HH:mm:ss"),
                "status", "0", "goods", s.get("goods"), "goodsnum", String.valueOf(count), "is_jf", str(s.getAsJsonArray("goods").get(0).getAsJsonObject(), "is_jf"),
                "all_amounts", str(s, "all_amounts"), "freight", yuan(money(str(s, "freight"), 0)), "coupon", yuan(money(str(s, "coupon"), 0)),
                "full_dec", "0.00", "amounts", yuan(money(str(s, "amounts"), 0)), "remark", str(r, "remark"),
                "u_name", str(a, "u_name"), "u_phone", str(a, "u_phone"), "u_number", str(a, "zip_code"),
                "address", str(a, "province") + str(a, "city") + str(a, "area") + str(a, "address")));
        o.addProperty("number", now("yyyyMMddHHmmss") + str(o, "id"));
        for (JsonElement c : s.getAsJsonArray("coupons")) {
            store.find("mall_coupon_records", "id", str(c.getAsJsonObject(), "id")).addProperty("used", "1");
        }
        for (JsonObject l : lines) store.remove("mall_cart", l);
        return ok("下单成功", data(obj("oid", str(o, "id"))));
    }

    /** 新增（a 为 null）或修改地址：收货人、手机、地区与详细地址必填；设为默认（type "1"）或是本人唯一的地址时为默认，其他地址不再默认 */
    private JsonObject address(JsonObject r, String uid, JsonObject given) {
        if (str(r, "name").isEmpty() || str(r, "phone").isEmpty() || str(r, "province").isEmpty() || str(r, "address").isEmpty()) {
            return fail("103", "请填写完整的收货地址");
        }
        List<JsonObject> others = store.rows("mall_addresses", x -> str(x, "uid").equals(uid) && x != given);
        boolean main = str(r, "type").equals("1") || others.isEmpty();
        if (main) for (JsonObject x : others) x.addProperty("default", "0");
        JsonObject a = given == null ? store.add("mall_addresses", obj("uid", uid)) : given;
        for (String[] f : new String[][]{{"u_name", "name"}, {"u_phone", "phone"}, {"province", "province"}, {"city", "city"}, {"area", "area"},
                {"address", "address"}, {"zip_code", "zip_code"}, {"latitude", "latitude"}, {"longitude", "longitude"}}) {
            a.addProperty(f[0], str(r, f[1]));
        }
        a.addProperty("default", main ? "1" : "0");
        return done();
    }

    // ---------------------------------------------------------------- 我的订单

    private JsonObject myOrder(JsonObject r, String uid) {
        JsonObject o = mine("orders", str(r, "id"), uid);
        return o == null || !str(o, "kind").equals("mall") || str(o, "deleted").equals("1") ? null : o;
    }

    /** 订单显示的状态：未付款的 "0" 在付款后（paid "1"）为待发货 "2" */
    private static String status(JsonObject o) {
        return str(o, "status").equals("0") && str(o, "paid").equals("1") ? "2" : str(o, "status");
    }

    private JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        String status = status(o);
        v.addProperty("status", status);
        v.addProperty("create_at", str(o, "addtime"));
        int i = Arrays.asList("0", "2", "3", "1", "4", "6", "7").indexOf(status);
        v.addProperty("s_remark", i < 0 ? "订单已取消" : new String[]{"等待买家付款", "等待卖家发货", "卖家已发货", "交易成功，待评价",
                "交易完成", "退款处理中", "已退款"}[i]);
        return v;
    }

    /** MyMallOrder/v1/：本人的商城订单，type 为状态（"9" 全部），取消与删除的不列 */
    private JsonObject orders(JsonObject r, String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject o : newest(store.rows("orders", o -> str(o, "uid").equals(uid) && str(o, "kind").equals("mall")
                && !str(o, "deleted").equals("1") && !str(o, "status").equals("5")), "addtime")) {
            if (str(r, "type").equals("9") || str(r, "type").equals(status(o))) list.add(view(o));
        }
        return ok(data(obj("domain", domain(), "list", list)));
    }

    /** 订单状态为 from（逗号分隔）之一时把 field 设为 value */
    private JsonObject step(JsonObject r, String uid, String from, String field, String value, String msg) {
        JsonObject o = myOrder(r, uid);
        if (o == null) return fail("102", "订单不存在");
        if (!Arrays.asList(from.split(",")).contains(status(o))) return fail("103", "订单状态已变化，请刷新");
        o.addProperty(field, value);
        return ok(msg, data(obj("msg", msg)));
    }

    /** MallGoodsCommentAdd/v2/：待评价的订单里每件商品记一条评价（星级取 stars 的整数），订单变为已评价 */
    private JsonObject review(JsonObject r, String uid) {
        JsonObject o = mine("orders", str(r, "order_id"), uid);
        if (o == null || !status(o).equals("1")) return fail("103", "该订单不能评价");
        if (str(r, "content").isEmpty()) return fail("103", "请填写评价内容");
        JsonObject user = store.find("users", "id", uid);
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            store.add("mall_comments", obj("goods_id", str(g, "goods_id"), "order_id", str(o, "id"), "uid", uid, "nickname", str(user, "nickname"),
                    "photo", str(user, "photo"), "gname", str(g, "gname"), "content", str(r, "content"),
                    "star", String.valueOf((int) money(str(r, "stars"), 5)), "images", list(str(r, "imgs")), "create_at", now("yyyy-MM-dd HH:mm")));
        }
        o.addProperty("status", "4");
        return ok(data(obj("status", new JsonPrimitive(1), "msg", "评价成功")));
    }

    /** MallRefundAdd/v1/：已付款未收货（待发货、待收货）的订单申请退款，订单变为退款中 */
    private JsonObject refund(JsonObject r, String uid) {
        JsonObject o = myOrder(r, uid);
        if (o == null || !(status(o).equals("2") || status(o).equals("3"))) return fail("103", "该订单不能申请退款");
        if (str(r, "reason").isEmpty()) return fail("103", "请选择退款原因");
        store.add("mall_refunds", obj("uid", uid, "order_id", str(o, "id"), "type", str(r, "type"), "goods_status", str(r, "status"),
                "content", str(r, "content"), "reason", str(r, "reason"), "images", list(str(r, "imgs")), "state", "0",
                "create_at", now("yyyy-MM-dd HH:mm:ss"), "code", "TK" + now("yyyyMMddHHmmss") + str(o, "id")));
        o.addProperty("before_refund", status(o));
        o.addProperty("status", "6");
        return ok(data(obj("status", new JsonPrimitive(1), "msg", "申请已提交，等待商家处理")));
    }

    /** MyMallOrder/cancel_return/：撤销退款，订单回到申请前的状态 */
    private JsonObject cancelRefund(JsonObject r, String uid) {
        JsonObject o = myOrder(r, uid);
        if (o == null || !status(o).equals("6")) return fail("103", "该订单没有进行中的退款");
        for (JsonObject f : store.rows("mall_refunds", f -> str(f, "order_id").equals(str(o, "id")) && str(f, "state").equals("0"))) {
            f.addProperty("state", "2");
        }
        o.addProperty("status", str(o, "before_refund"));
        return ok("已撤销退款", data(obj("msg", "已撤销退款")));
    }

    private JsonObject refundGoods(JsonObject f, JsonObject o) {
        JsonObject v = f.deepCopy();
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.add(obj("gname", str(g, "gname"), "anmae", str(g, "aname"), "num", str(g, "num"), "image", str(g, "image")));
        }
        v.add("goods", goods);
        v.addProperty("type_text", "1".equals(str(f, "goods_status")) ? "退货退款" : "仅退款");
        v.addProperty("status_text", new String[]{"处理中", "已退款", "已撤销"}[num(str(f, "state"), 0)]);
        for (String key : new String[]{"is_jf", "freight", "amounts", "goodsnum"}) v.addProperty(key, str(o, key));
        v.addProperty("num", str(o, "goodsnum"));
        return v;
    }

    private JsonObject refunds(JsonObject r, String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject f : newest(store.rows("mall_refunds", f -> str(f, "uid").equals(uid)), "create_at")) {
            list.add(refundGoods(f, store.find("orders", "id", str(f, "order_id"))));
        }
        return ok(data(obj("list", list)));
    }

    private JsonObject refundDetail(JsonObject r, String uid) {
        JsonObject f = mine("mall_refunds", str(r, "id"), uid);
        return f == null ? fail("102", "退款不存在") : ok(data(obj("info", refundGoods(f, store.find("orders", "id", str(f, "order_id"))))));
    }

    // ---------------------------------------------------------------- 帮学币、信用贷

    private JsonObject coins(JsonObject r, String uid) {
        List<JsonObject> rows = newest(store.rows("mall_coins", c -> str(c, "uid").equals(uid)), "create_at");
        double balance = 0;
        for (JsonObject c : rows) balance += (str(c, "icon").equals("-") ? -1 : 1) * money(str(c, "money"), 0);
        return ok(data(obj("balance", yuan(balance), "list", array(rows))));
    }

    /** MallUpload/v1/：file 为 base64；存下图片，回 domain 与相对地址 */
    private JsonObject upload(JsonObject r) {
        try {
            if (Base64.getDecoder().decode(str(r, "file")).length == 0) return fail("103", "请选择图片");
        } catch (IllegalArgumentException e) {
            return fail("103", "图片格式不正确");
        }
        JsonObject row = store.add("uploads", obj("file", str(r, "file"), "uid", ""));
        row.addProperty("name", str(row, "id") + "." + (str(r, "suffix").isEmpty() ? "jpg" : str(r, "suffix")));
        return ok("上传成功", data(obj("domain", domain(), "url", "uploads/" + str(row, "name"))));
    }

    private String submitted(String uid, String table) {
        return store.find(table, "uid", uid) == null ? "未提交" : "已提交";
    }

    private JsonObject mineList(String table, String uid, boolean withDomain) {
        List<JsonObject> rows = store.rows(table, x -> str(x, "uid").equals(uid));
        if (rows.isEmpty()) return fail("102", "暂无数据");
        JsonObject answer = obj("list", array(rows));
        if (withDomain) answer.addProperty("domain", domain());
        return ok(data(answer));
    }

    /** 授信的身份、工作一步：每项必填，存为本人的一行（再提交时替换） */
    private JsonObject credit(JsonObject r, String uid, String table, JsonObject row) {
        for (Map.Entry<String, JsonElement> f : row.entrySet()) {
            if (f.getValue().getAsString().isEmpty()) return fail("103", "请填写完整的信息");
        }
        return keep(table, uid, row, "提交成功", true);
    }

    /** 本人在 table 里的行换成 row；status 时答 {status: 1, msg} */
    private JsonObject keep(String table, String uid, JsonObject row, String msg, boolean status) {
        for (JsonObject old : store.rows(table, x -> str(x, "uid").equals(uid))) store.remove(table, old);
        row.addProperty("uid", uid);
        store.add(table, row);
        JsonObject answer = obj("msg", msg);
        if (status) answer.addProperty("status", 1);
        return ok(msg, data(answer));
    }

    private JsonObject relations(JsonObject r, String uid) {
        for (String key : new String[]{"relation", "relation_two", "name", "name_two", "phone", "phone_two"}) {
            if (str(r, key).isEmpty()) return fail("103", "请填写两位联系人");
        }
        for (JsonObject old : store.rows("mall_credit_relations", x -> str(x, "uid").equals(uid))) store.remove("mall_credit_relations", old);
        store.add("mall_credit_relations", obj("uid", uid, "name", str(r, "name"), "phone", str(r, "phone"), "relation", str(r, "relation")));
        store.add("mall_credit_relations", obj("uid", uid, "name", str(r, "name_two"), "phone", str(r, "phone_two"), "relation", str(r, "relation_two")));
        return ok(data(obj("status", new JsonPrimitive(1), "msg", "提交成功")));
    }

    /** MallCommitExamine/v1/：三步都已提交、额度在 5000 至 600000 元之间时存为待审核的申请 */
    private JsonObject examine(JsonObject r, String uid) {
        for (String table : new String[]{"mall_credit_info", "mall_credit_work", "mall_credit_relations"}) {
            if (submitted(uid, table).equals("未提交")) return fail("103", "请完善用户信息");
        }
        int price = num(str(r, "price"), -1);
        if (price < 5000 || price > 600000) return fail("103", "请选择5000至600000元的额度");
        store.add("mall_loans", obj("uid", uid, "price", String.valueOf(price), "status", "审核中", "addtime", now("yyyy-MM-dd HH:mm:ss")));
        return ok(data(obj("msg", "已提交审核，请等待审核结果")));
    }

    // ---------------------------------------------------------------- 工具

    /** 需要登录的接口：没有登录用户时回 104/105 */
    private BackendServer.Handler login(UserHandler handler) {
        return r -> {
            JsonObject user = server.user(r);
            return user == null ? server.notLoggedIn(r) : handler.answer(r, str(user, "id"));
        };
    }

    /** table 里 id 为 id、uid 为 uid 的行 */
    private JsonObject mine(String table, String id, String uid) {
        JsonObject row = store.find(table, "id", id);
        return row != null && str(row, "uid").equals(uid) ? row : null;
    }

    private static List<JsonObject> newest(List<JsonObject> rows, String field) {
        rows.sort(Comparator.comparing((JsonObject x) -> str(x, field)).thenComparing(x -> num(str(x, "id"), 0)).reversed());
        return rows;
    }

    private static JsonObject done() {
        return ok(data(new JsonPrimitive(1)));
    }

    private String domain() {
        return server.url("");
    }

    private String kf() {
        List<JsonObject> rows = store.rows("mall_config", c -> true);
        return rows.isEmpty() ? "" : str(rows.get(0), "kf_phone");
    }

    private static JsonArray list(String csv) {
        JsonArray a = new JsonArray();
        for (String s : csv.split(",")) if (!s.isEmpty()) a.add(s);
        return a;
    }

    private static double money(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String yuan(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
