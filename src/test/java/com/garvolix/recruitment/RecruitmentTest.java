/*
 * Drives recruitment posts against a backend started before and stopped after each test, using
 * helpers of its own instead of HomeScreens. A test logs user 1 in, opens a list from Home's menu
 * or a form from the Publish tab, and follows each tap by waiting for the intent the screen starts
 * and building that screen from it. Lists load asynchronously, so row counts are awaited with
 * Backend.waitFor before rows are laid out and read. What the app sent is checked in
 * backend.store's jobs table, and an uploaded photo is fetched back over HTTP.
 */
package com.garvolix.recruitment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.recruitment.activity.JobSearchDetailsActivity;
import com.garvolix.recruitment.activity.MyRecruitmentActivity;
import com.garvolix.recruitment.activity.SearchProjectDetailsActivity;
import com.garvolix.recruitment.activity.SendSearchJobActivity;
import com.garvolix.recruitment.activity.SendSearchProjectActivity;
import com.garvolix.recruitment.activity.SendTalentActivity;
import com.garvolix.recruitment.activity.RecruitmentActivity;
import com.garvolix.recruitment.fragment.JobSearchFragment;
import com.garvolix.recruitment.fragment.MyJobSearchFragment;
import com.garvolix.recruitment.fragment.MySearchProjectFragment;
import com.garvolix.recruitment.fragment.SearchProjectFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;

/**
 * Recruitment posts against the backend stand-in: browsing each kind from the Home menu with filters,
 * publishing from the Publish tab, and my own posts from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {
    /**
     * Created per test in startBackend; the tests read its store to check what the app sent.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        // Stopped after each test so each test runs against its own backend.
        backend.stop();
    }

    @Test
    public void homeTileListsEachKindFiltersByRegionAndOpensAPost() throws Exception {
        login();
        // The tab comes from a static field read when MainActivity is created, so it must be set
        // before building.
        MainActivity.index = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView menu = main.findViewById(R.id.ft_menu_grid_gv);
        // Tile 7 of the first menu page is recruitment; the clicked view is passed as null.
        menu.performItemClick(null, 7, 7);
        Intent open = next(main);
        assertEquals(RecruitmentActivity.class.getName(), open.getComponent().getClassName());
        RecruitmentActivity recruitment = Robolectric.buildActivity(RecruitmentActivity.class, open).setup().get();

        final RecyclerView seekers = list(recruitment, JobSearchFragment.class);
        assertTrue(Backend.waitFor(() -> seekers.getAdapter().getItemCount() == 2));
        // The project list whose type argument is 4; fragment() tells it apart from other
        // SearchProjectFragment instances by that argument.
        final RecyclerView teams = list(recruitment, SearchProjectFragment.class, "4");
        assertTrue(Backend.waitFor(() -> teams.getAdapter().getItemCount() == 1));

        // 工作区域：江苏省 / 不限 / 不限
        final View region = fragment(recruitment, JobSearchFragment.class).getView().findViewById(R.id.ll_qy);
        // Clicks again on each poll until a dialog is showing, so a click that opened no dialog is
        // retried.
        assertTrue(Backend.waitFor(() -> {
            region.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        // Sets the three wheels to 2, 0 and 0 and confirms, selecting the region named in the
        // comment above.
        pick(ShadowDialog.getLatestDialog(), 2, 0, 0);
        assertTrue(Backend.waitFor(() -> seekers.getAdapter().getItemCount() == 1));
        View row = row(seekers, 0);
        assertTrue(((TextView) row.findViewById(R.id.tv_jieshao)).getText().toString().contains("江苏省南京市"));

        row.performClick();
        Intent details = next(recruitment);
        assertEquals(JobSearchDetailsActivity.class.getName(), details.getComponent().getClassName());
        JobSearchDetailsActivity post = Robolectric.buildActivity(JobSearchDetailsActivity.class, details).setup().get();
        final TextView name = post.findViewById(R.id.tv_name);
        assertTrue(Backend.waitFor(() -> name.getText().toString().endsWith("王立")));
        assertEquals("期望月薪：5000-8000元", ((TextView) post.findViewById(R.id.tv_yx)).getText().toString());
        // Opening the chat sets NimUIKit's static session field to the post's account, gv2; this
        // test reads it without clearing it.
        post.findViewById(R.id.ll_dh).performClick();
        assertEquals("gv2", ReflectionHelpers.getStaticField(
                com.netease.nim.uikit.api.NimUIKit.class, "session"));

        // Dialling without the call permission asks for it, and the call goes out once it is granted.
        Backend.settle();
        post.findViewById(R.id.ll_kf).performClick();
        // Confirms the dial dialog; without CALL_PHONE granted, the screen requests it instead of
        // calling.
        ShadowDialog.getLatestDialog().findViewById(com.talvalia.smile.R.id.item_dialog_positive_tv).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(post).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(post.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests, so after granting at application level
        // the result callback is invoked directly with a grant.
        post.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled must match the one the screen shows after its label.
        assertEquals("联系电话：" + call.getData().getSchemeSpecificPart(), ((TextView) post.findViewById(R.id.tv_lxdh)).getText().toString());
    }

    @Test
    public void publishesAProjectWithAPhotoThatTheProjectListShows() throws Exception {
        login();
        SendSearchProjectActivity form = openForm(R.id.ft_release_zxm_rl, SendSearchProjectActivity.class);
        fill(form, "装修队承接厂房地坪", "13800000001", "一千平米环氧地坪施工");
        // The photo lives in the app's cache directory; its bytes are compared with what the
        // server later serves.
        File photo = new File(form.getCacheDir(), "site.jpg");
        Files.write(photo.toPath(), "site photo".getBytes("UTF-8"));
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the first image slot opens a popup held in the private field popupWindow, read
        // here by reflection.
        row((RecyclerView) form.findViewById(R.id.rv_image), 0).performClick();
        ReflectionHelpers.<PopupWindow>getField(form, "popupWindow").getContentView().findViewById(R.id.tv_xiangce).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Returns the photo path under picker_result as the result of the intent the album option
        // started for a result.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        form.findViewById(R.id.tv_push).performClick();

        // The form finishing marks the publish as done.
        assertTrue(Backend.waitFor(form::isFinishing));
        JsonObject post = backend.store.find("jobs", "name", "装修队承接厂房地坪");
        // This entry stores type 3, the type the project list below is opened with.
        assertEquals("3", post.get("type").getAsString());
        assertEquals("1", post.get("uid").getAsString());
        // Fetching img_url and comparing bytes checks that the uploaded file is served back
        // unchanged.
        HttpURLConnection served = (HttpURLConnection) new URL(post.get("img_url").getAsString()).openConnection();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), readAll(served.getInputStream()));

        RecruitmentActivity recruitment = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
        final RecyclerView projects = list(recruitment, SearchProjectFragment.class, "3");
        // Two rows: the new post plus one already in the store, with the new post first.
        assertTrue(Backend.waitFor(() -> projects.getAdapter().getItemCount() == 2));
        assertEquals("装修队承接厂房地坪", ((TextView) row(projects, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aPostWithoutANameGetsTheServersMessageAndIsNotStored() throws Exception {
        login();
        SendSearchProjectActivity form = openForm(R.id.ft_release_ztd_rl, SendSearchProjectActivity.class);
        fill(form, "", "13800000001", "木工班组");
        // Waits past the 1 s in which ToastUtil drops a toast that follows another.
        Thread.sleep(1100);
        form.findViewById(R.id.tv_push).performClick();
        assertTrue(Backend.waitFor(() -> "请填写标题".equals(latestToast())));
        assertFalse(form.isFinishing());
        // No row by user 1 means the refused post was not stored.
        assertTrue(backend.store.rows("jobs", row -> "1".equals(row.get("uid").getAsString())).isEmpty());
    }

    @Test
    public void aJobOrTalentPostWithNothingPickedGetsTheServersMessageAndIsNotStored() throws Exception {
        login();
        for (Activity form : new Activity[]{openForm(R.id.ft_release_zgz_rl, SendSearchJobActivity.class),
                openForm(R.id.ft_release_zrc_rl, SendTalentActivity.class)}) {
            ((EditText) form.findViewById(R.id.et_name)).setText("王立");
            ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
            // Clears the toast of the previous form so the wait below sees only this form's
            // message.
            ShadowToast.reset();
            // The pause keeps ToastUtil from dropping this toast as too close to the one before.
            Thread.sleep(1100);
            form.findViewById(R.id.tv_send).performClick();
            assertTrue(Backend.waitFor(() -> "请选择岗位".equals(latestToast())));
            assertFalse(form.isFinishing());
        }
        assertTrue(backend.store.rows("jobs", row -> "1".equals(row.get("uid").getAsString())).isEmpty());
    }

    @Test
    public void myPostsListWhatIPublishedAndOpenOne() throws Exception {
        login();
        SendSearchProjectActivity form = openForm(R.id.ft_release_ztd_rl, SendSearchProjectActivity.class);
        fill(form, "钢筋班组找活", "13800000001", "钢筋工8人");
        form.findViewById(R.id.tv_push).performClick();
        assertTrue(Backend.waitFor(form::isFinishing));

        MainActivity.index = 4;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ft_mine_publish_ll).performClick();
        Intent open = next(main);
        assertEquals(MyRecruitmentActivity.class.getName(), open.getComponent().getClassName());
        MyRecruitmentActivity mine = Robolectric.buildActivity(MyRecruitmentActivity.class, open).setup().get();
        // Entry ft_release_ztd_rl posts with type 4, so the post shows in the type-4 tab.
        final RecyclerView teams = list(mine, MySearchProjectFragment.class, "4");
        assertTrue(Backend.waitFor(() -> teams.getAdapter().getItemCount() == 1));
        // Settling lets the job list finish loading, so its zero count is final rather than not
        // yet loaded.
        Backend.settle();
        assertEquals(0, list(mine, MyJobSearchFragment.class).getAdapter().getItemCount());

        row(teams, 0).performClick();
        Intent details = next(mine);
        assertEquals(SearchProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the stored post's id and its type as extras.
        assertEquals(backend.store.find("jobs", "name", "钢筋班组找活").get("id").getAsString(), details.getStringExtra("id"));
        assertEquals("4", details.getStringExtra("type"));
    }

    /** The Publish tab's entry opens its form */
    private static <T extends Activity> T openForm(int entry, Class<T> type) throws InterruptedException {
        // Tab 2 is the Publish tab; the entry's intent is checked by class before the form is
        // built from it.
        MainActivity.index = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent open = next(main);
        assertEquals(type.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(type, open).setup().get();
    }

    /**
     * Fills the name, phone and content fields of a form through their shared ids; an empty name
     * is set as given.
     */
    private static void fill(Activity form, String name, String phone, String content) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_content)).setText(content);
    }

    /**
     * Reads a stream to its end in 4096-byte chunks; read() returning -1 ends the loop.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The text of the latest toast (ToastUtil shows it in its own view, txt_context) */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown or the toast has no custom view.
        return toast == null || toast.getView() == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_context)).getText().toString();
    }

    /**
     * The same login steps as HomeScreens.login, without draining the started activities
     * afterwards.
     */
    static void login() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ay_login_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ay_login_pwd_et)).setText("abc12345");
        login.findViewById(R.id.ay_login_login_tv).performClick();
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
    }

    static Intent next(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // Polls the given activity's shadow until it reports a started intent; a timeout fails the
        // assertion.
        assertTrue(Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The first fragment of that class (and, for SearchProjectFragment, that type) the activity holds. */
    static Fragment fragment(AppCompatActivity activity, Class<?> type, String... kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // With no kind given, any fragment of the class matches; with one, the fragment's type
            // argument must equal it.
            if (type.isInstance(f) && (kind.length == 0 || kind[0].equals(f.getArguments().getString("type")))) return f;
        }
        // Failing here names the fragment class that was not found.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(AppCompatActivity activity, Class<?> type, String... kind) {
        // Each list fragment used here holds its list under rv_list.
        return fragment(activity, type, kind).getView().findViewById(R.id.rv_list);
    }

    /** A list row, the list laid out first as on a screen */
    static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080x1920 first; a position outside what fits gets no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sets the option picker's wheels and presses OK */
    static void pick(Dialog dialog, int... values) {
        // The wheels are found as the parent of the first NumberPicker in the dialog and are set
        // in child order.
        ViewGroup wheels = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class)).getParent();
        // Values beyond the number of wheels are ignored.
        for (int i = 0; i < values.length && i < wheels.getChildCount(); i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search returning the first view of the type, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
