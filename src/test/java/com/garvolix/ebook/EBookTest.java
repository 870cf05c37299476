package com.garvolix.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.ebook.activity.EBookActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingApplication;
import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static backend.Store.str;

/**
 * The e-book section against the backend stand-in (stubs/backend/BookPaths.java, seeded from seed-book.json):
 * opened from the Home menu as a logged-in user, then its shelf, store, search, details, reader and my lists.
 */
@RunWith(RobolectricTestRunner.class)
public class EBookTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.ay_login_name_et)).setText("13800000001");
        ((TextView) login.findViewById(R.id.ay_login_pwd_et)).setText("abc12345");
        login.findViewById(R.id.ay_login_login_tv).performClick();
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void homeMenuOpensTextbooksOrNovelsAndEachTabShowsThatType() throws Exception {
        EBookActivity novels = openSection(5);
        assertEquals("2", novels.type);
        assertTrue(Backend.waitFor(() -> texts(novels).contains("塔吊上的青春")));
        assertFalse(texts(novels).contains("建筑施工技术"));
        tab(novels, 2);
        assertTrue("original tab", Backend.waitFor(() -> texts(novels).contains("工地来信")));
        tab(novels, 3);
        assertTrue("mine tab", Backend.waitFor(() -> texts(novels).contains("张建工")));

        EBookActivity textbooks = openSection(2);
        assertEquals("1", textbooks.type);
        assertTrue(Backend.waitFor(() -> texts(textbooks).contains("建筑施工技术")));
        assertFalse(texts(textbooks).contains("塔吊上的青春"));
    }

    @Test
    public void shelfShowsLastReadBookOpensTheTappedOneAndDeletesTheChecked() throws Exception {
        backend.store.add("book_shelf", shelfRow("4", "", ""));
        backend.store.add("book_shelf", shelfRow("5", "5", "2025-06-10 20:00:00"));
        EBookActivity novels = openSection(5);
        tab(novels, 0);
        final TextView name = novels.findViewById(R.id.ft_ebookkrack_name_tv);
        assertTrue(Backend.waitFor(() -> "塔吊上的青春".equals(name.getText().toString())));
        assertEquals("已阅读至66%,", ((TextView) novels.findViewById(R.id.ft_ebookkrack_tv_progress)).getText().toString());
        RecyclerView grid = novels.findViewById(R.id.ft_ebookkrack_book_rv);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Tapping the second tile opens that book (not the last-read one) in the reader.
        item(grid, 1).performClick();
        Intent reader = next(novels);
        assertEquals("com.garvolix.ebook.activity.ADReadBookActivity2", reader.getComponent().getClassName());
        assertEquals("4", reader.getStringExtra("bookId"));

        // Delete with nothing checked posts nothing; checking the first tile deletes it alone.
        novels.findViewById(R.id.ft_ebookkrack_iv_edit).performClick();
        novels.findViewById(R.id.tv_delete).performClick();
        Backend.settle();
        assertEquals(2, backend.store.table("book_shelf").size());
        item(grid, 0).performClick();
        novels.findViewById(R.id.tv_delete).performClick();
        assertTrue(Backend.waitFor(() -> backend.store.table("book_shelf").size() == 1));
        assertEquals("4", str(backend.store.table("book_shelf").get(0).getAsJsonObject(), "book_id"));
        assertTrue(Backend.waitFor(() -> grid.getAdapter().getItemCount() == 2));
    }

    // ---------------------------------------------------------------- helpers

    /** Home tab of the main screen, then the menu grid's entry (2 textbooks, 5 novels); starts what it opens. */
    private EBookActivity openSection(int entry) throws Exception {
        MainActivity.index = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = main.findViewById(R.id.ft_menu_grid_gv);
        grid.performItemClick(grid.getChildAt(entry), entry, entry);
        Intent next = next(main);
        assertEquals(EBookActivity.class.getName(), next.getComponent().getClassName());
        EBookActivity section = Robolectric.buildActivity(EBookActivity.class, next).setup().get();
        Backend.settle();
        return section;
    }

    private static void tab(EBookActivity section, int i) throws InterruptedException {
        ((CommonTabLayout) section.findViewById(R.id.ay_home_tab_ctl)).getChildAt(i).performClick();
        Backend.settle();
    }

    /** The activity the screen started next (waiting for the answer that starts it). */
    static Intent next(Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        assertTrue("nothing started", Backend.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** The list row at a position, laid out. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static JsonObject shelfRow(String bookId, String chapterId, String readtime) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", "1");
        row.addProperty("book_id", bookId);
        row.addProperty("chapter_id", chapterId);
        row.addProperty("readtime", readtime);
        return row;
    }

    /** Every shown text of the screen, list rows included. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) collect(item(list, i), texts);
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
