package com.game.good.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers for joining and splitting values, boolean text, dates and the obfuscation of
 * network messages.
 */
public class Common {
	static final String TRUE = "1";
	static final String FALSE = "0";

	/**
	 * An empty array gives "".
	 */
	public static String joinStringArray(String[] array, String delim) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(delim);
			}
			sb.append(array[i]);
		}

		return sb.toString();
	}

	public static String joinIntegerArray(int[] array, String delim) {
		String[] data = new String[array.length];

		for (int i = 0; i < array.length; i++) {
			data[i] = String.valueOf(array[i]);
		}

		return joinStringArray(data, delim);
	}

	public static String joinBooleanArray(boolean[] array, String delim) {
		String[] data = new String[array.length];

		for (int i = 0; i < array.length; i++) {
			data[i] = convertBooleanToString(array[i]);
		}

		return joinStringArray(data, delim);
	}

	/**
	 * The reverse of joinIntegerArray: "" gives an empty array, "1,2" gives {1, 2}.
	 */
	public static int[] splitToIntegerArray(String s, String delim) {
		String[] data = splitArray(s, delim);
		int[] array = new int[data.length];

		for (int i = 0; i < data.length; i++) {
			array[i] = Integer.parseInt(data[i]);
		}

		return array;
	}

	/**
	 * The reverse of joinBooleanArray: "" gives an empty array.
	 */
	public static boolean[] splitToBooleanArray(String s, String delim) {
		String[] data = splitArray(s, delim);
		boolean[] array = new boolean[data.length];

		for (int i = 0; i < data.length; i++) {
			array[i] = convertStringToBoolean(data[i]);
		}

		return array;
	}

	static String[] splitArray(String s, String delim) {
		if (s.length() == 0) {
			return new String[0];
		}

		return s.split(Pattern.quote(delim), -1);
	}

	/**
	 * Splits at the first n occurrences of delim (taken literally) and always returns n + 1
	 * elements; missing ones are "". With n = 1: "a=b=c" gives {"a", "b=c"}, "a" and "" give
	 * {"a", ""} and {"", ""}.
	 */
	public static String[] splitString(String s, String delim, int n) {
		String[] result = new String[n + 1];
		int start = 0;
		int i = 0;

		for (; i < n; i++) {
			int index = s.indexOf(delim, start);
			if (index < 0) {
				break;
			}
			result[i] = s.substring(start, index);
			start = index + delim.length();
		}
		result[i] = s.substring(start);
		for (i++; i <= n; i++) {
			result[i] = "";
		}

		return result;
	}

	/**
	 * "1" or "0"; contains none of the delimiters used around it (",", "=", tab, newline).
	 */
	public static String convertBooleanToString(boolean b) {
		return b ? TRUE : FALSE;
	}

	/**
	 * "1" and "true" (any case) give true, anything else false.
	 */
	public static boolean convertStringToBoolean(String s) {
		return s.equals(TRUE) || Boolean.parseBoolean(s);
	}

	/**
	 * The current local date and time, e.g. "2024/05/01 18:30:05".
	 */
	public static String getDateTimeString() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

		return formatter.format(new Date());
	}

	/**
	 * XORs the UTF-8 bytes with the key and encodes them as Base64 on one line, so the result
	 * holds no tab, newline or ':' whatever the plain text holds.
	 */
	public static String encrypt(String plain, String key) {
		byte[] data = xor(plain.getBytes(StandardCharsets.UTF_8), key);

		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * The reverse of encrypt with the same key.
	 */
	public static String decrypt(String cipher, String key) {
		byte[] data = xor(Base64.decode(cipher, Base64.NO_WRAP), key);

		return new String(data, StandardCharsets.UTF_8);
	}

	static byte[] xor(byte[] data, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] result = new byte[data.length];

		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ k[i % k.length]);
		}

		return result;
	}

	/**
	 * Returns a copy whose first count entries are rotated left by shift; later entries are
	 * copied unchanged. {A, B, C, D} with shift 1 and count 4 gives {B, C, D, A}.
	 */
	public static String[] shiftLeftStringArray(String[] array, int shift, int count) {
		String[] result = array.clone();

		for (int i = 0; i < count; i++) {
			result[i] = array[(i + shift) % count];
		}

		return result;
	}
}
