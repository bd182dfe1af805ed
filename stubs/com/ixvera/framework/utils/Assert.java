package com.ixvera.framework.utils;

import java.util.Collection;

/**
 * Stand-in for the maker's framework (com.ixvera.framework), which no registry serves: only the
 * members this project calls. Each check throws IllegalArgumentException with its message.
 */
public abstract class Assert {

	public static void isTrue(boolean expression, String message) {
		org.springframework.util.Assert.isTrue(expression, message);
	}

	public static void notNull(Object object) {
		notNull(object, "[Assertion failed] - this argument is required; it must not be null");
	}

	public static void notNull(Object object, String message) {
		org.springframework.util.Assert.notNull(object, message);
	}

	public static void notEmpty(Object[] array) {
		org.springframework.util.Assert.notEmpty(array, "[Assertion failed] - this array must not be empty");
	}

	public static void notEmpty(Collection<?> collection) {
		org.springframework.util.Assert.notEmpty(collection, "[Assertion failed] - this collection must not be empty");
	}
}
