package com.ixvera.framework.utils;

/**
 * Stand-in for the maker's framework (com.ixvera.framework), which no registry serves: only the
 * members this project calls. Null, or text of only white space, is blank; any other object is not.
 */
public abstract class StringUtils {

	public static boolean isBlank(Object value) {
		return value == null || (value instanceof CharSequence && !org.springframework.util.StringUtils.hasText((CharSequence) value));
	}

	public static boolean isNotBlank(Object value) {
		return !isBlank(value);
	}
}
