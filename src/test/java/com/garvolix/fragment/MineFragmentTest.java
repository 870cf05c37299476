/*
 * Builds the Me tab logged out with AccountSteps' helpers and server rule, checks that the VIP
 * view sends to login, then logs in and checks the profile fields and the VIP path into the
 * payment screen. The balance is edited in the server's store before login so the profile fetched
 * afterwards carries it.
 */
package com.garvolix.fragment;

import static com.garvolix.activity.AccountSteps.kingData;
import static com.garvolix.activity.AccountSteps.loggedIn;
import static com.garvolix.activity.AccountSteps.main;
import static com.garvolix.activity.AccountSteps.next;
import static com.garvolix.activity.AccountSteps.open;
import static com.garvolix.activity.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.AccountSteps;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Me tab shows the logged-in user's name, level, points and balance; buying VIP opens the payment screen
 * with the package's type and amount (recharging from the Me tab: PaymentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * JUnit applies this rule around the test; its server's store is edited directly below.
     */
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    @Test
    public void theMeTabShowsTheUserAndOpensPaymentForVip() throws Exception {
        final MainActivity main = main(4).get();
        main.findViewById(R.id.tv_huiyuan).performClick();
        next(main, LoginActivity.class);

        backend.server.store.find("users", "id", "1").addProperty("usermoney", "35.50");
        loggedIn("13800000001", "abc12345");
        // The name arrives asynchronously after login, so the test waits for it before reading the
        // other fields.
        assertTrue(Backend.waitFor(() -> "张建工".equals(text(main, R.id.ft_mine_name_tv))));
        assertEquals("开通会员", text(main, R.id.tv_huiyuan));
        assertEquals("积分：120", text(main, R.id.tv_jifen));
        assertEquals("35.50", text(main, R.id.ft_mine_bi_tv));

        main.findViewById(R.id.tv_huiyuan).performClick();
        DialogChoosePayActivity choose = open(DialogChoosePayActivity.class, next(main, DialogChoosePayActivity.class));
        GridView packages = choose.findViewById(R.id.ay_found_grid_gv);
        assertEquals(2, packages.getAdapter().getCount());
        // Picking the second of the two packages sets the shown price to ￥298.
        packages.performItemClick(packages.getAdapter().getView(1, null, packages), 1, 1);
        assertEquals("￥298", text(choose, R.id.ay_found_jia_tv));
        choose.findViewById(R.id.ay_found_commit_tv).performClick();
        next(choose, WXPayEntryActivity.class);
        // These KingData keys are what the VIP screen left for the payment screen before starting
        // it.
        assertEquals("20", kingData().getData("PAY_TYPE", ""));
        assertEquals("298", kingData().getData("LEVEL_MONEY", ""));
        assertEquals("2", kingData().getData("LEVEL_TYPE", ""));
    }
}
