package com.garvolix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.net.bean.LoginBean;
import com.talvalia.smile.base.android.KingApplication;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * Steps a user takes in the account and Me tests: log in, type, tap, follow the screen that opens, pick a photo,
 * read toasts and dialogs.
 */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Runs the backend stand-in around each test: {@code @Rule public final AccountSteps.Server backend = ...}. */
    public static final class Server extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() throws Exception {
            server = Backend.start();
        }

        @Override
        protected void after() {
            if (server != null) server.stop();
        }
    }

    /** Opens MainActivity on a tab, as the app's start does. */
    public static ActivityController<MainActivity> main(int tab) {
        MainActivity.index = tab;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Types into LoginActivity and taps 登录; the answer may still be on its way. */
    public static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ay_login_name_et, phone);
        type(login, R.id.ay_login_pwd_et, password);
        login.findViewById(R.id.ay_login_login_tv).performClick();
        return login;
    }

    /** Logs in and waits until LoginActivity closes. */
    public static void loggedIn(String phone, String password) throws InterruptedException {
        assertTrue("login did not finish", Backend.waitFor(login(phone, password)::isFinishing));
    }

    public static LoginBean.DataBean savedUser() {
        return GsonUtil.Str2Bean(SPrefUtil.Function.getData("USER_INFO", ""), LoginBean.DataBean.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static KingData kingData() {
        return KingApplication.getDataManager();
    }

    /**
     * Waits for the next screen started (the started intents are the app's, whichever activity started them;
     * permission requests are passed over) and checks which screen it is, unless expected is null.
     */
    public static Intent next(Activity activity, Class<? extends Activity> expected) throws InterruptedException {
        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] next = new Intent[1];
        assertTrue("no screen opened after " + activity.getClass().getSimpleName(), Backend.waitFor(() -> {
            while ((next[0] = shadow.getNextStartedActivity()) != null && isPermissionRequest(next[0])) ;
            return next[0] != null;
        }));
        if (expected != null) assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static boolean isPermissionRequest(Intent intent) {
        return "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
    }

    /**
     * Creates and shows the screen an intent names, as Android would, with the system reporting it as the top
     * of the running task (KingActivity asks ActivityManager for it; the photo picker needs it).
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Taps a view that opens the photo picker for a result, and answers it with one freshly written picture, as
     * the picker would. Returns the picker's intent.
     */
    public static Intent pickPhoto(Activity activity, int viewId) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult picker;
        while (isPermissionRequest((picker = shadowOf(activity).getNextStartedActivityForResult()).intent)) ;
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("picker_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        return picker.intent;
    }

    /** Taps a button of the dialog shown last (CustomDialog: item_dialog_positive_tv / item_dialog_negative_tv). */
    public static void tapDialog(int buttonId) throws InterruptedException {
        final Dialog[] dialog = new Dialog[1];
        assertTrue("no dialog", Backend.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()));
        dialog[0].findViewById(buttonId).performClick();
    }

    /** ToastUtil drops a toast that comes within 1 s (wall clock) of the one before; wait that out. */
    public static void quietToasts() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** The text of the latest toast: ToastUtil's own view (txt_context) or a plain toast's text. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.txt_context);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** Waits until the latest toast reads text. */
    public static void toastSays(final String text) throws InterruptedException {
        assertTrue("toast was " + latestToast() + ", not " + text, Backend.waitFor(() -> text.equals(latestToast())));
    }
}
