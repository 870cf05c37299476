package com.garvolix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.talvalia.smile.base.android.KingData;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Steps the shop tests share: log in, type, tap, follow to the next screen, read a screen or a list row.
 */
final class Shop {
    private Shop() {
    }

    /** Runs a fresh backend stand-in around each test. */
    static class Server extends ExternalResource {
        BackendServer backend;

        @Override
        protected void before() throws Exception {
            backend = Backend.start();
        }

        @Override
        protected void after() {
            backend.stop();
        }
    }

    /** Logs the seeded user 1 in through LoginActivity. */
    static void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ay_login_name_et, "13800000001");
        type(login, R.id.ay_login_pwd_et, "abc12345");
        login.findViewById(R.id.ay_login_login_tv).performClick();
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
    }

    /** Logs in, opens MainActivity's Home tab and taps the menu's mall tile: the mall's home screen (its first tab, as on a fresh start). */
    static ShopHomeActivity mall() throws Exception {
        login();
        MainActivity.index = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        item(main, R.id.ft_menu_grid_gv, 6);
        ShopHomeActivity.selectedTab = 0;
        return follow(main, ShopHomeActivity.class);
    }

    /** Shows tab i of a tab bar (the mall's four tabs, the order tabs). */
    static void tab(Activity activity, int id, int i) throws Exception {
        ((ViewGroup) activity.findViewById(id)).getChildAt(i).performClick();
        Backend.settle();
    }

    /** Taps item i of a RecyclerView strip, as its adapter draws it. */
    static void strip(Activity activity, int id, int i) throws Exception {
        drawn(activity.findViewById(id), i).performClick();
        Backend.settle();
    }

    /** Item i of a RecyclerView, as its adapter draws it. */
    @SuppressWarnings("unchecked")
    static View drawn(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Backend.settle();
    }

    /** The next activity that from started (waiting for the backend's answer), which must be of class type. */
    static Intent next(Activity from, Class<?> type) throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue("nothing started from " + from.getClass().getSimpleName(),
                Backend.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the activity that from started next, as Android would, and lets its first requests be answered. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type, next(from, type)).setup().get();
        Backend.settle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type).setup().get();
        Backend.settle();
        return activity;
    }

    /** Taps row i of a list or grid. */
    static void item(Activity activity, int id, int i) throws Exception {
        AdapterView<?> list = activity.findViewById(id);
        list.performItemClick(row(list, i), i, i);
        Backend.settle();
    }

    /** Row i of a list or grid, as its adapter draws it. */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The texts of row i of a list or grid. */
    static String rowText(Activity activity, int id, int i) {
        return text(row(activity.findViewById(id), i));
    }

    static int rows(Activity activity, int id) {
        AdapterView<?> list = activity.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The texts a view shows, joined with " | ". */
    static String text(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) collect(row(list, i), texts);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** ToastUtil drops a toast that comes within 1 s (wall clock) of the one before; wait that out. */
    static void quietToasts() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Waits for a toast with this text (ToastUtil shows it in its own view, txt_context). */
    static void toast(String text) throws Exception {
        assertTrue("no toast " + text + ", latest: " + latestToast(), Backend.waitFor(() -> text.equals(latestToast())));
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        TextView text = toast.getView().findViewById(R.id.txt_context);
        return text == null ? null : text.getText().toString();
    }

    /** A value the app's screens handed on through KingData. */
    static String handed(String key) {
        return KingData.getInstance().getData(key, "");
    }
}
