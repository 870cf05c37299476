/*
 * Drives the course-room screens under Robolectric against the backend the LoggedIn rule provides,
 * and checks what the screens show, which activities they start, and what ends up in the backend
 * store and in KingData. The first test walks the whole path: room grid, a room's course list, the
 * authorization-code dialog, the course page that plays a replay in its own VideoView, and an
 * order for another course. The other tests build a screen directly after putting the KingData key
 * it reads. The shared steps are code and tapReplay, and code acts on whatever alert dialog was
 * shown last, so it must come after the wait for that dialog.
 */
package com.garvolix.room;

import static com.garvolix.activity.bank.Screens.next;
import static com.garvolix.activity.bank.Screens.row;
import static com.garvolix.activity.bank.Screens.rows;
import static com.garvolix.activity.bank.Screens.tap;
import static com.garvolix.activity.bank.Screens.text;
import static com.garvolix.fragment.HomeScreens.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.VideoView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.AboutUsActivity;
import com.garvolix.activity.bank.Screens;
import com.garvolix.activity.record.VideoSubmitOrderActivity;
import com.garvolix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The course rooms against the backend stand-in (stubs/backend/BankPaths.java, seed-bank.json): rooms and their
 * courses, unlocking a course with an authorization code, its directory and replays, buying another course.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    /**
     * Gives each test a logged-in user and a backend whose store the assertions read and seed
     * through app.backend.store.
     */
    @Rule
    public final Screens.LoggedIn app = new Screens.LoggedIn();

    @Test
    public void codeUnlocksACourseWhoseReplayPlaysAndAnotherCourseIsOrdered() throws Exception {
        RoomActivity rooms = fromHome(1, 6, "491", RoomActivity.class);
        assertEquals("二级建造师精讲班", text(row(rows(rooms, R.id.ay_room_grid_gv, 2), 0), R.id.item_room_name_tv));
        assertEquals("一级建造师直播课堂", text(rooms.getWindow().getDecorView(), R.id.ay_room_open_tv));
        rooms.findViewById(R.id.ay_room_open_ll).performClick();
        OpenRoomNextActivity courses = next(rooms, OpenRoomNextActivity.class);
        AdapterView<?> list = rows(courses, R.id.ay_subject_list_lv, 2);
        assertEquals("2025一建经济 精讲班", text(row(list, 0), R.id.item_subject_name_tv));
        // Tapping a locked course brings up the authorization dialog instead of opening the
        // course, and the dialog appears only after the backend answers, hence the wait.
        tap(list, 0);
        assertTrue(Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The right code unlocks the course, so the course page is the next activity started from
        // the list.
        code("JZ2025A1");

        RoomVideoActivity2 course = next(courses, RoomVideoActivity2.class);
        // Unlike the bought-course page in the last test, this page plays the replay in its own
        // VideoView, so the check is the URI the player was given.
        tapReplay(course);
        final VideoView player = course.findViewById(R.id.ay_play_video_vv);
        assertTrue(Backend.waitFor(() -> "https://video.example/course/1/1011.mp4".equals(shadowOf(player).getVideoURIString())));

        // The other-courses list offers the course not yet owned, and tapping it leads to an order
        // at that course's price.
        AdapterView<?> others = rows(course, R.id.ft_other_list_lv, 1);
        assertEquals("2025一建法规 精讲班", text(row(others, 0), R.id.item_other_title_tv));
        tap(others, 0);
        VideoSubmitOrderActivity order = next(course, VideoSubmitOrderActivity.class);
        assertEquals("268.00", text(order.getWindow().getDecorView(), R.id.ay_order_price_tv));
        // Committing stores an unpaid video order and hands the payment screen its parameters
        // through KingData, which are checked below against the stored row.
        order.findViewById(R.id.ay_order_commit_tv).performClick();
        next(order, WXPayEntryActivity.class);
        JsonObject stored = app.backend.store.find("orders", "kind", "video");
        assertEquals("2", stored.get("video_id").getAsString());
        assertEquals("268.00", stored.get("amount").getAsString());
        assertEquals("0", stored.get("paid").getAsString());
        KingData data = KingData.getInstance();
        assertEquals("4", data.getData("PAY_TYPE", ""));
        // ORDER_ID must equal the id the backend assigned to the stored order, which ties the
        // payment screen to that row.
        assertEquals(stored.get("id").getAsString(), data.getData("ORDER_ID", ""));
        assertEquals("268.00", data.getData("LEVEL_MONEY", ""));
    }

    @Test
    public void aMissingOrWrongCodeUnlocksNothing() throws Exception {
        // OpenRoomNextActivity reads its room from ROOM_ID, so the key is put before the screen is
        // built without going through the room grid.
        KingData.getInstance().putData("ROOM_ID", "1");
        OpenRoomNextActivity courses = Robolectric.buildActivity(OpenRoomNextActivity.class).setup().get();
        tap(rows(courses, R.id.ay_subject_list_lv, 1), 0);
        assertTrue(Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // quietToasts runs before each attempt so that the toast checked afterwards is the one
        // that attempt caused.
        Screens.quietToasts();
        code("");
        assertTrue(Screens.toast("请输入授权码"));
        Screens.quietToasts();
        code("JZ2025XX");
        assertTrue(Screens.toast("授权码错误"));
        // Neither attempt may claim the valid code: its row keeps an empty uid, and no course page
        // was started.
        assertEquals("", app.backend.store.find("course_codes", "code", "JZ2025A1").get("uid").getAsString());
        assertNull(Screens.pending(courses));
    }

    @Test
    public void aRoomsCategoryListsItsOwnCourses() throws Exception {
        // OpenRoomActivity also reads ROOM_ID, and row 1 is the room's second category.
        KingData.getInstance().putData("ROOM_ID", "1");
        OpenRoomActivity room = Robolectric.buildActivity(OpenRoomActivity.class).setup().get();
        AdapterView<?> list = rows(room, R.id.ay_subject_list_lv, 2);
        assertEquals("建设工程法规", text(row(list, 1), R.id.item_subject_name_tv));
        tap(list, 1);
        // The course list for that category holds exactly one course, the one filed under it, not
        // every course of the room.
        list = rows(next(room, OpenRoomNextActivity.class), R.id.ay_subject_list_lv, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2025一建法规 精讲班", text(row(list, 0), R.id.item_subject_name_tv));
    }

    @Test
    public void theBoughtCoursePageHandsAReplayToTheSystemPlayer() throws Exception {
        // A paid video order for course 1 of user 1 is seeded so that the page treats the course
        // as bought and asks for no authorization code.
        JsonObject order = new JsonObject();
        order.addProperty("uid", "1");
        order.addProperty("kind", "video");
        order.addProperty("video_id", "1");
        order.addProperty("paid", "1");
        app.backend.store.add("orders", order);
        // The page reads its course and pay type from these KingData keys, not from an intent.
        KingData.getInstance().putData("ROOM_CLASS_ID", "1");
        KingData.getInstance().putData("ROOM_PAY_TYPE", "0");
        RoomVideoActivity course = Robolectric.buildActivity(RoomVideoActivity.class).setup().get();
        tapReplay(course);
        // This page hands the replay to an outside player through an ACTION_VIEW intent that
        // carries the video URL, instead of playing it inline.
        Intent play = Screens.started(course);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://video.example/course/1/1011.mp4", play.getDataString());

        course.findViewById(R.id.ay_video_photo_iv).performClick();  // the course promotion (CourseLogo/v1)
        // The promotion opens AboutUsActivity and passes the page to show through BANNER_URL.
        assertEquals(AboutUsActivity.class.getName(), Screens.started(course).getComponent().getClassName());
        assertEquals("https://www.learning.example/course/promo", KingData.getInstance().getData("BANNER_URL", ""));
    }

    /** Types the code into the authorization dialog and submits it. */
    private static void code(String code) {
        // Acts on the last alert dialog shown, so callers must wait for the authorization dialog
        // first, and the field and button are looked up in the dialog's window, not in the
        // activity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.tv_sq_code)).setText(code);
        dialog.getWindow().findViewById(R.id.tv_sq_submit).performClick();
    }

    /** In the directory tab, taps the first replay of the first lesson. */
    private static void tapReplay(Activity course) throws InterruptedException {
        // Both course pages use the same directory layout ids, so this step serves
        // RoomVideoActivity2 and RoomVideoActivity alike, and each lesson row holds its own nested
        // list of replays.
        View lesson = row(rows(course, R.id.ft_directory_list_lv, 2), 0);
        assertEquals("资金时间价值", text(lesson, R.id.item_directory_name_tv));
        View replay = row((AdapterView<?>) lesson.findViewById(R.id.item_directory_list_lv), 0);
        assertEquals("资金时间价值（上）", text(replay, R.id.item_video_name_tv));
        replay.findViewById(R.id.item_video_back_ll).performClick();
    }
}
