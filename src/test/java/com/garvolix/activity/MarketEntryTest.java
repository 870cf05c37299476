/*
 * Checks that a paid market opens only once the store holds a paid row for the user and that
 * market. Before that, tapping the entry starts DialogChoosePayActivity with the market's type and
 * packages saved; afterwards the same tap starts the market screen. Each test starts with user 1
 * logged in by Markets, and the agency test first undoes that login so the screen sends the user
 * to LoginActivity.
 */
package com.garvolix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.agency.AgencyActivity;
import com.garvolix.activity.agency.AgencyTotalActivity;
import com.garvolix.activity.aptitude.AptitudePlatformActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.talvalia.smile.utils.SPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static backend.BackendServer.obj;

/**
 * Entering a trade circle's paid market. CheckMoney/v3 answers unpaid, so the VIP dialog opens with the
 * market's packages; once the store holds a paid row for the user and the market, the market opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketEntryTest extends Markets {
    @Test
    public void homeMenuQualificationCircleAsksForVipUntilPaid() throws Exception {
        // Set before the screen is built, so it opens at its first tab.
        MainActivity.index = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        GridView menu = main.findViewById(R.id.ft_menu_grid_gv);
        row(menu, 4);
        assertEquals(DialogChoosePayActivity.class.getName(), next(main).getComponent().getClassName());
        // The saved type is 11, the same check_type that the paid row added below carries.
        assertEquals("11", data("JIANZHI_TYPE"));
        assertTrue(data("FOUND_PAY_INFO"), data("FOUND_PAY_INFO").contains("资质市场年卡"));

        backend.store.table("paid").add(obj("uid", "1", "check_type", "11"));
        row(menu, 4);
        assertEquals(AptitudePlatformActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void agencyMarketChecksItsOwnPackage() throws Exception {
        // Overwrites the USER_INFO saved by the setup's login, so the screen treats the user as
        // logged out.
        SPrefUtil.Function.putData("USER_INFO", "");
        AgencyActivity agency = open(AgencyActivity.class);
        quietToasts();
        tap(agency, R.id.ay_agency_market_ll);
        assertEquals("请先登录", latestToast());
        assertEquals(LoginActivity.class.getName(), next(agency).getComponent().getClassName());

        // Logs user 1 back in before the same tap is tried again.
        login(backend, "1");
        tap(agency, R.id.ay_agency_market_ll);
        assertEquals(DialogChoosePayActivity.class.getName(), next(agency).getComponent().getClassName());
        assertTrue(data("FOUND_PAY_INFO"), data("FOUND_PAY_INFO").contains("资质代办会员"));

        backend.store.table("paid").add(obj("uid", "1", "check_type", "26"));
        tap(agency, R.id.ay_agency_market_ll);
        assertEquals(AgencyTotalActivity.class.getName(), next(agency).getComponent().getClassName());
    }
}
