/*
 * Tests drive the qualification circle screens through the Markets helpers: publishing a company
 * for review, refusing a form without qualifications, filtering the market list, and resetting
 * filters while the backend is down. The publish test enters from the home screen through fromHome
 * and fills the form with two dialog activities, one adding a contact and one adding a
 * qualification, before checking the stored qualities row. The filter tests open
 * AptitudePlatformActivity, tick items in AptitudeScreenActivity's grids, commit, and read the
 * market's list again after Backend.settle.
 */
package com.garvolix.activity.aptitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.Markets;
import com.garvolix.activity.details.RingDetailsActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static backend.Store.str;
import static com.garvolix.fragment.HomeScreens.fromHome;

/**
 * A company publishes its qualifications and contacts for review; the qualification circle lists
 * approved companies, narrows them by a chosen qualification and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityCircleTest extends Markets {
    @Test
    public void companyPublishesItsQualificationsAndContactForReview() throws Exception {
        AptitudeActivity hub = fromHome(2, 0, "495", AptitudeActivity.class);
        tap(hub, R.id.ay_aptitude_first_rl);
        AptitudeEnterActivity form = follow(hub, AptitudeEnterActivity.class);
        type(form, R.id.ay_enter_company_et, "合肥新城建设有限公司");
        type(form, R.id.ay_enter_price_et, "1000");
        tap(form, R.id.ay_enter_area_rl);
        pickCity(form, 0);

        tap(form, R.id.ay_enter_add_ll);
        // The contact dialog is its own activity; its commit returns to the form with the contact
        // added.
        AptitudeContactDialogActivity contact = follow(form, AptitudeContactDialogActivity.class);
        tap(contact, R.id.ay_contact_city_tv);
        pickCity(contact, 1);
        type(contact, R.id.ay_contact_name_et, "张经理");
        type(contact, R.id.ay_contact_phone_et, "13800000001");
        type(contact, R.id.ay_contact_address_et, "镜湖区");
        tap(contact, R.id.ay_contact_commit_tv);

        tap(form, R.id.ay_enter_aptitude_ll);
        // The qualification dialog needs both a type and a choice picked before its commit adds
        // the qualification.
        AptitudeDialogActivity aptitude = follow(form, AptitudeDialogActivity.class);
        tap(aptitude, R.id.ay_app_type_tv);
        pickFirst();
        tap(aptitude, R.id.ay_app_choose_tv);
        pickFirst();
        tap(aptitude, R.id.ay_app_commit_tv);
        tap(form, R.id.ay_enter_commit_tv);

        // Success shows as a dialog, not a toast; the stored row has status 0 and the city id of
        // the city picked for the form.
        assertTrue(dialogMessage(), dialogMessage().contains("已经提交后台等待审核"));
        JsonObject company = backend.store.find("qualities", "companyname", "合肥新城建设有限公司");
        assertEquals("0", str(company, "status"));
        assertEquals("340100", str(company, "city_id"));
        assertTrue(company.toString(), company.toString().contains("\"zclass\":\"建筑工程施工总承包三级\""));
        // The contact's stored address is the city picked in the contact dialog joined to the
        // typed district, and the contact fields are stored next to each other in the same object.
        assertTrue(company.toString(), company.toString().contains("\"username\":\"张经理\",\"userphone\":\"13800000001\",\"address\":\"芜湖市镜湖区\""));
    }

    @Test
    public void companyWithoutQualificationsIsRefused() throws Exception {
        AptitudeEnterActivity form = open(AptitudeEnterActivity.class);
        type(form, R.id.ay_enter_company_et, "合肥新城建设有限公司");
        tap(form, R.id.ay_enter_area_rl);
        pickCity(form, 0);
        quietToasts();
        tap(form, R.id.ay_enter_commit_tv);
        assertEquals("请添加资质", latestToast());
        // No qualities row is written when the submission is refused.
        assertNull(backend.store.find("qualities", "companyname", "合肥新城建设有限公司"));
    }

    @Test
    public void marketNarrowsToAQualificationAndOpensACompany() throws Exception {
        AptitudePlatformActivity market = open(AptitudePlatformActivity.class);
        ListView list = market.findViewById(R.id.ay_form_list_lv);
        assertEquals(2, list.getAdapter().getCount());

        tap(market, R.id.com_title_right_tv);
        AptitudeScreenActivity screen = follow(market, AptitudeScreenActivity.class);
        GridView total = screen.findViewById(R.id.ay_screen_total_gv);
        // Clicking the first item's checkbox in the total grid selects it; after commit the market
        // list narrows from 2 companies to 1.
        total.getAdapter().getView(0, null, total).findViewById(R.id.item_interest_text_tv).performClick();
        tap(screen, R.id.ay_screen_commit_tv);
        // The market reloads its list after the filter screen returns, so the test settles before
        // reading the list again.
        Backend.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list, 0), rowText(list, 0).contains("合肥恒筑建设有限公司"));

        row(list, 0);
        RingDetailsActivity details = follow(market, RingDetailsActivity.class);
        assertEquals("合肥恒筑建设有限公司", text(details, R.id.ay_ring_company_tv));
    }

    @Test
    public void uncheckedQualificationLeavesTheFilter() throws Exception {
        AptitudePlatformActivity market = open(AptitudePlatformActivity.class);
        tap(market, R.id.com_title_right_tv);
        AptitudeScreenActivity screen = follow(market, AptitudeScreenActivity.class);
        GridView pro = screen.findViewById(R.id.ay_screen_pro_gv);
        pro.getAdapter().getView(0, null, pro).findViewById(R.id.item_interest_text_tv).performClick();
        CheckBox second = pro.getAdapter().getView(1, null, pro).findViewById(R.id.item_interest_text_tv);
        second.performClick();
        // The second click unchecks the second item, so only the first professional item stays in
        // the filter that is committed.
        second.performClick();
        tap(screen, R.id.ay_screen_commit_tv);
        Backend.settle();
        ListView list = market.findViewById(R.id.ay_form_list_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list, 0), rowText(list, 0).contains("芜湖江城装饰工程有限公司"));
        assertEquals("2", KingApplication.getDataManager().getData("APTITUDE_CHILD", ""));
    }

    @Test
    public void resetBeforeAnyFiltersArriveKeepsTheScreen() throws Exception {
        // With the backend stopped the filter grids never load; tapping reset must then leave the
        // screen open instead of finishing it.
        backend.stop();
        AptitudeScreenActivity screen = open(AptitudeScreenActivity.class);
        tap(screen, R.id.ay_screen_again_tv);
        assertFalse(screen.isFinishing());
    }
}
