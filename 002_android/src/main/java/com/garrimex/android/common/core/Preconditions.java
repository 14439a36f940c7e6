/*
 * Static guards that throw when a condition fails: the argument checks throw
 * IllegalArgumentException and checkState throws IllegalStateException, each carrying the given
 * message.
 */
package com.garrimex.android.common.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class Preconditions {
	public static void checkArgument(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void checkArgumentNotNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * TextUtils.equals treats two nulls as equal; format receives expected then actual, with null
	 * shown as the text "null".
	 */
	public static void checkArgumentEquals(String expected, @Nullable String actual,
			String format) {
		if (!TextUtils.equals(expected, actual)) {
			throw new IllegalArgumentException(
					String.format(format, String.valueOf(expected), String.valueOf(actual)));
		}
	}

	public static void checkState(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}

}
