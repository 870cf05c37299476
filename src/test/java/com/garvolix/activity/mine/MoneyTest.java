/*
 * Drives the Mine tab's money screens through the ServiceSteps helpers, asserting both on rendered
 * list rows and on the backend store's tables. The history test narrows one list by kind through a
 * filter overlay, checking that the overlay shows and hides as it is opened, cancelled and used.
 * The withdrawal test seeds a balance in the users row before the screen opens. It then submits
 * the deposit form three times: an empty amount and an amount above the balance are refused, and a
 * valid amount updates the stored rows and brings up a confirmation dialog.
 */
package com.garvolix.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garvolix.R;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.ServiceSteps;
import com.garvolix.activity.record.RecordPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** My money history by kind (none of a kind: an empty list), and a withdrawal to a bank card against the stored balance. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends ServiceSteps {

    @Test
    public void moneyHistoryFiltersByKind() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.ft_mine_bi_ll).performClick();
        RecordPayActivity record = next(main, RecordPayActivity.class);
        View v = root(record);
        ListView list = v.findViewById(R.id.ay_record_list_lv);
        // Unfiltered, the list holds both seeded records in this order; the same two titles must
        // come back after the all-kinds choice at the end.
        assertEquals(Arrays.asList("题库会员", "微信充值"), rows(list, R.id.item_record_title_tv));

        // The title bar's right text opens the kind filter. Cancelling must hide it again before a
        // kind is chosen.
        click(v, R.id.com_title_right_tv);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ay_record_bg_rl).getVisibility());
        click(v, R.id.ay_record_cancel_tv);
        assertEquals(View.GONE, v.findViewById(R.id.ay_record_bg_rl).getVisibility());
        click(v, R.id.ay_record_chong_tv);
        // Choosing the top-up kind leaves a single row, checked by its amount column rather than
        // its title.
        assertEquals(Collections.singletonList("+50.00"), rows(list, R.id.item_record_count_tv));

        // No withdrawal yet: the list empties, and the filter opens again over it.
        click(v, R.id.com_title_right_tv);
        // Choosing the withdrawal kind leaves no rows, because no withdrawal exists yet at this
        // point.
        click(v, R.id.ay_record_ti_tv);
        assertEquals(Collections.emptyList(), rows(list, R.id.item_record_title_tv));
        click(v, R.id.com_title_right_tv);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ay_record_bg_rl).getVisibility());
        click(v, R.id.ay_record_all_tv);
        assertEquals(Arrays.asList("题库会员", "微信充值"), rows(list, R.id.item_record_title_tv));
    }

    @Test
    public void withdrawalIsRefusedAboveTheBalanceElseLowersIt() throws Exception {
        // The balance is written into the users row before mineTab opens anything, so that the
        // deposit screen shows 35.50 when it loads.
        backend.store.find("users", "id", "1").addProperty("usermoney", "35.50");
        MainActivity main = mineTab();
        main.findViewById(R.id.ft_mine_withdrawal_ll).performClick();
        DepositActivity deposit = next(main, DepositActivity.class);
        View v = root(deposit);
        assertEquals("35.50", text(v, R.id.ay_deposit_bi_tv));
        click(v, R.id.ay_deposit_hang_ll);
        // pick(1) takes the second entry of the picker that the bank row opened. The stored
        // withdrawal later names that bank.
        pick(1);
        type(v, R.id.ay_deposit_card_et, "6222020200112233445");
        type(v, R.id.ay_deposit_name_et, "张建工");
        click(v, R.id.ay_deposit_commit_tv);
        // The card number and name are filled in but no amount is given, so the form is refused
        // with the empty-amount toast.
        assertTrue(toasted("帮学币不能为空"));

        // Toasts are quieted between the two refusals, so the over-balance check does not rest on
        // the earlier toast.
        quietToasts();
        type(v, R.id.ay_deposit_count_et, "50");
        click(v, R.id.ay_deposit_commit_tv);
        assertTrue(toasted("余额不足"));
        // 50 is more than the balance of 35.50, so no row reaches the withdrawals table.
        assertEquals(0, backend.store.table("withdrawals").size());

        // 20 is within the balance: 35.50 - 20 = 15.50 remains in the users row, and a payrecords
        // row logs -20.00.
        type(v, R.id.ay_deposit_count_et, "20");
        click(v, R.id.ay_deposit_commit_tv);
        assertEquals("徽商银行", last("withdrawals").get("bank").getAsString());
        assertEquals("15.50", backend.store.find("users", "id", "1").get("usermoney").getAsString());
        assertEquals("-20.00", last("payrecords").get("umoney").getAsString());
        // The success text is read from the message view of the latest dialog shown.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_message_tv);
        assertEquals("提现成功,等待平台审核！", ((android.widget.TextView) dialog).getText().toString());
    }
}
