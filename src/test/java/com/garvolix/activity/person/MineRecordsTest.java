/*
 * Walks through the Mine tab's record screens with the ServiceSteps helpers. Exam sign-ups open a
 * details screen, and part-time jobs appear in three fragment tabs. Published demands go through
 * picking a bidder and then confirming the work. The demand test checks rows in the backend store
 * after each action. It keeps the picked bid's row object so its status can be checked again after
 * a later step. The list helper finds each tab's list through its fragment's view, because the
 * tabs here share a single list id.
 */
package com.garvolix.activity.person;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.garvolix.R;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.ServiceSteps;
import com.garvolix.activity.details.SignDetailsActivity;
import com.garvolix.activity.release.CostReleaseActivity;
import com.garvolix.activity.release.DesignReleaseActivity;
import com.garvolix.activity.release.DesignReleaseConfirmActivity;
import com.garvolix.fragment.part.CostPartFragment;
import com.garvolix.fragment.part.DesignPartFragment;
import com.garvolix.fragment.part.ZiZhiPartFragment;
import com.garvolix.fragment.release.CostReleaseFragment;
import com.garvolix.fragment.release.DesignReleaseFragment;
import com.garvolix.fragment.release.ZiZhiReleaseFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** My exam sign-ups and part-time jobs; my published demands: pick a bidder, confirm the work done. */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest extends ServiceSteps {

    @Test
    public void examSignUpsListAndOneOpens() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.ft_mine_test_ll).performClick();
        MineTestActivity tests = next(main, MineTestActivity.class);
        ListView list = tests.findViewById(R.id.ay_list_list_lv);
        // Two sign-ups in this order; the first row then opens its details screen.
        assertEquals(Arrays.asList("八大员 施工员", "二级建造师 建筑工程"), rows(list, R.id.item_test_title_tv));
        // performItemClick is passed the list itself as the view and position 0, which opens row 0
        // without creating a row view.
        list.performItemClick(list, 0, 0);
        SignDetailsActivity details = next(tests, SignDetailsActivity.class);
        assertEquals("八大员 施工员", text(root(details), R.id.ay_issue_title_tv));
        assertEquals("未支付", text(root(details), R.id.ay_issue_pay_tv));
    }

    @Test
    public void partTimeJobsInThreeTabs() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.ft_mine_part_ll).performClick();
        MinePartActivity parts = next(main, MinePartActivity.class);
        // Each tab is a separate fragment. list() finds that fragment's ListView, so every tab's
        // rows are read independently.
        assertEquals(Collections.singletonList("二级建造师 建筑工程"), rows(list(parts, ZiZhiPartFragment.class), R.id.item_release_name_tv));
        ListView design = list(parts, DesignPartFragment.class);
        assertEquals(Collections.singletonList("SJ20260220"), rows(design, R.id.item_des_count_tv));
        assertEquals(Collections.singletonList("参与中"), rows(design, R.id.item_des_status_tv));
        ListView cost = list(parts, CostPartFragment.class);
        // The cost tab's row shows a number column and a status, checked one after the other.
        assertEquals(Collections.singletonList("1900"), rows(cost, R.id.item_des_num_tv));
        assertEquals(Collections.singletonList("已中标"), rows(cost, R.id.item_des_status_tv));
    }

    @Test
    public void demandsPickABidderThenConfirmTheWorkDone() throws Exception {
        // Nothing in the app starts this screen: started as Android would.
        MineReleaseActivity release = Robolectric.buildActivity(MineReleaseActivity.class).setup().get();
        // Settles the requests the tabs send as the screen opens, so their lists are filled before
        // rows() reads them.
        com.garvolix.Backend.settle();
        assertEquals(Collections.singletonList("资质转让"), rows(list(release, ZiZhiReleaseFragment.class), R.id.item_release_name_tv));
        ListView designs = list(release, DesignReleaseFragment.class);
        assertEquals(Arrays.asList("SJ20260301", "SJ20260215"), rows(designs, R.id.item_part_count_tv));

        designs.performItemClick(designs, 0, 0);
        DesignReleaseActivity bidders = next(release, DesignReleaseActivity.class);
        ListView list = bidders.findViewById(R.id.ay_release_list_lv);
        assertEquals(Arrays.asList("李造价", "王设计"), rows(list, R.id.item_pub_name_tv));
        // Selects row 1, the second bidder, whose bid row in the store has id 2.
        list.performItemClick(list, 1, 1);
        click(root(bidders), R.id.ay_release_commit_tv);
        // picked is kept as an object from the store, and the assert after the confirm step reads
        // the changed status from this same object.
        JsonObject picked = backend.store.find("release_bids", "id", "2");
        // Picking a bidder sets that bid's status to 2 and sets paystatue to 1 on demand 1.
        assertEquals("2", picked.get("status").getAsString());
        assertEquals("1", backend.store.find("release_demands", "id", "1").get("paystatue").getAsString());

        // The same tap on demand 0 now opens the confirm screen instead of the bidder list,
        // because a bidder has been picked.
        designs.performItemClick(designs, 0, 0);
        DesignReleaseConfirmActivity confirm = next(release, DesignReleaseConfirmActivity.class);
        ListView rows = confirm.findViewById(R.id.ay_list_list_lv);
        // The wait area of row 1 is tapped on a freshly made row view. After settling, the bid's
        // status has moved from 2 to 3.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_confirm_wait_rl).performClick();
        com.garvolix.Backend.settle();
        assertEquals("3", picked.get("status").getAsString());
        // Closes the dialog that follows, using its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_positive_tv).performClick();

        ListView costs = list(release, CostReleaseFragment.class);
        costs.performItemClick(costs, 0, 0);
        CostReleaseActivity costBidders = next(release, CostReleaseActivity.class);
        ListView costList = costBidders.findViewById(R.id.ay_release_list_lv);
        // Bidders' prices are checked together with their names, which fixes the row order on both
        // columns.
        assertEquals(Arrays.asList("3600", "3900"), rows(costList, R.id.item_pub_price_tv));
        assertEquals(Arrays.asList("李造价", "王设计"), rows(costList, R.id.item_pub_name_tv));
    }

    /**
     * Looks up a tab's list on a screen from the fragment's class, using the list id the tab
     * layouts share.
     */
    private static ListView list(android.support.v4.app.FragmentActivity screen, Class<? extends android.support.v4.app.Fragment> tab) {
        return fragmentView(screen, tab).findViewById(R.id.ft_very_list_lv);
    }
}
