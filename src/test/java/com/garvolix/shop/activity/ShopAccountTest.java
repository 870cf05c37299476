package com.garvolix.shop.activity;

import static backend.Store.str;
import static com.garvolix.shop.activity.Shop.follow;
import static com.garvolix.shop.activity.Shop.mall;
import static com.garvolix.shop.activity.Shop.next;
import static com.garvolix.shop.activity.Shop.quietToasts;
import static com.garvolix.shop.activity.Shop.rows;
import static com.garvolix.shop.activity.Shop.tab;
import static com.garvolix.shop.activity.Shop.tap;
import static com.garvolix.shop.activity.Shop.text;
import static com.garvolix.shop.activity.Shop.toast;
import static com.garvolix.shop.activity.Shop.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.garvolix.R;
import com.garvolix.shop.fragment.ticket.GoodTicketOverdueFragment;
import com.garvolix.shop.fragment.ticket.GoodTicketUseFragment;
import com.garvolix.shop.fragment.ticket.GoodTicketUsedFragment;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The mall's "me" extras: coupons, coins, VAT qualification, terms, service chat; the credit loan (issue 17, H7, H8).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountTest {
    @Rule
    public final Shop.Server server = new Shop.Server();

    @Test
    public void couponsCoinsQualificationTermsAndServiceChat() throws Exception {
        ShopHomeActivity home = mall();
        tab(home, R.id.ay_home_tab_ctl, 3);
        tap(home, R.id.ft_person_ticket_ll);
        ShopSortGoodTicketActivity coupons = follow(home, ShopSortGoodTicketActivity.class);
        assertTrue(coupons(coupons, GoodTicketUseFragment.class).contains("全场通用"));
        tab(coupons, R.id.ay_ticket_tab_ctl, 1);
        assertTrue(coupons(coupons, GoodTicketUsedFragment.class).contains("春季券"));
        tab(coupons, R.id.ay_ticket_tab_ctl, 2);
        assertTrue(coupons(coupons, GoodTicketOverdueFragment.class).contains("新人券"));

        tap(home, R.id.ft_person_bi_ll);
        ShopMineBiActivity coins = follow(home, ShopMineBiActivity.class);
        assertEquals("40.00", text(coins, R.id.ay_bi_price_tv));
        assertEquals(3, rows(coins, R.id.ay_bi_list_lv));

        tap(home, R.id.ft_person_zeng_ll);
        ShopAppreciationActivity vat = follow(home, ShopAppreciationActivity.class);
        tap(vat, R.id.ay_appreciation_deal_tv);
        next(vat, ShopWebActivity.class);
        type(vat, R.id.ay_appreciation_code_et, "91340100MA2XXXXX1K");
        type(vat, R.id.ay_appreciation_address_et, "合肥市高新区创新大道1号");
        type(vat, R.id.ay_appreciation_phone_et, "05511234567");
        type(vat, R.id.ay_appreciation_hang_et, "工商银行合肥分行");
        type(vat, R.id.ay_appreciation_count_et, "6222000011112222");
        ((CheckBox) vat.findViewById(R.id.ay_appreciation_check_cb)).setChecked(true);
        quietToasts();
        tap(vat, R.id.ay_appreciation_submit_tv);
        toast("单位名称不能为空");
        assertNull(server.backend.store.find("mall_qualifications", "uid", "1"));
        type(vat, R.id.ay_appreciation_company_et, "合肥建工有限公司");
        tap(vat, R.id.ay_appreciation_submit_tv);
        JsonObject row = server.backend.store.find("mall_qualifications", "uid", "1");
        assertEquals("合肥建工有限公司/6222000011112222", str(row, "company") + "/" + str(row, "account"));

        tap(home, R.id.ft_person_customer_ll);
        Field session = NimUIKit.class.getDeclaredField("session");
        session.setAccessible(true);
        assertEquals("kf001", session.get(null));
    }

    /** The texts of the coupon list in the tab fragment of class type. */
    private static String coupons(ShopSortGoodTicketActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return text(f.getView().findViewById(R.id.ft_ticket_list_lv));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
