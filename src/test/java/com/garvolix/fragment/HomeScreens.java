package com.garvolix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.DialogIndexActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.talvalia.smile.base.android.KingData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * Base of the Home, Discover, Messages and info page tests: runs the backend stand-in for each test, and the steps
 * they share: log in, open a tab, tap a row, read what a screen shows or starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeScreens {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs the seeded user 1 in through LoginActivity, as the app does. */
    public static void login() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ay_login_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ay_login_pwd_et)).setText("abc12345");
        login.findViewById(R.id.ay_login_login_tv).performClick();
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
        started();
    }

    /** MainActivity opened on a tab, once its first answers have arrived. */
    public static MainActivity main(int tab) throws InterruptedException {
        MainActivity.index = tab;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        started();
        return main;
    }

    /** Opens a started screen as Android would. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** The introduction of service type (DialogIndexActivity), opened as the menus open it. */
    public static DialogIndexActivity intro(String type) {
        KingData.getInstance().putData("TYPE_ID", type);
        return Robolectric.buildActivity(DialogIndexActivity.class).setup().get();
    }

    /** Swipes Home's menu pager to page (0 to 2) and taps tile there. */
    public static void menuTile(MainActivity main, int page, int tile) {
        ViewPager pager = main.findViewById(R.id.ft_index_pager_vp);
        pager.setCurrentItem(page);
        AdapterView<?> grid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.ft_menu_grid_gv);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
    }

    /**
     * A service as a user reaches it: Home's tab, the tile of a menu page, its introduction (TYPE_ID type) and
     * the introduction's confirm; returns the service's screen, opened as Android would.
     */
    public static <T extends Activity> T fromHome(int page, int tile, String type, Class<T> service) throws InterruptedException {
        menuTile(main(0), page, tile);
        DialogIndexActivity intro = open(DialogIndexActivity.class, starts(DialogIndexActivity.class));
        assertEquals(type, kingData("TYPE_ID"));
        intro.findViewById(R.id.ay_dialog_commit_tv).performClick();
        return open(service, starts(service));
    }

    /** Drops the activities started so far; returns the last of them, or null. */
    public static Intent started() {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** Waits for the next started activity and checks that it is screen. */
    public static Intent starts(Class<?> screen) throws InterruptedException {
        final Intent[] next = new Intent[1];
        assertTrue("nothing started, expected " + screen.getSimpleName(),
                Backend.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Taps a row of a list or grid. */
    public static void tapRow(Activity screen, int listId, int position) {
        AdapterView<?> list = screen.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the view viewId in a row of a list. */
    public static void tapInRow(Activity screen, int listId, int position, int viewId) {
        AdapterView<?> list = screen.findViewById(listId);
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
    }

    /** The text each row of a list shows in its view textId. */
    public static List<String> rows(Activity screen, int listId, int textId) {
        AdapterView<?> list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Waits until the list shows these texts in its rows. */
    public static void showsRows(final Activity screen, final int listId, final int textId, String... texts) throws InterruptedException {
        final List<String> want = Arrays.asList(texts);
        Backend.waitFor(() -> want.equals(rows(screen, listId, textId)));
        assertEquals(want, rows(screen, listId, textId));
    }

    /** Scrolls the list to its end, then drags it up by 400 px and lets go, as a finger pulling up for more. */
    public static void pullUp(View view, ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollListBy(list.getChildAt(list.getChildCount() - 1).getBottom() - list.getHeight());
        long t = SystemClock.uptimeMillis();
        float[] ys = {900, 800, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String kingData(String key) {
        return KingData.getInstance().getData(key, "");
    }

    /** The page the screen's WebView was asked for. */
    public static String page(Activity screen, int webId) {
        return shadowOf((WebView) screen.findViewById(webId)).getLastLoadedUrl();
    }

    /** The account whose chat the IM stand-in opened since the last call, or null. */
    public static String chat() {
        String account = ReflectionHelpers.getStaticField(NimUIKit.class, "session");
        ReflectionHelpers.setStaticField(NimUIKit.class, "session", null);
        return account;
    }

    /** ToastUtil drops a toast that comes within 1 s (wall clock) of the one before; wait that out. */
    public static void quietToasts() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** The text of the latest toast (ToastUtil shows it in its own view, txt_context). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        TextView text = toast.getView().findViewById(R.id.txt_context);
        return text == null ? null : text.getText().toString();
    }
}
