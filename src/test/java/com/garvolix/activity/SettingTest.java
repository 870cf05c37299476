/*
 * Robolectric tests drive the settings screen reached from the Me tab against a local backend,
 * checking both the views and the rows its store holds. Each test starts MainActivity on tab index
 * 4 and logs in. It then calls settingsFrom, which taps the header photo, opens SettingActivity
 * and waits until the stored nickname fills the edit field. The first test uploads a cropped
 * photo, saves a new nickname and checks that a blank one is refused. The second covers the
 * new-version download, the about page, cache clearing and a logout that is first cancelled and
 * then confirmed.
 */
package com.garvolix.activity;

import static com.garvolix.activity.AccountSteps.loggedIn;
import static com.garvolix.activity.AccountSteps.main;
import static com.garvolix.activity.AccountSteps.next;
import static com.garvolix.activity.AccountSteps.open;
import static com.garvolix.activity.AccountSteps.pickPhoto;
import static com.garvolix.activity.AccountSteps.savedUser;
import static com.garvolix.activity.AccountSteps.tapDialog;
import static com.garvolix.activity.AccountSteps.text;
import static com.garvolix.activity.AccountSteps.toastSays;
import static com.garvolix.activity.AccountSteps.type;
import static com.garvolix.activity.AccountSteps.quietToasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.google.gson.JsonObject;
import com.talvalia.smile.picture.Cropper.CutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import backend.BackendServer;

/**
 * The Me tab's settings: profile photo and nickname, version, about, cache, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for every test; the store behind
     * backend.server is what each assertion reads.
     */
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    /**
     * Reads user row "1" from the store on every call, so checks made after a save see what the
     * backend wrote, not a copy taken earlier.
     */
    private JsonObject user() {
        return backend.server.store.find("users", "id", "1");
    }

    /** Logged in on the Me tab, taps the photo that opens the settings. */
    private SettingActivity settingsFrom(MainActivity main) throws Exception {
        loggedIn("13800000001", "abc12345");
        main.findViewById(R.id.ft_mine_header_iv).performClick();
        final SettingActivity setting = open(SettingActivity.class, next(main, SettingActivity.class));
        // The nickname field is filled asynchronously, so it is polled; wrapping waitFor in
        // assertTrue turns a nickname that never arrives into a failure rather than a hang.
        assertTrue(Backend.waitFor(() -> "张建工".equals(text(setting, R.id.ay_setting_nickname_et))));
        return setting;
    }

    @Test
    public void aNewPhotoAndNicknameAreStoredAndShownOnTheMeTab() throws Exception {
        // Tab index 4 is the Me tab whose header view settingsFrom taps.
        final MainActivity main = main(4).get();
        SettingActivity setting = settingsFrom(main);

        pickPhoto(setting, R.id.ay_setting_header_iv);
        CutActivity cut = open(CutActivity.class, next(setting, CutActivity.class));
        // The upload count is taken before the crop is confirmed, so the new row sits at index
        // before in the uploads table.
        final int before = backend.server.store.table("uploads").size();
        cut.findViewById(R.id.smile_cut_ok_tv).performClick();
        assertTrue("photo not uploaded", Backend.waitFor(() -> backend.server.store.table("uploads").size() == before + 1));
        Backend.settle();
        // The expected photo URL is the server URL for uploads/ plus the stored upload's name, the
        // value the user row's photo field must hold once the save succeeds.
        String photo = backend.server.url("uploads/" + backend.server.store.table("uploads").get(before).getAsJsonObject().get("name").getAsString());

        type(setting, R.id.ay_setting_nickname_et, "张工程师");
        quietToasts();
        setting.findViewById(R.id.com_title_right_tv).performClick();
        toastSays("修改成功");
        assertEquals("张工程师", user().get("nickname").getAsString());
        assertEquals(photo, user().get("photo").getAsString());
        // The Me tab's name is polled on the same MainActivity instance, so the new nickname must
        // reach it without the tab being recreated.
        assertTrue(Backend.waitFor(() -> "张工程师".equals(text(main, R.id.ft_mine_name_tv))));

        quietToasts();
        // A single space counts as empty: the save is refused and the stored nickname keeps the
        // value saved above.
        type(setting, R.id.ay_setting_nickname_et, " ");
        setting.findViewById(R.id.com_title_right_tv).performClick();
        toastSays("昵称不能为空");
        assertEquals("张工程师", user().get("nickname").getAsString());
    }

    @Test
    public void versionAboutCacheAndLoggingOut() throws Exception {
        ActivityController<MainActivity> controller = main(4);
        final SettingActivity setting = settingsFrom(controller.get());

        // The version label changes only after the version check answers, so it is polled before
        // the row is tapped.
        assertTrue(Backend.waitFor(() -> "发现新版本".equals(text(setting, R.id.tv_banben))));
        setting.findViewById(R.id.ay_setting_common_ll).performClick();
        // Passing null to next accepts the started intent without naming an app activity class,
        // since the download is an ACTION_VIEW intent for a URL on the same backend.
        Intent download = next(setting, null);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(backend.server.url("download/garvolix-2.1.0.apk"), download.getDataString());

        setting.findViewById(R.id.ay_setting_modify_ll).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, next(setting, AboutUsActivity.class));
        WebView page = about.findViewById(R.id.ay_about_web_wv);
        // The about screen is checked through the WebView shadow's last loaded URL, without
        // rendering the page.
        assertEquals("http://app.learnhub.example/news/intro.php?id=118", shadowOf(page).getLastLoadedUrl());

        File cached = new File(setting.getCacheDir(), "page.tmp");
        // createNewFile returning true shows the file did not exist before, so its absence
        // afterwards can only come from the clean action.
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.ay_setting_clean_ll).performClick();
        // The cache is cleared only after the dialog's positive button is tapped.
        tapDialog(R.id.item_dialog_positive_tv);
        assertFalse(cached.exists());

        // The token is read before logging out so that the server can later be asked whether that
        // same login still resolves to a user.
        String token = savedUser().getLogin_token();
        setting.findViewById(R.id.ay_setting_exit_login).performClick();
        // Cancelling must leave both the locally saved user and the server's session for the token
        // in place.
        tapDialog(R.id.item_dialog_negative_tv);
        Backend.settle();
        assertNotNull(savedUser());
        assertNotNull("cancel logged out", backend.server.user(BackendServer.obj("uid", "1", "login_token", token)));
        setting.findViewById(R.id.ay_setting_exit_login).performClick();
        tapDialog(R.id.item_dialog_positive_tv);
        // Confirming finishes the settings screen; then the saved user is gone locally and the
        // server no longer accepts the old token.
        assertTrue(Backend.waitFor(setting::isFinishing));
        assertNull(savedUser());
        assertNull("the old login still passes", backend.server.user(BackendServer.obj("uid", "1", "login_token", token)));

        // After a pause and resume of the same MainActivity, the Me tab must show the guest
        // prompt, and its member entry must start LoginActivity.
        controller.pause().resume();
        assertTrue(Backend.waitFor(() -> "游客模式  点击登录".equals(text(controller.get(), R.id.ft_mine_name_tv))));
        controller.get().findViewById(R.id.tv_huiyuan).performClick();
        next(controller.get(), LoginActivity.class);
    }
}
