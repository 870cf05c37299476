package com.garvolix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.google.gson.JsonObject;
import com.talvalia.smile.KingConfig;
import com.talvalia.smile.base.android.KingApplication;
import com.talvalia.smile.utils.SPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;

/**
 * What the market tests share: a fresh backend stand-in with the seeded user 1 logged in (and free to pick
 * photos), the screens' own taps, the pickers, the city dialog and the photo picker's answer, and what the
 * screen shows next.
 */
public abstract class Markets {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        login(backend, "1");
        allowPhotos();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in the seeded user uid as LoginActivity leaves it: a login_token on the server and USER_INFO saved. */
    public static void login(BackendServer backend, String uid) {
        JsonObject user = backend.store.find("users", "id", uid);
        user.addProperty("login_token", "token" + uid);
        SPrefUtil.Function.putData("USER_INFO", "{\"id\":\"" + uid + "\",\"uid\":\"" + uid + "\",\"login_token\":\"token" + uid
                + "\",\"userName\":\"" + user.get("nickname").getAsString() + "\"}");
    }

    /**
     * Starts the screen. KingActivity takes the running activity from the task list, which is empty under
     * Robolectric; the screen started last is the running one, as on a device.
     */
    public static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        KingConfig.currentActivity = activity;
        Backend.settle();
        return activity;
    }

    /** Opens the screen that the activity started last, as Android would; fails when it started another. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = next(from);
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + (next == null ? null : next.getComponent()));
        }
        return open(screen);
    }

    /** The activity that from started last (waiting for the answers on the way), or null. */
    public static Intent next(Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return shadowOf(from).getNextStartedActivity();
    }

    public static String data(String key) {
        return KingApplication.getDataManager().getData(key, "");
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        Backend.settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps row position of the list (a ListView or GridView). */
    public static void row(AdapterView<?> list, int position) throws InterruptedException {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Backend.settle();
    }

    /** The texts of row position's views, as the list's adapter binds them. */
    public static String rowText(AdapterView<?> list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        collect(view, s);
        return s.toString();
    }

    private static void collect(View view, StringBuilder s) {
        if (view instanceof TextView) s.append(((TextView) view).getText()).append(' ');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), s);
        }
    }

    /** Confirms the first choice of the picker the screen just showed. */
    public static void pickFirst() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** The texts of the dialog showing last (a CustomDialog's title, message and buttons), or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder s = new StringBuilder();
        collect(view, s);
        return s.toString();
    }

    /** The form opened CityDialogActivity: pick the city at position there, which hands it back to the form. */
    public static void pickCity(Activity form, int position) throws InterruptedException {
        CityDialogActivity dialog = follow(form, CityDialogActivity.class);
        AdapterView<?> list = dialog.findViewById(R.id.ay_choose_list_lv);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        row(list, position);
    }

    /** The form opened the photo picker: answer it with a small picture, and wait until the form has uploaded it. */
    public void pickPhoto(Activity form) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        if (request == null) throw new AssertionError("no photo picker started");
        File picture = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        final int uploads = backend.store.table("uploads").size();
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        if (!Backend.waitFor(() -> backend.store.table("uploads").size() > uploads)) throw new AssertionError("photo not uploaded");
        Backend.settle();
    }

    private static void allowPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** ToastUtil drops a toast within 1 s (wall clock) of the one before; wait that out before an awaited toast. */
    public static void quietToasts() throws InterruptedException {
        Thread.sleep(1100);
    }

    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        TextView text = toast.getView().findViewById(R.id.txt_context);
        return text == null ? null : text.getText().toString();
    }
}
