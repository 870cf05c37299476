/*
 * Follows points from where they are earned to the history that lists them. The Mine tab opens the
 * points web page, the page's ad callbacks are called by hand, and the integral value in the users
 * row is read after each step. Backend.settle runs after each step that sends a request, so the
 * store is up to date before points() reads it. The history screen is then opened, and its total
 * and rows are read from the RecyclerView by binding view holders directly.
 */
package com.garvolix.activity.mine;

import static com.garvolix.activity.AccountSteps.loggedIn;
import static com.garvolix.activity.AccountSteps.main;
import static com.garvolix.activity.AccountSteps.next;
import static com.garvolix.activity.AccountSteps.open;
import static com.garvolix.activity.AccountSteps.quietToasts;
import static com.garvolix.activity.AccountSteps.tapDialog;
import static com.garvolix.activity.AccountSteps.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.AccountSteps;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.person.MineJoinWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Points earned on the points page (member/pointsForReading) show in my points history.
 */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralTest {
    /**
     * As a JUnit rule, the backend server is set up and torn down around each test.
     */
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    /**
     * Reads the points straight from the backend's users row with id 1, as a string, so the
     * asserts compare it with text such as 120.
     */
    private String points() {
        return backend.server.store.find("users", "id", "1").get("integral").getAsString();
    }

    /**
     * Creates and binds a fresh view holder for one adapter position instead of reading laid-out
     * children, so any row can be read even if the list was never measured.
     */
    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aWatchedRewardVideoAddsPointsThatTheHistoryShows() throws Exception {
        MainActivity main = main(4).get();
        loggedIn("13800000001", "abc12345");
        main.findViewById(R.id.ft_mine_jifen_ll).performClick();
        MineJoinWebActivity page = open(MineJoinWebActivity.class, next(main, MineJoinWebActivity.class));
        Backend.settle();

        // The page's "watch a video for points" link: the ad service has no ad, so nothing is earned.
        WebView web = page.findViewById(R.id.ay_join_web_wb);
        // Passing the link to the WebView's client has the same effect as tapping it on the page.
        // A true result means the app handles the URL itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.learnhub.example/6"));
        tapDialog(R.id.view_video_watch_tv);
        Backend.settle();
        // 120 is the seeded total. With no ad to show, it stays the same.
        assertEquals("120", points());

        // Once a reward video is watched to its end and closed, the ad SDK calls back and the reward
        // is claimed.
        page.onADClose();
        // A close without an earlier onReward must not claim the reward.
        Backend.settle();
        assertEquals("a video closed before its end earns nothing", "120", points());
        quietToasts();
        // onReward followed by onADClose is the order that pays out: 120 + 5 = 125.
        page.onReward();
        page.onADClose();
        toastSays("恭喜您，获得5积分");
        assertEquals("125", points());

        main.findViewById(R.id.tv_jifen).performClick();
        MyIntegralActivity history = open(MyIntegralActivity.class, next(main, MyIntegralActivity.class));
        final RecyclerView list = history.findViewById(R.id.rv_jifen);
        // The history loads asynchronously, so the test polls until four rows are present instead
        // of reading them at once.
        assertTrue(Backend.waitFor(() -> list.getAdapter().getItemCount() == 4));
        ViewGroup screen = (ViewGroup) list.getParent();   // the total is the TextView after the list
        assertEquals("125", ((TextView) screen.getChildAt(screen.indexOfChild(list) + 1)).getText().toString());
        // Row 0 holds the five points just earned, and row 3 holds the registration entry.
        assertEquals("观看视频奖励", row(list, 0, R.id.tv_name));
        assertEquals("+5", row(list, 0, R.id.tv_jifen));
        assertEquals("注册奖励", row(list, 3, R.id.tv_name));
    }
}
