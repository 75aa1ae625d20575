/*
 * Turns a tagged date phrase into a range of yyyymmdd numbers and wraps it in a ResultTerm.
 * applyRule joins the candidate's tags into one string. It then either matches that string against
 * fixed tag patterns, reading year, month and day numbers from indexTerms at the matching
 * positions, or splits it at @FROMTO and builds the start with getStartDate and the end with
 * getEndDate. Parts the phrase leaves out are filled from DateUtil's current year and month. In a
 * @FROMTO range the end instead inherits the year and month that the start stored in gYear and
 * gMonth. Every date is checked for a month from 1 to 12 and a day within that month's length, and
 * a range whose start lies after its end gives null.
 */
package com.seldatix.queryanalyzer;

import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.queryanalyzer.util.Numberer;

import java.time.Year;

public class AVRulerDate implements AVRuler {
	
	/**
	 * The month lengths of a common year; getLastDay gives February 29 days in a leap year.
	 */
	private int[] endDays;
	private String gYear;
	private String gMonth;

	public AVRulerDate() {
		endDays = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	}

	/**
	 * Returns null when the tag string matches no pattern, when a number lies out of range, or
	 * when the start would come after the end. For a single date, val1 and val2 hold the same
	 * value.
	 */
	@Override
	public ResultTerm applyRule(CandyTerm candyTerm) {
		ResultTerm resultTerm = null;

		// Tags are joined with single spaces and the trailing space is cut off, so the patterns
		// below compare against strings such as "@num @year @num @month". Tag positions match
		// positions in indexTerms, which is why year, month and day are read at indexes 0, 2 and
		// 4.
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<candyTerm.tags.length; i++) {
			sb.append(candyTerm.tags[i] + " ");
		}
		String tagStr = sb.substring(0, sb.length()-1);
		// @FROMTO must have a start part before it, so an index of 0 is not treated as a range.
		// For "@num @month @FROMTO @num @month", idx is 12, sDate is "@num @month" (the space
		// before @FROMTO is dropped), and eDate starts at 20, just after "@FROMTO ".
		int idx = tagStr.indexOf("@FROMTO");
		if (idx > 0) {
			String sDate = tagStr.substring(0, idx-1);
			String eDate = "";
			// "@FROMTO" plus its following space is 8 characters. When @FROMTO is the last tag,
			// eDate stays empty; getEndDate matches no pattern for it, so the range gives null.
			if (idx+8 < tagStr.length()) {
				eDate = tagStr.substring(idx+8, tagStr.length());
			}
			// The token index after the first tag exactly equal to @FROMTO, used as the offset
			// into indexTerms for the end date. If indexOf matched only part of a longer tag, no
			// exact token is found, ft is -1 and the rule gives null.
			int ft = getNextStartPos(tagStr);
			if (ft == -1) return null;
			
			gYear = "";
			gMonth = "";
			// getStartDate must run before getEndDate, because it sets gYear and gMonth, which the
			// end date may inherit.
			sDate = getStartDate(sDate, candyTerm);
			eDate = getEndDate(eDate, candyTerm, ft);
			
			if (sDate == null || eDate == null) return null;
			Number num1 = Numberer.getNumberFromStrnum(sDate);
			Number num2 = Numberer.getNumberFromStrnum(eDate);
			if (num1 == null || num2 == null) return null;
			// Fixed-width yyyymmdd numbers compare in calendar order, so "5 month @FROMTO 3 month"
			// gives 20xx0501 against 20xx0331 and is rejected.
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
			return resultTerm;
		}
		
		// Full date, one-day range. Example: 2024, 3, 5 become "2024" + "03" + "05" = 20240305 for
		// both ends.
		if (tagStr.equals("@num @year @num @month @num @day") || tagStr.equals("@num @sd @num @sd @num")) {
			String year = candyTerm.indexTerms[0].lexical;
			String month = candyTerm.indexTerms[2].lexical;
			String day = candyTerm.indexTerms[4].lexical;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			day = Numberer.getNumberFromStrnum(day) + "";
			
			if (isWrongMonthDay(year, month, day)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			day = monthDayFommater(day);
			
			String newNum = year + month + day;
			Number num1 = Numberer.getNumberFromStrnum(newNum);
			if (num1 == null) return null;
			resultTerm = makeNumericResultTerm(num1, num1, "");
		} else if (tagStr.equals("@num @year @num @month") || tagStr.equals("@num @year @num @month %between")) {
			String year = candyTerm.indexTerms[0].lexical;
			String month = candyTerm.indexTerms[2].lexical;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			
			int endDay = getLastDay(year, month);
			String newStart = year + month + "01";
			String newEnd = year + month + endDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			Number num2 = Numberer.getNumberFromStrnum(newEnd);
			if (num1 == null || num2 == null) return null;
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @month @num @day") || tagStr.equals("@num @sd @num")) {
			String num1Str = candyTerm.indexTerms[0].lexical;
			String num2Str = candyTerm.indexTerms[2].lexical;
			
			num1Str = Numberer.getNumberFromStrnum(num1Str) + "";
			num2Str = Numberer.getNumberFromStrnum(num2Str) + "";
			
			String year = Integer.toString(DateUtil.getYear());
			if (isWrongMonthDay(year, num1Str, num2Str)) return null;
			
			num1Str = monthDayFommater(num1Str);
			num2Str = monthDayFommater(num2Str);
			
			String newNum = year + num1Str + num2Str + "";
			Number num1 = Numberer.getNumberFromStrnum(newNum);
			if (num1 == null) return null;
			resultTerm = makeNumericResultTerm(num1, num1, "");
		} else if (tagStr.equals("@num @month %between") || tagStr.equals("@num @month")) {
			String sMonth = candyTerm.indexTerms[0].lexical;
			sMonth = Numberer.getNumberFromStrnum(sMonth) + "";
			
			if (isWrongMonth(sMonth)) return null;
			
			sMonth = monthDayFommater(sMonth);
			
			String sYear = Integer.toString(DateUtil.getYear());
			int endDay = getLastDay(sYear, sMonth);
			String newStart = sYear + sMonth + "01";
			String newEnd = sYear + sMonth + endDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			Number num2 = Numberer.getNumberFromStrnum(newEnd);
			if (num1 == null || num2 == null) return null;
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @day")) {
			String sDay = candyTerm.indexTerms[0].lexical;
			sDay = Numberer.getNumberFromStrnum(sDay) + "";
			String sMonth = Integer.toString(DateUtil.getMonth());
			String sYear = Integer.toString(DateUtil.getYear());
			
			if (isWrongMonthDay(sYear, sMonth, sDay)) return null;
			
			sMonth = monthDayFommater(sMonth);
			sDay = monthDayFommater(sDay);
			
			String newStart = sYear + sMonth + sDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			if (num1 == null) return null;
			resultTerm = makeNumericResultTerm(num1, num1, "");
		} else if (tagStr.equals("@num @low_month") || tagStr.equals("@num @middle_month") || tagStr.equals("@num @high_month")) {
			String month = candyTerm.indexTerms[0].lexical;
			String sem = candyTerm.indexTerms[1].semanticTag;
			
			month = Numberer.getNumberFromStrnum(month) + "";
			if (isWrongMonth(month)) return null;
			
			month = monthDayFommater(month);
			String year = Integer.toString(DateUtil.getYear());
			String startDay = getStartDay(sem);
			String endDay = getEndDay(sem, year, month);
			String newStart = year + month + startDay;
			String newEnd = year + month + endDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			Number num2 = Numberer.getNumberFromStrnum(newEnd);
			if (num1 == null || num2 == null) return null;
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @year @num @low_month") || tagStr.equals("@num @year @num @middle_month") || tagStr.equals("@num @year @num @high_month")) {
			String year = candyTerm.indexTerms[0].lexical;
			String month = candyTerm.indexTerms[2].lexical;
			String sem = candyTerm.indexTerms[3].semanticTag;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			
			String startDay = getStartDay(sem);
			String endDay = getEndDay(sem, year, month);
			String newStart = year + month + startDay;
			String newEnd = year + month + endDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			Number num2 = Numberer.getNumberFromStrnum(newEnd);
			if (num1 == null || num2 == null) return null;
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @month @before")) {
			String month = candyTerm.indexTerms[0].lexical;
			
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			String year = Integer.toString(DateUtil.getYear());
			year = yearFommater(year);
			month = monthDayFommater(month);
			if (month.equals("01")) {
				month = "12";
				year = Integer.toString((Integer.parseInt(year) - 1));
			} else {
				month = Integer.toString((Integer.parseInt(month) - 1));
				month = monthDayFommater(month);
			}
			String endDay = Integer.toString(getLastDay(year, month));
			String newStart = year + "01" + "01";
			String newEnd = year + month + endDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			Number num2 = Numberer.getNumberFromStrnum(newEnd);
			if (num1 == null || num2 == null) return null;
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @month @after")) {
			String month = candyTerm.indexTerms[0].lexical;
			
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			String year = Integer.toString(DateUtil.getYear());
			year = yearFommater(year);
			month = monthDayFommater(month);
			String endDay = Integer.toString(endDays[11]);
			String newStart = year + month + "01";
			String newEnd = year + "12" + endDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			Number num2 = Numberer.getNumberFromStrnum(newEnd);
			if (num1 == null || num2 == null) return null;
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @year @num @month @before")) {
			String year = candyTerm.indexTerms[0].lexical;
			String month = candyTerm.indexTerms[2].lexical;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			if (month.equals("01")) {
				month = "12";
				year = Integer.toString((Integer.parseInt(year) - 1));
			} else {
				month = Integer.toString((Integer.parseInt(month) - 1));
				month = monthDayFommater(month);
			}
			String endDay = Integer.toString(getLastDay(year, month));
			String newStart = year + "01" + "01";
			String newEnd = year + month + endDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			Number num2 = Numberer.getNumberFromStrnum(newEnd);
			if (num1 == null || num2 == null) return null;
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @year @num @month @after")) {
			String year = candyTerm.indexTerms[0].lexical;
			String month = candyTerm.indexTerms[2].lexical;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			String endDay = Integer.toString(endDays[11]);
			String newStart = year + month + "01";
			String newEnd = year + "12" + endDay;
			Number num1 = Numberer.getNumberFromStrnum(newStart);
			Number num2 = Numberer.getNumberFromStrnum(newEnd);
			if (num1 == null || num2 == null) return null;
			if (isStartAfterEnd(num1, num2)) return null;
			resultTerm = makeNumericResultTerm(num1, num2, "");
		}
		// Null when no pattern matched.
		return resultTerm;
	}
	
	private int getNextStartPos(String str) {
		String tags[] = str.split(" ");
		int j = tags.length;
		for (int i = 0; i < j; i++) {
			if (tags[i].equals("@FROMTO")){
				return i+1;
			}
		}
		return -1;
	}
	
	private String getStartDate(String tagStr, CandyTerm candyTerm) {
		if (tagStr.equals("@num @year @num @month @num @day") || tagStr.equals("@num @sd @num @sd @num")) {
			String year = candyTerm.indexTerms[0].lexical;
			String month = candyTerm.indexTerms[2].lexical;
			String day = candyTerm.indexTerms[4].lexical;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			day = Numberer.getNumberFromStrnum(day) + "";
			
			if (isWrongMonthDay(year, month, day)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			day = monthDayFommater(day);
			
			String newNum = year + month + day;
			
			gYear = year;
			gMonth = month;
			return newNum;
		} else if (tagStr.equals("@num @year @num @month")) {
			String year = candyTerm.indexTerms[0].lexical;
			String month = candyTerm.indexTerms[2].lexical;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			
			// A month-only start begins on the 1st; the matching end pattern in getEndDate runs to
			// the month's last day.
			String newStart = year + month + "01";
			
			gYear = year;
			gMonth = month;
			return newStart;
		} else if (tagStr.equals("@num @month @num @day") || tagStr.equals("@num @sd @num")) {
			String month = candyTerm.indexTerms[0].lexical;
			String day = candyTerm.indexTerms[2].lexical;
			
			month = Numberer.getNumberFromStrnum(month) + "";
			day = Numberer.getNumberFromStrnum(day) + "";
			
			String year = Integer.toString(DateUtil.getYear());
			if (isWrongMonthDay(year, month, day)) return null;
			
			month = monthDayFommater(month);
			day = monthDayFommater(day);
			
			String newNum = year + month + day + "";
			
			gYear = year;
			gMonth = month;
			return newNum;
		} else if (tagStr.equals("@num @month %between") || tagStr.equals("@num @month")) {
			String sMonth = candyTerm.indexTerms[0].lexical;
			sMonth = Numberer.getNumberFromStrnum(sMonth) + "";
			
			if (isWrongMonth(sMonth)) return null;
			
			sMonth = monthDayFommater(sMonth);
			
			String sYear = Integer.toString(DateUtil.getYear());
			
			String newStart = sYear + sMonth + "01";
			
			gYear = sYear;
			gMonth = sMonth;
			return newStart;
		} else if (tagStr.equals("@num @day")) {
			String sDay = candyTerm.indexTerms[0].lexical;
			sDay = Numberer.getNumberFromStrnum(sDay) + "";
			String sMonth = Integer.toString(DateUtil.getMonth());
			String sYear = Integer.toString(DateUtil.getYear());
			
			if (isWrongMonthDay(sYear, sMonth, sDay)) return null;
			
			sMonth = monthDayFommater(sMonth);
			sDay = monthDayFommater(sDay);
			
			String newStart = sYear + sMonth + sDay;
			
			gYear = sYear;
			gMonth = sMonth;
			return newStart;
		} else if (tagStr.equals("@num @low_month") || tagStr.equals("@num @middle_month") || tagStr.equals("@num @high_month")) {
			String month = candyTerm.indexTerms[0].lexical;
			String sem = candyTerm.indexTerms[1].semanticTag;
			
			month = Numberer.getNumberFromStrnum(month) + "";
			if (isWrongMonth(month)) return null;
			
			month = monthDayFommater(month);
			String year = Integer.toString(DateUtil.getYear());
			String startDay = getStartDay(sem);
			String newStart = year + month + startDay;
			
			gYear = year;
			gMonth = month;
			return newStart;
		} else if (tagStr.equals("@num @year @num @low_month") || tagStr.equals("@num @year @num @middle_month") || tagStr.equals("@num @year @num @high_month")) {
			String year = candyTerm.indexTerms[0].lexical;
			String month = candyTerm.indexTerms[2].lexical;
			String sem = candyTerm.indexTerms[3].semanticTag;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			
			String startDay = getStartDay(sem);
			String newStart = year + month + startDay;
			
			gYear = year;
			gMonth = month;
			return newStart;
		}
		return null;
	}
	
	private String getEndDate(String tagStr, CandyTerm candyTerm, int fromto) {
		if (tagStr.equals("@num @year @num @month @num @day") || tagStr.equals("@num @sd @num @sd @num")) {
			String year = candyTerm.indexTerms[fromto+0].lexical;
			String month = candyTerm.indexTerms[fromto+2].lexical;
			String day = candyTerm.indexTerms[fromto+4].lexical;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			day = Numberer.getNumberFromStrnum(day) + "";
			
			if (isWrongMonthDay(year, month, day)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			day = monthDayFommater(day);
			
			String newNum = year + month + day;
			return newNum;
		} else if (tagStr.equals("@num @year @num @month")) {
			String num1Str = candyTerm.indexTerms[fromto+0].lexical;
			String num2Str = candyTerm.indexTerms[fromto+2].lexical;
			
			num1Str = Numberer.getNumberFromStrnum(num1Str) + "";
			num2Str = Numberer.getNumberFromStrnum(num2Str) + "";
			
			if (isWrongMonth(num2Str)) return null;
			
			num1Str = yearFommater(num1Str);
			num2Str = monthDayFommater(num2Str);
			int endDay = getLastDay(num1Str, num2Str);
			String newEnd = num1Str + num2Str + endDay;
			return newEnd;
		} else if (tagStr.equals("@num @month @num @day") || tagStr.equals("@num @sd @num")) {
			String num1Str = candyTerm.indexTerms[fromto+0].lexical;
			String num2Str = candyTerm.indexTerms[fromto+2].lexical;
			
			num1Str = Numberer.getNumberFromStrnum(num1Str) + "";
			num2Str = Numberer.getNumberFromStrnum(num2Str) + "";
			
			// Example: "2023 year 3 month 5 day @FROMTO 4 month 10 day" gives a start of 20230305
			// and, through gYear, an end of 20230410 rather than one in the current year.
			String year = gYear;
			if (year.equals("")) {
				year = Integer.toString(DateUtil.getYear());
			}
			if (isWrongMonthDay(year, num1Str, num2Str)) return null;
			
			num1Str = monthDayFommater(num1Str);
			num2Str = monthDayFommater(num2Str);
			
			String newNum = year + num1Str + num2Str;
			return newNum;
		} else if (tagStr.equals("@num @month %between") || tagStr.equals("@num @month") || tagStr.equals("@num @month @FROMTO")) {
			String sMonth = candyTerm.indexTerms[fromto+0].lexical;
			sMonth = Numberer.getNumberFromStrnum(sMonth) + "";
			
			if (isWrongMonth(sMonth)) return null;
			
			sMonth = monthDayFommater(sMonth);
			
			String sYear = gYear;
			if (sYear.equals("")) {
				sYear = Integer.toString(DateUtil.getYear());
			}
			int endDay = getLastDay(sYear, sMonth);
			String newEnd = sYear + sMonth + endDay;
			return newEnd;
		} else if (tagStr.equals("@num @day")) {
			String sDay = candyTerm.indexTerms[fromto+0].lexical;
			sDay = Numberer.getNumberFromStrnum(sDay) + "";
			// A bare day inherits both month and year from the start. gMonth is already
			// zero-padded, which parseInt in isWrongMonthDay reads the same.
			String sMonth = gMonth;
			if (sMonth.equals("")) {
				sMonth = Integer.toString(DateUtil.getMonth());
			}
			String sYear = gYear;
			if (sYear.equals("")) {
				sYear = Integer.toString(DateUtil.getYear());
			}
			
			if (isWrongMonthDay(sYear, sMonth, sDay)) return null;
			
			sMonth = monthDayFommater(sMonth);
			sDay = monthDayFommater(sDay);
			
			String newEnd = sYear + sMonth + sDay;
			return newEnd;
		} else if (tagStr.equals("@num @low_month") || tagStr.equals("@num @middle_month") || tagStr.equals("@num @high_month")) {
			String month = candyTerm.indexTerms[fromto+0].lexical;
			String sem = candyTerm.indexTerms[fromto+1].semanticTag;
			
			month = Numberer.getNumberFromStrnum(month) + "";
			if (isWrongMonth(month)) return null;
			
			month = monthDayFommater(month);
			String year = gYear;
			if (year.equals("")) {
				year = Integer.toString(DateUtil.getYear());
			}
			String endDay = getEndDay(sem, year, month);
			String newEnd = year + month + endDay;
			return newEnd;
		} else if (tagStr.equals("@num @year @num @low_month") || tagStr.equals("@num @year @num @middle_month") || tagStr.equals("@num @year @num @high_month")) {
			String year = candyTerm.indexTerms[fromto+0].lexical;
			String month = candyTerm.indexTerms[fromto+2].lexical;
			String sem = candyTerm.indexTerms[fromto+3].semanticTag;
			
			year = Numberer.getNumberFromStrnum(year) + "";
			month = Numberer.getNumberFromStrnum(month) + "";
			
			if (isWrongMonth(month)) return null;
			
			year = yearFommater(year);
			month = monthDayFommater(month);
			
			String endDay = getEndDay(sem, year, month);
			String newEnd = year + month + endDay;
			return newEnd;
		}
		return null;
	}
	
	/**
	 * Two-digit years are put in 2000 to 2099: "24" becomes "2024". Any other length than 4 gives
	 * null.
	 */
	private String yearFommater(String str) {
		if (str.length() == 2) str = "20" + str;
		if (str.length() != 4) return null;
		return str;
	}
	
	/**
	 * Pads single digits to two so concatenated dates keep a fixed yyyymmdd width: "3" becomes
	 * "03".
	 */
	private String monthDayFommater(String str) {
		if (str.length() == 1) str = "0" + str;
		return str;
	}
	
	/**
	 * Valid months are 1 to 12; everything else, including 0, is wrong.
	 */
	private boolean isWrongMonth(String str) {
		int month = Integer.parseInt(str);
		
		if (month > 0 && 13 > month) return false;
		else return true;
	}
	
	/**
	 * endDays is indexed only after the month has been validated, so an out-of-range month cannot
	 * index past the table. Days run from 1 to the month's length in that year.
	 */
	private boolean isWrongMonthDay(String year, String month, String day) {
		// Example: 2024, 2, 29 is valid because 2024 is a leap year, while 2023, 2, 29 exceeds the
		// 28 days and is wrong.
		int iDay = Integer.parseInt(day);
		
		if (isWrongMonth(month)) return true;
		
		if (iDay > 0 && getLastDay(year, month) >= iDay) return false;
		else return true;
	}
	
	/**
	 * The month's last day: February has 29 in a leap year. A year that cannot be read counts as
	 * a common year.
	 */
	private int getLastDay(String year, String month) {
		// Example: year "2024", month "02" gives 29, and month "04" gives endDays[3], which is 30.
		int iMon = Integer.parseInt(month);
		Number iYear = (year == null) ? null : Numberer.getNumberFromStrnum(year);
		if (iMon == 2 && iYear != null && Year.isLeap(iYear.longValue())) return 29;
		return endDays[iMon-1];
	}
	
	/**
	 * Compares the yyyymmdd values as ints. Equal values count as a valid one-day range.
	 */
	private boolean isStartAfterEnd(Number num1, Number num2) {
		if (num1.intValue() > num2.intValue()) return true;
		else return false;
	}
	
	/**
	 * Returns null for any tag other than the three month-third tags.
	 */
	private String getStartDay(String sem) {
		if (sem.equals("@low_month")) return "01";
		else if (sem.equals("@middle_month")) return "11";
		else if (sem.equals("@high_month")) return "21";
		return null;
	}
	
	/**
	 * The high third ends on the month's real last day, so February in a leap year ends on the
	 * 29th.
	 */
	private String getEndDay(String sem, String year, String month) {
		if (sem.equals("@low_month")) return "10";
		else if (sem.equals("@middle_month")) return "20";
		else if (sem.equals("@high_month")) return Integer.toString(getLastDay(year, month));
		return null;
	}
	
	/**
	 * -1 maps to "*" and -2 to an empty string, and other numbers keep their string form. equals
	 * against an int literal compares with a boxed Integer, so only Integer values can match these
	 * markers.
	 */
	private ResultTerm makeNumericResultTerm(Number num1, Number num2, String unit) {
		String numStr1, numStr2;
		if (num1.equals(-1)) 
			numStr1 = "*";
		else if (num1.equals(-2))
			numStr1 = "";
		else
			numStr1 = num1 + "";
		if (num2.equals(-1))
			numStr2 = "*";
		else if (num2.equals(-2))
			numStr2 = "";
		else
			numStr2 = num2 + "";

		ResultTerm term = new ResultTerm();
		term.val1 = numStr1;
		term.val2 = numStr2;
		// Every call in this class passes an empty unit.
		term.info1 = unit;
		
		return term;
	}
}
