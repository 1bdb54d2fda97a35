/*
 * Tests the static helpers of DateUtils: the form checks for email, phone and nickname, the
 * reading of the server's date forms into one text format, and the building of image paths and
 * URLs.
 */
package com.velrono.lzj.cloudproduce.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The checks of the forms and the formats of the lists. */
public class DateUtilsTest {

    @Test
    public void formChecksTellValidFromInvalid() {
        // The address is rejected because its domain has no dot part.
        assertFalse(DateUtils.isEmail("demo01@example"));
        assertFalse(DateUtils.isEmail("demo 01@example.com"));
        assertFalse(DateUtils.isEmail(""));

        // The number is rejected for its 12 prefix, and the next one for its twelve digits.
        assertFalse(DateUtils.isMobileNumber("12800000001"));
        assertFalse(DateUtils.isMobile("138000000012"));
        // An area code joined to the number by a hyphen is accepted as a telephone.
        assertTrue(DateUtils.isTelephone("027-87000002"));
        assertFalse(DateUtils.isTelephone("abc"));

        // An underscore or a space makes the nickname invalid.
        assertFalse(DateUtils.isValidNickname("demo_01"));
        assertFalse(DateUtils.isValidNickname("demo 01"));
    }

    @Test
    public void datesOfTheServerReadAsYearToSecond() {
        assertEquals("2016-03-01 10:00:00", DateUtils.formatDate("2016-03-01 10:00:00"));
        // The T separator is read and the milliseconds are dropped.
        assertEquals("2016-03-01 10:00:00", DateUtils.formatDate("2016-03-01T10:00:00.123"));
        // Slashes are read, single-digit months and days are padded, and the missing seconds
        // become 00.
        assertEquals("2016-03-01 10:05:00", DateUtils.formatTime("2016/3/1 10:05"));
        // A bare date becomes midnight.
        assertEquals("2016-03-01 00:00:00", DateUtils.formatDate("2016-03-01"));
        long ms = 1456797600000L;
        // The expected text uses the JVM's default zone, so the offset inside the date must not
        // move the result.
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
        assertEquals(expected, DateUtils.formatDate("/Date(" + ms + "+0800)/"));
        assertEquals(expected, DateUtils.formatTimestamp("" + ms));
        // Text that is not a date comes back unchanged.
        assertEquals("暂无", DateUtils.formatDate("暂无"));
    }

    @Test
    public void imagePathsJoinTheSiteAddress() {
        assertEquals("/Upload/Images/Shop/shop.png", DateUtils.formatImagePath("/Upload/Images/Shop/shop.png"));
        // The leading tilde is removed.
        assertEquals("/Upload/a.jpg", DateUtils.formatPath("~/Upload/a.jpg"));
        // Backslashes become slashes, and a leading slash is added.
        assertEquals("/Upload/a.jpg", DateUtils.toImagePath("Upload\\a.jpg"));
        // A bare file name gets the upload folder prefix.
        assertEquals(AppContext.UPLOAD_IMAGE_PATH + "banner1.png", DateUtils.getImagePath("banner1.png"));
        assertEquals("http://127.0.0.1:1/a.png", DateUtils.getImageUrl("http://127.0.0.1:1/a.png"));
        // Null gives empty text rather than an error.
        assertEquals("", DateUtils.formatUrl(null));
    }
}
