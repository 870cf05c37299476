/*
 * Tests the design demand flow. A published demand is stored as an unpaid order with a listing fee
 * and goes to the order screen. It joins the market only once the test marks it paid in the store.
 * A bid from the market's details goes on to deposit payment, and a bid on the user's own demand
 * is refused with nothing stored.
 */
package com.garvolix.activity.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.Markets;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.activity.release.CommitOrderActivity;
import com.garvolix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static backend.Store.str;
import static com.garvolix.fragment.HomeScreens.fromHome;

/**
 * A design demand is stored unpaid with its listing fee and goes to the order screen; paid
 * demands are on the market, where a professional bids on one and goes on to pay the deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandTest extends Markets {
    @Test
    public void postedDemandWaitsForItsListingFee() throws Exception {
        DesignActivity hub = fromHome(1, 8, "493", DesignActivity.class);
        tap(hub, R.id.ay_design_demand_rl);
        DesignRemandActivity form = follow(hub, DesignRemandActivity.class);
        tap(form, R.id.ay_remand_area_rl);
        pickCity(form, 0);
        tap(form, R.id.ay_remand_pro_rl);
        pickFirst();
        type(form, R.id.ay_remand_acreage_et, "5000");
        type(form, R.id.ay_remand_price_et, "120000");
        type(form, R.id.ay_remand_content_et, "厂房设计");
        // Publishing stores an unpaid designdemand order of 50.00 and goes to SubmitOrderActivity,
        // with type 2 saved for that screen.
        tap(form, R.id.ay_remand_publish_tv);

        assertEquals(SubmitOrderActivity.class.getName(), next(form).getComponent().getClassName());
        JsonObject demand = backend.store.find("orders", "requirement", "厂房设计");
        assertEquals("designdemand", str(demand, "kind"));
        assertEquals("50.00", str(demand, "amount"));
        assertEquals("0", str(demand, "paid"));
        assertEquals("2", data("SUBMIT_OEDER_TYPE"));
        assertTrue(data("SUBMIT_ORDER_INFO").contains("\"id\":\"" + str(demand, "id") + "\""));

        // While unpaid, the demand stays off the market, which shows only its one seeded row.
        DesignMarkActivity market = open(DesignMarkActivity.class);
        ListView list = market.findViewById(R.id.ay_pro_list_lv);
        assertEquals(1, list.getAdapter().getCount());
        // Marking the stored row paid and reopening the market lists it first, giving 2 rows.
        demand.addProperty("paid", "1");
        market = open(DesignMarkActivity.class);
        list = market.findViewById(R.id.ay_pro_list_lv);
        assertEquals(2, list.getAdapter().getCount());
        // The row text begins with the profession, city, area and price as entered.
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("建筑设计 合肥市 详情 5000\n￥120000"));
    }

    @Test
    public void demandWithoutAreaIsNotSent() throws Exception {
        DesignRemandActivity form = open(DesignRemandActivity.class);
        quietToasts();
        // With the form empty, the area is the field refused, and no designdemand order is stored
        // for user 1.
        tap(form, R.id.ay_remand_publish_tv);
        assertEquals("建筑面积不能为空", latestToast());
        assertTrue(backend.store.rows("orders", row -> "1".equals(str(row, "uid")) && "designdemand".equals(str(row, "kind"))).isEmpty());
    }

    @Test
    public void bidOnADemandGoesOnToPayItsDeposit() throws Exception {
        DesignActivity hub = fromHome(1, 8, "493", DesignActivity.class);
        tap(hub, R.id.ay_design_mark_rl);
        DesignMarkActivity market = follow(hub, DesignMarkActivity.class);
        ListView list = market.findViewById(R.id.ay_pro_list_lv);
        row(list, 0);
        DesignMarketDetailsActivity details = follow(market, DesignMarketDetailsActivity.class);
        assertEquals("住宅小区方案及施工图设计", text(details, R.id.ay_details_content_tv));
        tap(details, R.id.ay_details_commit_tv);
        CommitOrderActivity commit = follow(details, CommitOrderActivity.class);
        type(commit, R.id.ay_commit_price_et, "240000");
        type(commit, R.id.ay_commit_day_et, "60");
        tap(commit, R.id.ay_commit_submit_tv);

        // The bid goes straight to payment, and its stored designorder row has order_id 13001, the
        // bid price and paid 0, with 200.00 to pay.
        assertEquals(WXPayEntryActivity.class.getName(), next(commit).getComponent().getClassName());
        JsonObject bid = backend.store.find("orders", "kind", "designorder");
        assertEquals("13001", str(bid, "order_id"));
        assertEquals("240000", str(bid, "prices"));
        assertEquals("0", str(bid, "paid"));
        assertEquals(str(bid, "id"), data("ORDER_ID"));
        assertEquals("200.00", data("LEVEL_MONEY"));
    }

    @Test
    public void ownerCannotBidOnTheirOwnDemand() throws Exception {
        // Switches the logged-in user to 2, and the wait after it keeps the refusal toast from
        // falling within 1 s of an earlier toast.
        login(backend, "2");
        quietToasts();
        DesignMarkActivity market = open(DesignMarkActivity.class);
        row(market.findViewById(R.id.ay_pro_list_lv), 0);
        DesignMarketDetailsActivity details = follow(market, DesignMarketDetailsActivity.class);
        tap(details, R.id.ay_details_commit_tv);
        CommitOrderActivity commit = follow(details, CommitOrderActivity.class);
        type(commit, R.id.ay_commit_price_et, "240000");
        type(commit, R.id.ay_commit_day_et, "60");
        tap(commit, R.id.ay_commit_submit_tv);
        // The same bid as in the previous test must be refused for this user, and no designorder
        // row may be stored.
        assertEquals("不能抢自己发布的需求", latestToast());
        assertNull(backend.store.find("orders", "kind", "designorder"));
    }
}
