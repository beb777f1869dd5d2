package com.genius.core.base.utils;

import org.joda.time.LocalDate;

/**
 * Stand-in for the framework's date helper.
 */
public class DateUtil {

	public static LocalDate getLocalDate() {
		return LocalDate.now();
	}
}
