/*
 * Stand-in for the IR engine's DateUtil (the engine is not to be had): today's year and month.
 */
package com.seldatix.ir.util.common;

import java.time.LocalDate;

public class DateUtil {

	/** 네 자리 연도 */
	public static int getYear() {
		return LocalDate.now().getYear();
	}

	/** 1부터 시작하는 월 */
	public static int getMonth() {
		return LocalDate.now().getMonthValue();
	}
}
