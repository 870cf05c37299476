/*
 * Exercises two paths through the mall's account area against a fresh backend for each test. The
 * first covers the me tab's coupons, coins, VAT qualification form, terms link and service chat.
 * The second covers the credit application with its three information screens, then the resulting
 * credit line. Screens are reached the way the app reaches them, by tapping and then following the
 * intent the tap started, and results are read back from the screens and from the backend store.
 * Data the app would get from the city picker, the image picker and the face check is put in place
 * directly through KingData, onPicResult and Config.Img.
 */
package com.garvolix.shop.activity;

import static backend.Store.str;
import static com.garvolix.shop.activity.Shop.follow;
import static com.garvolix.shop.activity.Shop.item;
import static com.garvolix.shop.activity.Shop.mall;
import static com.garvolix.shop.activity.Shop.next;
import static com.garvolix.shop.activity.Shop.quietToasts;
import static com.garvolix.shop.activity.Shop.rows;
import static com.garvolix.shop.activity.Shop.tab;
import static com.garvolix.shop.activity.Shop.tap;
import static com.garvolix.shop.activity.Shop.text;
import static com.garvolix.shop.activity.Shop.toast;
import static com.garvolix.shop.activity.Shop.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.face.Config;
import com.garvolix.shop.fragment.ticket.GoodTicketOverdueFragment;
import com.garvolix.shop.fragment.ticket.GoodTicketUseFragment;
import com.garvolix.shop.fragment.ticket.GoodTicketUsedFragment;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.talvalia.smile.KingConfig;
import com.talvalia.smile.base.android.KingData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import backend.Store;

/**
 * The mall's "me" extras: coupons, coins, VAT qualification, terms, service chat; the credit loan.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountTest {
    /**
     * Starts a new backend before each test and stops it after, so rows written by one test are
     * not seen by the other.
     */
    @Rule
    public final Shop.Server server = new Shop.Server();

    @Test
    public void couponsCoinsQualificationTermsAndServiceChat() throws Exception {
        // mall logs user 1 in and returns the mall home on its first tab, and tab 3 carries the
        // ft_person_* entries tapped below.
        ShopHomeActivity home = mall();
        tab(home, R.id.ay_home_tab_ctl, 3);
        // Each tap on home is followed at once by follow, which takes the next intent home
        // started; tapping twice before following would pair a screen with the wrong intent.
        tap(home, R.id.ft_person_ticket_ll);
        ShopSortGoodTicketActivity coupons = follow(home, ShopSortGoodTicketActivity.class);
        // Each coupon tab shows its own fragment, and coupons reads the list inside the fragment
        // of the given class, so every check looks at one coupon state.
        assertTrue(coupons(coupons, GoodTicketUseFragment.class).contains("全场通用"));
        tab(coupons, R.id.ay_ticket_tab_ctl, 1);
        assertTrue(coupons(coupons, GoodTicketUsedFragment.class).contains("春季券"));
        tab(coupons, R.id.ay_ticket_tab_ctl, 2);
        assertTrue(coupons(coupons, GoodTicketOverdueFragment.class).contains("新人券"));

        tap(home, R.id.ft_person_bi_ll);
        ShopMineBiActivity coins = follow(home, ShopMineBiActivity.class);
        // The balance and the three records come from the backend's data for the logged-in user.
        assertEquals("40.00", text(coins, R.id.ay_bi_price_tv));
        assertEquals(3, rows(coins, R.id.ay_bi_list_lv));

        tap(home, R.id.ft_person_zeng_ll);
        ShopAppreciationActivity vat = follow(home, ShopAppreciationActivity.class);
        tap(vat, R.id.ay_appreciation_deal_tv);
        // The terms link is only checked to start ShopWebActivity, and that screen is never built.
        next(vat, ShopWebActivity.class);
        type(vat, R.id.ay_appreciation_company_et, "合肥建工有限公司");
        type(vat, R.id.ay_appreciation_address_et, "合肥市高新区创新大道1号");
        // This phone number is too short to pass. The first submit fails on the still-empty
        // taxpayer number and the second on this phone, which shows the form checks the taxpayer
        // number before the phone.
        type(vat, R.id.ay_appreciation_phone_et, "0553-12");
        type(vat, R.id.ay_appreciation_hang_et, "工商银行合肥分行");
        type(vat, R.id.ay_appreciation_count_et, "6222000011112222");
        ((CheckBox) vat.findViewById(R.id.ay_appreciation_check_cb)).setChecked(true);
        // quietToasts comes before each submit meant to raise a toast, because a toast within 1 s
        // of the previous one is dropped.
        quietToasts();
        tap(vat, R.id.ay_appreciation_submit_tv);
        toast("纳税人识别号不能为空");
        type(vat, R.id.ay_appreciation_code_et, "91340100MA2XXXXX1K");
        quietToasts();
        tap(vat, R.id.ay_appreciation_submit_tv);
        toast("请输入正确的手机号码");
        // Neither rejected submit may write a qualification row.
        assertNull(server.backend.store.find("mall_qualifications", "uid", "1"));
        type(vat, R.id.ay_appreciation_phone_et, "13812345678");
        // The corrected phone is submitted without quietToasts because no toast is awaited, and
        // the stored row shows the submit went through.
        tap(vat, R.id.ay_appreciation_submit_tv);
        JsonObject row = server.backend.store.find("mall_qualifications", "uid", "1");
        assertEquals("合肥建工有限公司/6222000011112222", str(row, "company") + "/" + str(row, "account"));

        tap(home, R.id.ft_person_customer_ll);
        // The chat entry leaves its session in NimUIKit's private static field session, read here
        // by reflection, and kf001 is the value the tap must have set.
        Field session = NimUIKit.class.getDeclaredField("session");
        session.setAccessible(true);
        assertEquals("kf001", session.get(null));
    }

    @Test
    public void creditApplicationStepsSubmitTheChosenAmountAndTheLineShowsBills() throws Exception {
        ShopHomeActivity home = mall();
        // Grid item 8 of the mall home is the credit entry.
        item(home, R.id.ft_shop_grid_gv, 8);
        ShopCreditActivity credit = follow(home, ShopCreditActivity.class);
        // Starting from 5000, two taps on the add button raise the amount to 7000, the figure the
        // application screen then quotes.
        assertEquals("5000", text(credit, R.id.ay_credibility_price_tv));
        tap(credit, R.id.ay_credibility_add_iv);
        tap(credit, R.id.ay_credibility_add_iv);
        tap(credit, R.id.ay_credibility_submit_tv);
        ShopCreditCommitActivity apply = follow(credit, ShopCreditCommitActivity.class);
        assertEquals("极速认证，立获7000元额度", text(apply, R.id.ay_line_price_tv));
        quietToasts();
        // With identity, work and contact details still missing, submitting only raises a toast
        // and creates no loan.
        tap(apply, R.id.ay_line_submit_tv);
        toast("请完善用户信息");
        Store store = server.backend.store;
        assertEquals(0, store.table("mall_loans").size());

        tap(apply, R.id.ay_line_card_ll);
        // The controller is kept so the activity can be paused and resumed later, as when
        // returning from the face check.
        ActivityController<ShopCreditIdentityInfoActivity> shown = Robolectric.buildActivity(ShopCreditIdentityInfoActivity.class,
                next(apply, ShopCreditIdentityInfoActivity.class)).setup();
        ShopCreditIdentityInfoActivity identity = shown.get();
        type(identity, R.id.ay_identity_name_et, "张建工");
        type(identity, R.id.ay_identity_card_et, "340104199001011234");
        type(identity, R.id.ay_identity_address_et, "长江西路100号");
        // city does what picking 合肥市 in CityActivity would do for this screen.
        city("CREDIT_CITY");
        // KingActivity looks the current activity up among the running tasks, which Robolectric does not list
        KingConfig.currentActivity = identity;
        // A three-byte temporary file serves as both ID card photos, and after each picture tap
        // the result goes straight to onPicResult, as the picker would deliver it.
        File photo = File.createTempFile("card", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        tap(identity, R.id.ay_identity_up_iv);
        identity.onPicResult(new ArrayList<>(Collections.singletonList(photo.getPath())));
        Backend.settle();
        tap(identity, R.id.ay_identity_down_iv);
        identity.onPicResult(new ArrayList<>(Collections.singletonList(photo.getPath())));
        Backend.settle();
        tap(identity, R.id.ay_identity_face_iv);
        // What the face check (FaceLivenessExpActivity, the Baidu face stand-in) leaves when it has a photo
        Config.Img = new HashMap<>(Collections.singletonMap("bestImage0", "BAUG"));
        // Pausing and resuming mirrors coming back from the face check, so the screen can pick up
        // Config.Img.
        shown.pause().resume();
        Backend.settle();
        tap(identity, R.id.ay_identity_submit_tv);
        assertTrue(Backend.waitFor(identity::isFinishing));
        JsonObject info = store.find("mall_credit_info", "uid", "1");
        assertEquals("合肥市", str(info, "city"));
        // Both card and face images must have been uploaded, since their stored paths point under
        // uploads/.
        assertTrue(str(info, "z_card").startsWith("uploads/") && str(info, "face").startsWith("uploads/"));
        // Finishing the identity screen marks that step as submitted on the application screen,
        // and reopening the step shows the saved city again.
        assertEquals("已提交", text(apply, R.id.ay_line_card_tv));
        tap(apply, R.id.ay_line_card_ll);
        assertEquals("合肥市", text(follow(apply, ShopCreditIdentityInfoActivity.class), R.id.ay_identity_city_tv));

        tap(apply, R.id.ay_line_word_ll);
        ShopCreditWordActivity work = follow(apply, ShopCreditWordActivity.class);
        type(work, R.id.ay_work_company_et, "合肥建工有限公司");
        type(work, R.id.ay_work_industry_et, "建筑业");
        type(work, R.id.ay_work_job_et, "施工员");
        type(work, R.id.ay_work_address_et, "创新大道1号");
        type(work, R.id.ay_work_phone_et, "05511234567");
        // The work screen listens for its own city broadcast, CREDIT_WORK_CITY, not CREDIT_CITY.
        city("CREDIT_WORK_CITY");
        tap(work, R.id.ay_work_submit_tv);
        assertTrue(Backend.waitFor(work::isFinishing));

        tap(apply, R.id.ay_line_relation_ll);
        ShopCreditRelationActivity relations = follow(apply, ShopCreditRelationActivity.class);
        type(relations, R.id.ay_relation_name_et, "王芳");
        type(relations, R.id.ay_relation_phone_et, "13900001111");
        type(relations, R.id.ay_relation_namet_et, "张强");
        type(relations, R.id.ay_relation_phonet_et, "13900002222");
        // Each relation field opens a picker dialog, and pressing its submit button accepts the
        // choice the picker shows first.
        for (int id : new int[]{R.id.ay_relation_relation_ll, R.id.ay_relation_relationt_ll}) {
            tap(relations, id);
            ShadowDialog.getLatestDialog().findViewById(com.talvalia.smile.R.id.btnSubmit).performClick();
        }
        tap(relations, R.id.ay_relation_submit_tv);
        assertTrue(Backend.waitFor(relations::isFinishing));
        // Lets the application screen finish refreshing after the relation screen closes, before
        // the final submit.
        Backend.settle();

        tap(apply, R.id.ay_line_submit_tv);
        assertTrue(Backend.waitFor(apply::isFinishing));
        // The stored loan carries the 7000 chosen at the start, not the 5000 default.
        assertEquals("7000", str(store.find("mall_loans", "uid", "1"), "price"));

        tab(home, R.id.ay_home_tab_ctl, 3);
        tap(home, R.id.ft_person_credit_ll);
        // The credit line screen is the starting point for each follow below: its summary total,
        // its detail total and its two bill rows come from the backend.
        CreditLinesActivity line = follow(home, CreditLinesActivity.class);
        assertEquals("￥12000.00", text(line, R.id.ay_bill_total_tv));
        tap(line, R.id.ay_bill_detail_tv);
        assertEquals("￥50000.00", text(follow(line, CreditLineDetailActivity.class), R.id.ay_figure_total_tv));
        tap(line, R.id.ay_bill_bill_ll);
        assertEquals(2, rows(follow(line, CreditLineOrderActivity.class), R.id.ay_curtain_list_lv));
    }

    /** What the city screen (CityActivity) hands on when 合肥市 is picked. */
    private static void city(String broadcast) throws Exception {
        // CITY_INDEX carries the city name and CREDIT_CITY_ID its code; the broadcast tells the
        // open screen to read both, and settle lets any request that follows be answered.
        KingData.getInstance().putData("CITY_INDEX", "合肥市");
        KingData.getInstance().putData("CREDIT_CITY_ID", "340100");
        KingData.getInstance().sendBroadCast(broadcast);
        Backend.settle();
    }

    /** The texts of the coupon list in the tab fragment of class type. */
    private static String coupons(ShopSortGoodTicketActivity activity, Class<? extends Fragment> type) {
        // Only fragments already created are in the manager, so a tab must have been shown before
        // its list can be read; otherwise this throws AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return text(f.getView().findViewById(R.id.ft_ticket_list_lv));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
