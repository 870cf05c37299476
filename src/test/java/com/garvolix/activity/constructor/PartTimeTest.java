/*
 * Tests publishing part-time availability and browsing the constructor and engineer markets. A
 * filled form is submitted, and the stored parttime row is checked. The test then flips its status
 * directly in the store and reopens the market to see the row appear. Other tests cover a refused
 * empty form, a photo sent as a full address, and a pull-up gesture that loads a second market
 * page.
 */
package com.garvolix.activity.constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.Markets;
import com.garvolix.activity.details.BuildDetailsActivity;
import com.garvolix.activity.details.FormulaDetailsActivity;
import com.garvolix.activity.engineer.EngineerMarkActivity;
import com.garvolix.activity.special.SpecialPartActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.widget.Refreshview.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import static backend.BackendServer.obj;
import static backend.Store.str;
import static com.garvolix.fragment.HomeScreens.fromHome;

/**
 * A professional publishes part-time availability for review; once approved it shows in the
 * market by city and type, and a row opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeTest extends Markets {
    @Test
    public void publishedConstructorShowsInTheMarketOnceApproved() throws Exception {
        // From the constructor hub, the part-time entry and then the first type lead to the
        // publish form.
        ConstructorActivity hub = fromHome(1, 0, "485", ConstructorActivity.class);
        tap(hub, R.id.ay_constructor_part_rl);
        ConstructorTypeActivity types = follow(hub, ConstructorTypeActivity.class);
        tap(types, R.id.ay_type_one_rl);
        ConstructorPublishActivity form = follow(types, ConstructorPublishActivity.class);
        type(form, R.id.ay_publish_name_et, "张三");
        type(form, R.id.ay_publish_card_et, "340104199001010012");
        type(form, R.id.ay_publish_contact_et, "13800000001");
        type(form, R.id.ay_publish_address_et, "合肥市蜀山区");
        type(form, R.id.ay_publish_price_et, "26000");
        type(form, R.id.ay_publish_time_et, "一年");
        tap(form, R.id.ay_publish_record_rl);
        pickFirst();
        tap(form, R.id.ay_publish_profession_rl);
        pickFirst();
        tap(form, R.id.ay_publish_area_rl);
        pickCity(form, 0);
        assertEquals("合肥市", text(form, R.id.ay_publish_area_tv));
        tap(form, R.id.ay_publish_positive_rl);
        pickPhoto(form);
        // ay_publish_office_tv submits, and the stored row starts at status 0 with release_type 2
        // and an uploaded image path.
        tap(form, R.id.ay_publish_office_tv);

        assertTrue(dialogMessage(), dialogMessage().contains("已经提交后台等待审核"));
        JsonObject row = backend.store.find("parttime", "username", "张三");
        assertEquals("0", str(row, "status"));
        assertEquals("2", str(row, "release_type"));
        assertTrue(str(row, "usercard").contains("/uploads/"));

        // Before approval, the market shows only its one seeded row.
        ConstructorMarketActivity market = open(ConstructorMarketActivity.class);
        ListView list = market.findViewById(R.id.ay_market_list_lv);
        assertEquals(1, list.getAdapter().getCount());
        // Setting status 1 on the stored row approves it, and the market is opened again so it
        // reads its list anew.
        row.addProperty("status", "1");
        market = open(ConstructorMarketActivity.class);
        list = market.findViewById(R.id.ay_market_list_lv);
        assertEquals(2, list.getAdapter().getCount());
        // The new row is listed first, and its text carries the picked record, the profession and
        // the price.
        assertTrue(rowText(list, 0), rowText(list, 0).contains("高中/建筑工程/26000"));
        row(list, 0);
        BuildDetailsActivity details = follow(market, BuildDetailsActivity.class);
        assertEquals("张三", text(details, R.id.ay_detail_name_tv));
        assertEquals("合肥市", text(details, R.id.ay_detail_city_tv));
    }

    @Test
    public void publishWithoutNameIsNotSent() throws Exception {
        ConstructorPublishActivity form = open(ConstructorPublishActivity.class);
        quietToasts();
        // With every field empty, ay_publish_market_tv is refused on the name, and no row for user
        // 1 is stored.
        tap(form, R.id.ay_publish_market_tv);
        assertEquals("姓名不能为空", latestToast());
        assertNull(backend.store.find("parttime", "uid", "1"));
    }

    @Test
    public void specialWorkerSendsTheUploadedPhotosUrl() throws Exception {
        SpecialPartActivity form = open(SpecialPartActivity.class);
        type(form, R.id.ay_part_name_et, "李四");
        type(form, R.id.ay_part_card_et, "340104199001010012");
        type(form, R.id.ay_part_contact_et, "13800000001");
        type(form, R.id.ay_part_price_et, "8000");
        type(form, R.id.ay_part_time_et, "三个月");
        tap(form, R.id.ay_part_record_rl);
        pickFirst();
        tap(form, R.id.ay_part_area_rl);
        pickCity(form, 0);
        tap(form, R.id.ay_part_positive_rl);
        pickPhoto(form);
        tap(form, R.id.ay_part_market_tv);
        // The stored usercard must be the uploaded photo's full address on the local backend.
        assertTrue(str(backend.store.find("parttime", "username", "李四"), "usercard").startsWith("http://127.0.0.1"));
    }

    /** Scrolled to the end of the first page (on a screen that shows several rows), a pull up loads the next. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void engineerMarketLoadsTheNextPageBelowTheFirst() throws Exception {
        // Eleven approved engineer rows are added to what the store already holds, so the market
        // needs a second page after the first ten.
        for (int i = 0; i < 11; i++) {
            backend.store.add("parttime", obj("market", "engineer", "status", "1", "record_id", "1", "city_id", "340100",
                    "city", "合肥市", "ztype", "造价工程师", "addtime", "2025-06-" + (10 + i), "username", "工程师" + i));
        }
        EngineerMarkActivity market = open(EngineerMarkActivity.class);
        ListView list = market.findViewById(R.id.ay_market_list_lv);
        assertEquals(10, list.getAdapter().getCount());
        // Selecting row 9 puts the list at the end of the first page, and idling lets it lay out
        // there.
        list.setSelection(9);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        XRefreshView refresh = market.findViewById(R.id.ay_market_refresh_rv);
        long t = SystemClock.uptimeMillis();
        // A down event, a 2000-pixel upward move and an up event, all at one time stamp, make the
        // pull-up that requests the next page.
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, -2000, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, -2000, 0));
        // The second page brings the count to 12, and on failure the message reports how far the
        // list had scrolled.
        assertTrue(list.getChildCount() + " rows shown, last " + list.getLastVisiblePosition() + ", scrolls on " + list.canScrollVertically(1),
                Backend.waitFor(() -> list.getAdapter().getCount() == 12));
        // Row 11, the last, came with the second page and opens its details.
        row(list, 11);
        FormulaDetailsActivity details = follow(market, FormulaDetailsActivity.class);
        assertEquals("钱进", text(details, R.id.ay_formula_name_tv));
    }
}
