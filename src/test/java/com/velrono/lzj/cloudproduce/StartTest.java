/*
 * Tests the start-up path: the splash screen, the first-run guide, starting without external
 * storage, and auto-login with a stored account. State is kept in AppContext preferences, so each
 * test sets the flags it needs before starting the splash screen.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.velrono.lzj.cloudproduce.activity.FirstLoadActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.SplashActivity;
import com.velrono.lzj.cloudproduce.util.AppContext;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The start, auto-login and the first-run guide. */
public class StartTest extends JobTestBase {

    @Test
    public void freshInstallGoesThroughTheGuideToTheMainScreen() {
        SplashActivity splash = start(SplashActivity.class);
        // Once the splash screen has started the next screen, it finishes itself.
        assertTrue(splash.isFinishing());
        FirstLoadActivity guide = next(FirstLoadActivity.class);
        click(guide, R.id.img);
        // Tapping the guide image stores the first-load flag, so later starts skip the guide.
        assertEquals("1", AppContext.getPreference("isfirstload", ""));
        next(MainActivity.class);
    }

    @Test
    @Config(application = AppContext.class) // not TestAppContext: no external storage is mounted
    public void startsWithoutExternalStorage() {
        // Without TestAppContext, the storage state stays removed.
        assertEquals(Environment.MEDIA_REMOVED, Environment.getExternalStorageState());
        start(SplashActivity.class);
        next(FirstLoadActivity.class);
    }

    @Test
    public void storedAccountLogsInAndAWrongStoredPasswordClearsTheProfile() throws Exception {
        newUser("950", "stored01", "secret1", "stored01@example.com", "13900000950");
        // The first-load flag is set first, so the splash screen goes straight to login and then
        // the main screen.
        AppContext.putPreference("isfirstload", "1");
        AppContext.putPreference("username", "stored01");
        AppContext.putPreference("password", "secret1");
        start(SplashActivity.class);
        next(MainActivity.class);
        // A successful login copies the user's id and mobile number from the server into the
        // preferences.
        assertEquals("950", AppContext.getPreference("userid", ""));
        assertEquals("13900000950", AppContext.getPreference("mobile", ""));

        // Once the stored password no longer matches, login fails, the profile is cleared, and the
        // main screen still opens.
        AppContext.putPreference("password", "changed");
        start(SplashActivity.class);
        next(MainActivity.class);
        assertEquals("", AppContext.getPreference("userid", ""));
        assertEquals("", AppContext.getPreference("username", ""));
    }
}
