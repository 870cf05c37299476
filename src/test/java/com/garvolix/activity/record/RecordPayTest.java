/*
 * Logs in as a user whose seeded money records run past one page and opens the records screen from
 * the Mine tab. The first load is checked for ten rows, newest first. A pull-up through
 * HomeScreens.pullUp must then append the eleventh record.
 */
package com.garvolix.activity.record;

import static com.garvolix.activity.AccountSteps.loggedIn;
import static com.garvolix.activity.AccountSteps.main;
import static com.garvolix.activity.AccountSteps.next;
import static com.garvolix.activity.AccountSteps.open;
import static com.garvolix.fragment.HomeScreens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.AccountSteps;
import com.garvolix.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My money records (PayRecord/v1/), newest first, ten a page (the kinds' filter: MoneyTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPayTest {
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    /**
     * Builds each row view from the adapter directly, so rows below the visible area can still be
     * read.
     */
    private static String title(ListView list, int row) {
        View item = list.getAdapter().getView(row, null, list);
        return ((TextView) item.findViewById(R.id.item_record_title_tv)).getText().toString();
    }

    @Test
    public void myRecordsComeTenAPageAndPullingUpAddsTheNext() throws Exception {
        MainActivity main = main(4).get();
        loggedIn("13900000002", "pass6789");
        main.findViewById(R.id.ft_mine_bi_ll).performClick();
        RecordPayActivity records = open(RecordPayActivity.class, next(main, RecordPayActivity.class));
        final ListView list = records.findViewById(R.id.ay_record_list_lv);
        // The first page arrives asynchronously, so the test waits for exactly ten rows.
        assertTrue(Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10));
        assertEquals("支付宝充值", title(list, 0));

        pullUp(records.findViewById(R.id.ay_record_refresh_rv), list);
        // 11 rows after the pull-up: the second page adds a single record, appended at index 10
        // after the first ten.
        assertTrue("no second page", Backend.waitFor(() -> list.getAdapter().getCount() == 11));
        assertEquals("资料下载", title(list, 10));
    }
}
