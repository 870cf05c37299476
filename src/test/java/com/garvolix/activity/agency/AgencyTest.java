/*
 * Tests drive the agency screens through the helpers of Markets against a local backend whose
 * store the assertions read. The flows start at the AgencyActivity hub. They cover a staffing
 * table, a quote priced from the staff counts already owned, transfer and purchase postings that
 * AgencyTotalActivity lists in two fragments, and a maintenance order handed to
 * SubmitOrderActivity. Screens built from fragments are reached through two local helpers.
 * fragment returns one fragment's view by its index in the support fragment manager, and tapIn
 * clicks a view inside it and then calls Backend.settle.
 */
package com.garvolix.activity.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.Markets;
import com.garvolix.activity.details.CapitalDetailsActivity;
import com.garvolix.activity.details.PurchaseDetailActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.google.gson.JsonObject;
import com.talvalia.smile.utils.SPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static backend.Store.str;

/**
 * The qualification agency. Staffing tables, a price quote less the staff already owned, trading
 * qualifications and ordering their maintenance.
 */
@RunWith(RobolectricTestRunner.class)
public class AgencyTest extends Markets {
    @Test
    public void selectShowsTheStaffTableOfTheQualification() throws Exception {
        AgencyActivity hub = open(AgencyActivity.class);
        tap(hub, R.id.ay_agency_select_ll);
        AgencySelectActivity select = follow(hub, AgencySelectActivity.class);
        assertEquals("建筑工程施工总承包三级", text(select, R.id.ay_select_type_tv));
        ListView list = select.findViewById(R.id.ay_select_list_lv);
        // The default qualification's table has three staff rows, and the first of them lists the
        // registered constructor role.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(rowText(list, 0), rowText(list, 0).contains("注册建造师"));
    }

    @Test
    public void quoteIsTheStaffTableLessTheStaffOwned() throws Exception {
        AgencyActivity hub = open(AgencyActivity.class);
        tap(hub, R.id.ay_agency_effect_ll);
        AgencyEffectActivity effect = follow(hub, AgencyEffectActivity.class);
        // Index 1 is the second fragment of the effect screen; its commit opens a product list
        // with three rows.
        tapIn(fragment(effect, 1), R.id.ft_total_commit_tv);
        AgencyProductActivity product = follow(effect, AgencyProductActivity.class);
        assertEquals(3, ((ListView) product.findViewById(R.id.ay_product_list_lv)).getAdapter().getCount());
        tap(product, R.id.ay_product_commit_tv);
        AgencyPeopleActivity people = follow(product, AgencyPeopleActivity.class);
        ListView staff = people.findViewById(R.id.ay_people_list_lv);
        // getView with a null convertView builds a fresh row, and the 2 typed into it is the count
        // of that staff already owned.
        View row = staff.getAdapter().getView(0, null, staff);
        ((EditText) row.findViewById(R.id.item_people_count_et)).setText("2");
        // The row recycled for the next line shows that line's count, and the first keeps its "2"
        assertEquals("", ((EditText) staff.getAdapter().getView(1, row, staff).findViewById(R.id.item_people_count_et)).getText().toString());
        // Reusing the one row view for position 1 and then position 0 only passes if the adapter
        // keeps each count by position and puts it back into the view, not if the count just stays
        // in the EditText.
        assertEquals("2", ((EditText) staff.getAdapter().getView(0, row, staff).findViewById(R.id.item_people_count_et)).getText().toString());
        tap(people, R.id.ay_people_commit_tv);
        AgencyPriceActivity price = follow(people, AgencyPriceActivity.class);
        // (5 - 2) x 3000 + 10 x 1500 + 1 x 20000
        assertEquals("￥44000.0", text(price, R.id.ay_price_count_tv));
        quietToasts();
        tap(price, R.id.ay_price_commit_tv);
        assertEquals("提交成功", latestToast());
        // The stored price matches the screen without the currency sign, and the content starts
        // with the reduced count: 5 required minus 2 owned leaves 3 at 3000 each.
        JsonObject quote = backend.store.find("agency_requests", "uid", "1");
        assertEquals("44000.0", str(quote, "price"));
        assertTrue(str(quote, "content"), str(quote, "content").startsWith("注册建造师3人(3000)/人"));
    }

    @Test
    public void commitWithoutTheStaffTableOpensNoQuote() throws Exception {
        // Blanking the USER_INFO preference logs the user out before the people screen opens.
        SPrefUtil.Function.putData("USER_INFO", "");
        AgencyPeopleActivity people = open(AgencyPeopleActivity.class);
        tap(people, R.id.ay_people_commit_tv);
        assertEquals(LoginActivity.class.getName(), next(people).getComponent().getClassName());
        // Once next has taken the login intent, no other started activity may remain, so the price
        // screen was never opened.
        assertNull(shadowOf(people).getNextStartedActivity());
    }

    @Test
    public void specialistCategoryOpensItsAgencyRequest() throws Exception {
        AgencyEffectActivity effect = open(AgencyEffectActivity.class);
        // Fragment 0 is the contracting category list; selecting its first row before committing
        // decides the product id and name read back through data.
        View contract = fragment(effect, 0);
        row((ListView) contract.findViewById(R.id.ft_total_list_lv), 0);
        tapIn(contract, R.id.ft_total_commit_tv);
        AgencyProductActivity product = follow(effect, AgencyProductActivity.class);
        assertEquals("3", data("PRODUCT_ID"));
        assertEquals("建筑装修装饰工程专业承包二级", data("PRODUCT_NAME"));
        assertEquals(2, ((ListView) product.findViewById(R.id.ay_product_list_lv)).getAdapter().getCount());
    }

    @Test
    public void transferAndPurchaseAreListedAndOpenTheirOwners() throws Exception {
        AgencyTransferActivity transfer = open(AgencyTransferActivity.class);
        type(transfer, R.id.ay_transfer_name_et, "合肥新城建设有限公司");
        type(transfer, R.id.ay_transfer_contact_et, "张经理");
        type(transfer, R.id.ay_transfer_phone_et, "13800000001");
        type(transfer, R.id.ay_transfer_address_et, "合肥市蜀山区");
        type(transfer, R.id.ay_transfer_price_et, "400000");
        type(transfer, R.id.ay_transfer_suggest_et, "建筑工程施工总承包三级转让");
        tap(transfer, R.id.ay_transfer_area_ll);
        // The area and accredit pickers add a city and a photo to the typed fields.
        pickCity(transfer, 0);
        tap(transfer, R.id.ay_transfer_accredit_ll);
        pickPhoto(transfer);
        tap(transfer, R.id.ay_transfer_commit_tv);
        // The stored transfer's weituo field must hold an uploads path, showing that the picked
        // photo was uploaded and linked to the posting.
        assertTrue(str(backend.store.find("transfers", "companyname", "合肥新城建设有限公司"), "weituo").contains("/uploads/"));

        AgencyBuyActivity buy = open(AgencyBuyActivity.class);
        type(buy, R.id.ay_buy_phone_et, "13800000001");
        type(buy, R.id.ay_buy_price_et, "300000");
        type(buy, R.id.ay_buy_content_et, "求购消防设施二级");
        tap(buy, R.id.ay_buy_city_ll);
        pickCity(buy, 0);
        tap(buy, R.id.ay_buy_commit_tv);

        AgencyTotalActivity total = open(AgencyTotalActivity.class);
        // Transfers are in fragment 1 and purchases in fragment 0, the reverse of the order in
        // which they were posted here.
        View transfers = fragment(total, 1), purchases = fragment(total, 0);
        ListView list = transfers.findViewById(R.id.ft_agent_list_lv);
        assertTrue(rowText(list, 0), rowText(list, 0).contains("建筑工程施工总承包三级转让"));
        row(list, 0);
        // Tapping the transfer row opens the capital details screen showing that posting's
        // company.
        CapitalDetailsActivity capital = follow(total, CapitalDetailsActivity.class);
        assertEquals("合肥新城建设有限公司", text(capital, R.id.ay_capital_name_tv));

        list = purchases.findViewById(R.id.ft_agent_list_lv);
        assertEquals(2, list.getAdapter().getCount());
        row(list, 0);
        PurchaseDetailActivity purchase = follow(total, PurchaseDetailActivity.class);
        assertEquals("求购消防设施二级", text(purchase, R.id.ay_ask_content_et));
    }

    @Test
    public void purchaseWithoutAPhoneIsRefused() throws Exception {
        AgencyBuyActivity buy = open(AgencyBuyActivity.class);
        type(buy, R.id.ay_buy_content_et, "求购消防设施二级");
        quietToasts();
        tap(buy, R.id.ay_buy_commit_tv);
        // Without a phone the form is refused, and no transfers row holds the typed requirement,
        // since purchases are stored in that same table.
        assertEquals("请填写正确的联系电话", latestToast());
        assertNull(backend.store.find("transfers", "requirement", "求购消防设施二级"));
    }

    @Test
    public void maintenanceOrderIsPricedByItsItems() throws Exception {
        AgencyActivity hub = open(AgencyActivity.class);
        tap(hub, R.id.ay_agency_preserve_ll);
        AgencyPreserveActivity form = follow(hub, AgencyPreserveActivity.class);
        type(form, R.id.ay_preserve_phone_et, "13800000001");
        tap(form, R.id.ay_preserve_city_ll);
        pickCity(form, 0);
        tap(form, R.id.ay_preserve_choose_ll);
        // pickFirst selects the first maintenance item, which sets the order's amount.
        pickFirst();
        tap(form, R.id.ay_preserve_commit_tv);

        assertEquals(SubmitOrderActivity.class.getName(), next(form).getComponent().getClassName());
        JsonObject order = backend.store.find("orders", "kind", "maintain");
        // The order is stored unpaid at 800.00 before payment.
        assertEquals("800.00", str(order, "amount"));
        assertEquals("0", str(order, "paid"));
        assertEquals("2", data("SUBMIT_OEDER_TYPE"));
        // The order info handed on must carry the id of the stored order, so the payment screen
        // works on the row just created.
        assertTrue(data("SUBMIT_ORDER_INFO").contains("\"id\":\"" + str(order, "id") + "\""));
    }

    /** The view of the screen's fragment at index (in the order the screen added them). */
    private static View fragment(android.support.v4.app.FragmentActivity screen, int index) {
        // An index past the end throws IndexOutOfBoundsException, and a fragment whose view was
        // never created yields null.
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return fragments.get(index).getView();
    }

    private static void tapIn(View view, int id) throws InterruptedException {
        view.findViewById(id).performClick();
        // Backend.settle runs right after the click, before the caller reads the screen the tap
        // leads to.
        Backend.settle();
    }
}
