/*
 * Opens the news list in MainActivity, pages it by pulling, switches to the technology list, then
 * opens an article and views its pictures. The pictures are reached by calling the JavaScript
 * bridge the detail screen adds under "android" directly, with an address read from the loaded
 * HTML, the same calls the script from UpdateXmlParser.addImageClickListener makes.
 * ImagePagerActivity then shows the index, pages, and closes on a tap.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrono.lzj.cloudproduce.activity.InformationDetailActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.fragment.TechnologyFragment;
import com.velrono.lzj.cloudproduce.fragment.ImagePagerActivity;
import com.velrono.lzj.cloudproduce.fragment.InformationFragment;
import com.velrono.lzj.cloudproduce.util.ImageJsInterface;

import org.json.JSONObject;
import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The article and technology lists, an article with its related reading and pictures. */
public class ArticleTest extends JobTestBase {

    @Test
    public void listsPageAndOpenAnArticleWithItsPictures() throws Exception {
        for (int i = 10; i < 22; i++) { // 12 older news articles: 15 in all, two pages of 10
            // Each copy takes article 1's fields with a new id, title and an older publish time,
            // so all sort after the three articles present.
            server.db.insert("articles", new JSONObject(server.db.find("articles", "ArticleID", "1").toString())
                    .put("ArticleID", "" + i).put("Title", "旧闻" + i).put("PrePublishTime", "2015-01-" + i + " 08:00:00"));
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.information);
        InformationFragment news = child(main.articleFragment, InformationFragment.class);
        ListView list = news.listView.getRefreshableView();
        assertEquals(10 + 1, list.getAdapter().getCount()); // the pull label is the first row
        assertEquals("电子元件价格走势", rowText(list, 1, R.id.title));
        // Pulling up appends the second page of 5, so 15 articles and the label; 旧闻10, the oldest,
        // is last at row 15.
        pullList(news.listView, false);
        assertEquals(15 + 1, list.getAdapter().getCount());
        assertEquals("旧闻10", rowText(list, 15, R.id.title));
        // Pulling down reloads page one in place of the rows shown.
        pullList(news.listView, true);
        assertEquals(10 + 1, list.getAdapter().getCount());

        click(main.articleFragment.getView().findViewById(R.id.wenku));
        TechnologyFragment technology = child(main.articleFragment, TechnologyFragment.class);
        assertEquals("电路板焊接常见缺陷", rowText(technology.listView.getRefreshableView(), 1, R.id.title));

        clickItem(list, 2); // 数控加工需求持续增长, between ids 3 and 1
        InformationDetailActivity detail = next(InformationDetailActivity.class);
        assertEquals("数控加工需求持续增长", text(detail, R.id.title));
        // The previous and next articles follow the list order around the one opened.
        assertEquals("上一篇:电子元件价格走势", text(detail, R.id.frist));
        assertEquals("下一篇:制造业云平台上线", text(detail, R.id.last));

        // The page's script hands its pictures to the bridge and opens the one tapped.
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The article body is loaded with loadDataWithBaseURL; the first img src in it is the
        // address used below.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(img.find());
        ImageJsInterface bridge = (ImageJsInterface) shadowOf(web).getJavascriptInterface("android");
        // The same address twice as the list and index "1" open the viewer on the second of two
        // pictures, hence 2/2.
        bridge.getimg1(img.group(1) + "," + img.group(1));
        bridge.openImage1(img.group(1), "1");
        ImagePagerActivity pictures = next(ImagePagerActivity.class);
        assertEquals("2/2", text(pictures, R.id.indicator));
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        // settle lets the pager finish its page change before the indicator is read.
        settle();
        assertEquals("1/2", text(pictures, R.id.indicator));
        ImageView picture = (ImageView) pictures.findViewById(R.id.image);
        // The picture loads asynchronously, so the test waits for its drawable before tapping.
        waitUntil(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        tap(picture, picture.getWidth() / 2f, picture.getHeight() / 2f); // on its middle
        // A tap on the picture closes the viewer.
        assertTrue(pictures.isFinishing());
    }
}
