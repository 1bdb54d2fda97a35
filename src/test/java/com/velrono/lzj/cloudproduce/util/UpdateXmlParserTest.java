package com.velrono.lzj.cloudproduce.util;

import static org.junit.Assert.assertEquals;

import com.velrono.lzj.cloudproduce.model.AppVersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

/** Issue 5: the update.xml that the version check reads. */
@RunWith(RobolectricTestRunner.class)
public class UpdateXmlParserTest {

    @Test
    public void readsVersionAndPackageAddress() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n  <version> 1.2 </version>\n"
                + "  <name>云生产</name>\n  <url>http://127.0.0.1:1/appdown/app.apk?v=1&amp;x=2</url>\n</update>";
        AppVersionInfo info = UpdateXmlParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("1.2", info.getVersion());
        assertEquals("http://127.0.0.1:1/appdown/app.apk?v=1&x=2", info.getUrl());
    }
}
