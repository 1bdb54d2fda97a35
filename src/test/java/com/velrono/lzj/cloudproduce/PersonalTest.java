/*
 * Three tests of PersonalActivity and the screens it opens. The first keeps an ActivityController
 * so the same screen can be paused and resumed, which shows that the new nickname is reloaded. The
 * second goes through the email, mobile and password edits for company01; each edit shows a
 * refusal toast first, then checks the saved value on the server and in the AppContext
 * preferences. The third accepts the update offer on the version screen and compares the
 * downloaded package with the server's file.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.velrono.lzj.cloudproduce.activity.PersonalActivity;
import com.velrono.lzj.cloudproduce.activity.UpdateEmailActivity;
import com.velrono.lzj.cloudproduce.activity.UpdateNicknameActivity;
import com.velrono.lzj.cloudproduce.activity.UpdatePassActivity;
import com.velrono.lzj.cloudproduce.activity.UpdateTelActivity;
import com.velrono.lzj.cloudproduce.activity.VersionsActivity;
import com.velrono.lzj.cloudproduce.util.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The personal details and their edit screens, the version screen. */
public class PersonalTest extends JobTestBase {

    @Test
    public void nicknameChangeIsShownOnReturn() throws Exception {
        logIn("demo01", "123456");
        // The controller is built here instead of using start, because it is needed for the pause
        // and resume below.
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
        settle();
        assertEquals("demo01", text(personal.get(), R.id.personal_username));
        click(personal.get(), R.id.personal_nickname_row);
        UpdateNicknameActivity nickname = next(UpdateNicknameActivity.class);
        // Two characters are under the four-character minimum, so the edit is refused.
        type(nickname, R.id.nickname, "ab");
        click(nickname, R.id.login);
        assertEquals("昵称长度不能少于4位！", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.nickname, "demo新名");
        click(nickname, R.id.login);
        assertTrue(nickname.isFinishing());
        // Pausing and resuming the same instance makes it load the user again.
        personal.pause().resume();
        settle();
        assertEquals("demo新名", text(personal.get(), R.id.personal_username));
        assertEquals("demo新名", server.db.find("users", "UserID", "1").getString("UserName"));
    }

    @Test
    public void editsChangeServerAndPreferencesAndRefuseBadInput() throws Exception {
        logIn("company01", "123456");
        PersonalActivity personal = start(PersonalActivity.class);

        click(personal, R.id.personal_email_row);
        UpdateEmailActivity email = next(UpdateEmailActivity.class);
        // An address with no domain is refused before any code is sent.
        type(email, R.id.xmm, "new.mail@");
        click(email, R.id.hqyzm);
        assertEquals("请输入正确邮箱", ShadowToast.getTextOfLatestToast());
        type(email, R.id.xmm, "new.mail@example.com");
        click(email, R.id.hqyzm);
        // The code is sent for new.mail, so changing the address before submitting gives 验证码错误.
        type(email, R.id.yzm, server.db.lastCode("new.mail@example.com"));
        type(email, R.id.xmm, "other.mail@example.com");
        click(email, R.id.regist);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(email, R.id.xmm, "new.mail@example.com");
        click(email, R.id.regist);
        next(PersonalActivity.class);
        assertEquals("new.mail@example.com", server.db.find("users", "UserID", "2").getString("Email"));
        assertEquals("new.mail@example.com", AppContext.getPreference("email", ""));

        click(personal, R.id.personal_mobile_row);
        UpdateTelActivity tel = next(UpdateTelActivity.class);
        // Ten digits are refused as a mobile number.
        type(tel, R.id.xhm, "1380000000");
        click(tel, R.id.zchqyzm);
        assertEquals("请填入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(tel, R.id.xhm, "13912345678");
        click(tel, R.id.zchqyzm);
        type(tel, R.id.zcyzm, server.db.lastCode("13912345678"));
        // a code asked for another number, and that request lost on the network
        pointAppAtNoServer();
        type(tel, R.id.xhm, "13912345679");
        click(tel, R.id.zchqyzm);
        pointAppAtServer();
        click(tel, R.id.regist);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", server.db.find("users", "UserID", "2").getString("Mobile"));
        type(tel, R.id.xhm, "13912345678");
        // Retyping the number and asking for a new code gives a pair that matches.
        click(tel, R.id.zchqyzm);
        type(tel, R.id.zcyzm, server.db.lastCode("13912345678"));
        click(tel, R.id.regist);
        assertTrue(tel.isFinishing());
        assertEquals("13912345678", server.db.find("users", "UserID", "2").getString("Mobile"));
        assertEquals("13912345678", AppContext.getPreference("mobile", ""));

        click(personal, R.id.personal_pass_row);
        UpdatePassActivity pass = next(UpdatePassActivity.class);
        // The yzm field holds the old password here, and a wrong one is refused.
        type(pass, R.id.yzm, "wrong1");
        type(pass, R.id.xmm, "654321");
        type(pass, R.id.zcxmm, "654321");
        click(pass, R.id.regist);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(pass, R.id.yzm, "123456");
        click(pass, R.id.regist);
        next(PersonalActivity.class);
        assertEquals("654321", server.db.find("users", "UserID", "2").getString("Pwd"));
        assertEquals("654321", AppContext.getPreference("password", ""));
    }

    @Test
    public void versionScreenOffersAndDownloadsTheNewerPackage() throws Exception {
        // No login is needed for the version screen.
        PersonalActivity personal = start(PersonalActivity.class);
        click(personal, R.id.personal_version_row);
        VersionsActivity versions = next(VersionsActivity.class);
        // The label turns to 立即更新 once the server reports a newer package.
        waitUntil(() -> "立即更新".equals(text(versions, R.id.version)));
        click(versions, R.id.version);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "download/UpdatePackage");
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk, install.getData().toString());
        // The saved file and the server's bytes are compared as UTF-8 text.
        assertEquals(new String(server.db.files.get("/appdown/cloudproduce.apk"), "UTF-8"),
                new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
