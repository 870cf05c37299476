/*
 * Exercises the Home tab against the backend that HomeScreens starts before each test. Each test
 * builds MainActivity on tab 0 through main(), taps a list row, a menu tile or the "more" view,
 * and checks with starts() which screen came next and what the tap left in the KingData singleton.
 * starts() consumes one started intent per call, so every tap needs exactly one check, in tap
 * order. Rows a test adds to backend.store between taps are seen by the next tap.
 */
package com.garvolix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.DialogIndexActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.TaxServicesActivity;
import com.garvolix.activity.aptitude.AptitudePlatformActivity;
import com.garvolix.activity.constructor.ConstructorActivity;
import com.garvolix.activity.person.MineJoinWebActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.PurchaseDetailsActivity;
import com.garvolix.activity.record.TenderActivity;
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.ebook.activity.WebViewActivity;
import com.garvolix.recruitment.activity.RecruitmentActivity;
import com.garvolix.room.RoomActivity;
import com.garvolix.shop.activity.ShopHomeActivity;

import org.junit.Test;

import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

import static backend.BackendServer.obj;

/**
 * Home: what it shows from the store, and where its notices, "more" and the tiles of its three menu pages lead.
 */
public class HomeTest extends HomeScreens {

    @Test
    public void showsBannersHeadlinesAndTheLatestNoticesThenOpensThem() throws Exception {
        MainActivity main = main(0);
        // The banner, headline and notice counts are those the seeded store is expected to return
        // on first load; main(0) has already settled the backend, so nothing is awaited here.
        assertEquals(3, ((BGABanner) main.findViewById(R.id.ft_index_img_banner)).getItemCount());
        ViewGroup headlines = main.findViewById(R.id.ft_index_ban_bv);
        assertEquals(4, headlines.getChildCount());
        assertEquals("2025年二级建造师报名时间公布", ((TextView) headlines.getChildAt(0)).getText().toString());
        // Anhui's procurement notices (type 2), newest first, one page of 10
        List<String> notices = rows(main, R.id.ft_index_list_lv, R.id.item_purchase_title_tv);
        assertEquals(10, notices.size());
        assertEquals("黄山市屯溪区河道整治工程招标公告", notices.get(0));
        assertEquals("马鞍山市花山区老旧小区改造施工招标", notices.get(9));

        // Row 0 is the newest notice, and the detail screen is expected to find its id in KingData
        // under ZIZHI_DETAILS_ID.
        tapRow(main, R.id.ft_index_list_lv, 0);
        starts(PurchaseDetailsActivity.class);
        assertEquals("8", kingData("ZIZHI_DETAILS_ID"));
        main.findViewById(R.id.ft_index_tender_tv).performClick();
        starts(TenderActivity.class);
    }

    @Test
    public void eachMenuTileOpensItsScreenThroughThePayScreenWhereGated() throws Exception {
        login();
        MainActivity main = main(0);
        // One expected screen per tile of the first menu page, in grid order; tapRow uses the
        // first grid with this id in the view tree.
        Class<?>[] screens = {MineJoinWebActivity.class, DialogIndexActivity.class, EBookActivity.class, DialogChoosePayActivity.class,
                DialogChoosePayActivity.class, EBookActivity.class, ShopHomeActivity.class, RecruitmentActivity.class,
                DialogIndexActivity.class, WebViewActivity.class};
        for (int tile = 0; tile < screens.length; tile++) {
            tapRow(main, R.id.ft_menu_grid_gv, tile);
            starts(screens[tile]);
            // Read after starts() so the value is the one the tapped tile left in KingData.
            if (tile == 1) assertEquals("492", kingData("TYPE_ID"));
            if (tile == 3) assertEquals("2", kingData("BOOK_ADD_VIP"));
            if (tile == 4) assertEquals("11", kingData("JIANZHI_TYPE"));
            if (tile == 8) assertEquals("489", kingData("TYPE_ID"));
        }
        // Paid for the tender news of Anhui and for the qualification circle, the tiles open them.
        backend.store.table("paid").add(obj("uid", "1", "city_id", "340000"));
        backend.store.table("paid").add(obj("uid", "1", "check_type", "11"));
        tapRow(main, R.id.ft_menu_grid_gv, 3);
        starts(TenderActivity.class);
        tapRow(main, R.id.ft_menu_grid_gv, 4);
        starts(AptitudePlatformActivity.class);
    }

    @Test
    public void theSecondAndThirdMenuPagesOpenTheirServicesThroughTheIntroduction() throws Exception {
        login();
        // Each fromHome call builds its own MainActivity on tab 0 and passes through the
        // introduction, whose TYPE_ID must equal the third argument.
        fromHome(1, 0, "485", ConstructorActivity.class);
        fromHome(2, 3, "498", TaxServicesActivity.class);
        fromHome(1, 6, "491", RoomActivity.class);
    }

    @Test
    public void loggedOutEveryTileGoesToLoginAndNothingElse() throws Exception {
        MainActivity main = main(0);
        // Thirty tiles cover the three pages of ten; tile 23, for example, is page 23 / 10 = 2,
        // position 23 % 10 = 3.
        for (int tile = 0; tile < 30; tile++) {
            menuTile(main, tile / 10, tile % 10);
            starts(LoginActivity.class);
        }
        // After the last login screen, started() returning null shows that no tile also started a
        // second screen.
        Backend.settle();
        assertNull(started());
    }
}
