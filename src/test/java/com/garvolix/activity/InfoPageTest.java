/*
 * Checks the pages that AboutUsActivity and the service screens load, reached the way a user
 * reaches them from the main screen. The first test taps home banners, a banner on the second tab
 * and the settings entry on the fifth tab. After each tap, about() opens the AboutUsActivity that
 * was started and compares its title and web page. The second test opens four service screens,
 * checks each one's page, and taps the title's right icon to check the chat it opens.
 */
package com.garvolix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.fragment.HomeScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * Info web pages: AboutUsActivity with the page its caller names, and the service pages with their service chat.
 */
public class InfoPageTest extends HomeScreens {

    @Test
    public void aboutPageShowsWhatItsCallerNames() throws Exception {
        MainActivity main = main(0);
        ((ViewGroup) main.findViewById(R.id.ft_index_ban_bv)).getChildAt(3).performClick();
        // The fourth item of the ban view opens the notice page.
        about("通知", "https://www.example.com/news/score");
        banner(main, R.id.ft_index_img_banner, 2);
        about("造价工程师备考指南", "https://www.example.com/guide/cost");
        banner(main, R.id.ft_index_end_banner, 1);
        about("安全生产月专题", "https://www.example.com/topic/safety");

        tab(main, 1);
        banner(main, R.id.ft_found_img_banner, 2);
        about("说明", "https://www.example.com/found/bids");

        tab(main, 4);
        main.findViewById(R.id.ft_mine_setting_iv).performClick();
        open(SettingActivity.class, starts(SettingActivity.class)).findViewById(R.id.ay_setting_modify_ll).performClick();
        about("关于帮学派", "http://app.learnhub.example/news/intro.php?id=118");
    }

    @Test
    public void servicePageShowsItsPageAndItsIconOpensTheServiceChat() throws Exception {
        // The three arrays run in parallel: entry i gives the screen, its web view id and the page
        // it must load.
        List<Class<? extends Activity>> screens = Arrays.asList(RiskActivity.class, LawActivity.class, BookActivity.class, CreditShopActivity.class);
        int[] webs = {R.id.ay_risk_web_wb, R.id.ay_law_web_wb, R.id.ay_book_web_wb, R.id.ay_credit_web_wb};
        String[] pages = {"https://portal.example/news/Insurance.php", "http://news-app.example/news/BuildLaw.php",
                "http://app.learnhub.example/news/Ebook.php", "https://credit.example/news/CreditMall.php"};
        login();
        // For i of 2 and 3 the introduction ids are 503 and 504 (501 plus i), and confirming the
        // introduction starts the service.
        for (int i = 0; i < pages.length; i++) {
            // 建工险 and 建筑法务 are tiles of Home's third menu page, which open them with no introduction
            if (i < 2) menuTile(main(0), 2, 6 + i);
            else intro(String.valueOf(501 + i)).findViewById(R.id.ay_dialog_commit_tv).performClick();
            Activity service = open(screens.get(i), starts(screens.get(i)));
            assertEquals(pages[i], page(service, webs[i]));
            service.findViewById(R.id.com_title_right_iv).performClick();
            // All four services open the chat with the same value, 19.
            assertEquals("19", chat());
        }
    }

    /**
     * Opens the AboutUsActivity that the last tap started and checks its title and loaded page.
     */
    private static void about(String title, String url) throws InterruptedException {
        AboutUsActivity about = open(AboutUsActivity.class, starts(AboutUsActivity.class));
        assertEquals(title, text(about, R.id.com_title));
        assertEquals(url, page(about, R.id.ay_about_web_wv));
    }

    /** Taps the banner's picture at position. */
    private static void banner(MainActivity main, int id, int position) {
        BGABanner banner = main.findViewById(id);
        banner.setCurrentItem(position);
        // Runs the main looper's pending work after the page change, so the item view at that
        // position is ready to take the click.
        ShadowLooper.idleMainLooper();
        banner.getItemView(position).performClick();
    }

    private static void tab(MainActivity main, int tab) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(tab).performClick();
        // Settles so the tab's loading finishes before the test looks inside it.
        Backend.settle();
    }
}
