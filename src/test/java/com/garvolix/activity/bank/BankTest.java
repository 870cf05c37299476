/*
 * Drives the question-bank screens under Robolectric against an in-process backend that the
 * LoggedIn rule starts, with user 1 logged in, before each test. Each test opens a screen and
 * builds each activity it starts through Screens.next. It waits for lists to fill and taps rows
 * and buttons, then checks both on-screen text and rows in the backend's store. The helpers build
 * on each other: exercise opens the exercise screen, page finds a question's page by its stored
 * title, and answer taps options on that page, commits and waits for the store to change. Some
 * tests write to the store directly, such as a paid row or a balance, before the screens read it.
 */
package com.garvolix.activity.bank;

import static com.garvolix.activity.bank.Screens.next;
import static com.garvolix.activity.bank.Screens.row;
import static com.garvolix.activity.bank.Screens.rows;
import static com.garvolix.activity.bank.Screens.tap;
import static com.garvolix.activity.bank.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.ReadTopicProductActivity;
import com.garvolix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The question banks against the backend stand-in (stubs/backend/BankPaths.java, seed-bank.json): a subject
 * tree down to a chapter paper, answering and grading, paid subjects and my banks, wrong answers and records.
 */
@RunWith(RobolectricTestRunner.class)
public class BankTest {
    /**
     * The rule's before step starts the backend and logs in, and its after step stops the backend,
     * so each test begins with a newly started backend.
     */
    @Rule
    public final Screens.LoggedIn app = new Screens.LoggedIn();

    @Test
    public void boughtSubjectLeadsToAPaperThatIsAnsweredSubmittedAndGraded() throws Exception {
        // Writes a paid row for subject 301 into the store, so the title tapped below opens
        // chapters rather than the packages dialog that the unpaid test reaches.
        paid("301");
        BankSubjectActivity bank = Robolectric.buildActivity(BankSubjectActivity.class).setup().get();
        bank.findViewById(R.id.ay_bank_one_ll).performClick();
        BankFirstActivity subjects = next(bank, BankFirstActivity.class);
        assertEquals("一级建造师", text(subjects.getWindow().getDecorView(), com.talvalia.smile.R.id.com_title));
        AdapterView<?> list = rows(subjects, R.id.ay_subject_list_lv, 2);
        assertEquals("建设工程经济", text(row(list, 0), R.id.item_list_name_tv));
        tap(list, 0);
        BankSubjectPayActivity pay = next(subjects, BankSubjectPayActivity.class);
        // The pay screen lists one title, and because of the paid row it leads to a second
        // BankFirstActivity that now lists chapters.
        tap(rows(pay, R.id.ay_title_list_lv, 1), 0);
        BankFirstActivity chapters = next(pay, BankFirstActivity.class);
        list = rows(chapters, R.id.ay_subject_list_lv, 2);
        assertEquals("第一章 工程经济", text(row(list, 0), R.id.item_list_name_tv));
        tap(list, 0);

        final ReadTopicProductActivity paper = next(chapters, ReadTopicProductActivity.class);
        // The paper's details arrive after the screen opens, so the test waits for the count to
        // read 4 before it reads the time and content views directly.
        assertTrue(Backend.waitFor(() -> "4".equals(text(paper.getWindow().getDecorView(), R.id.ay_topic_count_tv))));
        assertEquals("60", text(paper.getWindow().getDecorView(), R.id.ay_topic_time_tv));
        assertEquals("第一章 工程经济", text(paper.getWindow().getDecorView(), R.id.ay_topic_content_tv));
        paper.findViewById(R.id.ay_topic_commit_tv).performClick();

        ExerciseTopicActivity exercise = next(paper, ExerciseTopicActivity.class);
        // Question 1 is single choice and bo is the right option; neither the a_tv nor the ah_tv
        // view on that page may be shown afterwards.
        View single = answer(exercise, 0, "1", R.id.item_layout_bo_iv);                    // single: B, right
        assertFalse(single.findViewById(R.id.item_layout_a_tv).isShown() || single.findViewById(R.id.item_layout_ah_tv).isShown());
        answer(exercise, 1, "2", R.id.item_layout_a_iv, R.id.item_layout_c_iv, R.id.item_layout_e_iv); // multiple: right
        // Question 3 pairs two options, and bh is wrong, so the page's result text names the right
        // answer.
        View judge = answer(exercise, 2, "3", R.id.item_layout_bh_iv);                      // judge: B, wrong
        assertEquals("正确答案： A", text(judge, R.id.item_layout_result_tv));
        // The essay page gets no option taps, but answer still commits it and waits for its stored
        // answer.
        answer(exercise, 3, "4");                                                           // essay
        // Advancing the main looper by 3 seconds makes the paper's elapsed time 3 seconds, which
        // the grade screen shows as 00:03 and the store holds as 3.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        exercise.findViewById(com.talvalia.smile.R.id.com_title_right_tv).performClick();

        TopicGradeActivity grade = next(exercise, TopicGradeActivity.class);
        View screen = grade.getWindow().getDecorView();
        // 2 right out of 4 questions gives 2 / 4 × 100 = 50; the essay counts in the total but as
        // neither right nor wrong.
        assertEquals("50", text(screen, R.id.ay_grade_grade_tv));
        assertEquals("做对2道", text(screen, R.id.ay_grade_right_tv));
        assertEquals("做错1道", text(screen, R.id.ay_grade_error_tv));
        assertEquals("共4道题", text(screen, R.id.ay_grade_total_tv));
        assertEquals("00:03", text(screen, R.id.ay_grade_time_tv));
        JsonObject practice = app.backend.store.find("practices", "topic_id", "401");
        assertEquals("50", practice.get("score").getAsString());
        assertEquals("3", practice.get("time").getAsString());
    }

    @Test
    public void nothingChosenOrAnsweredIsNotSubmitted() throws Exception {
        ExerciseTopicActivity exercise = exercise("401");
        // A toast may just have been shown while logging in, so the test waits out ToastUtil's
        // window before provoking the first toast.
        Screens.quietToasts();
        page(exercise, 0, "1").findViewById(R.id.item_layout_commit_tv).performClick();
        assertTrue(Screens.toast("请选择选项"));
        // Without this second wait, the next toast would come within 1 s of the first and be
        // dropped.
        Screens.quietToasts();
        exercise.findViewById(com.talvalia.smile.R.id.com_title_right_tv).performClick();
        assertTrue(Screens.toast("您还没有答题"));
        // Neither refusal may reach the backend: both tables stay empty, and no next activity was
        // started.
        assertEquals(0, app.backend.store.table("answers").size());
        assertEquals(0, app.backend.store.table("practices").size());
        assertNull(Screens.pending(exercise));
    }

    @Test
    public void unpaidSubjectOffersItsPackagesAndOnceBoughtByBalanceOpensAloneAndIsAmongMyBanks() throws Exception {
        BankSubjectActivity bank = Robolectric.buildActivity(BankSubjectActivity.class).setup().get();
        bank.findViewById(R.id.ay_bank_fire_ll).performClick();
        BankSubjectPayActivity pay = next(bank, BankSubjectPayActivity.class);
        AdapterView<?> list = rows(pay, R.id.ay_title_list_lv, 1);
        assertEquals("消防安全技术实务", text(row(list, 0), R.id.item_list_name_tv));
        tap(list, 0);
        DialogChoosePayActivity packages = next(pay, DialogChoosePayActivity.class);
        assertEquals("￥58", text(packages.getWindow().getDecorView(), R.id.ay_found_jia_tv));
        assertEquals("消防实务一年", text(row(rows(packages, R.id.ay_found_grid_gv, 1), 0), R.id.item_pay_day_tv));

        // Setting user 1's balance to 60.00 covers the 58 price, and it must be done before pay is
        // pressed.
        app.backend.store.find("users", "id", "1").addProperty("usermoney", "60.00");
        packages.findViewById(R.id.ay_found_commit_tv).performClick();
        WXPayEntryActivity wallet = next(packages, WXPayEntryActivity.class);
        wallet.findViewById(R.id.ay_pay_bi_rl).performClick();
        wallet.findViewById(R.id.ay_pay_pay_tv).performClick();
        assertTrue("not paid", Backend.waitFor(() -> app.backend.store.table("paid").size() == 1));
        // Now that the subject is paid, tapping the same title again starts BankFireActivity on
        // its chapter list.
        tap(list, 0);
        assertEquals("第一章 燃烧与火灾", text(row(rows(next(pay, BankFireActivity.class), R.id.ay_subject_list_lv, 1), 0), R.id.item_list_name_tv));

        // Another subject and the Found tab's tender gate stay locked.
        bank.findViewById(R.id.ay_bank_cost_ll).performClick();
        BankSubjectPayActivity other = next(bank, BankSubjectPayActivity.class);
        tap(rows(other, R.id.ay_title_list_lv, 1), 0);
        next(other, DialogChoosePayActivity.class);
        // MainActivity.index is static and is set before the activity is built, so it opens on tab
        // 1, where ft_found_img_iv lives.
        MainActivity.index = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ft_found_img_iv).performClick();
        next(main, DialogChoosePayActivity.class);

        bank.findViewById(R.id.ay_bank_person_ll).performClick();
        BankPersonActivity mine = next(bank, BankPersonActivity.class);
        list = rows(mine, R.id.ay_biding_list_lv, 1);
        assertEquals("消防安全技术实务", text(row(list, 0), R.id.item_error_title_tv));
        tap(list, 0);
        assertEquals("第一章 燃烧与火灾", text(row(rows(next(mine, BankFireActivity.class), R.id.ay_subject_list_lv, 1), 0), R.id.item_list_name_tv));
    }

    @Test
    public void wrongAnswersAndRecordsListTheirChaptersAndARightRedoClearsTheWrongOne() throws Exception {
        // Question 1 gets the wrong co option and question 3 the right ah option; question 2 and
        // the essay stay unanswered.
        ExerciseTopicActivity exercise = exercise("401");
        answer(exercise, 0, "1", R.id.item_layout_co_iv);  // C, wrong
        answer(exercise, 2, "3", R.id.item_layout_ah_iv);  // A, right

        BankSubjectActivity bank = Robolectric.buildActivity(BankSubjectActivity.class).setup().get();
        bank.findViewById(R.id.ay_bank_error_ll).performClick();
        // The wrong-answer list has one chapter row, with 4 questions and 1 wrong.
        BankErrorActivity errors = next(bank, BankErrorActivity.class);
        AdapterView<?> list = rows(errors, R.id.ay_subject_list_lv, 1);
        assertEquals("第一章 工程经济", text(row(list, 0), R.id.item_error_title_tv));
        assertEquals("4", text(row(list, 0), R.id.item_error_count_tv));
        assertEquals("1", text(row(list, 0), R.id.item_error_error_tv));
        tap(list, 0);

        ErrorExerciseTopActivity redo = next(errors, ErrorExerciseTopActivity.class);
        // Redoing question 1 with the right option bo shows answer B and sets the bo image to the
        // b_y drawable.
        View page = answer(redo, 0, "1", R.id.item_layout_bo_iv);
        assertEquals("正确答案： B", text(page, R.id.item_layout_result_tv));
        assertEquals(R.mipmap.b_y, shadowOf(((ImageView) page.findViewById(R.id.item_layout_bo_iv)).getDrawable()).getCreatedFromResId());

        // The records row shows 2 after question 1 was answered twice and question 3 once.
        bank.findViewById(R.id.ay_bank_record_ll).performClick();
        list = rows(next(bank, BankRecordActivity.class), R.id.ay_subject_list_lv, 1);
        assertEquals("第一章 工程经济", text(row(list, 0), R.id.item_error_title_tv));
        assertEquals("2", text(row(list, 0), R.id.item_error_error_tv));

        Screens.quietToasts();
        bank.findViewById(R.id.ay_bank_error_ll).performClick();
        next(bank, BankErrorActivity.class);
        // The wrong-answer list is now empty, which a toast signals instead of a row.
        assertTrue("the redone question is still wrong", Screens.toast("暂无数据"));
    }

    private void paid(String subject) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", "1");
        row.addProperty("subject_id", subject);
        app.backend.store.table("paid").add(row);
    }

    /** The exercise of a constructor chapter paper, opened with what the paper screen hands it. */
    private static ExerciseTopicActivity exercise(String paper) {
        KingData.getInstance().putData("TOPIC_ID", paper);
        KingData.getInstance().putData("TOPIC_NAME", "");
        KingData.getInstance().putData("READ_ID", "1");
        return Robolectric.buildActivity(ExerciseTopicActivity.class).setup().get();
    }

    /** Turns to page index (once the questions are there) and returns it: the page of question id. */
    private View page(Activity exercise, final int index, String id) throws InterruptedException {
        final ViewPager pager = exercise.findViewById(R.id.ay_top_pager_vp);
        // Waits until the adapter holds the page, since setCurrentItem on a shorter adapter would
        // land on another page.
        assertTrue(Backend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index));
        // Turns the page without animation, then runs the main looper so the page is laid out
        // before it is searched.
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        // The pager's children include neighbouring pages and are not in item order, so the page
        // is matched by the question's stored title, not by child index.
        String title = app.backend.store.find("questions", "id", id).get("title").getAsString();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (title.equals(text(pager.getChildAt(i), R.id.item_layout_title_tv))) return pager.getChildAt(i);
        }
        throw new AssertionError("no page for question " + id);
    }

    /** On page index, taps the options of question id, submits it and waits until the backend has the answer. */
    private View answer(Activity exercise, int index, final String id, int... options) throws InterruptedException {
        View page = page(exercise, index, id);
        // Options are clicked in the order given; with none given, as for the essay, the page is
        // committed as it is.
        for (int option : options) page.findViewById(option).performClick();
        // Holds the stored answer row for this question before the commit, or null when there is
        // none yet.
        final JsonObject before = app.backend.store.find("answers", "question_id", id);
        page.findViewById(R.id.item_layout_commit_tv).performClick();
        // The check compares by reference, so the wait ends both on a first answer and on a redo
        // that replaces an earlier row.
        assertTrue("answer not stored", Backend.waitFor(() -> app.backend.store.find("answers", "question_id", id) != before));
        return page;
    }
}
