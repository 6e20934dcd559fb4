/*
 * Robolectric tests that drive the log-in, register and forgot-password screens through their
 * views, against a local BackendServer started before each test and stopped after it. Helpers type
 * into fields, tap buttons and wait for started activities, toasts or dialogs. Outcomes are
 * checked through toasts, finishing state, recorded request URLs and the values SPUtils holds. The
 * code forms use the code the server made, read back by sendCode, so registration and reset pass
 * the server's own code check.
 */
package com.taltevel.cloudmap;

import android.app.Activity;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.taltevel.cloudmap.activity.ForgotPasswordActivity;
import com.taltevel.cloudmap.activity.LoginActivity;
import com.taltevel.cloudmap.activity.MainActivity;
import com.taltevel.cloudmap.activity.RegisterActivity;
import com.taltevel.cloudmap.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.taltevel.cloudmap.TestSupport.click;
import static com.taltevel.cloudmap.TestSupport.recordUrls;
import static com.taltevel.cloudmap.TestSupport.start;
import static com.taltevel.cloudmap.TestSupport.type;
import static com.taltevel.cloudmap.TestSupport.waitFor;
import static com.taltevel.cloudmap.TestSupport.waitForStarted;
import static com.taltevel.cloudmap.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, register, reset password and WeChat log-in, run from their screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Returns without waiting, so callers wait on a toast or on assertOpensMain for the outcome.
     */
    private static LoginActivity logIn(String user, String pass) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.ed_user, user);
        type(login, R.id.ed_pass, pass);
        click(login.findViewById(R.id.bt_login));
        return login;
    }

    /**
     * Success means MainActivity was started and the form finished itself.
     */
    private static void assertOpensMain(Activity activity) throws Exception {
        assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Types the fields of a code form (register or reset), in the layout's order, and submits it. */
    private static void submit(Activity a, String tel, String code, String name, String pass, String pass2) {
        type(a, R.id.ed_user, tel);
        type(a, R.id.ed_code, code);
        // The reset form has no nickname field, so a null name skips it.
        if (name != null) type(a, R.id.ed_name, name);
        type(a, R.id.ed_pass, pass);
        type(a, R.id.ed_pass2, pass2);
        click(a.findViewById(R.id.bt_login));
    }

    /** Sends the code and waits for the countdown; returns the code the server made. */
    private String sendCode(Activity a, String tel) throws Exception {
        type(a, R.id.ed_user, tel);
        final Button send = a.findViewById(R.id.bt_send);
        click(send);
        // The button is disabled as soon as it is tapped, before the server answers.
        assertFalse(send.isClickable());
        // Text ending in 秒 means the countdown began, which only happens after a successful send;
        // the button stays disabled while it counts.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.getText().toString().endsWith("秒");
            }
        });
        assertFalse(send.isClickable());
        // Reads the code the server made for this number, so the form can be filled with it.
        return server.lastSmsCode(tel);
    }

    @Test
    public void logInSavesUserAndOpensMain() throws Exception {
        List<String> urls = recordUrls();
        LoginActivity login = logIn("13800000000", "123456");
        assertOpensMain(login);
        assertEquals("https://cloudmap-server.example/home/index/login", urls.get(0));
        SPUtils sp = SPUtils.getInstance();
        // Log-in stores the user under these keys; the stored picture URLs begin with the server's
        // own URL.
        assertEquals("1", sp.getString("id"));
        assertEquals("13800000000", sp.getString("tel"));
        assertEquals("小云", sp.getString("nickname"));
        assertEquals(server.url() + "/uploads/head1.png", sp.getString("headPic"));
        assertEquals(server.url() + "/uploads/bg1.png", sp.getString("backgroundPic"));
    }

    @Test
    public void logInScreenChecksFieldsAndLinks() throws Exception {
        // An empty user name is refused by the screen itself, with the toast shown at once.
        LoginActivity login = logIn("", "123456");
        assertEquals("请输入用户名/手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_user, "13800000000");
        // A password of only spaces counts as empty.
        type(login, R.id.ed_pass, "  ");
        click(login.findViewById(R.id.bt_login));
        assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
        // No loading dialog appeared, so neither attempt reached the network.
        assertNull("no request", ShadowDialog.getLatestDialog());

        type(login, R.id.ed_pass, "654321");
        click(login.findViewById(R.id.bt_login));
        // With a wrong password the server refuses, the screen stays and nothing is stored, so id
        // reads as the empty default.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("id"));

        EditText pass = login.findViewById(R.id.ed_pass);
        // chBoxHint switches the password between shown and hidden on each tap.
        click(login.findViewById(R.id.chBoxHint));
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login.findViewById(R.id.chBoxHint));
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);

        // getNextStartedActivity consumes each started intent, so the second check sees only the
        // register screen's intent.
        click(login.findViewById(R.id.tv_change));
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login.findViewById(R.id.tv_register));
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        List<String> urls = recordUrls();
        RegisterActivity register = start(RegisterActivity.class, null);
        String code = sendCode(register, "13600000000");
        submit(register, "13600000000", code, "新人", "abc123", "abc123");
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // Requests are recorded in order: the code send, then the register call, with no log-in
        // request from registering.
        assertEquals(Arrays.asList("https://cloudmap.example/home/index/sendsms",
                "https://cloudmap.example/home/index/register"), urls);

        Button send = register.findViewById(R.id.bt_send);
        // Advancing the main looper 61 seconds runs the whole countdown, after which the button
        // shows its first text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // The new account logs in with the password it registered with, and its nickname is
        // stored.
        assertOpensMain(logIn("13600000000", "abc123"));
        assertEquals("新人", SPUtils.getInstance().getString("nickname"));
    }

    @Test
    public void registerChecksFieldsInOrderAndServerRefusesWrongCode() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        // This number is refused before any code is sent, so the button stays enabled.
        type(register, R.id.ed_user, "12000000000");
        click(register.findViewById(R.id.bt_send));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.bt_send).isClickable());

        // Each row gets one more field right than the one before, and the toast names the first
        // field still wrong, which pins the order of the checks. The first row's number has only
        // ten digits.
        String[][] steps = {
                {"1360000000", "", "", "", "", "请输入正确的手机号"},
                {"13600000000", "", "", "", "", "请输入短信验证码"},
                {"13600000000", "1234", "", "", "", "请输入昵称"},
                {"13600000000", "1234", "新人", "", "", "请输入密码"},
                {"13600000000", "1234", "新人", "abc", "abd", "两次输入的密码不一致"}};
        for (String[] s : steps) {
            submit(register, s[0], s[1], s[2], s[3], s[4]);
            assertEquals(s[5], ShadowToast.getTextOfLatestToast());
        }
        assertNull("no request", ShadowDialog.getLatestDialog());

        // Every field passes the screen's checks, but no code was ever sent for 1234 to match, so
        // the server refuses and the screen stays.
        submit(register, "13600000000", "1234", "新人", "abc", "abc");
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetPasswordThenOnlyNewPasswordLogsIn() throws Exception {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, null);
        // The account behind 13900000000 has id 2; after the reset only newpass logs in.
        String code = sendCode(forgot, "13900000000");
        submit(forgot, "13900000000", code, null, "newpass", "newpass");
        waitForToast("密码修改成功");
        assertTrue(forgot.isFinishing());

        LoginActivity old = logIn("13900000000", "654321");
        waitForToast("手机号或密码错误");
        assertFalse(old.isFinishing());
        assertOpensMain(logIn("13900000000", "newpass"));
        assertEquals("2", SPUtils.getInstance().getString("id"));
    }

    @Test
    public void resetPasswordChecksFieldsAndServerRefusesWrongCode() throws Exception {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, null);
        // Same ordered checks as registration, but with no nickname, and the code prompt reads
        // 请输入验证码 here.
        String[][] steps = {
                {"", "", "", "", "请输入正确的手机号"},
                {"13900000000", "", "", "", "请输入验证码"},
                {"13900000000", "1234", "", "", "请输入密码"},
                {"13900000000", "1234", "abc", "abd", "两次输入的密码不一致"}};
        for (String[] s : steps) {
            submit(forgot, s[0], s[1], null, s[2], s[3]);
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
        String code = sendCode(forgot, "13900000000");
        // A code sure to differ from the real one: 111111 when the server made 000000, else
        // 000000.
        submit(forgot, "13900000000", code.equals("000000") ? "111111" : "000000", null, "abc", "abc");
        waitForToast("验证码错误");
        assertFalse(forgot.isFinishing());
        // The refused reset left the old password 654321 in force.
        logIn("13900000000", "654321");
        waitForToast("登录成功");
    }

    @Test
    public void weChatLogInFromEachScreen() throws Exception {
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, ForgotPasswordActivity.class};
        String[] ids = new String[3];
        List<String> urls = recordUrls();
        for (int i = 0; i < 3; i++) {
            // Clearing the stored values first makes each id come from this screen's log-in alone.
            SPUtils.getInstance().clear();
            Activity a = start(screens[i].asSubclass(Activity.class), null);
            click(a.findViewById(R.id.iv_weChat));
            assertOpensMain(a);
            // Each screen makes one request here, so the i-th recorded URL belongs to screen i and
            // must use https.
            assertTrue(urls.get(i), urls.get(i).startsWith("https://"));
            ids[i] = SPUtils.getInstance().getString("id");
            assertEquals("local-user", SPUtils.getInstance().getString("nickname"));
        }
        // The first log-in yields an id above 3, and the last two screens must store the same id.
        assertTrue(Integer.parseInt(ids[0]) > 3);
        assertEquals("the openid user is found again", ids[1], ids[2]);
    }

    @Test
    public void serverDownReEnablesSendAndKeepsScreen() throws Exception {
        // Binding port 0 and closing it gives a local port nothing listens on. The test names it
        // as cloudmap.server, so the server reads as down.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("cloudmap.server", "http://127.0.0.1:" + closed.getLocalPort());
        for (Class<? extends Activity> screen : new Class[]{RegisterActivity.class, ForgotPasswordActivity.class}) {
            Activity a = start(screen, null);
            type(a, R.id.ed_user, "13600000000");
            final Button send = a.findViewById(R.id.bt_send);
            click(send);
            // After a failed send, the button is enabled again with its first text instead of
            // counting down.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return send.isClickable();
                }
            });
            assertEquals("发送验证码", send.getText().toString());

            click(a.findViewById(R.id.iv_weChat));
            // The failed log-in shows and then hides the loading dialog; the screen stays and
            // starts nothing.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
            assertFalse(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
