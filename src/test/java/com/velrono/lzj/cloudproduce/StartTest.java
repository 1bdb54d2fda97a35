package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrono.lzj.cloudproduce.activity.FirstLoadActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.SplashActivity;
import com.velrono.lzj.cloudproduce.util.AppContext;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 1 and 2: the start, auto-login and the first-run guide. */
public class StartTest extends JobTestBase {

    @Test
    public void freshInstallGoesThroughTheGuideToTheMainScreen() {
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        FirstLoadActivity guide = next(FirstLoadActivity.class);
        click(guide, R.id.img);
        assertEquals("1", AppContext.getPreference("isfirstload", ""));
        next(MainActivity.class);
    }

    @Test
    public void storedAccountLogsInAndAWrongStoredPasswordClearsTheProfile() throws Exception {
        server.db.insert("users", new JSONObject().put("UserID", "950").put("UserName", "stored01")
                .put("Pwd", "secret1").put("Email", "stored01@example.com").put("Mobile", "13900000950").put("UserLogo", ""));
        AppContext.putPreference("isfirstload", "1");
        AppContext.putPreference("username", "stored01");
        AppContext.putPreference("password", "secret1");
        start(SplashActivity.class);
        next(MainActivity.class);
        assertEquals("950", AppContext.getPreference("userid", ""));
        assertEquals("13900000950", AppContext.getPreference("mobile", ""));

        AppContext.putPreference("password", "changed");
        start(SplashActivity.class);
        next(MainActivity.class);
        assertEquals("", AppContext.getPreference("userid", ""));
        assertEquals("", AppContext.getPreference("username", ""));
    }
}
