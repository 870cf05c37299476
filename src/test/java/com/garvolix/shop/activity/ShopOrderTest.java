/*
 * Walks the mall's buying side from the cart and the personal tab to order placement, order
 * handling and refunds, through the Shop helpers and the server rule's store. The home screen's
 * tab 2 is the cart and tab 3 the personal page; that page's entries open the order manager
 * filtered by status, the address list and after-sales. Where a tap changes data in the
 * background, the tests wait with Backend.waitFor until the store shows the change, then call
 * Backend.settle before reading views that are redrawn from the server's answer. orderList and
 * cartRow find the visible order tab's list and a cart row.
 */
package com.garvolix.shop.activity;

import static backend.Store.str;
import static com.garvolix.shop.activity.Shop.follow;
import static com.garvolix.shop.activity.Shop.handed;
import static com.garvolix.shop.activity.Shop.item;
import static com.garvolix.shop.activity.Shop.mall;
import static com.garvolix.shop.activity.Shop.next;
import static com.garvolix.shop.activity.Shop.quietToasts;
import static com.garvolix.shop.activity.Shop.row;
import static com.garvolix.shop.activity.Shop.rows;
import static com.garvolix.shop.activity.Shop.tab;
import static com.garvolix.shop.activity.Shop.tap;
import static com.garvolix.shop.activity.Shop.text;
import static com.garvolix.shop.activity.Shop.toast;
import static com.garvolix.shop.activity.Shop.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.widget.Slidelistview.wrap.SlideItemWrapLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * The cart, addresses and placing an order up to the payment screen; my orders; refunds.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
    /**
     * A new rule and a fresh seeded store for each test, so the orders and addresses one test
     * changes are unchanged for the next.
     */
    @Rule
    public final Shop.Server server = new Shop.Server();

    @Test
    public void cartOrderWithANewAddressIsStoredUnpaidAndOpensThePaymentScreen() throws Exception {
        ShopHomeActivity home = mall();
        tab(home, R.id.ay_home_tab_ctl, 2);
        Store store = server.backend.store;
        // The seeded cart has two lines for user 1; cart line id 1 is the first row.
        assertEquals(2, rows(home, R.id.ft_car_list_lv));
        cartRow(home, 0).findViewById(R.id.item_car_add_tv).performClick();
        assertTrue(Backend.waitFor(() -> str(store.find("mall_cart", "id", "1"), "num").equals("3")));
        Backend.settle();
        cartRow(home, 0).findViewById(R.id.item_car_check_cb).performClick();
        // With only the first row checked, the cart total reads ¥84.00.
        assertEquals("¥84.00", text(home, R.id.ft_car_total_tv));
        tap(home, R.id.ft_car_submit_tv);
        GoodSubmitOrderActivity submit = follow(home, GoodSubmitOrderActivity.class);
        assertEquals("长江西路100号", text(submit, R.id.ay_confirm_address_tv));
        // The order screen's total is ￥94.0, 10.00 above the cart total of 84.00, and the stored
        // order amount matches it at 94.00.
        assertEquals("￥94.0", text(submit, R.id.ay_confirm_total_tv));

        tap(submit, R.id.ay_confirm_add_tv);
        AddAddressActivity add = follow(submit, AddAddressActivity.class);
        assertTrue(text(add).contains("添加地址"));
        type(add, R.id.ay_edit_name_et, "王收货");
        type(add, R.id.ay_edit_phone_et, "13900001111");
        type(add, R.id.ay_edit_detail_et, "建设路8号");
        quietToasts();
        // Saving without a city shows a toast; the city field is filled only through the picker
        // dialog.
        tap(add, R.id.ay_edit_submit_tv);
        toast("城市不能为空");
        tap(add, R.id.ay_edit_address_et);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertEquals("北京市北京市东城区", text(add, R.id.ay_edit_address_et));
        tap(add, R.id.ay_edit_submit_tv);
        assertTrue(Backend.waitFor(add::isFinishing));
        JsonObject address = store.find("mall_addresses", "u_name", "王收货");
        // The new address is saved as the default and the old address id 1 loses that flag, so one
        // default remains per user.
        assertEquals("北京市/东城区/1", str(address, "province") + "/" + str(address, "area") + "/" + str(address, "default"));
        assertEquals("0", str(store.find("mall_addresses", "id", "1"), "default"));

        tap(submit, R.id.ay_confirm_address_rl);
        AddressManagerActivity addresses = follow(submit, AddressManagerActivity.class);
        // The address list's second row is the new address; picking it returns its street to the
        // order screen.
        item(addresses, R.id.ay_address_list_lv, 1);
        assertEquals("建设路8号", text(submit, R.id.ay_confirm_address_tv));

        quietToasts();
        // Submitting without agreeing to the purchase terms only shows a toast.
        tap(submit, R.id.ay_confirm_submit_tv);
        toast("请同意用户购买协议");
        ((CheckBox) submit.findViewById(R.id.ay_confirm_check_cb)).setChecked(true);
        type(submit, R.id.ay_confirm_word_et, "请周末送货");
        tap(submit, R.id.ay_confirm_submit_tv);
        next(submit, WXPayEntryActivity.class);
        JsonObject order = store.find("orders", "id", handed("SHOP_PAY_ORDER_ID"));
        // The uid, kind, paid flag, amount, receiver, line quantity and note are joined into one
        // string, so a single assert checks them all.
        assertEquals("1/mall/0/94.00/王收货/3/请周末送货", str(order, "uid") + "/" + str(order, "kind") + "/" + str(order, "paid") + "/"
                + str(order, "amount") + "/" + str(order, "u_name") + "/" + str(order.getAsJsonArray("goods").get(0).getAsJsonObject(), "num")
                + "/" + str(order, "remark"));
        // The payment screen receives pay type "5" and the 94.0 total.
        assertEquals("5", handed("PAY_TYPE"));
        assertEquals(94.0, Double.parseDouble(handed("LEVEL_MONEY")), 0.001);
        // After the order is placed, the ordered cart line is gone from the store.
        assertNull(store.find("mall_cart", "id", "1"));
    }

    @Test
    public void emptySelectionAndNoAddressPlaceNoOrder() throws Exception {
        ShopHomeActivity home = mall();
        tab(home, R.id.ay_home_tab_ctl, 3);
        tap(home, R.id.ft_person_address_ll);
        AddressManagerActivity addresses = follow(home, AddressManagerActivity.class);
        // Deleting the only seeded address needs a confirm in the dialog, after which the address
        // list is empty.
        row(addresses.findViewById(R.id.ay_address_list_lv), 0).findViewById(R.id.item_address_del_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_positive_tv).performClick();
        Backend.settle();
        assertEquals(0, rows(addresses, R.id.ay_address_list_lv));

        tab(home, R.id.ay_home_tab_ctl, 2);
        quietToasts();
        tap(home, R.id.ft_car_submit_tv);
        // Submitting with nothing checked shows a toast; the select-all box then checks every
        // line.
        toast("请选择购买商品");
        tap(home, R.id.ft_car_check_cb);
        tap(home, R.id.ft_car_submit_tv);
        GoodSubmitOrderActivity submit = follow(home, GoodSubmitOrderActivity.class);
        ((CheckBox) submit.findViewById(R.id.ay_confirm_check_cb)).setChecked(true);
        quietToasts();
        tap(submit, R.id.ay_confirm_submit_tv);
        // With no address, submitting shows a toast. User 1 still has 4 mall orders, the same 4
        // the All tab lists in the order-details test, so no order was added.
        toast("请选择收货地址");
        assertEquals(4, server.backend.store.rows("orders", o -> str(o, "uid").equals("1") && "mall".equals(str(o, "kind"))).size());
    }

    @Test
    public void myOrdersPayCancelTrackAndConfirmFromTheStatusTabs() throws Exception {
        ShopHomeActivity home = mall();
        tab(home, R.id.ay_home_tab_ctl, 3);
        tap(home, R.id.ft_person_wait_ll);
        OrderManagerActivity orders = follow(home, OrderManagerActivity.class);
        Store store = server.backend.store;
        // The unpaid tab holds one order, 1704, whose pay button passes its id and 38.00 to the
        // payment screen.
        AdapterView<?> unpaid = orderList(orders);
        assertEquals(1, unpaid.getAdapter().getCount());
        assertTrue(text(row(unpaid, 0)), text(row(unpaid, 0)).contains("去支付") && text(row(unpaid, 0)).contains("待付款"));
        row(unpaid, 0).findViewById(R.id.item_order_red_tv).performClick();
        next(orders, WXPayEntryActivity.class);
        assertEquals("1704/38.00", handed("SHOP_PAY_ORDER_ID") + "/" + handed("LEVEL_MONEY"));
        // The second button cancels order 1704, which is stored with status 5 and drops out of the
        // unpaid list.
        row(unpaid, 0).findViewById(R.id.item_order_flow_tv).performClick();
        assertTrue(Backend.waitFor(() -> str(store.find("orders", "id", "1704"), "status").equals("5")));
        Backend.settle();
        assertEquals(0, orderList(orders).getAdapter().getCount());

        // Tab 2 lists the order with the textbook; tab 3 lists shipped goods, whose flow button
        // opens tracking with a seeded waybill and its latest step.
        tab(orders, R.id.ay_orders_tab_ctl, 2);
        assertTrue(text(row(orderList(orders), 0)).contains("二级建造师教材 全套"));
        tab(orders, R.id.ay_orders_tab_ctl, 3);
        AdapterView<?> shipped = orderList(orders);
        row(shipped, 0).findViewById(R.id.item_order_flow_tv).performClick();
        ShopLogisticsActivity track = follow(orders, ShopLogisticsActivity.class);
        assertTrue(text(track), text(track).contains("SF1234567890") && text(track).contains("快件已到达合肥蜀山营业点"));
        // Confirming receipt sets order 1701 to status 1, and tab 4 then lists two orders.
        row(shipped, 0).findViewById(R.id.item_order_red_tv).performClick();
        assertTrue(Backend.waitFor(() -> str(store.find("orders", "id", "1701"), "status").equals("1")));
        tab(orders, R.id.ay_orders_tab_ctl, 4);
        assertEquals(2, orderList(orders).getAdapter().getCount());
    }

    @Test
    public void orderDetailsPayReviewThatTheGoodShowsThenDelete() throws Exception {
        ShopHomeActivity home = mall();
        tab(home, R.id.ay_home_tab_ctl, 3);
        tap(home, R.id.ft_person_all_ll);
        OrderManagerActivity orders = follow(home, OrderManagerActivity.class);
        // The All tab lists the four seeded orders; row 0 is unpaid order 1704.
        AdapterView<?> all = orderList(orders);
        assertEquals(4, all.getAdapter().getCount());
        all.performItemClick(row(all, 0), 0, 0);
        OrderDetailsActivity unpaid = follow(orders, OrderDetailsActivity.class);
        assertTrue(text(unpaid).contains("等待买家付款"));
        tap(unpaid, R.id.ay_particulars_red_tv);
        next(unpaid, WXPayEntryActivity.class);
        assertEquals("1704/38.00", handed("SHOP_PAY_ORDER_ID") + "/" + handed("LEVEL_MONEY"));
        // A points order pays only its freight in money.
        JsonObject order = server.backend.store.find("orders", "id", "1704");
        // The test changes the stored order directly, then reopens the details so that they are
        // fetched again: with 30 of 38.00 covered by points, 8.00 remains to pay.
        order.addProperty("is_jf", "1");
        order.addProperty("amounts", "30");
        all.performItemClick(row(all, 0), 0, 0);
        tap(follow(orders, OrderDetailsActivity.class), R.id.ay_particulars_red_tv);
        assertEquals("8.00", handed("LEVEL_MONEY"));

        // Row 3 is order 1702, already received, so its main button offers a review.
        all.performItemClick(row(all, 3), 3, 3);
        OrderDetailsActivity received = follow(orders, OrderDetailsActivity.class);
        assertEquals("去评价", text(received, R.id.ay_particulars_red_tv));
        tap(received, R.id.ay_particulars_red_tv);
        EvaluatePublishActivity review = follow(received, EvaluatePublishActivity.class);
        ((RatingBar) review.findViewById(R.id.ay_pub_stars_sb)).setRating(4);
        type(review, R.id.ay_pub_content_et, "帽子很结实");
        tap(review, com.talvalia.smile.R.id.com_title_right_tv);
        assertTrue(Backend.waitFor(review::isFinishing));
        JsonObject comment = server.backend.store.find("mall_comments", "order_id", "1702");
        // The review is stored against order 1702 and good 6 with 4 stars, and good 6's review
        // list then shows it.
        assertEquals("6/4/帽子很结实", str(comment, "goods_id") + "/" + str(comment, "star") + "/" + str(comment, "content"));
        KingData.getInstance().putData("SHOP_EVALUATE_GOOD_ID", "6");
        assertTrue(text(Shop.open(SortGoodEvaluateActivity.class)).contains("帽子很结实"));

        all.performItemClick(row(all, 3), 3, 3);
        OrderDetailsActivity reviewed = follow(orders, OrderDetailsActivity.class);
        // Once reviewed, the same button deletes the order: order 1702 gets deleted = 1, and the
        // All list drops to 3.
        assertEquals("删除订单", text(reviewed, R.id.ay_particulars_red_tv));
        tap(reviewed, R.id.ay_particulars_red_tv);
        assertEquals("1", str(server.backend.store.find("orders", "id", "1702"), "deleted"));
        assertEquals(3, orderList(orders).getAdapter().getCount());
    }

    @Test
    public void refundRequestIsStoredAndShownInAfterSales() throws Exception {
        ShopHomeActivity home = mall();
        tab(home, R.id.ay_home_tab_ctl, 3);
        tap(home, R.id.ft_person_send_ll);
        OrderManagerActivity orders = follow(home, OrderManagerActivity.class);
        // The first order in the to-ship tab is 1703; its flow button starts a refund.
        row(orderList(orders), 0).findViewById(R.id.item_order_flow_tv).performClick();
        ShopBackReasonActivity reason = follow(orders, ShopBackReasonActivity.class);
        tap(reason, R.id.ay_reason_count_rl);
        ShopRefundActivity refund = follow(reason, ShopRefundActivity.class);
        // The refund screen shows the order's ￥134.00 as the amount to refund.
        assertEquals("￥134.00", text(refund, R.id.ay_return_price_tv));
        type(refund, R.id.ay_return_reason_et, "买重了");
        quietToasts();
        tap(refund, R.id.ay_return_submit_tv);
        // Typing a note is not enough: without a chosen reason nothing is stored.
        toast("请选择退款原因");
        assertEquals(0, server.backend.store.table("mall_refunds").size());
        // The two reasons are radio buttons in one group, so the later tap wins and 商品质量问题 is
        // stored.
        tap(refund, R.id.ay_return_five_rb);
        tap(refund, R.id.ay_return_three_rb);
        tap(refund, R.id.ay_return_submit_tv);
        assertTrue(Backend.waitFor(refund::isFinishing));
        assertEquals("商品质量问题", str(server.backend.store.table("mall_refunds").get(0).getAsJsonObject(), "reason"));
        // Requesting a refund sets order 1703 to status 6.
        assertEquals("6", str(server.backend.store.find("orders", "id", "1703"), "status"));

        tap(home, R.id.ft_person_back_ll);
        BackOrderActivity after = follow(home, BackOrderActivity.class);
        RecyclerView list = after.findViewById(R.id.ay_back_list_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates its item views only during layout, so the list is measured and
        // laid out at a fixed size before rows are read or clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(text(list), text(list).contains("仅退款 处理中"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BackOrderDetailsActivity detail = follow(after, BackOrderDetailsActivity.class);
        // The after-sales detail shows the same reason text that the refund screen showed.
        assertEquals(text(refund, R.id.ay_return_reason_tv), text(detail, R.id.ay_sales_reason_tv));

        tab(orders, R.id.ay_orders_tab_ctl, 0);
        // In tab 0 the refunding order is row 1; its flow button sets order 1703 back to status 2.
        row(orderList(orders), 1).findViewById(R.id.item_order_flow_tv).performClick();
        assertTrue(Backend.waitFor(() -> str(server.backend.store.find("orders", "id", "1703"), "status").equals("2")));
    }

    /** The list of the order tab on show. */
    private static AdapterView<?> orderList(OrderManagerActivity orders) {
        // The order tabs are fragments in a pager, and only the visible one has its user-visible
        // hint set.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return f.getView().findViewById(R.id.ft_order_list_lv);
        }
        // Fails the test when no tab is on show, instead of returning a list from a hidden tab.
        throw new AssertionError("no order tab on show");
    }

    private static SlideItemWrapLayout cartRow(ShopHomeActivity home, int i) {
        // Cart rows are swipeable wrappers, so their buttons are found inside the wrapper.
        return (SlideItemWrapLayout) row((AdapterView<?>) home.findViewById(R.id.ft_car_list_lv), i);
    }
}
