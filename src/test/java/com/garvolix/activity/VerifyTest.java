/*
 * Tests run identity verification flows against a local backend and check the renzheng rows and
 * the user's auth value. A person verification goes from the role screen to the person form,
 * uploads two ID photos and expects auth 1. A company verification starts from the Me tab and
 * expects auth 2; after a new login the same form opens in edit mode and updates the existing row.
 * The upload helper compares the uploads table size before and after a pick, so uploads have to be
 * done one after another. One test wraps the upload handler with latches to hold a request open
 * while a second photo slot is tapped.
 */
package com.garvolix.activity;

import static com.garvolix.activity.AccountSteps.loggedIn;
import static com.garvolix.activity.AccountSteps.main;
import static com.garvolix.activity.AccountSteps.next;
import static com.garvolix.activity.AccountSteps.open;
import static com.garvolix.activity.AccountSteps.pickPhoto;
import static com.garvolix.activity.AccountSteps.quietToasts;
import static com.garvolix.activity.AccountSteps.text;
import static com.garvolix.activity.AccountSteps.toastSays;
import static com.garvolix.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garvolix.Backend;
import com.garvolix.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Verify identity as a person or a company, with photos uploaded through Uploads/v1/.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    /**
     * A new rule is created with each test instance, so every test has its own server and store.
     */
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    /** Picks a photo through the view and waits until the upload has been stored. */
    private void upload(Activity screen, int viewId) throws Exception {
        // Counting before the pick and waiting for exactly one more row ties each call to a single
        // upload; two uploads in flight at once would break that count.
        final int before = backend.server.store.table("uploads").size();
        pickPhoto(screen, viewId);
        assertTrue("photo not uploaded", Backend.waitFor(() -> backend.server.store.table("uploads").size() == before + 1));
        Backend.settle();
    }

    private List<JsonObject> verifications(final String type) {
        // Rows are filtered by their type string; these tests use "1" for a person and "2" for a
        // company.
        return backend.server.store.rows("renzheng", row -> row.get("type").getAsString().equals(type));
    }

    @Test
    public void aPersonVerifiesWithTwoIdPhotos() throws Exception {
        loggedIn("13800000001", "abc12345");
        // RegisterRoleActivity is opened directly with an empty Intent instead of being reached
        // from the Me tab.
        RegisterRoleActivity role = open(RegisterRoleActivity.class, new Intent());
        role.findViewById(R.id.ay_role_person_rl).performClick();
        role.findViewById(R.id.ay_role_commit_tv).performClick();
        PersonInfoActivity person = open(PersonInfoActivity.class, next(role, PersonInfoActivity.class));

        upload(person, R.id.ay_person_up_tv);
        upload(person, R.id.ay_person_down_tv);
        type(person, R.id.ay_person_name_et, "张建工");
        type(person, R.id.ay_person_address_et, "合肥市蜀山区");
        type(person, R.id.ay_person_phone_et, "13800000001");
        type(person, R.id.ay_person_card_et, "340104199001011234");
        person.findViewById(R.id.ay_person_commit_tv).performClick();
        // The form closing is the only sign of success, so it is polled before the store is read.
        assertTrue("form not closed", Backend.waitFor(person::isFinishing));

        JsonObject row = verifications("1").get(0);
        assertEquals("1", row.get("uid").getAsString());
        assertEquals("340104199001011234", row.get("card").getAsString());
        // Fetching the stored img_down URL shows that the backend serves the uploaded photo as
        // well as recording it.
        HttpURLConnection photo = (HttpURLConnection) new URL(row.get("img_down").getAsString()).openConnection();
        assertEquals(200, photo.getResponseCode());
        assertEquals(1, backend.server.store.find("users", "id", "1").get("auth").getAsInt());
    }

    @Test
    public void aCompanyVerifiesFromTheMeTabAndEditsItsDataAfterTheNextLogin() throws Exception {
        MainActivity main = main(4).get();
        // Here the main screen exists before the login; the Me tab's author entry then opens the
        // company form.
        loggedIn("13800000001", "abc12345");
        main.findViewById(R.id.ft_mine_author_ll).performClick();
        CompanyInfoActivity company = open(CompanyInfoActivity.class, next(main, CompanyInfoActivity.class));
        // With no stored company verification the button shows the submit label; after one is
        // stored the same button shows the edit label checked further down.
        assertEquals("提交", text(company, R.id.ay_company_commit_tv));

        type(company, R.id.ay_company_name_et, "合肥建工有限公司");
        type(company, R.id.ay_company_address_et, "合肥市包河区");
        type(company, R.id.ay_company_scope_et, "房屋建筑施工");
        type(company, R.id.ay_company_contact_et, "张建工");
        type(company, R.id.ay_company_phone_et, "13800000001");
        // Slot two is tapped while slot one's upload is under way; the photo still lands in slot one.
        final int before = backend.server.store.table("uploads").size();
        // sent opens when the upload request reaches the server; tapped holds that request inside
        // the handler until the second slot has been clicked.
        final CountDownLatch sent = new CountDownLatch(1), tapped = new CountDownLatch(1);
        // The original handler is kept so the wrapper can delegate to it and so it can be put back
        // afterwards.
        final BackendServer.Handler uploads = backend.server.handler("Uploads/v1/");
        backend.server.on("Uploads/v1/", r -> {
            sent.countDown();
            try {
                // If tapped is never counted down, the await gives up after 5 seconds and the
                // upload carries on anyway.
                tapped.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return uploads.answer(r);
        });
        pickPhoto(company, R.id.ay_company_one_tv);
        assertTrue(Backend.waitFor(() -> sent.getCount() == 0));
        company.findViewById(R.id.ay_company_two_tv).performClick();
        // tapped is released only after the click, so the held upload's response comes back after
        // slot two was tapped.
        tapped.countDown();
        assertTrue(Backend.waitFor(() -> backend.server.store.table("uploads").size() == before + 1));
        Backend.settle();
        // The plain handler is restored before the remaining uploads, which go through the
        // counting helper.
        backend.server.on("Uploads/v1/", uploads);
        upload(company, R.id.ay_company_two_tv);
        upload(company, R.id.ay_company_three_tv);
        quietToasts();
        company.findViewById(R.id.ay_company_commit_tv).performClick();
        toastSays("提交成功");
        // A single company row and auth 2 confirm the submission.
        assertEquals(1, verifications("2").size());
        assertEquals(2, backend.server.store.find("users", "id", "1").get("auth").getAsInt());

        // Logging in again before opening the form gives it the stored verification to load, so
        // the button shows the edit label and the fields are filled.
        loggedIn("13800000001", "abc12345");
        final CompanyInfoActivity edit = open(CompanyInfoActivity.class, new Intent());
        assertEquals("修改完成", text(edit, R.id.ay_company_commit_tv));
        assertTrue(Backend.waitFor(() -> "合肥建工有限公司".equals(text(edit, R.id.ay_company_name_et))));
        assertEquals("房屋建筑施工", text(edit, R.id.ay_company_scope_et));
        type(edit, R.id.ay_company_scope_et, "市政工程施工");
        edit.findViewById(R.id.ay_company_commit_tv).performClick();
        // Saving the edit changes the scope of the existing row instead of adding a second one.
        assertTrue(Backend.waitFor(() -> "市政工程施工".equals(verifications("2").get(0).get("scope").getAsString())));
        assertEquals(1, verifications("2").size());
    }

    @Test
    public void anEmptyFieldPostsNothingAndMissingPhotosGetTheServersMessage() throws Exception {
        loggedIn("13800000001", "abc12345");
        CompanyInfoActivity company = open(CompanyInfoActivity.class, new Intent());
        // Only the address is filled, so the first refusal comes from the empty company name.
        type(company, R.id.ay_company_address_et, "合肥市包河区");
        quietToasts();
        company.findViewById(R.id.ay_company_commit_tv).performClick();
        toastSays("公司名称不能为空");

        quietToasts();
        type(company, R.id.ay_company_name_et, "合肥建工有限公司");
        type(company, R.id.ay_company_scope_et, "房屋建筑施工");
        type(company, R.id.ay_company_contact_et, "张建工");
        type(company, R.id.ay_company_phone_et, "13800000001");
        // All text fields are filled but no photo is uploaded, so the refusal here carries the
        // server's photo message; no company row is stored and auth stays 0.
        company.findViewById(R.id.ay_company_commit_tv).performClick();
        toastSays("请上传全部证件照片");
        assertTrue(verifications("2").isEmpty());
        assertEquals(0, backend.server.store.find("users", "id", "1").get("auth").getAsInt());
    }
}
