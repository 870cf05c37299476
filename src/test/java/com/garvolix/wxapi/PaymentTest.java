/*
 * Drives WXPayEntryActivity from each screen that opens it, with the backend server started by
 * Backend.start and user 1 logged in through LoginActivity before each test. WeChat payments are
 * checked through the static WXPayEntryActivity.appId, which becomes non-null once the SDK is
 * called, and through onResp fed a PayResp built by answer. Balance payments are checked on the
 * live store rows for the user and the order. Screens that start others are followed through
 * Robolectric's shadow intents, which open hands to buildActivity. MainActivity.index and appId
 * are static, so each test sets what it relies on before building screens.
 */
package com.garvolix.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.activity.record.TenderActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingData;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static backend.BackendServer.obj;

/**
 * The payment screen (WXPayEntryActivity) as its callers open it, against the backend stand-in: WeChat and
 * Alipay get their SDK data and leave the order unpaid (there is no app to pay in); balance is settled from
 * the stored usermoney, 0.00 as seeded; a test that pays by balance sets it. The areas' orders are seeded here
 * as rows of table orders.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Started fresh for every test and stopped in stopBackend, so orders and balances never carry
     * over.
     */
    private BackendServer backend;
    private JsonObject user;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Reset so that a non-null value can only come from a WeChat call made in this test.
        WXPayEntryActivity.appId = null;
        // The tests read balance changes on this same object after paying, never by looking it up
        // again.
        user = backend.store.find("users", "id", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ay_login_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ay_login_pwd_et)).setText("abc12345");
        login.findViewById(R.id.ay_login_login_tv).performClick();
        // Every test needs a logged-in user 1, so setup fails here when login never finishes.
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void topUpFromTheMeTabAsksWeChatForTheTypedAmount() throws Exception {
        // The static index chooses the tab MainActivity opens on: 4 is the Me tab, 1 the Found
        // tab.
        MainActivity.index = 4;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ft_mine_recharge_ll).performClick();
        WXPayEntryActivity pay = open(WXPayEntryActivity.class, shadowOf(main).getNextStartedActivity());
        // A top-up hides the balance option, so only WeChat or Alipay can pay for it.
        assertEquals(View.GONE, pay.findViewById(R.id.ay_pay_bi_rl).getVisibility());

        ((EditText) pay.findViewById(R.id.ay_pay_withdrawal_et)).setText("50");
        pay.findViewById(R.id.ay_pay_chat_rl).performClick();
        pay.findViewById(R.id.ay_pay_pay_tv).performClick();
        // The typed 50 becomes a recharge order stored with amount 50.00 once WeChat is called
        // with the expected app id.
        assertTrue("WeChat was not called", Backend.waitFor(() -> "wx5e2a17c9d3b40f68".equals(WXPayEntryActivity.appId)));
        JsonObject order = backend.store.find("orders", "kind", "recharge");
        assertEquals("50.00", order.get("amount").getAsString());

        // WeChat's answer: the user left without paying.
        quietToasts();
        // errCode -2 is the WeChat SDK's code for a payment the user cancelled: a toast, the
        // screen stays open, and neither the order nor the balance changes.
        pay.onResp(answer(-2));
        assertEquals("取消支付", latestToast());
        assertFalse(pay.isFinishing());
        assertEquals("0", order.get("paid").getAsString());
        assertEquals("0.00", user.get("usermoney").getAsString());
    }

    @Test
    public void examSignUpPaidByBalanceIsSettledAndOpensTheMeTab() throws Exception {
        user.addProperty("usermoney", "35.50");
        // The order is added to the store first, since the submit info has to carry its id.
        JsonObject order = order("exam", "30.00");
        // As an exam sign-up screen leaves it: no SUBMIT_TYPE, the order's type in the answer.
        KingData.getInstance().putData("SUBMIT_OEDER_TYPE", "1");
        KingData.getInstance().putData("SUBMIT_ORDER_INFO", "{\"code\":\"101\",\"data\":{\"id\":\"" + order.get("id").getAsString()
                + "\",\"title\":\"二级建造师报名\",\"amount\":\"30.00\",\"smoney\":\"0\",\"total\":\"30.00\",\"info\":\"\",\"type\":\"2\","
                + "\"subject\":[{\"name\":\"专业\",\"value\":\"建筑工程\"}]}}");
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class).setup().get();
        assertEquals("￥30.00", ((TextView) submit.findViewById(R.id.ay_submit_total_tv)).getText().toString());
        // Tapping the code row hides it; paying then opens the payment screen with 30.00.
        submit.findViewById(R.id.ay_submit_code_tv).performClick();
        assertEquals(View.GONE, submit.findViewById(R.id.ay_submit_code_tv).getVisibility());
        submit.findViewById(R.id.ay_submit_pay_tv).performClick();

        WXPayEntryActivity pay = open(WXPayEntryActivity.class, shadowOf(submit).getNextStartedActivity());
        assertEquals("30.00", ((TextView) pay.findViewById(R.id.ay_pay_count_tv)).getText().toString());
        pay.findViewById(R.id.ay_pay_bi_rl).performClick();
        pay.findViewById(R.id.ay_pay_pay_tv).performClick();
        // Balance payment settles on the server: the order is marked paid and 35.50 − 30.00 leaves
        // 5.50, and a success dialog shows.
        assertTrue("no success dialog", Backend.waitFor(() -> "1".equals(order.get("paid").getAsString())
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("5.50", user.get("usermoney").getAsString());

        confirm();
        // Confirming the dialog opens MainActivity on the Me tab (index 4) and closes the payment
        // screen.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, MainActivity.index);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void videoCourseWithNoChannelChosenGoesToAlipayAndTooLittleBalanceIsRefused() throws Exception {
        JsonObject order = order("video", "99.00");
        // As VideoSubmitOrderActivity leaves it after CheckMoney/v3.
        KingData.getInstance().putData("PAY_TYPE", "4");
        KingData.getInstance().putData("ORDER_ID", order.get("id").getAsString());
        KingData.getInstance().putData("LEVEL_MONEY", "99.00");
        KingData.getInstance().putData("LEVEL_LEVEL_MONEY", "0");
        KingData.getInstance().putData("LEVEL_TYPE", "1");
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertEquals("99.00", ((TextView) pay.findViewById(R.id.ay_pay_count_tv)).getText().toString());

        // No row tapped: the Alipay route, whose SDK answers unpaid here.
        quietToasts();
        // With no channel row tapped, paying takes the Alipay route, which reports 支付失败 here.
        pay.findViewById(R.id.ay_pay_pay_tv).performClick();
        assertTrue(Backend.waitFor(() -> "支付失败".equals(latestToast())));

        quietToasts();
        pay.findViewById(R.id.ay_pay_bi_rl).performClick();
        pay.findViewById(R.id.ay_pay_pay_tv).performClick();
        // A balance of 0.00 is below 99.00, so balance payment is refused with a toast and nothing
        // changes.
        assertTrue(Backend.waitFor(() -> "余额不足，请先充值".equals(latestToast())));
        assertEquals("0", order.get("paid").getAsString());
        assertEquals("0.00", user.get("usermoney").getAsString());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void eBookPaidThroughWeChatReturnsTheResultItsReaderWaitsFor() throws Exception {
        JsonObject order = order("book", "12.00");
        // As BookDetailsActivity leaves it after NovelIndex/v7.
        KingData.getInstance().putData("PAY_TYPE", "6");
        KingData.getInstance().putData("SHOP_PAY_ORDER_ID", order.get("id").getAsString());
        KingData.getInstance().putData("SHOP_ORDER_PAY", "12.00");
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertEquals("12.00", ((TextView) pay.findViewById(R.id.ay_pay_count_tv)).getText().toString());
        pay.findViewById(R.id.ay_pay_chat_rl).performClick();
        pay.findViewById(R.id.ay_pay_pay_tv).performClick();
        assertTrue("WeChat was not called", Backend.waitFor(() -> WXPayEntryActivity.appId != null));

        // errCode 0 is WeChat's success code: the screen returns result code 100 to its caller and
        // closes.
        pay.onResp(answer(0));
        assertEquals(100, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        // The order stays unpaid, since only the SDK's answer was fed in and nothing settled the
        // order in the store.
        assertEquals("0", order.get("paid").getAsString());
    }

    @Test
    public void membershipFromTheFoundTabPaidByBalanceOpensItsGate() throws Exception {
        user.addProperty("usermoney", "35.50");
        MainActivity.index = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogChoosePayActivity packages = openPackages(main);
        // The package dialog offers two packages and shows the first one's price, ￥30, before any
        // tap.
        assertEquals(2, ((GridView) packages.findViewById(R.id.ay_found_grid_gv)).getAdapter().getCount());
        assertEquals("￥30", ((TextView) packages.findViewById(R.id.ay_found_jia_tv)).getText().toString());

        // The first package, as shown, without a tap.
        packages.findViewById(R.id.ay_found_commit_tv).performClick();
        Intent started = shadowOf(packages).getNextStartedActivity();
        WXPayEntryActivity pay = open(WXPayEntryActivity.class, started);
        assertEquals("30", ((TextView) pay.findViewById(R.id.ay_pay_count_tv)).getText().toString());
        pay.findViewById(R.id.ay_pay_bi_rl).performClick();
        pay.findViewById(R.id.ay_pay_pay_tv).performClick();
        // A balance payment for a package adds one row to table paid and stores a vip order of
        // 30.00 as paid, leaving 5.50.
        assertTrue("no success dialog", Backend.waitFor(() -> backend.store.table("paid").size() == 1
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        JsonObject order = backend.store.find("orders", "kind", "vip");
        assertEquals("30.00", order.get("amount").getAsString());
        assertEquals("1", order.get("paid").getAsString());
        assertEquals("5.50", user.get("usermoney").getAsString());

        confirm();
        assertEquals(100, shadowOf(pay).getResultCode());
        // Robolectric does not pass results between screens by itself, so the payment screen's 100
        // is handed to the package dialog, which then answers 100 and closes.
        shadowOf(packages).receiveResult(started, 100, null);
        assertEquals(100, shadowOf(packages).getResultCode());
        assertTrue(packages.isFinishing());

        // Once paid, the banner opens TenderActivity instead of the package dialog.
        main.findViewById(R.id.ft_found_img_iv).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Backend.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(TenderActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void membershipLeftUnpaidAtWeChatKeepsItsGateLocked() throws Exception {
        MainActivity.index = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogChoosePayActivity packages = openPackages(main);
        GridView grid = packages.findViewById(R.id.ay_found_grid_gv);
        // performItemClick needs a row view, so one is built from the adapter; the second package
        // costs ￥298.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("￥298", ((TextView) packages.findViewById(R.id.ay_found_jia_tv)).getText().toString());

        packages.findViewById(R.id.ay_found_commit_tv).performClick();
        WXPayEntryActivity pay = open(WXPayEntryActivity.class, shadowOf(packages).getNextStartedActivity());
        pay.findViewById(R.id.ay_pay_chat_rl).performClick();
        pay.findViewById(R.id.ay_pay_pay_tv).performClick();
        assertTrue("WeChat was not called", Backend.waitFor(() -> WXPayEntryActivity.appId != null));
        JsonObject order = backend.store.find("orders", "kind", "vip");
        assertEquals("298.00", order.get("amount").getAsString());

        // WeChat's word of success: the screen waits for the dialog, then answers the package dialog.
        pay.onResp(answer(0));
        assertFalse(pay.isFinishing());
        confirm();
        assertEquals(100, shadowOf(pay).getResultCode());
        assertEquals("0", order.get("paid").getAsString());
        // The vip order stays unpaid and table paid stays empty, so opening the packages again
        // still shows the dialog.
        assertEquals(0, backend.store.table("paid").size());
        openPackages(main);
    }

    /** Taps the Found tab's tender banner, which opens the package dialog while unpaid. */
    private DialogChoosePayActivity openPackages(MainActivity main) throws InterruptedException {
        // Drains screens started earlier so that the next intent read is the one the banner tap
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the tabs started before (the Me tab's permission request)
        }
        main.findViewById(R.id.ft_found_img_iv).performClick();
        Intent[] next = new Intent[1];
        // The banner's answer arrives in the background, so the started intent is polled for and
        // kept through the one-element array the lambda can write to.
        assertTrue("no package dialog", Backend.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        return open(DialogChoosePayActivity.class, next[0]);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull(intent);
        // Fails when the intent targets another screen, before any screen is built from it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** An unpaid order of user 1, as the area that takes the order stores it. */
    private JsonObject order(String kind, String amount) {
        // A fixed addtime keeps the stored row the same from one run to the next.
        return backend.store.add("orders", obj("uid", "1", "kind", kind, "amount", amount, "paid", "0", "addtime", "2025-06-20 10:00:00"));
    }

    /** What the WeChat SDK hands to onResp when WeChat returns from a payment. */
    private static PayResp answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** Taps 确定 on the success dialog. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) dialog.findViewById(com.talvalia.smile.R.id.item_dialog_message_tv)).getText().toString());
        // Checks that the latest dialog is the success dialog before tapping its confirm button.
        dialog.findViewById(com.talvalia.smile.R.id.item_dialog_positive_tv).performClick();
    }

    /** ToastUtil drops a toast that comes within 1 s (wall clock) of the one before; wait that out. */
    private static void quietToasts() throws InterruptedException {
        // 1100 ms leaves 100 ms beyond the 1 s window, so the next toast is shown and not dropped.
        Thread.sleep(1100);
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so the text is read from txt_context; with no toast at
        // all, the result is null.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_context)).getText().toString();
    }
}
