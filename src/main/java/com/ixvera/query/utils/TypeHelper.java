package com.ixvera.query.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述：值类型判断与转换
 */
public class TypeHelper {

	public static boolean isString(Object value) {
		return value instanceof String;
	}

	/**
	 * A java.sql.Timestamp is not taken as a date here, so it reaches isTimestamp.
	 */
	public static boolean isDate(Object value) {
		return value instanceof Date && !(value instanceof Timestamp);
	}

	public static boolean isTimestamp(Object value) {
		return value instanceof Timestamp;
	}

	public static boolean isNumber(Object value) {
		return value instanceof Number;
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd 格式的文本转为日期
	 */
	public static Date toDate(String text) {
		String date = text.trim();
		try {
			return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException("无效的日期：" + text, e);
		}
	}
}
