/*
 * Keeps app settings in one SharedPreferences file that is opened once, from InitUtil.mAppContext,
 * when the nested Function class is first used. putData picks the typed editor call from the
 * runtime class of the value and stores any other object as a JSON string. The two getData
 * overloads read values back: one returns the raw stored value, the other parses the stored JSON
 * string into a given class. Key holds the key strings callers pass in, plus a book storage
 * directory.
 */
package com.talvalia.smile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

public class SPrefUtil {

	public static class Function {
		private static final String SPNAME = "SPrwq";
		private static final int MODE = Context.MODE_APPEND;
		/**
		 * Set in Function's static initializer, so InitUtil.mAppContext must already hold a
		 * context when any Function method is first called.
		 */
		private static SharedPreferences preferences = InitUtil.mAppContext.getSharedPreferences(SPNAME, MODE);

		/**
		 * A Set is handed to putStringSet as it is, so its elements are expected to be Strings. A
		 * value of any type not listed, including null, is written through JSON.toJSONString, and
		 * getData with a Class reads it back.
		 */
		public static <E> void putData(String key, E value) {
			SharedPreferences.Editor editor = preferences.edit();
			if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Set) {
				editor.putStringSet(key, (Set<String>) value);
			} else {
				editor.putString(key, JSON.toJSONString(value));
			}
			// commit writes synchronously, so the next getData call sees the value.
			editor.commit();
		}

		/**
		 * Reads through getAll rather than a typed getter, so the caller must ask for the same
		 * type that was stored: the unchecked cast to E is only checked where the result is
		 * assigned. A missing key returns defValue.
		 */
		public static <E> E getData(String key, E defValue) {
			Map<String, ?> map = preferences.getAll();
			return map.get(key) != null ? (E) map.get(key) : defValue;
		}

		/**
		 * Meant for values that putData stored as JSON. The entry is cast to String before
		 * parsing, so a key written with a typed put such as putInt throws ClassCastException
		 * here.
		 */
		public static <E> E getData(String key, E defValue, Class clz) {
			Map<String, ?> map = preferences.getAll();
			return map.get(key) != null ? (E) JSONObject.parseObject((String) map.get(key), clz) : defValue;
		}

		// 移除数据
		public static void removeData(String key) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(key);
			editor.commit();
		}

		// 查询是否存在
		public static boolean containData(String key) {
			return preferences.contains(key);
		}

		// 清空数据
		public static void clearData() {
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * Key names passed to Function. BOOK_PATH is built once, when Key is loaded, as a folder under
	 * the external storage root.
	 */
	public static class Key {
		public static String STEP = "STEP";
		public static String NAME = "name";
		public static String AREA = "area";
		public static String CITY_CODE = "citycode";
		public static String CITY = "city";
		public static String USER_INFO = "userinfo";
		public static String PASS = "pass";
		public static String TOKEN = "token";
		public static String PHONE = "phone";
		public static String IMG = "IMG";
		public static String COUNT = "count";
		public static String HIST = "hist";
		public static String IS_FIRST = "isfirst";
		public static String IS_AUTO = "isauto";
		public static String IS_VIP = "isvip";

		// book 阅读初始化背景
		public static String BOOK_BACKGROUND = "book_background";
		public static String BOOK_MODE = "book_mode";
		public static String BOOK_TEXT_SIZE = "book_text_size";
		public static String BOOK_FONT = "book_text_font";
		public static String BOOK_NIGHT = "book_night";
		public static String BOOK_CHAPTER = "book_chapter";
		public static String BOOK_PAGE = "book_page";
		public static String PDF_BOOK_NIGHT = "pdf_book_night";

		// 文库路径
		public static final String BOOK_PATH = Environment.getExternalStorageDirectory() + "/帮学派/";

		public static final String CIRECLE = "1";
		public static final String SPECIAL = "1";
		public static final String AGENCY = "1";

		public static final String QUESTION = "1";
		public static final String PAPER = "1";
		public static final String FIRM = "1";

		public static final String CLASS = "1";
		public static final String TENSER = "1";
		public static final String CONSTRUCTOR = "1";

		public static final String ENGINEER = "1";
		public static final String COST = "1";
		public static final String TAXATION = "1";

		public static final String EIGHT_SHOR = "1";
		public static final String DESIGN = "1";
		public static final String SOCIAL = "1";

		public static final String SIGIN = "1";
	}

}
