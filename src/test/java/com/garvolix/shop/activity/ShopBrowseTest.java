/*
 * Exercises the mall's browsing screens under Robolectric through the Shop helpers, with each test
 * starting from mall() on the home screen and walking to later screens by tapping views. follow
 * returns the screen a tap started so the walk can go on, while next only checks which screen
 * would open; handed reads what the tapping screen passed on under a given key. The seeded backend
 * that the server rule exposes fixes the goods, prices and coupons the assertions expect. Tests
 * also read server.backend.store directly, to check what a tap wrote on the server side, such as
 * cart lines, coupon records and orders.
 */
package com.garvolix.shop.activity;

import static backend.Store.str;
import static com.garvolix.shop.activity.Shop.drawn;
import static com.garvolix.shop.activity.Shop.follow;
import static com.garvolix.shop.activity.Shop.open;
import static com.garvolix.shop.activity.Shop.quietToasts;
import static com.garvolix.shop.activity.Shop.toast;
import static com.garvolix.shop.activity.Shop.handed;
import static com.garvolix.shop.activity.Shop.item;
import static com.garvolix.shop.activity.Shop.mall;
import static com.garvolix.shop.activity.Shop.row;
import static com.garvolix.shop.activity.Shop.rowText;
import static com.garvolix.shop.activity.Shop.rows;
import static com.garvolix.shop.activity.Shop.strip;
import static com.garvolix.shop.activity.Shop.tab;
import static com.garvolix.shop.activity.Shop.tap;
import static com.garvolix.shop.activity.Shop.type;
import static com.garvolix.shop.activity.Shop.next;
import static com.garvolix.shop.activity.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingData;

import com.garvolix.R;
import com.garvolix.activity.AboutUsActivity;
import com.garvolix.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The mall from the Home menu: its home page, finding goods and a good's page up to buying it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {
    /**
     * A JUnit rule field is built again for every test instance, so each test gets its own server
     * and data, and one test's writes never reach another.
     */
    @Rule
    public final Shop.Server server = new Shop.Server();

    @Test
    public void homeMenuOpensTheMallHomeWithItsBannersCategoriesAndGoods() throws Exception {
        // The home screen comes up on its first tab, the mall front page, which the banner and
        // goods-grid lookups below depend on.
        ShopHomeActivity home = mall();
        String page = text(home);
        // The page text has to include a category name, the flash-sale heading and two good titles
        // from the seeded data; the message argument prints the whole page when one of them is
        // missing.
        assertTrue(page, page.contains("建材") && page.contains("限时抢购") && page.contains("海螺P.O42.5水泥 50kg") && page.contains("二级建造师教材 全套"));

        BGABanner banner = home.findViewById(R.id.ft_shop_imgbanner_bg);
        // Clicking the first banner slide opens AboutUsActivity, which receives the slide's link
        // under BANNER_URL.
        banner.getItemView(0).performClick();
        next(home, AboutUsActivity.class);
        assertEquals("http://mall.example/event/1", handed("BANNER_URL"));

        // Position 1 of the goods grid is the seeded good with id 3, so the detail page is handed
        // id "3".
        item(home, R.id.ft_shop_good_gv, 1);
        next(home, CategoryDetailsActivity.class);
        assertEquals("3", handed("SHOP_GOOD_DETAILS_ID"));
    }

    @Test
    public void categoryLevelsLeadToGoodsSortedByPriceAndFiltered() throws Exception {
        ShopHomeActivity home = mall();
        // Tab 1 is the category tab; the strip's second entry switches the grid and its title to
        // the power-tools category.
        tab(home, R.id.ay_home_tab_ctl, 1);
        strip(home, R.id.ft_sort_recycler_rv, 1);
        assertEquals("电动工具", text(home, R.id.ft_sort_type_tv));
        item(home, R.id.ft_sort_grid_gv, 0);
        SortGoodActivity goods = follow(home, SortGoodActivity.class);
        // That category holds two seeded goods, the two drills compared in the price-sort steps.
        assertEquals(2, rows(goods, R.id.ay_sort_list_lv));

        // Each tap on the price header reverses the order, so the first row alternates between the
        // two drills; the two checks together show that it toggles, whichever direction comes
        // first.
        tap(goods, R.id.ay_sort_price_ll);
        assertTrue(rowText(goods, R.id.ay_sort_list_lv, 0).contains("博世冲击钻"));
        tap(goods, R.id.ay_sort_price_ll);
        assertTrue(rowText(goods, R.id.ay_sort_list_lv, 0).contains("东成充电式电钻"));

        // On the filter screen, the first brand cell of the first group plus a low price bound of
        // 200 narrows the list to one good when the filter is confirmed.
        tap(goods, R.id.ay_sort_screen_tv);
        ShopGoodScreenActivity screen = follow(goods, ShopGoodScreenActivity.class);
        AdapterView<?> brands = (AdapterView<?>) row(screen.findViewById(R.id.ay_filter_list_lv), 0).findViewById(R.id.item_screen_grid_gv);
        row(brands, 0).performClick();
        type(screen, R.id.ay_filter_low_et, "200");
        tap(screen, R.id.ay_filter_cause_tv);
        // The filter result lands back on the list screen that opened the filter, so the row count
        // is read from goods, not from screen.
        assertEquals(1, rows(goods, R.id.ay_sort_list_lv));
        assertTrue(rowText(goods, R.id.ay_sort_list_lv, 0).contains("博世冲击钻"));

        // The only good left is id 4, the same good that later shows ￥299.00 on its page, so it
        // passes the 200 lower bound.
        item(goods, R.id.ay_sort_list_lv, 0);
        next(goods, CategoryDetailsActivity.class);
        assertEquals("4", handed("SHOP_GOOD_DETAILS_ID"));
    }

    @Test
    public void homeShortcutsListCategoryLeasePromotionAndFlashSaleGoods() throws Exception {
        ShopHomeActivity home = mall();
        // The title bar of the home list's second row opens its category page, titled 工具, listing
        // that category's goods.
        row(home.findViewById(R.id.ft_shop_list_lv), 1).findViewById(R.id.item_cls_title_ll).performClick();
        CategoryActivity category = follow(home, CategoryActivity.class);
        assertEquals("工具", text(category, com.talvalia.smile.R.id.com_title));
        assertTrue(text(category), text(category).contains("博世冲击钻 GSB 600"));
        // Grid position 1 of the category page is good 5.
        item(category, R.id.ay_category_grid_gv, 1);
        next(category, CategoryDetailsActivity.class);
        assertEquals("5", handed("SHOP_GOOD_DETAILS_ID"));

        // The shortcut grid positions 5, 6 and 7 open the leasing, promotion and flash-sale lists
        // in turn, all from the same home screen.
        item(home, R.id.ft_shop_grid_gv, 5);
        ShopRentActivity rent = follow(home, ShopRentActivity.class);
        assertTrue(text(rent), text(rent).contains("挖掘机") && text(rent).contains("小型挖掘机 日租"));
        item(rent, R.id.ay_category_grid_gv, 0);
        next(rent, CategoryDetailsActivity.class);
        // Goods opened from the leasing list carry detail type "3"; those from the flash-sale list
        // carry "2".
        assertEquals("3", handed("GOOD_DETAILS_TYPE"));

        item(home, R.id.ft_shop_grid_gv, 6);
        SalesPromotionActivity sales = follow(home, SalesPromotionActivity.class);
        // The promotion list shows five seeded goods, the flash-sale list four.
        assertEquals(5, rows(sales, R.id.ay_limit_list_lv));

        item(home, R.id.ft_shop_grid_gv, 7);
        TimeLimitActivity grab = follow(home, TimeLimitActivity.class);
        assertEquals(4, rows(grab, R.id.ay_limit_list_lv));
        // While the seeded sale is still running, the countdown cannot read all zeros.
        assertNotEquals("00:00:00", text(grab, R.id.ay_limit_second_sd));
        item(grab, R.id.ay_limit_list_lv, 0);
        next(grab, CategoryDetailsActivity.class);
        assertEquals("2", handed("GOOD_DETAILS_TYPE"));

        // A sale that has already ended shows no time left.
        BackendServer.Handler grabs = server.backend.handler("MallGetGrabGoods/v1/");
        server.backend.on("MallGetGrabGoods/v1/", r -> {
            JsonObject answer = grabs.answer(r);
            // end_time is in Unix seconds: now divided by 1000, minus 3600, puts the end one hour
            // in the past, so the reopened screen shows 00:00:00.
            answer.getAsJsonObject("data").addProperty("end_time", String.valueOf(System.currentTimeMillis() / 1000 - 3600));
            return answer;
        });
        item(home, R.id.ft_shop_grid_gv, 7);
        assertEquals("00:00:00", text(follow(home, TimeLimitActivity.class), R.id.ay_limit_second_sd));
    }

    @Test
    public void goodPageShowsPriceCouponsAndReviewsThenAddsTheChosenSpecToTheCart() throws Exception {
        ShopHomeActivity home = mall();
        // Position 2 of the goods grid is good 4, priced ￥299.00, with a 20 off over 200 coupon,
        // two reviews and a 50% rate.
        item(home, R.id.ft_shop_good_gv, 2);
        CategoryDetailsActivity good = follow(home, CategoryDetailsActivity.class);
        assertEquals("￥299.00", text(good, R.id.ay_good_price_tv));
        assertEquals("20优惠券，订单满200可以使用", text(good, R.id.ay_good_out_tv));
        assertEquals("评价（2）", text(good, R.id.ay_good_evaluate_tv));
        assertEquals("50%", text(good, R.id.ay_good_rate_tv));

        quietToasts();
        // Adding with no spec chosen only shows a toast and writes no cart line for good 4.
        tap(good, R.id.ay_good_add_tv);
        toast("请选择商品规格");
        assertNull(server.backend.store.find("mall_cart", "goods_id", "4"));

        tap(good, R.id.ay_good_choose_ll);
        GoodsSelSpecificationActivity spec = follow(good, GoodsSelSpecificationActivity.class);
        ((ViewGroup) drawn(spec.findViewById(R.id.rv_spec), 0).findViewById(R.id.fvg_specification)).getChildAt(1).performClick();
        assertEquals("库存：3", text(spec, R.id.tv_stock));
        tap(spec, R.id.tv_to_submit);
        // Confirming the spec returns its name to the good page, and the next add then succeeds.
        assertEquals("套装", text(good, R.id.ay_good_choose_tv));
        quietToasts();
        tap(good, R.id.ay_good_add_tv);
        toast("添加成功");
        JsonObject line = server.backend.store.find("mall_cart", "goods_id", "4");
        // The cart line joins user 1, spec id 402 and quantity 1 into a single string, so one
        // assert checks all three fields.
        assertEquals("1/402/1", str(line, "uid") + "/" + str(line, "aids") + "/" + str(line, "num"));

        tap(good, R.id.ay_good_ticket_ll);
        SortGoodSpecificationActivity coupons = follow(good, SortGoodSpecificationActivity.class);
        // The coupon list's second row is the 30 off over 299 coupon, still unclaimed; tapping it
        // writes a coupon record for user 1 and relabels the row as claimed.
        assertTrue(rowText(coupons, R.id.ay_explain_list_lv, 1).startsWith("30 | 满299可使用 | 2099-12-31 | 立即领取"));
        item(coupons, R.id.ay_explain_list_lv, 1);
        assertEquals("1", str(server.backend.store.find("mall_coupon_records", "coupon_id", "2"), "uid"));
        assertTrue(rowText(coupons, R.id.ay_explain_list_lv, 1).contains("| 已领取"));

        tap(good, R.id.ay_good_look_tv);
        SortGoodEvaluateActivity reviews = follow(good, SortGoodEvaluateActivity.class);
        assertTrue(text(reviews), text(reviews).contains("声音有点大") && text(reviews).contains("做工扎实，打孔很快"));
        // The review detail screen reads the review id from KingData, so the id is set by hand and
        // the screen is opened directly rather than through a tap.
        KingData.getInstance().putData("SHOP_EVALUATE_LIST_ID", "2");
        assertTrue(text(open(SortGoodEvaluateDetailsActivity.class)).contains("声音有点大"));

        tap(good, R.id.ay_good_buy_tv);
        GoodSubmitOrderActivity submit = follow(good, GoodSubmitOrderActivity.class);
        // Buying now applies the claimed 30 coupon, shown as -￥30.0 on the order screen.
        assertEquals("-￥30.0", text(submit, R.id.ay_confirm_hui_tv));
        ((CheckBox) submit.findViewById(R.id.ay_confirm_check_cb)).setChecked(true);
        tap(submit, R.id.ay_confirm_submit_tv);
        // Placing the order opens the payment screen and stores the order unpaid, with amount
        // 339.00 and the 套装 spec on its line.
        next(submit, WXPayEntryActivity.class);
        JsonObject order = server.backend.store.find("orders", "id", handed("SHOP_PAY_ORDER_ID"));
        assertEquals("mall/0/339.00/套装", str(order, "kind") + "/" + str(order, "paid") + "/" + str(order, "amount") + "/"
                + str(order.getAsJsonArray("goods").get(0).getAsJsonObject(), "aname"));
        // The coupon record is marked used as soon as the order is placed, before any payment.
        assertEquals("1", str(server.backend.store.find("mall_coupon_records", "coupon_id", "2"), "used"));
    }
}
