/*
 * Exercises the exam sign-up and engineer rate forms under Robolectric. Each test reaches a form
 * through fromHome or open, and fill enters the shared field values. The test then picks options
 * and an ID photo, submits, and checks the orders row in the backend store and the values the form
 * saved, read through data. fill uses reflection on R.id to find fields by a form-specific prefix,
 * so one value table serves all three forms.
 */
package com.garvolix.activity.constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.Markets;
import com.garvolix.activity.details.SignDetailsActivity;
import com.garvolix.activity.person.MineTestActivity;
import com.garvolix.activity.engineer.EngineerActivity;
import com.garvolix.activity.engineer.EngineerRateActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static backend.Store.str;
import static com.garvolix.fragment.HomeScreens.fromHome;

/**
 * Signing up for a certification exam with an ID photo; the unpaid sign-up goes to the order screen and
 * shows under my exams.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamSignUpTest extends Markets {
    @Test
    public void levelOneSignUpIsStoredUnpaidThenListedUnderMyExams() throws Exception {
        ConstructorActivity hub = fromHome(1, 0, "485", ConstructorActivity.class);
        tap(hub, R.id.ay_constructor_first_rl);
        ConstructorLevelFirstActivity form = follow(hub, ConstructorLevelFirstActivity.class);
        fill(form, "ay_level_");
        tap(form, R.id.ay_level_subject_rl);
        pickFirst();
        // ay_level_one_tv and pickPhoto supply the ID photo, which the third test shows is
        // required.
        tap(form, R.id.ay_level_one_tv);
        pickPhoto(form);
        tap(form, R.id.ay_level_commit_tv);

        // An unpaid sign-up goes to SubmitOrderActivity rather than to payment, and its order
        // stores kind exam, paid 0, 300.00 and an uploaded image path.
        assertEquals(SubmitOrderActivity.class.getName(), next(form).getComponent().getClassName());
        JsonObject order = backend.store.find("orders", "name", "张三");
        assertEquals("exam", str(order, "kind"));
        assertEquals("0", str(order, "paid"));
        assertEquals("300.00", str(order, "amount"));
        assertTrue(str(order, "img_one").contains("/uploads/"));
        assertEquals("1", data("SUBMIT_OEDER_TYPE"));
        // The saved order info must carry the stored order's id, and on failure the message prints
        // the whole text.
        assertTrue(data("SUBMIT_ORDER_INFO"), data("SUBMIT_ORDER_INFO").contains("\"id\":\"" + str(order, "id") + "\""));

        // index is set before MainActivity is built, so it opens on tab 4, where the my-exams
        // button is.
        MainActivity.index = 4;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        main.findViewById(R.id.ft_mine_test_ll).performClick();
        MineTestActivity mine = follow(main, MineTestActivity.class);
        ListView list = mine.findViewById(R.id.ay_list_list_lv);
        // The sign-up is the first row of my exams, and its details show the picked subject and
        // the unpaid state.
        assertTrue(rowText(list, 0), rowText(list, 0).contains("一级建造师考试报名"));
        row(list, 0);
        SignDetailsActivity details = follow(mine, SignDetailsActivity.class);
        assertEquals("一级建造师考试报名", text(details, R.id.ay_issue_title_tv));
        assertEquals("建筑专业", text(details, R.id.ay_issue_pro_tv));
        assertEquals("未支付", text(details, R.id.ay_issue_pay_tv));
    }

    @Test
    public void titleReviewGoesStraightToThePaymentScreen() throws Exception {
        // Unlike the sign-up, this form goes straight to WXPayEntryActivity with the stored
        // order's id and an amount of 800.00.
        EngineerActivity hub = fromHome(1, 1, "486", EngineerActivity.class);
        tap(hub, R.id.ay_engineer_second_rl);
        EngineerRateActivity form = follow(hub, EngineerRateActivity.class);
        fill(form, "ay_rate_");
        // This form also needs a project name, which fill does not enter.
        type(form, R.id.ay_rate_project_et, "合肥地铁3号线");
        tap(form, R.id.ay_rate_one_tv);
        pickPhoto(form);
        tap(form, R.id.ay_rate_commit_tv);

        assertEquals(WXPayEntryActivity.class.getName(), next(form).getComponent().getClassName());
        JsonObject order = backend.store.find("orders", "name", "张三");
        assertEquals("engineer", str(order, "exam"));
        assertEquals("3", str(order, "type"));
        assertEquals(str(order, "id"), data("ORDER_ID"));
        assertEquals("800.00", data("LEVEL_MONEY"));
    }

    @Test
    public void signUpWithoutIdPhotoIsRefused() throws Exception {
        ConstructorLevelFirstActivity form = open(ConstructorLevelFirstActivity.class);
        fill(form, "ay_level_");
        // Waits out ToastUtil's 1 s window, so the refusal toast is not dropped.
        quietToasts();
        tap(form, R.id.ay_level_commit_tv);
        assertEquals("请上传身份证照片", latestToast());
        assertNull(backend.store.find("orders", "name", "张三"));
    }

    @Test
    public void levelTwoFormShowsItsPicksAndCountsOnlyTickedSubjects() throws Exception {
        ConstructorLevelSecondActivity form = open(ConstructorLevelSecondActivity.class);
        fill(form, "ay_second_");
        tap(form, R.id.ay_second_record_rl);
        pickFirst();
        // Each picker shows the label of its first entry once it is picked.
        assertEquals("初中", text(form, R.id.ay_second_record_tv));
        tap(form, R.id.ay_second_time_rl);
        pickFirst();
        assertEquals("1", text(form, R.id.ay_second_time_tv));
        // The tap ticks the management subject, shown by the select-point icon, and as the only
        // ticked subject it gives count 1 and amount 200.00.
        tap(form, R.id.ay_second_management_rl);
        assertEquals(R.mipmap.icon_select_point, org.robolectric.Shadows.shadowOf(((android.widget.ImageView)
                form.findViewById(R.id.ay_second_management_iv)).getDrawable()).getCreatedFromResId());
        tap(form, R.id.ay_second_one_tv);
        pickPhoto(form);
        tap(form, R.id.ay_second_commit_tv);

        JsonObject order = backend.store.find("orders", "name", "张三");
        assertEquals("1", str(order, "count"));
        assertEquals("200.00", str(order, "amount"));
    }

    /** Fills the sign-up form's fields, those of them that the form (ids prefix…) has. */
    private static void fill(Activity form, String prefix) {
        // Pairs of id suffix and value, which is why the loop steps by 2.
        String[] fields = {"name_et", "张三", "company_et", "合肥恒筑建设有限公司", "card_et", "340104199001010012",
                "job_et", "技术员", "phone_et", "13800000001", "email_et", "zhangsan@example.com"};
        for (int i = 0; i < fields.length; i += 2) {
            try {
                // getField finds the static id constant named by prefix plus suffix, and
                // getInt(null) reads it; a form without that field throws NoSuchFieldException and
                // is skipped.
                type(form, R.id.class.getField(prefix + fields[i]).getInt(null), fields[i + 1]);
            } catch (NoSuchFieldException absent) {
                // not on this form
            } catch (IllegalAccessException e) {
                // Access to a public R.id constant is not expected to fail, so such a failure
                // fails the test.
                throw new AssertionError(e);
            }
        }
    }
}
