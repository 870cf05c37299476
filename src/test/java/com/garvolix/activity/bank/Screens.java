package com.garvolix.activity.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Following the question-bank and course screens in tests: log in, open the screen the last one started,
 * tap list rows, read rows and toasts.
 */
public final class Screens {

    /** Runs a fresh backend stand-in around each test, with the seeded user 1 logged in. */
    public static final class LoggedIn extends ExternalResource {
        public BackendServer backend;

        @Override
        protected void before() throws Throwable {
            backend = Backend.start();
            login();
        }

        @Override
        protected void after() {
            backend.stop();
        }
    }

    /** Logs the seeded user 1 in through LoginActivity. */
    private static void login() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ay_login_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ay_login_pwd_et)).setText("abc12345");
        login.findViewById(R.id.ay_login_login_tv).performClick();
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
    }

    /** The intent from's next started activity, waiting for the answer that starts it. */
    public static Intent started(final Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = pending(from)) != null);
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next[0]);
        return next[0];
    }

    /** The next activity that from started, or null; the ads' permission requests left aside. */
    public static Intent pending(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Starts the activity from started next, which must be a cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list once it holds at least rows rows. */
    public static AdapterView<?> rows(final Activity activity, int listId, final int rows) throws InterruptedException {
        final AdapterView<?> list = activity.findViewById(listId);
        assertTrue("list has no " + rows + " rows", Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows));
        return list;
    }

    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** ToastUtil drops a toast that comes within 1 s (wall clock) of the one before; wait that out. */
    public static void quietToasts() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Waits for a toast (ToastUtil shows it in its own view, txt_context) with this text. */
    public static boolean toast(final String text) throws InterruptedException {
        return Backend.waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            TextView view = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.txt_context);
            return view != null && text.contentEquals(view.getText());
        });
    }
}
