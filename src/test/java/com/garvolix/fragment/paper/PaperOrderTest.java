/*
 * Drives a paper-publication order through ServiceSteps' helpers: reaches the paper screen from
 * Home's third menu page, submits the form first without its subject field and then complete, pays
 * through SubmitOrderActivity, and finds the order in the Me tab's thesis screen under the
 * published tab, with the graduate tab left empty.
 */
package com.garvolix.fragment.paper;

import static com.garvolix.fragment.HomeScreens.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garvolix.R;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.PaperActivity;
import com.garvolix.activity.ServiceSteps;
import com.garvolix.activity.mine.MineThesisActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Thesis-writing and paper-publication orders go to payment and show in my orders, each under its own tab. */
@RunWith(RobolectricTestRunner.class)
public class PaperOrderTest extends ServiceSteps {

    @Test
    public void publicationOrderGoesToPaymentAndIsListedUnderItsTab() throws Exception {
        PaperActivity screen = fromHome(2, 5, "500", PaperActivity.class);
        View v = fragmentView(screen, PublishPaperFragment.class);
        assertEquals("￥1500", text(v, R.id.ft_paper_price_tv));
        type(v, R.id.ft_paper_name_et, "王小二");
        type(v, R.id.ft_paper_phone_et, "13812345678");
        type(v, R.id.ft_paper_content_et, "核心期刊");
        // Counting orders before the refused submit shows that it stored nothing.
        int orders = backend.store.table("orders").size();
        click(v, R.id.ft_paper_commit_tv);
        assertTrue(toasted("专业不能为空"));
        assertEquals(orders, backend.store.table("orders").size());

        type(v, R.id.ft_paper_pro_et, "土木工程");
        click(v, R.id.ft_paper_commit_tv);
        JsonObject order = last("orders");
        // The stored order is expected to carry type 2 for a publication.
        assertEquals("2", order.get("type").getAsString());
        pay(next(screen, SubmitOrderActivity.class), order, "￥1500.00");

        MainActivity main = mineTab();
        main.findViewById(R.id.ft_mine_thesis_ll).performClick();
        MineThesisActivity mine = next(main, MineThesisActivity.class);
        ListView published = fragmentView(mine, MinePublishPaperFragment.class).findViewById(R.id.ft_very_list_lv);
        assertEquals(Collections.singletonList("土木工程"), rows(published, R.id.item_thesis_pro_tv));
        // The same icon the social test shows for an order not yet marked paid.
        assertEquals(R.mipmap.biding_, icon(published, 0, R.id.item_thesis_img_iv));
        ListView graduate = fragmentView(mine, MineGradutePaperFragment.class).findViewById(R.id.ft_very_list_lv);
        // An empty tab may have no adapter at all, so null counts as zero rows.
        assertEquals(0, graduate.getAdapter() == null ? 0 : graduate.getAdapter().getCount());
    }
}
