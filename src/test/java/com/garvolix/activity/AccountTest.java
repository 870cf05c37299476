/*
 * Drives LoginActivity, RegisterActivity and the Me tab against an in-process backend that the
 * Server rule starts fresh from its seed for every test. The tests check what the app saves, what
 * its toasts say and which screens open or close. Each step taps a view, then polls with
 * Backend.waitFor, because the answers arrive asynchronously.
 */
package com.garvolix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.net.bean.LoginBean;
import com.talvalia.smile.utils.SPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.garvolix.activity.AccountSteps.latestToast;
import static com.garvolix.activity.AccountSteps.login;
import static com.garvolix.activity.AccountSteps.quietToasts;
import static com.garvolix.activity.AccountSteps.savedUser;
import static com.garvolix.activity.AccountSteps.type;

/**
 * Logging in and registering against the backend stand-in (stubs/backend, seeded from seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The rule's server field also lets tests read the backend's stored users and the SMS codes it
     * issued.
     */
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    @Test
    public void seededUserLogsInAndTheMeTabShowsTheName() throws Exception {
        // Tab 4 is the Me tab, opened before logging in so the test can watch its name update once
        // login finishes.
        MainActivity.index = 4;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LoginActivity login = login("13800000001", "abc12345");
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));

        LoginBean.DataBean saved = savedUser();
        assertNotNull(saved);
        assertEquals("1", saved.getId());
        // The saved login token must equal the one the server stored for the seeded user.
        assertEquals(backend.server.store.find("users", "id", "1").get("login_token").getAsString(), saved.getLogin_token());
        // No password is kept in preferences after a successful login.
        assertEquals("", SPrefUtil.Function.getData(SPrefUtil.Key.PASS, ""));
        final TextView name = main.findViewById(R.id.ft_mine_name_tv);
        assertTrue("Me tab shows " + name.getText(), Backend.waitFor(() -> "张建工".equals(name.getText().toString())));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() throws Exception {
        // ToastUtil drops a toast that comes within a second of the previous one, so an earlier
        // toast could hide the one checked here.
        quietToasts();
        final LoginActivity login = login("13800000001", "abc12346");
        assertTrue(Backend.waitFor(() -> "密码错误".equals(latestToast())));
        // A failed login leaves no saved user and keeps the login screen open.
        assertNull(savedUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersWithTheIssuedSmsCodeThenLogsIn() throws Exception {
        final String phone = "13700000007";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.ay_register_phone_et, phone);
        register.findViewById(R.id.ay_register_send_tv).performClick();
        // Sending asks the backend to issue a code, which the test reads straight from the server.
        assertTrue("no SMS code issued", Backend.waitFor(() -> backend.server.smsCode(phone) != null));
        String code = backend.server.smsCode(phone);

        // Another code does not register the phone.
        type(register, R.id.ay_register_code_et, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.ay_register_pwd_et, "newpass1");
        // Waits out the toast throttle so the error toast for the wrong code is not dropped.
        quietToasts();
        register.findViewById(R.id.ay_register_register_tv).performClick();
        assertTrue(Backend.waitFor(() -> "验证码错误".equals(latestToast())));
        // No user row exists for the phone after the rejected code.
        assertNull(backend.server.store.find("users", "phone", phone));

        type(register, R.id.ay_register_code_et, code);
        register.findViewById(R.id.ay_register_register_tv).performClick();
        final Intent[] next = new Intent[1];
        // Registering with the right code opens LoginActivity.
        assertTrue(Backend.waitFor(() -> (next[0] = shadowOf(register).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        // The new account logs in with the password chosen at registration.
        final LoginActivity login = login(phone, "newpass1");
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
        assertEquals(phone, savedUser().getPhone());
        // A new user's chat token is issued at this login, and the issued one is kept for later logins.
        assertEquals(backend.server.store.find("users", "phone", phone).get("token").getAsString(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("nim_preferences", 0).getString("token", null));
    }
}
