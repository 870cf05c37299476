/*
 * Lays each screen out at exactly 720x1600 and checks that the views the tests tap have a size
 * and, once scrolled to, lie fully inside the 1600 px height. reachable() does the layout, the
 * scroll and the bounds check and hands the view back, so callers can go on to read its drawable,
 * hint or first word. word() and first() find the first non-empty text inside a row. Each test
 * builds its screen through AccountSteps or Robolectric and settles the backend where the screen
 * loads data before checking.
 */
package com.garvolix.fragment;

import static com.garvolix.activity.AccountSteps.loggedIn;
import static com.garvolix.activity.AccountSteps.main;
import static com.garvolix.activity.AccountSteps.next;
import static com.garvolix.activity.AccountSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.AccountSteps;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.bank.BankSubjectActivity;
import com.garvolix.activity.record.RecordPayActivity;
import com.garvolix.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On a 720x1600 screen a user can see and tap the controls the screens listen to: each row has a size and its
 * word, each tapped image shows something, and what lies below the screen scrolls into view.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachTest {
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    @Test
    public void theMeTabsRowsAndImagesShowAndTheLastRowScrollsIntoView() throws Exception {
        loggedIn("13800000001", "abc12345");
        MainActivity main = main(4).get();
        Backend.settle();
        int[] rows = {R.id.ft_mine_recharge_ll, R.id.ft_mine_bi_ll, R.id.ft_mine_withdrawal_ll, R.id.ft_mine_publish_ll,
                R.id.ft_mine_part_ll, R.id.ft_mine_test_ll, R.id.ft_mine_company_ll, R.id.ft_mine_biding_ll,
                R.id.ft_mine_tax_ll, R.id.ft_mine_social_ll, R.id.ft_mine_thesis_ll, R.id.ft_mine_author_ll,
                R.id.ft_mine_invite_ll, R.id.ft_mine_join_ll};
        for (int row : rows) reachable(main, row);
        assertEquals("金额明细", word(main, R.id.ft_mine_bi_ll));
        for (int image : new int[]{R.id.ft_mine_header_iv, R.id.ft_mine_share_iv, R.id.ft_mine_setting_iv}) {
            // A null drawable would mean the tapped image shows nothing.
            assertNotNull(((ImageView) reachable(main, image)).getDrawable());
        }
        main.findViewById(R.id.ft_mine_bi_ll).performClick();
        next(main, RecordPayActivity.class);
    }

    @Test
    public void homesMenuAndMoreScrollIntoViewAndTheCityRowShowsItsHint() throws Exception {
        MainActivity main = main(0).get();
        Backend.settle();
        reachable(main, R.id.ft_index_pager_vp);
        reachable(main, R.id.ft_index_tender_tv);
        assertEquals("城市", ((TextView) reachable(main, R.id.ft_index_city_tv)).getHint().toString());
    }

    @Test
    public void thePayRowsAndTheBankCategoriesHaveTheirWords() throws Exception {
        loggedIn("13800000001", "abc12345");
        MainActivity main = main(4).get();
        main.findViewById(R.id.ft_mine_recharge_ll).performClick();
        WXPayEntryActivity pay = open(WXPayEntryActivity.class, next(main, WXPayEntryActivity.class));
        assertEquals("支付宝", word(pay, R.id.ay_pay_alipay_rl));
        assertEquals("微信", word(pay, R.id.ay_pay_chat_rl));
        reachable(pay, R.id.ay_pay_alipay_iv);

        // Built directly, with no intent, rather than through a tap.
        BankSubjectActivity bank = Robolectric.buildActivity(BankSubjectActivity.class).setup().get();
        assertEquals("一级建造师", word(bank, R.id.ay_bank_one_ll));
    }

    /** Lays the screen out on 720x1600, scrolls view id into view as focus would, and checks that it lies on the screen with a size. */
    static View reachable(Activity screen, int id) {
        // Measures and lays out the whole window so that sizes and positions exist before they are
        // read.
        View root = screen.getWindow().getDecorView();
        layout(root);
        View view = screen.findViewById(id);
        // A zero width or height means the view is gone or empty and could not be tapped.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // With immediate set, scrolling parents jump to the view's rectangle without animation;
        // the second layout then applies the new scroll positions.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layout(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only the vertical extent is checked: a view 100 px tall at y 1550 fails, since 1550 +
        // 100 = 1650 exceeds 1600.
        assertTrue("off the screen at " + at[1], at[1] >= 0 && at[1] + view.getHeight() <= 1600);
        return view;
    }

    /** The first word a row shows. */
    static String word(Activity screen, int rowId) {
        return first((ViewGroup) reachable(screen, rowId));
    }

    /**
     * Searches depth first in child order: a TextView gives its text, a nested group is searched
     * in turn, any other view counts as empty, and the first non-empty result wins; a group with
     * no text gives an empty string.
     */
    static String first(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            String word = v instanceof TextView ? ((TextView) v).getText().toString() : v instanceof ViewGroup ? first((ViewGroup) v) : "";
            if (!word.isEmpty()) return word;
        }
        return "";
    }

    static void layout(View root) {
        // Exact specs fix the decor view at 720x1600 whatever the Robolectric display size is.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1600);
    }
}
