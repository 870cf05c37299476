/*
 * Drives the forgotten-password flow from the login screen. The reset screen asks for an SMS code,
 * and the test reads the issued code from the server and types it with a new password. It then
 * checks the stored password and which passwords log in. The second test walks through the
 * refusals in turn: an unregistered phone, a wrong code, two passwords that differ and an empty
 * code. Each is checked by the toast it shows and, where a request could reach the server, by the
 * stored password staying at abc12345.
 */
package com.garvolix.activity;

import static com.garvolix.activity.AccountSteps.login;
import static com.garvolix.activity.AccountSteps.loggedIn;
import static com.garvolix.activity.AccountSteps.next;
import static com.garvolix.activity.AccountSteps.open;
import static com.garvolix.activity.AccountSteps.quietToasts;
import static com.garvolix.activity.AccountSteps.toastSays;
import static com.garvolix.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvolix.Backend;
import com.garvolix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Reset a forgotten password from the login screen with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    /**
     * The seeded user's phone, whose password starts as abc12345.
     */
    private static final String PHONE = "13800000001";
    @Rule
    public final AccountSteps.Server backend = new AccountSteps.Server();

    /**
     * Taps the login screen's forgot link and opens the ForgetPwdActivity that the tap started.
     */
    private ForgetPwdActivity forgetFromLogin() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ay_login_forget_tv).performClick();
        return open(ForgetPwdActivity.class, next(login, ForgetPwdActivity.class));
    }

    /**
     * The invite field takes the password a second time: the screen compares it with the password
     * field, as the mismatch case below shows.
     */
    private static void fill(ForgetPwdActivity forget, String code, String password) {
        type(forget, R.id.ay_forget_code_et, code);
        type(forget, R.id.ay_forget_pwd_et, password);
        type(forget, R.id.ay_forget_invite_et, password);
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        final ForgetPwdActivity forget = forgetFromLogin();
        type(forget, R.id.ay_forget_phone_et, PHONE);
        forget.findViewById(R.id.ay_forget_send_tv).performClick();
        assertTrue("no SMS code issued", Backend.waitFor(() -> backend.server.smsCode(PHONE) != null));
        // The issued code's row in the sms table carries type 2 for this request.
        assertEquals("2", backend.server.store.find("sms", "phone", PHONE).get("type").getAsString());

        fill(forget, backend.server.smsCode(PHONE), "reset789");
        forget.findViewById(R.id.ay_forget_register_tv).performClick();
        // A successful reset starts LoginActivity and finishes the reset screen, and the store
        // then holds the new password.
        next(forget, LoginActivity.class);
        assertTrue(forget.isFinishing());
        assertEquals("reset789", backend.server.store.find("users", "phone", PHONE).get("password").getAsString());

        quietToasts();
        // The old password now gets the wrong-password toast, and the login screen stays open.
        LoginActivity old = login(PHONE, "abc12345");
        toastSays("密码错误");
        assertFalse(old.isFinishing());
        loggedIn(PHONE, "reset789");
    }

    @Test
    public void anUnregisteredPhoneGetsTheServersMessageAndAWrongCodeChangesNothing() throws Exception {
        ForgetPwdActivity forget = forgetFromLogin();
        type(forget, R.id.ay_forget_phone_et, "13700000009");
        quietToasts();
        forget.findViewById(R.id.ay_forget_send_tv).performClick();
        toastSays("该手机号未注册");
        assertNull(backend.server.smsCode("13700000009"));

        type(forget, R.id.ay_forget_phone_et, PHONE);
        forget.findViewById(R.id.ay_forget_send_tv).performClick();
        assertTrue(Backend.waitFor(() -> backend.server.smsCode(PHONE) != null));
        quietToasts();
        // Picks a code that cannot be the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        fill(forget, backend.server.smsCode(PHONE).equals("000000") ? "111111" : "000000", "reset789");
        forget.findViewById(R.id.ay_forget_register_tv).performClick();
        toastSays("修改密码失败");
        assertEquals("abc12345", backend.server.store.find("users", "phone", PHONE).get("password").getAsString());

        quietToasts();
        fill(forget, backend.server.smsCode(PHONE), "reset789");
        type(forget, R.id.ay_forget_invite_et, "reset788");
        forget.findViewById(R.id.ay_forget_register_tv).performClick();
        toastSays("两次输入的密码不一致");
        // The mismatch is caught on the screen; settling lets any request that did go out reach
        // the store before the password is read.
        Backend.settle();
        assertEquals("abc12345", backend.server.store.find("users", "phone", PHONE).get("password").getAsString());

        quietToasts();
        fill(forget, "", "reset789");
        forget.findViewById(R.id.ay_forget_register_tv).performClick();
        toastSays("验证码不能为空");
    }
}
