/*
 * Stand-in for the app's backend server (which can't be had): the payment paths. Every payable order is a row
 * of table "orders" (uid, kind, amount, paid "0", …), written by the area that takes the order. WeChat and
 * Alipay answer the data their SDK call needs, computed from the order and the merchant settings (table
 * "payconfig" in seed-pay.json); with no WeChat or Alipay app here the order stays unpaid. Balance ("3") is
 * settled from the user's stored usermoney: too little is refused, enough marks the order paid, lowers the
 * balance and, for a package, adds a row {uid, check_type, subject_id} to "paid": what the package is for, so
 * CheckMoney/v3 opens its own gate only.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.Store.str;

class PayPaths {
    private final BackendServer server;
    private final Store store;

    PayPaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.on("Payment/v1/", r -> payment(r, false));
        server.on("MallPayment/v1/", r -> payment(r, true));
        server.on("UserChong/v1/", this::recharge);
        server.on("LevelRecharge/v1", this::levelOrder);
    }

    /**
     * Payment/v1/（order_id、pay_type、status 订单类型）与 MallPayment/v1/（order_id、pay_type）：本人未付的订单按渠道支付；
     * Payment/v1/ 须带订单类型；商城订单金额为 0 时不经渠道直接结清
     */
    private JsonObject payment(JsonObject r, boolean mall) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (r.has("status") && str(r, "status").isEmpty()) return fail("103", "订单类型有误");
        JsonObject order = store.find("orders", "id", str(r, "order_id"));
        if (order == null || !str(order, "uid").equals(str(user, "id"))) return fail("103", "订单不存在");
        if ("1".equals(str(order, "paid"))) return fail("103", "订单已支付");
        if (mall && money(str(order, "amount")).signum() == 0) return settle(user, order);
        switch (str(r, "pay_type")) {
            case "1":
                return ok(data(weChat(order)));
            case "2":
                return ok(data(new JsonPrimitive(alipay(order))));
            case "3":
                return settle(user, order);
            default:
                return fail("103", "请选择支付方式");
        }
    }

    /** 余额支付：余额够时扣款、订单记为已付，会员套餐记入 paid；不够时拒绝 */
    private JsonObject settle(JsonObject user, JsonObject order) {
        BigDecimal balance = money(str(user, "usermoney")), amount = money(str(order, "amount"));
        if (balance.compareTo(amount) < 0) return fail("103", "余额不足，请先充值");
        user.addProperty("usermoney", balance.subtract(amount).setScale(2).toPlainString());
        order.addProperty("paid", "1");
        order.addProperty("paytime", now("yyyy-MM-dd HH:mm:ss"));
        if ("vip".equals(str(order, "kind"))) {
            store.add("paid", obj("uid", str(user, "id"), "check_type", str(order, "check_type"),
                    "subject_id", str(order, "subject_id")));
        }
        return ok("支付成功", null);
    }

    /** UserChong/v1/（money、pay_type）：充值单记为 kind "recharge" 的订单，只能走微信或支付宝 */
    private JsonObject recharge(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        BigDecimal amount = money(str(r, "money"));
        if (amount.signum() <= 0) return fail("103", "请输入充值金额");
        if (!"1".equals(str(r, "pay_type")) && !"2".equals(str(r, "pay_type"))) return fail("103", "请选择支付方式");
        JsonObject order = store.add("orders", obj("uid", str(user, "id"), "kind", "recharge",
                "amount", amount.setScale(2).toPlainString(), "paid", "0", "addtime", now("yyyy-MM-dd HH:mm:ss")));
        return "1".equals(str(r, "pay_type")) ? ok(data(weChat(order))) : ok(data(new JsonPrimitive(alipay(order))));
    }

    /** LevelRecharge/v1（level_type 套餐的 type）：按 vip_services 的价格生成会员订单，回订单 id */
    private JsonObject levelOrder(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        JsonObject pack = store.find("vip_services", "type", str(r, "level_type"));
        if (pack == null) return fail("103", "请选择会员套餐");
        JsonObject order = store.add("orders", obj("uid", str(user, "id"), "kind", "vip",
                "amount", money(str(pack, "price")).setScale(2).toPlainString(), "paid", "0",
                "addtime", now("yyyy-MM-dd HH:mm:ss"), "check_type", str(pack, "check_type"), "subject_id", str(pack, "subject_id"),
                "name", str(pack, "name")));
        return ok(data(obj("id", str(order, "id"))));
    }

    /** 微信 APP 支付调起参数：预支付单号取自订单，签名为各字段加商户密钥的 MD5 */
    private JsonObject weChat(JsonObject order) {
        JsonObject config = config();
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepayid is composed locally from "wx", the current time and the order id, and the
        // signature is computed here, whereas a WeChat prepay id is issued by WeChat's
        // unified-order API.
        JsonObject req = obj("appid", str(config, "wx_appid"), "noncestr", md5(str(order, "id") + stamp).substring(0, 16),
                "package", "Sign=WXPay", "partnerid", str(config, "wx_partnerid"),
                "prepayid", "wx" + now("yyyyMMddHHmmss") + str(order, "id"), "timestamp", stamp);
        req.addProperty("sign", md5(query(req, false) + "&key=" + str(config, "wx_key")).toUpperCase());
        return req;
    }

    /** 支付宝 APP 支付订单串：商户订单号、金额、标题取自订单 */
    private String alipay(JsonObject order) {
        JsonObject config = config();
        String biz = obj("out_trade_no", "GV" + str(order, "id"), "total_amount", str(order, "amount"),
                "subject", str(order, "kind"), "product_code", "QUICK_MSECURITY_PAY").toString();
        JsonObject req = obj("app_id", str(config, "alipay_appid"), "biz_content", biz, "charset", "utf-8",
                "method", "alipay.trade.app.pay", "sign_type", "RSA2", "timestamp", now("yyyy-MM-dd HH:mm:ss"), "version", "1.0");
        // The sign is an MD5 hex digest of the unencoded query followed by alipay_key, even though
        // sign_type says RSA2; Alipay expects an RSA2 signature to be a Base64 SHA256withRSA
        // signature made with the merchant's private key.
        return query(req, true) + "&sign=" + md5(query(req, false) + str(config, "alipay_key"));
    }

    private JsonObject config() {
        return store.table("payconfig").get(0).getAsJsonObject();
    }

    /** 按键的顺序拼成 k=v&k=v */
    private static String query(JsonObject req, boolean encode) {
        StringBuilder s = new StringBuilder();
        try {
            for (String key : req.keySet()) {
                String value = str(req, key);
                s.append(s.length() == 0 ? "" : "&").append(key).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return s.toString();
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
