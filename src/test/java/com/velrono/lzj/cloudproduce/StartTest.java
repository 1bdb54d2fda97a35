package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrono.lzj.cloudproduce.activity.FirstLoadActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.SplashActivity;
import com.velrono.lzj.cloudproduce.util.AppContext;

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
}
