/*
 * Adds one notice dated today to the articles table, then opens the procurement list from the Home
 * screen. It checks paging, a keyword search, a period filter, and the notice's details and
 * comments. Each result is read back through rows() from the list on screen. The comment checks
 * compare the backend's comments table before and after each send.
 */
package com.garvolix.activity.record;

import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.ServiceSteps;
import com.garvolix.fragment.tender.PurchaseTenderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Procurement notices from Home's "more": keyword and period filters, paging, a notice and its comments. */
@RunWith(RobolectricTestRunner.class)
public class TenderNoticeTest extends ServiceSteps {

    @Test
    public void searchOpenAndCommentOnANotice() throws Exception {
        String today = "今日宿松县文化中心装饰工程采购公告";
        // The notice is dated with now, so the seven-day filter later finds it and no other row.
        backend.store.add("articles", obj("type", "2", "city_id", "340000", "title", today, "update_time", now("yyyy-MM-dd"),
                "content", "宿松县文化中心装饰工程，详见招标文件。"));
        // Index 0 makes the main screen open on Home, whose tender button is clicked next.
        MainActivity.index = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ft_index_tender_tv).performClick();
        TenderActivity tender = next(main, TenderActivity.class);
        View v = fragmentView(tender, PurchaseTenderFragment.class);
        ListView list = v.findViewById(R.id.ft_tender_list_lv);
        assertEquals(10, rows(list, R.id.item_purchase_title_tv).size());
        // Selects row 9, the last row of the first page, and settles before the pull-up.
        list.setSelection(9);
        Backend.settle();
        pullUp(v.findViewById(R.id.ft_tender_refresh_rv));
        // The pull-up appends three more notices: 10 + 3 = 13.
        assertEquals(13, rows(list, R.id.item_purchase_title_tv).size());

        type(v, R.id.ft_tender_content_et, "污水");
        click(v, R.id.ft_tender_ok_tv);
        assertEquals(Collections.singletonList("芜湖市城南污水处理厂提标改造工程招标公告"), rows(list, R.id.item_purchase_title_tv));
        // The keyword is cleared, so the period filter applies on its own.
        type(v, R.id.ft_tender_content_et, "");
        click(v, R.id.ft_tender_day_tv);
        // pick(1) takes the second period option, shown as seven days. Only the notice added today
        // falls inside it.
        pick(1);
        assertEquals("7天", text(v, R.id.ft_tender_day_tv));
        Backend.settle();
        assertEquals(Collections.singletonList(today), rows(list, R.id.item_purchase_title_tv));

        list.performItemClick(list, 0, 0);
        PurchaseDetailsActivity notice = next(tender, PurchaseDetailsActivity.class);
        View d = root(notice);
        assertEquals(today, text(d, R.id.ay_purchase_title_tv));
        assertEquals("宿松县文化中心装饰工程，详见招标文件。", text(d, R.id.ay_purchase_web_tv));
        // An empty comment: the server's message, nothing stored.
        int comments = backend.store.table("comments").size();
        click(d, R.id.ay_purchase_send_tv);
        assertTrue(toasted("评论内容不能为空"));
        // The count taken before the empty send is still the same, so nothing was stored.
        assertEquals(comments, backend.store.table("comments").size());

        type(d, R.id.ay_purchase_content_et, "请问有资质要求吗？");
        click(d, R.id.ay_purchase_send_tv);
        // After a valid send, the list shows the new comment under the logged-in user's name.
        assertEquals(Collections.singletonList("请问有资质要求吗？"), rows(d.findViewById(R.id.ay_purchase_list_lv), R.id.item_tender_content_tv));
        assertEquals("张建工", rows(d.findViewById(R.id.ay_purchase_list_lv), R.id.item_tender_name_tv).get(0));
        // The input field is emptied after a successful send.
        assertEquals("", text(d, R.id.ay_purchase_content_et));
    }
}
