/*
 * Logs in demo01 and walks the messages tab of MainActivity. Its system, business and site lists
 * are child fragments of the news fragment, each shown by tapping its header. Opening a message
 * clears its unread marker in the row and opens MessageDetailActivity with the message body loaded
 * into a WebView. It also sets IsRead to "1" in the server's messages table.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.MessageDetailActivity;
import com.velrono.lzj.cloudproduce.fragment.ShangWuFragment;
import com.velrono.lzj.cloudproduce.fragment.XiTongFragment;
import com.velrono.lzj.cloudproduce.fragment.ZhanNeiFragment;

import org.junit.Test;

/** The three message lists, and a message opened and marked read. */
public class MessageTest extends JobTestBase {

    @Test
    public void listsShowTheMessagesAndOpeningOneMarksItRead() throws Exception {
        logIn("demo01", "123456");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.news);
        View news = main.newsFragment.getView();

        ListView system = child(main.newsFragment, XiTongFragment.class).listView.getRefreshableView();
        // Messages start at list position 1 because position 0 is the pull label.
        assertEquals("您的个人认证已通过", rowText(system, 1, R.id.detail));
        assertEquals(View.VISIBLE, system.getAdapter().getView(1, null, system).findViewById(R.id.tips).getVisibility());
        assertEquals("平台服务协议更新", rowText(system, 2, R.id.detail));
        // The tips marker shows only on unread rows; the second message is already read.
        assertEquals(View.GONE, system.getAdapter().getView(2, null, system).findViewById(R.id.tips).getVisibility());
        clickItem(system, 1);
        // The marker clears on the click itself, before the test opens the detail screen.
        assertEquals(View.GONE, system.getAdapter().getView(1, null, system).findViewById(R.id.tips).getVisibility());
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertEquals("系统消息", text(detail, R.id.name));
        WebView content = (WebView) detail.findViewById(R.id.webview);
        // The body is loaded as data with a base URL, so the shadow's last loaded data holds the
        // message text.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("您的个人认证已通过审核。"));
        assertEquals("1", server.db.find("messages", "SmsID", "1").getString("IsRead"));

        click(news.findViewById(R.id.shangwu));
        ListView business = child(main.newsFragment, ShangWuFragment.class).listView.getRefreshableView();
        assertEquals("关于PCB贴片的询价", rowText(business, 1, R.id.detail));

        click(news.findViewById(R.id.zhannei));
        ListView site = child(main.newsFragment, ZhanNeiFragment.class).listView.getRefreshableView();
        assertEquals("欢迎使用示例平台", rowText(site, 1, R.id.detail));
        // tapFooter first drains the screens started so far and checks that its tap starts none,
        // so the next screen opened is the one this row click starts.
        tapFooter(site);
        clickItem(site, 1);
        assertEquals("示例平台", text(next(MessageDetailActivity.class), R.id.name));
        // Opening the site message marks its own row read on the server as well.
        assertEquals("1", server.db.find("messages", "SmsID", "4").getString("IsRead"));
    }
}
