package com.garvolix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingApplication;
import com.talvalia.smile.base.android.KingData;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/**
 * Base of the business-service tests: a fresh backend stand-in with user 1 logged in through the login screen,
 * and the steps they share: follow to the next screen, type, pick, read lists and toasts.
 */
public abstract class ServiceSteps {
    protected BackendServer backend;

    @Before
    public void startAndLogIn() throws Exception {
        backend = Backend.start();
        login();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs the seeded user 1 in through the login screen. */
    static void login() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(root(login), R.id.ay_login_name_et, "13800000001");
        type(root(login), R.id.ay_login_pwd_et, "abc12345");
        login.findViewById(R.id.ay_login_login_tv).performClick();
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
        quietToasts();
    }

    /** The Me tab of the main screen, once it shows the logged-in user. */
    public static MainActivity mineTab() throws InterruptedException {
        MainActivity.index = 4;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Backend.waitFor(() -> "张建工".equals(text(root(main), R.id.ft_mine_name_tv))));
        return main;
    }

    /** The screen that from started next, which must be of class cls, started as Android would start it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        final Intent[] next = new Intent[1];
        assertTrue("nothing started", Backend.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next[0]).setup().get();
        Backend.settle();
        return screen;
    }

    public static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    public static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        Backend.settle();
    }

    /** Taps entry index of the picker that is showing (a tap brings it to the middle), then confirms. */
    public static void pick(int index) {
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.number);
        float y = wheel.getHeight() / 2f + index * 40 * wheel.getResources().getDisplayMetrics().density;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        }
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    /** Pulls the refresh view's content up past its edge, so it loads the next page. */
    public static void pullUp(View refresh) throws InterruptedException {
        float[] ys = {1000, 900, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
        }
        Backend.settle();
    }

    /** The texts of view id in each row of the list. */
    public static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The drawable resource that view id shows in row i of the list. */
    public static int icon(ListView list, int i, int id) {
        ImageView view = list.getAdapter().getView(i, null, list).findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The view of the screen's fragment of class cls. */
    public static View fragmentView(FragmentActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Makes the system report a screen of class cls as the task's top activity (Robolectric reports no
     * running task), so the framework's current-activity lookup finds it when it is created.
     */
    public static void onTop(Class<? extends Activity> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    public static KingData data() {
        return KingApplication.getDataManager();
    }

    /** The latest row of the store's table, or null. */
    public JsonObject last(String table) {
        int n = backend.store.table(table).size();
        return n == 0 ? null : backend.store.table(table).get(n - 1).getAsJsonObject();
    }

    /** ToastUtil drops a toast that comes within 1 s (wall clock) of the one before; wait that out. */
    public static void quietToasts() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Waits for the toast text (ToastUtil shows it in its own view, txt_context). */
    public static boolean toasted(final String text) throws InterruptedException {
        return Backend.waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            TextView view = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.txt_context);
            return view != null && text.equals(view.getText().toString());
        });
    }

    /** SubmitOrderActivity shows the order's total; pay opens the payment screen with its type, id and amount. */
    public static void pay(SubmitOrderActivity submit, JsonObject order, String total) throws Exception {
        assertEquals(total, text(root(submit), R.id.ay_submit_total_tv));
        submit.findViewById(R.id.ay_submit_pay_tv).performClick();
        Activity payment = next(submit, WXPayEntryActivity.class);
        assertEquals(order.get("id").getAsString(), data().getData("ORDER_ID", ""));
        assertEquals(order.get("amount").getAsString(), data().getData("LEVEL_MONEY", ""));
        assertEquals(order.get("kind").getAsString(), data().getData("LEVEL_TYPE", ""));
        assertEquals(order.get("amount").getAsString(), text(root(payment), R.id.ay_pay_count_tv));
    }
}
