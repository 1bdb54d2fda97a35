/*
 * Drives the account screens through their forms as a user would, then checks the toasts, field
 * errors, started activities, the records in server.db and the stored preferences. One test
 * registers a user and logs him in, one walks through what each form refuses before anything is
 * saved, and one resets a forgotten password with a code sent to the mobile. fillRegistration
 * prepares a complete register form, so a test only changes the field it is checking.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.velrono.lzj.cloudproduce.activity.AgreementActivity;
import com.velrono.lzj.cloudproduce.activity.ForgetPasswordActivity;
import com.velrono.lzj.cloudproduce.activity.LoginActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.RegistActivity;
import com.velrono.lzj.cloudproduce.activity.RegistYesActivity;
import com.velrono.lzj.cloudproduce.activity.ServiceHallActivity;
import com.velrono.lzj.cloudproduce.util.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgotten password. */
public class AccountTest extends JobTestBase {

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsRefused() {
        // The form is complete with matching passwords, so the tap on regist is expected to open
        // RegistYesActivity, whose view9 leads on to ServiceHallActivity.
        RegistActivity regist = fillRegistration("maker77", "13977770077", "pass77", "pass77");
        click(regist, R.id.regist);
        click(next(RegistYesActivity.class), R.id.view9);
        next(ServiceHallActivity.class);
        // The record found by name carries the mailbox that fillRegistration built from the name,
        // name + "@example.com".
        JSONObject user = server.db.find("users", "UserName", "maker77");
        assertEquals("maker77@example.com", user.optString("Email"));

        // Clearing userid logs the new user out, so LoginActivity starts with nobody signed in.
        AppContext.putPreference("userid", "");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, "maker77");
        type(login, R.id.password, "wrong77");
        click(login, R.id.login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the screen open, so the same activity is reused for the second
        // attempt.
        assertFalse(login.isFinishing());
        type(login, R.id.password, "pass77");
        click(login, R.id.login);
        // A successful login finishes LoginActivity and stores the server's UserID and the mobile
        // given at registration as preferences.
        assertTrue(login.isFinishing());
        assertEquals(user.optString("UserID"), AppContext.getPreference("userid", ""));
        assertEquals("13977770077", AppContext.getPreference("mobile", ""));
    }

    @Test
    public void formsRefuseMissingCodeEmptyFieldsAndMismatchedPasswords() {
        RegistActivity regist = start(RegistActivity.class);
        // hqyzm has not been tapped yet, so no code was requested and the code is the first check
        // that refuses the form.
        click(regist, R.id.regist);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.telphone, "13977770088");
        click(regist, R.id.hqyzm);
        // lastCode reads back the code the server recorded for that mobile when hqyzm was tapped.
        type(regist, R.id.code, server.db.lastCode("13977770088"));
        click(regist, R.id.regist);
        // An empty nickname puts the error text into the nickname field itself, while the empty
        // password is reported by a toast.
        assertEquals("昵称不能为空", text(regist, R.id.nickname));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // the rest filled in, the nickname's error message still in its field: nothing is registered
        click(regist, R.id.tips2);
        type(regist, R.id.mailbox, "maker87@example.com");
        type(regist, R.id.password, "pass87");
        type(regist, R.id.yespassword, "pass87");
        click(regist, R.id.login_checkbox);
        click(regist, R.id.regist);
        // The form stays open and no user with that mailbox exists, because the nickname field
        // still holds only its error message.
        assertFalse(regist.isFinishing());
        assertNull(server.db.find("users", "Email", "maker87@example.com"));

        // Same mobile as before, passwords differing: fillRegistration requests a fresh code, so
        // only the mismatch can refuse this form.
        regist = fillRegistration("maker88", "13977770088", "pass88", "pass89");
        click(regist, R.id.regist);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(regist.isFinishing());
        assertNull(server.db.find("users", "UserName", "maker88"));
        // the code was sent to another mobile than the one now in the form
        type(regist, R.id.yespassword, "pass88");
        type(regist, R.id.telphone, "13977770089");
        // The passwords now match, so the code check is what refuses the form.
        click(regist, R.id.regist);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.db.find("users", "UserName", "maker88"));
        click(regist, R.id.textView5);
        // The agreement screen is checked through the next started intent rather than by starting
        // it.
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, "maker88");
        click(login, R.id.login);
        // With an empty password the refusal shows as the password field's hint, not as a toast.
        assertEquals("*密码不能为空", ((EditText) login.findViewById(R.id.password)).getHint().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNextLoginAcceptsIt() throws Exception {
        // The new user has id 977 and mobile 13977770099; the reset screen looks the account up by
        // the mobile typed into its username field.
        newUser("977", "forgetful", "oldpass", "forgetful@example.com", "13977770099");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.username, "13977770099");
        click(forget, R.id.getcode);
        type(forget, R.id.code, server.db.lastCode("13977770099"));
        type(forget, R.id.password, "newpass");
        type(forget, R.id.Ypassword, "newpass");
        // The mobile is changed after the code was fetched, so the code does not match the number
        // now in the field and the reset is refused.
        type(forget, R.id.username, "13800000001");
        click(forget, R.id.login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // User 1, whose mobile is 13800000001, keeps the password 123456: the refused reset
        // changed nothing.
        assertEquals("123456", server.db.find("users", "UserID", "1").getString("Pwd"));
        type(forget, R.id.username, "13977770099");
        click(forget, R.id.login);
        // A successful reset opens a dialog; its no button leads to LoginActivity.
        Dialog done = ShadowDialog.getLatestDialog();
        click(done.findViewById(R.id.no));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.username, "forgetful");
        type(login, R.id.password, "newpass");
        click(login, R.id.login);
        next(MainActivity.class);
        // Logging in by name with the new password reaches MainActivity and stores the user's id
        // 977.
        assertEquals("977", AppContext.getPreference("userid", ""));
    }

    /** The register form filled in as a user does, with the code the server sent to the mobile. */
    private RegistActivity fillRegistration(String name, String mobile, String pwd, String again) {
        RegistActivity regist = start(RegistActivity.class);
        type(regist, R.id.nickname, name);
        type(regist, R.id.mailbox, name + "@example.com");
        type(regist, R.id.telphone, mobile);
        // Tapping hqyzm after the mobile is typed makes the server record a code for that mobile,
        // read back on the next line.
        click(regist, R.id.hqyzm);
        type(regist, R.id.code, server.db.lastCode(mobile));
        type(regist, R.id.password, pwd);
        type(regist, R.id.yespassword, again);
        click(regist, R.id.login_checkbox);
        return regist;
    }
}
