/*
 * Checks both city pickers end to end with inherited helpers. Home opens CityActivity, where a
 * province is picked and its notices reload; Discover opens CityDialogActivity, where a city is
 * picked and its news reload from page 1. Each test taps the picker, opens the screen that was
 * started, taps a row and reads the tab's list.
 */
package com.garvolix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.garvolix.R;
import com.garvolix.fragment.HomeScreens;

import org.junit.Test;

import java.util.Arrays;

import static backend.BackendServer.obj;

/**
 * Picking a city: Home's provinces (CityActivity), and the cities a form asks for (CityDialogActivity).
 */
public class CityTest extends HomeScreens {

    @Test
    public void homePicksAProvinceAndItsNoticesLoad() throws Exception {
        MainActivity main = main(0);
        main.findViewById(R.id.ft_index_city_ll).performClick();
        CityActivity city = open(CityActivity.class, starts(CityActivity.class));
        assertEquals(Arrays.asList("安徽省", "北京市", "广东省", "江苏省", "上海市", "浙江省"),
                rows(city, R.id.ay_city_list_lv, R.id.smile_sort_name_tv));

        // Row 3 is the fourth province in the list above; tapping it closes the picker and writes
        // the pick into Home.
        tapRow(city, R.id.ay_city_list_lv, 3);
        assertTrue(city.isFinishing());
        assertEquals("江苏省", text(main, R.id.ft_index_city_tv));
        showsRows(main, R.id.ft_index_list_lv, R.id.item_purchase_title_tv, "南京市江宁区道路工程采购公告");
        // Home shown again (another tab, then Home) keeps the pick.
        for (int tab : new int[]{1, 0}) ((ViewGroup) main.findViewById(R.id.ay_main_tab_ctl)).getChildAt(tab).performClick();
        assertEquals("江苏省", text(main, R.id.ft_index_city_tv));
    }

    @Test
    public void discoverPicksACityAndItsNewsLoad() throws Exception {
        // Anhui's news fill a first page, so the next page to load is 2; a picked city starts again at 1.
        for (int i = 1; i <= 7; i++) {
            // These seven items fill the first page, so without a reset the list would go on to
            // page 2.
            backend.store.add("news", obj("city_code", "340000", "title", "安徽资讯" + i, "comments", "0", "images", new JsonArray(), "addtime", "2025-05-0" + i));
        }
        MainActivity main = main(1);
        // Ten rows means the first page is full.
        assertEquals(10, rows(main, R.id.ft_found_tender_lv, R.id.item_found_content_tv).size());
        main.findViewById(R.id.ft_found_city_ll).performClick();
        CityDialogActivity city = open(CityDialogActivity.class, starts(CityDialogActivity.class));
        assertEquals(Arrays.asList("合肥市", "芜湖市", "蚌埠市", "马鞍山市", "安庆市", "六安市"),
                rows(city, R.id.ay_choose_list_lv, R.id.item_area_city_tv));

        // Row 0 is the first city listed; picking it must restart paging and reload page 1.
        tapRow(city, R.id.ay_choose_list_lv, 0);
        assertTrue(city.isFinishing());
        assertEquals("合肥市", text(main, R.id.ft_found_city_tv));
        showsRows(main, R.id.ft_found_tender_lv, R.id.item_found_content_tv, "合肥市发布建筑工地扬尘治理新规");
    }
}
