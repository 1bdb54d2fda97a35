package com.velrono.lzj.cloudproduce.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers of the screens: server dates, image paths, html fragments, keywords, numbers and
 * the checks of the forms.
 */
public class DateUtils {

	private static final Pattern JSON_DATE = Pattern.compile("^/?Date\\((-?\\d+)[^)]*\\)/?$");
	private static final Pattern IMG_SRC = Pattern.compile("(<img[^>]*?\\ssrc\\s*=\\s*[\"']?)([^\"'\\s>]+)",
			Pattern.CASE_INSENSITIVE);
	private static final String[] DATE_PATTERNS = { "yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d" };

	/**
	 * A date of the server as "yyyy-MM-dd HH:mm:ss". The server sends "/Date(1456789000000)/"
	 * (an offset such as "+0800" after the number is allowed), plain milliseconds, or text such as
	 * "2016-03-01T10:00:00", "2016-03-01 10:00:00.123" or "2016/3/1 10:00:00". Text that is no date
	 * comes back unchanged, null gives "".
	 */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		String text = date.trim();
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Matcher m = JSON_DATE.matcher(text);
		if (m.matches()) {
			return out.format(new Date(Long.parseLong(m.group(1))));
		}
		if (text.matches("^-?\\d{9,}$")) {
			return out.format(new Date(Long.parseLong(text)));
		}
		// "2016-03-01T10:00:00.123" becomes "2016-03-01 10:00:00"
		String norm = text.replace('T', ' ').replace('/', '-');
		if (norm.indexOf('.') > 0) {
			norm = norm.substring(0, norm.indexOf('.'));
		}
		for (String p : DATE_PATTERNS) {
			SimpleDateFormat in = new SimpleDateFormat(p, Locale.CHINA);
			in.setLenient(false);
			try {
				return out.format(in.parse(norm));
			} catch (ParseException e) {
				// next pattern
			}
		}
		return text;
	}

	public static String formatTime(String date) {
		return formatDate(date);
	}

	/** Milliseconds as text, e.g. "" + new Date().getTime(). */
	public static String formatTimestamp(String millis) {
		return formatDate(millis);
	}

	/**
	 * An image path of the server, relative to the site, for the screens that put the "weburl"
	 * setting before it: "~/Upload/a.jpg" and "Upload\a.jpg" give "/Upload/a.jpg"; a bare file name
	 * lies in AppContext.UPLOAD_IMAGE_PATH. A full URL (http, https) is kept; null gives "".
	 */
	public static String formatPath(String path) {
		if (path == null) {
			return "";
		}
		String p = path.trim().replace('\\', '/');
		if (p.equals("") || p.startsWith("http://") || p.startsWith("https://")) {
			return p;
		}
		while (p.startsWith("~") || p.startsWith("./") || p.startsWith("../")) {
			p = p.startsWith("~") ? p.substring(1) : p.substring(p.indexOf('/') + 1);
		}
		if (p.indexOf('/') < 0) {
			return AppContext.UPLOAD_IMAGE_PATH + p;
		}
		return p.startsWith("/") ? p : "/" + p;
	}

	public static String formatImagePath(String path) {
		return formatPath(path);
	}

	public static String toImagePath(String path) {
		return formatPath(path);
	}

	public static String getImagePath(String path) {
		return formatPath(path);
	}

	public static String getImageUrl(String path) {
		return formatPath(path);
	}

	public static String formatUrl(String path) {
		return formatPath(path);
	}

	/**
	 * An html fragment of the server for a WebView loaded without base URL: each image source that
	 * is no full URL is made absolute on AppContext.SERVER_URL. null gives "".
	 */
	public static String formatHtml(String html) {
		if (html == null) {
			return "";
		}
		String root = AppContext.SERVER_URL;
		while (root.endsWith("/")) {
			root = root.substring(0, root.length() - 1);
		}
		Matcher m = IMG_SRC.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String src = m.group(2);
			String lower = src.toLowerCase(Locale.US);
			if (!lower.startsWith("http:") && !lower.startsWith("https:") && !lower.startsWith("data:")
					&& !lower.startsWith("//")) {
				src = root + formatPath(src);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + src));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static String toHtml(String html) {
		return formatHtml(html);
	}

	/** A keyword or name typed or passed in: null gives "", spaces around are cut. */
	public static String encodeKeyword(String keyword) {
		return keyword == null ? "" : keyword.trim();
	}

	public static String sanitize(String keyword) {
		return encodeKeyword(keyword);
	}

	public static String safeString(String keyword) {
		return encodeKeyword(keyword);
	}

	/** A number of the server, e.g. the "max" of a page: text that is no whole number gives 0. */
	public static int toInt(String number) {
		if (number == null) {
			return 0;
		}
		try {
			return Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int parseInt(String number) {
		return toInt(number);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	public static boolean isValidEmail(String email) {
		return isEmail(email);
	}

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isMobileNumber(String mobile) {
		return isMobile(mobile);
	}

	/** A fixed line: 7 or 8 digits, with an area code 0xx or 0xxx before them, e.g. "010-12345678". */
	public static boolean isTelephone(String tel) {
		return tel != null && tel.matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
	}

	/** Only letters, digits and Chinese characters. */
	public static boolean isValidNickname(String nickname) {
		return nickname != null && nickname.matches("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");
	}
}
