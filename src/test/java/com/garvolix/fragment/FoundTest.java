/*
 * Tests the Discover tab of the main screen against the test backend: its news list with comment
 * counts, paging by pulling up, posting comments and the locked tender service. Each test drives
 * views through HomeScreens helpers, then checks the shown rows and the rows in backend.store.
 * Order matters: before login, a news row or the tender icon starts LoginActivity, and after it
 * the same tap reaches the detail screen or the pay dialog.
 */
package com.garvolix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.TenderActivity;
import com.garvolix.activity.record.TenderFoundDetailsActivity;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.Arrays;

import static backend.BackendServer.obj;

/**
 * Discover: the region's news, ten a page, a news item with its comments, and the paid tender-information service.
 */
public class FoundTest extends HomeScreens {

    @Test
    public void newsOpensWithItsCommentsAndANewCommentShows() throws Exception {
        login();
        MainActivity main = main(1);
        showsRows(main, R.id.ft_found_tender_lv, R.id.item_found_content_tv,
                "安徽省住建厅发布2025年建筑市场检查通报", "合肥新开工重点项目58个 总投资超600亿", "二级建造师继续教育安排出炉");
        // Each row counts its news item's comments.
        assertEquals(Arrays.asList("2评论", "0评论", "0评论"), rows(main, R.id.ft_found_tender_lv, R.id.item_found_count_tv));
        tapRow(main, R.id.ft_found_tender_lv, 0);
        // Tapping the first row after login starts the detail screen for that news item.
        TenderFoundDetailsActivity news = open(TenderFoundDetailsActivity.class, starts(TenderFoundDetailsActivity.class));
        assertEquals("安徽省住建厅发布2025年建筑市场检查通报", text(news, R.id.ay_purchase_title_tv));
        assertEquals("通报了本年度建筑市场检查情况。", text(news, R.id.ay_purchase_web_tv));
        showsRows(news, R.id.ay_purchase_list_lv, R.id.item_tender_content_tv, "同感，已转给同事。", "通报很及时，希望多发。");

        ((EditText) news.findViewById(R.id.ay_purchase_content_et)).setText("请问有完整的通报名单吗？");
        news.findViewById(R.id.ay_purchase_send_tv).performClick();
        // The new comment shows at the top of the list, above the two earlier ones.
        showsRows(news, R.id.ay_purchase_list_lv, R.id.item_tender_content_tv,
                "请问有完整的通报名单吗？", "同感，已转给同事。", "通报很及时，希望多发。");
        assertEquals("张建工", rows(news, R.id.ay_purchase_list_lv, R.id.item_tender_name_tv).get(0));
        // The stored comment carries tid 1, the id of the tapped news item.
        assertEquals("1", backend.store.find("comments", "content", "请问有完整的通报名单吗？").get("tid").getAsString());
        // The main screen is fetched again, so the first row's count now reads 3 instead of 2.
        assertEquals("3评论", rows(main(1), R.id.ft_found_tender_lv, R.id.item_found_count_tv).get(0));
    }

    @Test
    public void pullingUpShowsTheRegionsNewsPastTheFirstTen() throws Exception {
        // Nine extra items plus three seeded ones make twelve: ten on the first page and two on
        // the second.
        for (int i = 1; i <= 9; i++) {
            backend.store.add("news", obj("city_code", "340000", "title", "安徽建筑快讯" + i, "comments", "0",
                    "images", new JsonArray(), "addtime", "2025-07-0" + i, "content", "快讯。"));
        }
        MainActivity main = main(1);
        ListView list = main.findViewById(R.id.ft_found_tender_lv);
        assertEquals(10, rows(main, R.id.ft_found_tender_lv, R.id.item_found_content_tv).size());
        pullUp(main.findViewById(R.id.ft_found_refresh_rv), list);
        // The second page loads in the background, so the test waits until the adapter holds all
        // twelve rows.
        assertTrue("no second page", Backend.waitFor(() -> list.getAdapter().getCount() == 12));
        assertEquals(Arrays.asList("合肥新开工重点项目58个 总投资超600亿", "二级建造师继续教育安排出炉"),
                rows(main, R.id.ft_found_tender_lv, R.id.item_found_content_tv).subList(10, 12));
    }

    @Test
    public void loggedOutNewsAsksLoginAndAnEmptyCommentIsRefused() throws Exception {
        // No login has happened yet, so tapping a row must start LoginActivity.
        MainActivity main = main(1);
        tapRow(main, R.id.ft_found_tender_lv, 0);
        starts(LoginActivity.class);
        login();
        tapRow(main, R.id.ft_found_tender_lv, 0);
        TenderFoundDetailsActivity news = open(TenderFoundDetailsActivity.class, starts(TenderFoundDetailsActivity.class));
        // The comment count is taken before the send so the test can show that nothing was stored.
        int comments = backend.store.table("comments").size();
        quietToasts();
        news.findViewById(R.id.ay_purchase_send_tv).performClick();
        assertTrue(Backend.waitFor(() -> "评论内容不能为空".equals(toast())));
        assertEquals(comments, backend.store.table("comments").size());
    }

    @Test
    public void tenderServiceStaysLockedUntilPaid() throws Exception {
        MainActivity main = main(1);
        main.findViewById(R.id.ft_found_img_iv).performClick();
        starts(LoginActivity.class);
        login();
        main.findViewById(R.id.ft_found_img_iv).performClick();
        starts(DialogChoosePayActivity.class);
        // The pay dialog is expected to start with BOOK_ADD_VIP set to "2".
        assertEquals("2", kingData("BOOK_ADD_VIP"));

        // Adding a paid row for user 1 unlocks the service, so the next tap starts TenderActivity.
        backend.store.table("paid").add(obj("uid", "1", "check_type", ""));
        main.findViewById(R.id.ft_found_img_iv).performClick();
        starts(TenderActivity.class);
    }
}
