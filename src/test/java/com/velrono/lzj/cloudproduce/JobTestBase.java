package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import stubserver.SoapServer;

/**
 * Runs the app under Robolectric against the server stand-in on loopback: the AsyncTasks' work
 * runs where they are started, and settle() lets the main looper run what they posted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SoapServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppContext.setServerRoot(server.root());
    }

    /** Lets the main looper run what is due, its delayed messages and animations too. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the app asked for last, as the system would. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A call as the app's screens make it, through WebServiceClient. */
    protected static JSONObject call(String file, String method, String json) throws Exception {
        return new JSONObject(WebServiceClient.callWebService(file, method, json));
    }
}
