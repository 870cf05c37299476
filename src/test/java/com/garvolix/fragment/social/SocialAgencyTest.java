/*
 * Drives social-insurance agency orders through ServiceSteps' helpers, both reached from Home's
 * third menu page with TYPE_ID 499. The person form is refused until both ID photos are picked and
 * uploaded, and then goes to payment. The company order's amount is checked, and the order is then
 * listed in the Me tab's social screen, whose row icon changes once the stored order is marked
 * paid and the screen is rebuilt.
 */
package com.garvolix.fragment.social;

import static com.garvolix.fragment.HomeScreens.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.MainActivity;
import com.garvolix.activity.ServiceSteps;
import com.garvolix.activity.SocialManagerActivity;
import com.garvolix.activity.mine.MineSocialActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.picture.PhotoPicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Social-insurance agency orders, person (with two ID photos) and company, and my orders with their state. */
@RunWith(RobolectricTestRunner.class)
public class SocialAgencyTest extends ServiceSteps {
    @Test
    public void personOrderNeedsBothPhotosThenGoesToPayment() throws Exception {
        onTop(SocialManagerActivity.class);
        // Granted ahead so that tapping a photo view starts the picker, as checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SocialManagerActivity screen = fromHome(2, 4, "499", SocialManagerActivity.class);
        SocialPersonalFragment form = null;
        // The personal form is looked up among the activity's fragments because onPicResult is
        // called on it directly.
        for (Object f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SocialPersonalFragment) form = (SocialPersonalFragment) f;
        }
        View v = form.getView();
        type(v, R.id.ft_personal_name_et, "王小二");
        type(v, R.id.ft_personal_phone_et, "13812345678");
        type(v, R.id.ft_personal_time_et, "3");
        type(v, R.id.ft_personal_area_et, "合肥市");
        int orders = backend.store.table("orders").size();
        click(v, R.id.ft_personal_commit_tv);
        assertTrue(toasted("身份证正面照片不能为空"));
        assertEquals(orders, backend.store.table("orders").size());

        int uploads = backend.store.table("uploads").size();
        // A small temporary file with a .jpg name serves as the picked photo.
        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // Each photo view starts PhotoPickerActivity; its result is then handed straight to the
        // form, and settle() waits for the upload that triggers.
        for (int id : new int[]{R.id.ft_personal_two_tv, R.id.ft_personal_three_tv}) {
            v.findViewById(id).performClick();
            assertEquals(PhotoPickerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            form.onPicResult(new ArrayList<>(Collections.singletonList(photo.getPath())));
            Backend.settle();
        }
        click(v, R.id.ft_personal_commit_tv);
        JsonObject order = last("orders");
        assertEquals("social", order.get("kind").getAsString());
        assertTrue(order.get("img_three").getAsString().endsWith(".jpg"));
        // Exactly two uploads, one per photo.
        assertEquals(uploads + 2, backend.store.table("uploads").size());
        pay(next(screen, SubmitOrderActivity.class), order, "￥600.00");
    }

    @Test
    public void companyOrderIsListedInMyOrdersWithItsState() throws Exception {
        SocialManagerActivity screen = fromHome(2, 4, "499", SocialManagerActivity.class);
        View v = fragmentView(screen, SocialCompanyFragment.class);
        type(v, R.id.ft_company_company_et, "合肥宏建建设有限公司");
        type(v, R.id.ft_company_name_et, "王小二");
        type(v, R.id.ft_company_phone_et, "13812345678");
        type(v, R.id.ft_company_time_et, "2");
        type(v, R.id.ft_company_count_et, "5");
        // Commit stores an order whose amount is checked next: 2 months × (800 + 5 staff × 150) =
        // 2 × 1550 = 3100.
        click(v, R.id.ft_company_commit_tv);
        // two months of the company fee 800 and 5 staff at 150
        assertEquals("3100.00", last("orders").get("amount").getAsString());

        MainActivity main = mineTab();
        main.findViewById(R.id.ft_mine_social_ll).performClick();
        MineSocialActivity mine = next(main, MineSocialActivity.class);
        ListView company = fragmentView(mine, MineSocialCompanyFragment.class).findViewById(R.id.ft_very_list_lv);
        assertEquals(Collections.singletonList("王小二"), rows(company, R.id.item_social_name_tv));
        // biding_ is the icon of an order not yet marked paid; it changes once the order is marked
        // paid below.
        assertEquals(R.mipmap.biding_, icon(company, 0, R.id.item_social_img_iv));
        ListView person = fragmentView(mine, MineSocialPersonFragment.class).findViewById(R.id.ft_very_list_lv);
        assertEquals(0, person.getAdapter() == null ? 0 : person.getAdapter().getCount());

        // Marks the stored order paid directly in the store, then builds a new MineSocialActivity
        // so that its lists load again from the backend.
        last("orders").addProperty("paid", "1");
        mine = Robolectric.buildActivity(MineSocialActivity.class).setup().get();
        Backend.settle();
        company = fragmentView(mine, MineSocialCompanyFragment.class).findViewById(R.id.ft_very_list_lv);
        assertEquals(R.mipmap.biding_select, icon(company, 0, R.id.item_social_img_iv));
    }
}
