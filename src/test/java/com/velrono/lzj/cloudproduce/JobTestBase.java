package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.activity.LoginActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /**
     * A test starts the app afresh: no class choice of DemandClassActivity is left in AppContext,
     * and the article tab opens on its first page.
     */
    @Before
    public void forgetProcessState() {
        AppContext.pendingItems.clear();
        MainActivity.selectedTab = 0;
    }

    /** Points the app at a loopback port where no server listens, so its calls fail as without network. */
    protected static void pointAppAtNoServer() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        AppContext.setServerRoot("http://127.0.0.1:" + closed.getLocalPort());
    }

    /** Lets the main looper run what is due, its delayed messages and animations too. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Opens the screen with the intent that the app (or the system, for null) gives it. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the app's own threads answer: runs the main looper until done, for up to 20 s of real time. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("not done within 20 s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle();
        }
    }

    /** Opens the screen that the app asked for last, as the system would. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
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

    /** The child fragment of that type that the parent fragment holds (a page of its pager). */
    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }

    /** A call as the app's screens make it, through WebServiceClient. */
    protected static JSONObject call(String file, String method, String json) throws Exception {
        return new JSONObject(WebServiceClient.callWebService(file, method, json));
    }

    /** A user row put straight into the server's data; the row. */
    protected static JSONObject newUser(String id, String name, String password, String email, String mobile)
            throws Exception {
        return server.db.insert("users", new JSONObject().put("UserID", id).put("UserName", name).put("Pwd", password)
                .put("Email", email).put("Mobile", mobile).put("UserLogo", ""));
    }

    /** Stores the server's web site address under weburl, as MainActivity does on start. */
    protected static void storeWebSite() throws Exception {
        AppContext.setValue("weburl", call("AccountService.asmx", "GetWebSite", "").getString("Message"));
    }

    /** Logs the user in on LoginActivity as a user does; the screen stores the profile. */
    protected static void logIn(String name, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        click(login, R.id.login);
        assertEquals(name, AppContext.getPreference("username", ""));
    }

    /** A published demand of the user, added through AddDemand as the app sends it; its DemandID. */
    protected static String addDemand(String userId, String name, String fieldId, String province, String city)
            throws Exception {
        return call("DemandService.asmx", "AddDemand", new JSONObject().put("UserID", userId).put("DemandName", name)
                .put("FieldID", fieldId).put("SProvince", province).put("SCity", city).put("SArea", "")
                .put("EndTime", "2099-12-31").put("LinkName", "张三").put("Mobile", "13800000001")
                .put("Email", "demo01@example.com").put("Instruction", "详情" + name).put("EnterpriseName", "示例公司")
                .put("BudgetMin", "100").put("BudgetMax", "200").put("DemandNum", "5").put("Period", "10天")
                .put("DemandInsFile", "").put("InvoiceType", "2").toString()).getString("DemandID");
    }

    /** An enquiry of demo01 to the service, sent as EnquireActivityActivity sends it; its EnquireID. */
    protected static String enquire(String serviceId, String name) throws Exception {
        call("ServiceService.asmx", "Enquire", new JSONObject().put("sid", serviceId).put("uid", "1").put("enqName", name)
                .put("quantity", "10").put("budget", "300").put("invoiceType", "0").put("describe", "")
                .put("linkMan", "demo01").put("linkPhone", "13800000001").put("province", "").put("city", "").put("area", "")
                .put("address", "").put("enquireType", "2").put("FileList", "").toString());
        List<JSONObject> all = server.db.table("enquiries");
        return all.get(all.size() - 1).getString("EnquireID");
    }

    /** The text of view id in the row that the list's (or grid's) adapter shows at position. */
    protected static String rowText(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger dragged 400 px down (up) on the list until it shows its top (bottom), then once more: a pull. */
    protected static void pullList(com.handmark.pulltorefresh.library.PullToRefreshListView view, boolean down) {
        ListView list = view.getRefreshableView();
        for (int i = 0; i < 20 && !(down ? list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0
                : list.getLastVisiblePosition() == list.getCount() - 1); i++) {
            fingerDrag(view, down);
        }
        fingerDrag(view, down);
    }

    private static void fingerDrag(View view, boolean down) {
        float x = view.getWidth() / 2f, y = down ? 10 : view.getHeight() - 10;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE,
                    x, y + (down ? 50 : -50) * i, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP,
                x, y + (down ? 400 : -400), 0));
        settle();
    }

    /** A finger's short tap on the list's last row, the footer below its rows: it opens no screen. */
    protected static void tapFooter(ListView list) {
        // laid out as on a screen long enough for every row
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 20000);
        View row = list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before the tap
        }
        tap(list, x, y);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A finger's short tap at x, y of the view: down, and up 50 ms later. */
    protected static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        settle();
    }

    /** Taps the picker's button and hands the result it set to the screen that asked for it. */
    protected static void passResult(Activity picker, int button, Activity caller) {
        click(picker, button);
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        settle();
    }

    /** Writes the file, taps the screen's attach button and hands the file back as the chooser would. */
    protected static File pickFile(Activity screen, int button, File file, byte[] content) throws Exception {
        Files.write(file.toPath(), content);
        pick(screen, button, Uri.fromFile(file));
        return file;
    }

    /** Taps the screen's attach button and hands back what the chooser picked. */
    protected static void pick(Activity screen, int button, Uri picked) {
        click(screen, button);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        settle();
    }
}
