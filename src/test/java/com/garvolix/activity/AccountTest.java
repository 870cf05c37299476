package com.garvolix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.net.bean.LoginBean;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Logging in and registering against the backend stand-in (stubs/backend, seeded from seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void seededUserLogsInAndTheMeTabShowsTheName() throws Exception {
        MainActivity.index = 4;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LoginActivity login = login("13800000001", "abc12345");
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));

        LoginBean.DataBean saved = savedUser();
        assertNotNull(saved);
        assertEquals("1", saved.getId());
        assertEquals(backend.store.find("users", "id", "1").get("login_token").getAsString(), saved.getLogin_token());
        final TextView name = main.findViewById(R.id.ft_mine_name_tv);
        assertTrue("Me tab shows " + name.getText(), Backend.waitFor(() -> "张建工".equals(name.getText().toString())));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() throws Exception {
        quietToasts();
        final LoginActivity login = login("13800000001", "abc12346");
        assertTrue(Backend.waitFor(() -> "密码错误".equals(latestToast())));
        assertNull(savedUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersWithTheIssuedSmsCodeThenLogsIn() throws Exception {
        final String phone = "13700000007";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.ay_register_phone_et, phone);
        register.findViewById(R.id.ay_register_send_tv).performClick();
        assertTrue("no SMS code issued", Backend.waitFor(() -> backend.smsCode(phone) != null));
        String code = backend.smsCode(phone);

        // Another code does not register the phone.
        type(register, R.id.ay_register_code_et, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.ay_register_pwd_et, "newpass1");
        quietToasts();
        register.findViewById(R.id.ay_register_register_tv).performClick();
        assertTrue(Backend.waitFor(() -> "验证码错误".equals(latestToast())));
        assertNull(backend.store.find("users", "phone", phone));

        type(register, R.id.ay_register_code_et, code);
        register.findViewById(R.id.ay_register_register_tv).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(Backend.waitFor(() -> (next[0] = shadowOf(register).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        final LoginActivity login = login(phone, "newpass1");
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
        assertEquals(phone, savedUser().getPhone());
    }

    private LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ay_login_name_et, phone);
        type(login, R.id.ay_login_pwd_et, password);
        login.findViewById(R.id.ay_login_login_tv).performClick();
        return login;
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static LoginBean.DataBean savedUser() {
        return GsonUtil.Str2Bean(SPrefUtil.Function.getData("USER_INFO", ""), LoginBean.DataBean.class);
    }

    /** ToastUtil drops a toast that comes within 1 s (wall clock) of the one before; wait that out. */
    private static void quietToasts() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** The text of the latest toast (ToastUtil shows it in its own view, txt_context). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        TextView text = toast.getView().findViewById(R.id.txt_context);
        return text == null ? null : text.getText().toString();
    }
}
