package com.garvolix.shop.activity;

import static com.garvolix.shop.activity.Shop.follow;
import static com.garvolix.shop.activity.Shop.handed;
import static com.garvolix.shop.activity.Shop.item;
import static com.garvolix.shop.activity.Shop.login;
import static com.garvolix.shop.activity.Shop.next;
import static com.garvolix.shop.activity.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.AboutUsActivity;
import com.garvolix.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The mall from the Home menu: its home page, finding goods and a good's page (issue 17, H1–H3).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {
    @Rule
    public final Shop.Server server = new Shop.Server();

    @Test
    public void homeMenuOpensTheMallHomeWithItsBannersCategoriesAndGoods() throws Exception {
        login();
        MainActivity.index = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        item(main, R.id.ft_menu_grid_gv, 6);
        ShopHomeActivity home = follow(main, ShopHomeActivity.class);
        String page = text(home);
        assertTrue(page, page.contains("建材") && page.contains("限时抢购") && page.contains("海螺P.O42.5水泥 50kg") && page.contains("二级建造师教材 全套"));

        BGABanner banner = home.findViewById(R.id.ft_shop_imgbanner_bg);
        banner.getItemView(0).performClick();
        next(home, AboutUsActivity.class);
        assertEquals("http://mall.example/event/1", handed("BANNER_URL"));

        item(home, R.id.ft_shop_good_gv, 1);
        next(home, CategoryDetailsActivity.class);
        assertEquals("3", handed("SHOP_GOOD_DETAILS_ID"));
    }
}
