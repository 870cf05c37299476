/*
 * Covers the invite and franchise screens reached from the Mine tab; each test opens a fresh main
 * screen and logs in user 1. The invite test first shares with no messaging app installed. It then
 * installs that app's package through the shadow package manager and shares again. Next it
 * registers a second account with an invite code and reads the list of invitees. The franchise
 * test submits the application form step by step: each refusal must leave the jiameng table empty,
 * until a city is chosen in CityDialogActivity and the stored row can be checked field by field.
 */
package com.garvolix.activity.person;

import static com.garvolix.activity.AccountSteps.loggedIn;
import static com.garvolix.activity.AccountSteps.main;
import static com.garvolix.activity.AccountSteps.next;
import static com.garvolix.activity.AccountSteps.open;
import static com.garvolix.activity.AccountSteps.quietToasts;
import static com.garvolix.activity.AccountSteps.text;
import static com.garvolix.activity.AccountSteps.toastSays;
import static com.garvolix.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.AccountSteps;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.RegisterActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Inviting friends, seeing who joined with my code, applying as a franchise partner.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJoinTest {
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    /** Taps the share button and picks WeChat on the share board. */
    private static void shareToWeChat(MineInviteActivity invite) {
        invite.findViewById(R.id.ay_invite_commit_tv).performClick();
        // The share board is taken as the latest alert dialog, so it must be the one the button
        // click just opened. Its first item is the target under test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /**
     * Asks the adapter for a new row view with no convert view, so the name can be read even for
     * rows that are not on screen.
     */
    private static String invitee(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_invite_name_tv)).getText().toString();
    }

    @Test
    public void iShareMyInviteAndSeeWhoRegisteredWithMyCode() throws Exception {
        MainActivity main = main(4).get();
        loggedIn("13800000001", "abc12345");
        main.findViewById(R.id.ft_mine_share_iv).performClick();
        MineInviteActivity invite = open(MineInviteActivity.class, next(main, MineInviteActivity.class));
        quietToasts();
        shareToWeChat(invite);
        // Without the app's package installed, sharing stops at this toast.
        toastSays("请先安装微信");
        // A PackageInfo carrying only the package name is enough to get past the installed check,
        // since the next share reaches a different toast.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(invite.getPackageManager()).installPackage(weChat);
        shareToWeChat(invite);
        toastSays("微信好友 分享失败啦");

        // RegisterActivity is started directly with an empty intent, not through any button.
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.ay_register_phone_et, "13700000008");
        register.findViewById(R.id.ay_register_send_tv).performClick();
        // The backend creates the SMS code only after the send request, so the test waits for it
        // before typing it in.
        assertTrue(Backend.waitFor(() -> backend.server.smsCode("13700000008") != null));
        type(register, R.id.ay_register_code_et, backend.server.smsCode("13700000008"));
        type(register, R.id.ay_register_pwd_et, "friend88");
        // The new account is later listed among user 1's invitees, so this code is tied to user 1.
        type(register, R.id.ay_register_invite_et, "A7K2Q9");
        register.findViewById(R.id.ay_register_register_tv).performClick();
        next(register, LoginActivity.class);

        main.findViewById(R.id.ft_mine_invite_ll).performClick();
        MineInviteListActivity joined = open(MineInviteListActivity.class, next(main, MineInviteListActivity.class));
        final ListView list = joined.findViewById(R.id.ay_list_list_lv);
        // Two invitees: one seeded, and the account just registered. Its phone number is masked,
        // so 13700000008 shows as 137****0008.
        assertTrue(Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals("李造价", invitee(list, 0));
        assertEquals("137****0008", invitee(list, 1));
    }

    @Test
    public void aFranchiseApplicationIsStoredOnlyWithAllItNeeds() throws Exception {
        MainActivity main = main(4).get();
        loggedIn("13800000001", "abc12345");
        main.findViewById(R.id.ft_mine_join_ll).performClick();
        MineJoinActivity intro = open(MineJoinActivity.class, next(main, MineJoinActivity.class));
        intro.findViewById(R.id.ay_join_submit_tv).performClick();
        final MineAddJoinActivity form = open(MineAddJoinActivity.class, next(intro, MineAddJoinActivity.class));

        // With only the phone filled in, the first check the form reaches is the intended-region
        // one.
        type(form, R.id.ay_add_phone_et, "13800000001");
        quietToasts();
        form.findViewById(R.id.ay_add_submit_tv).performClick();
        toastSays("意向地区不能为空");

        type(form, R.id.ay_add_area_et, "合肥市蜀山区");
        type(form, R.id.ay_add_price_et, "50万");
        type(form, R.id.ay_add_name_et, "张建工");
        type(form, R.id.ay_add_mail_et, "zhang@example.com");
        type(form, R.id.ay_add_content_et, "在合肥开设服务网点");
        quietToasts();
        form.findViewById(R.id.ay_add_submit_tv).performClick();
        // Even with every text field filled, submitting without a city is refused, and nothing is
        // stored.
        toastSays("请选择意向城市");
        assertEquals(0, backend.server.store.table("jiameng").size());

        form.findViewById(R.id.ay_add_city_ll).performClick();
        CityDialogActivity city = open(CityDialogActivity.class, next(form, CityDialogActivity.class));
        final ListView cities = city.findViewById(R.id.ay_choose_list_lv);
        // The city list fills from the backend, so the test waits for at least one row before it
        // taps the first.
        assertTrue(Backend.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0));
        // performItemClick with a freshly made row view stands for a tap on row 0. The dialog then
        // hands the city back, and the form shows its name.
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        assertEquals("合肥市", text(form, R.id.ay_add_city_tv));

        form.findViewById(R.id.ay_add_submit_tv).performClick();
        // A successful submit finishes the form. Waiting on isFinishing shows that the post was
        // answered before the table is read.
        assertTrue("form not closed", Backend.waitFor(form::isFinishing));
        JsonObject row = backend.server.store.table("jiameng").get(0).getAsJsonObject();
        // The stored row keeps the chosen city's id, the funds text exactly as typed, and the id
        // of the logged-in user.
        assertEquals("340100", row.get("city_id").getAsString());
        assertEquals("50万", row.get("funds").getAsString());
        assertEquals("1", row.get("uid").getAsString());
    }
}
