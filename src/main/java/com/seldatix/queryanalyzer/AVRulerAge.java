/*
 * Turns an age expression, given as a candidate term's tags and index terms, into a numeric range
 * held as two strings in a result term. applyRule joins the tags into one space-separated string
 * and picks a branch by exact match, or by the @FROMTO marker for a from-to range, then reads
 * numbers from fixed positions in the index terms. Decade and age-band helpers widen a single
 * number into a range, and aboutApplier widens it by 20 percent. Each branch ends in
 * makeNumericResultTerm, where -1 becomes "*" and -2 an empty string; a tag string that no branch
 * knows yields null.
 */
package com.seldatix.queryanalyzer;

import com.seldatix.queryanalyzer.util.Numberer;

public class AVRulerAge implements AVRuler {
	
	/**
	 * Positions into indexTerms assume one index term per tag, so tag i and indexTerms[i] describe
	 * the same word; any number that fails to parse makes the method return null.
	 */
	public ResultTerm applyRule(CandyTerm candyTerm) {
		ResultTerm resultTerm = null;
		// 태그에 대한 스트링 버퍼 
		StringBuffer sb = new StringBuffer();
		// tags must be non-empty, since trimming the trailing space below assumes at least one tag
		// was appended.
		for (int i = 0; i < candyTerm.tags.length; i++) {
			sb.append(candyTerm.tags[i] + " ");
		}
		String tagStr = sb.substring(0, sb.length() - 1);
		// 까다로운 태그
		// @FROMTO가 들어가있을 경우!
		int index = tagStr.indexOf("@FROMTO");
		int ft = 0;
		// @FROMTO must not be the first tag; the text before it, minus the separating space,
		// describes the start, and the text after "@FROMTO " (seven characters plus a space, hence
		// index + 8) describes the end.
		if (index > 0) {
			String sAge = tagStr.substring(0, index - 1);
			String eAge = "";
			if (index + 8 < tagStr.length()) {
				eAge = tagStr.substring(index + 8, tagStr.length());
			}
			// ft is the token position right after @FROMTO, which also serves as the index of the
			// end number in indexTerms.
			ft = getNextStartPos(tagStr);
			
			if(ft == -1) {
				return null;
			}
			sAge = getStartAge(sAge, candyTerm);
			eAge = getEndAge(eAge, candyTerm, ft);
			
			if(sAge == null || eAge == null) {
				return null;
			}
			
			Number num1 = Numberer.getNumberFromStrnum(sAge);
			Number num2 = Numberer.getNumberFromStrnum(eAge);
			
			if(num1 == null || num2 == null) {
				return null;
			} 
			
			// A range whose start exceeds its end is rejected rather than swapped.
			if(isStartAfterEnd(num1, num2)) {
				return null;
			}
			
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @연령대")) {
			Number num1 = 0;
			Number num2 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			if(num1 instanceof Integer)
				num2 = getBetweenLast(num1);
			else
				num2 = -2;
			
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @연령대 @low_age") || tagStr.equals("@num @연령대 @middle_age") || tagStr.equals("@num @연령대 @high_age")) {
			Number num1 = 0;
			Number num2 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			// The band tag is read from the third index term's semantic tag, not from tagStr.
			String sem = candyTerm.indexTerms[2].semanticTag;
			if(num1 == null) {
				return null;
			}
			if(num1 instanceof Integer) {
				String num1Str = num1+"";
				// Only two-digit ages are narrowed to a band: 30 with @middle_age becomes "3"+"4"
				// to "3"+"6", that is 34 to 36; any other integer gives a one-point range such as
				// 5 to 5.
				if(num1Str.length() != 2) {
					num2 = num1;
				} else {
					char baseNum = num1Str.charAt(0);
					// char + String concatenates, so the digit is joined as text rather than added
					// numerically.
					String startNum = baseNum + getStartAge(sem);
					String endNum = baseNum + getEndAge(sem);
					num1 = Integer.parseInt(startNum);
					num2 = Integer.parseInt(endNum);
				}
			}
			else
				num2 = -2;
			
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if (tagStr.equals("@num @UNIT %between")) {
			Number num1 = 0;
			Number num2 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			if(num1 instanceof Integer)
				num2 = getBetweenLast(num1);
			else
				num2 = -2;
			
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if(tagStr.equals("@num @UNIT %upper") || tagStr.equals("@num @연령대 %upper")) { // 5살 이상
			Number num1 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			resultTerm = makeNumericResultTerm(num1, -1, "");
		} else if(tagStr.equals("@num @UNIT %lower") || tagStr.equals("@num @연령대 %lower")) { // 5살 미만
			Number num1 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			resultTerm = makeNumericResultTerm(-1, num1, "");
		} else if(tagStr.equals("@num @UNIT %about")) { // 5살 정도 or 5살쯤
			Number num1 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			resultTerm = aboutApplier(num1, "");
		} else if(tagStr.equals("%pre_about @num @UNIT")) { // 약 5살
			Number num1 = 0;
			// The number is the second term because the first is the %pre_about marker.
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 1, 2);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			resultTerm = aboutApplier(num1, "");
		} else if(tagStr.equals("@num @UNIT")) { // 5살
			Number num1 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			// The upper bound is left empty, so the result holds only the lower value.
			resultTerm = makeNumericResultTerm(num1, -2, candyTerm.indexTerms[1].lexical);
		} else if(tagStr.equals("@num @UNIT %upper @num @UNIT %lower") // 3살 이상 5살 미만
						|| tagStr.equals("@num @UNIT %upper @num %lower")) {
			// In both forms the second number sits at index 3, after the three tags of the lower
			// bound.
			String num1Str = candyTerm.indexTerms[0].lexical;
			String num2Str = candyTerm.indexTerms[3].lexical;
			Number num1 = Numberer.getNumberFromStrnum(num1Str);
			Number num2 = Numberer.getNumberFromStrnum(num2Str);
			if(num1 == null || num2 == null) {
				return null;
			}
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if(tagStr.equals("@num %upper @num @UNIT %lower")) {
			String num1Str = candyTerm.indexTerms[0].lexical;
			// Here the first bound has no unit tag, so the second number is at index 2.
			String num2Str = candyTerm.indexTerms[2].lexical;
			Number num1 = Numberer.getNumberFromStrnum(num1Str);
			Number num2 = Numberer.getNumberFromStrnum(num2Str);
			if(num1 == null || num2 == null) {
				return null;
			}
			resultTerm = makeNumericResultTerm(num1, num2, "");
		} else if(tagStr.equals("@num @UNIT @jco @over_pv @ef @not @ef") // 5개 넘지 않는다.
					|| tagStr.equals("@num @UNIT @jco @not @over_pv @ef")
				  || tagStr.equals("@num @UNIT @jxc @over_pv @ef @not @ef") // 5개 넘지 않는다.
				  || tagStr.equals("@num @UNIT @jxc @not @over_pv @ef")
				  || tagStr.equals("@num @UNIT @num @over_pv @ef @not @ef") // 5개 넘지 않는다.
				  || tagStr.equals("@num @UNIT @num @not @over_pv @ef")
				  || tagStr.equals("@num @UNIT @over_pv @ef @not @ef") // 6살 넘지 않는다.
				  || tagStr.equals("@num @UNIT @not @over_pv @ef")) {
			Number num1 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			// Each not-over form keeps the leading number as an upper bound with an open lower
			// bound.
			resultTerm = makeNumericResultTerm(-1, num1, "");
		} else if(tagStr.equals("@num @UNIT @over_pv @ef") || tagStr.equals("@num @UNIT @jco @over_pv @ef")) { // 3살 넘는 ~, 3살을 넘어서는
			Number num1 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null) {
				return null;
			}
			// The over forms give the same open-ended range as %upper, starting at the number
			// itself.
			resultTerm = makeNumericResultTerm(num1, -1, "");
		} 
		
		
		// Null when no branch matched the tag string.
		return resultTerm;
	}
	
	private int getNextStartPos(String tagStr) {
		String tags[] = tagStr.split(" ");
		int j = tags.length;
		for(int i=0; i<j; i++) {
			if(tags[i].equals("@FROMTO")) {
				return i+1;
			}
		}
		// 결과적으로 이 값이 들어가게 된다면 문제가 있다.
		return -1;
	}
	
	/**
	 * Compares truncated int values, so 3.7 against 3.2 becomes 3 against 3 and does not count as
	 * reversed.
	 */
	private boolean isStartAfterEnd(Number num1, Number num2) {
		if(num1.intValue() > num2.intValue()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Finds the last digit that is neither '0' nor '.', takes the suffix from there and divides it
	 * by its own leading digit to get a place value; the bound is num plus that value minus one.
	 * For 120 the suffix is "20", 20 / 2 = 10, giving 129; 30 gives 39; for 0 the head is 0 and
	 * the bound becomes -2.
	 */
	private Number getBetweenLast(Number num) {
		if(num instanceof Integer) {
			String num2Str = num + "";
			int idx = 0;
			for(int j=num2Str.length()-1; j>=0; j--) {
				if(num2Str.charAt(j) != '0' && num2Str.charAt(j) != '.') {
					idx = j;
					break;
				}
			}
			String daeNum = num2Str.substring(idx);
			int headNum = Character.digit(daeNum.charAt(0), 10);
			if(headNum == 0) {
				// 값이 0이면 Head가 0이 되므로 상한을 비운다
				num = -2;
			} else {
				// The (int) cast applies to the parsed float before the integer division.
				int baseNum = (int) Float.parseFloat(daeNum) / headNum;
				num = new Integer(num.intValue() + (baseNum - 1));
			}
		} else {
			num = -2;
		}
		return num;
			
	}
	
	private String getStartAge(String sAge, CandyTerm candyTerm) {
		
		if(sAge.startsWith("@num @연령대 @low_age") || sAge.startsWith("@num @연령대 @middle_age") || sAge.startsWith("@num @연령대 @high_age")) {
			
			Number num1 = 0;
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			String sem = candyTerm.indexTerms[2].semanticTag;
			String startNum = "";
			if(num1 == null) {
				return null;
			}
			if(num1 instanceof Integer) {
				String num1Str = num1+"";
				char baseNum = num1Str.charAt(0);
				startNum = baseNum + getStartAge(sem);
			}
			return startNum;
		} else {
			IndexTerm[] temp = sliceTerms(candyTerm.indexTerms, 0, 1);
			return temp[0].lexical;
		}
	}
	
	private String getEndAge(String eAge, CandyTerm candyTerm, int fromto) {
		if(eAge.equals("@num @연령대") || eAge.equals("@num @연령대 %lower")) {
			Number num1 = 0;
			Number num2 = 0;
			num1 = Numberer.getNumberFromStrnum(candyTerm.indexTerms[fromto + 0].lexical);
			
			if(num1 == null) {
				return null;
			}
			if(num1 instanceof Integer) {
				String num1Str = num1+"";
				int idx = 0;
				for(int j=num1Str.length()-1; j>=0; j--) {
					if(num1Str.charAt(j) != '0' && num1Str.charAt(j) != '.') {
						idx = j;
						break;
					}
				}
				String daeNum = num1Str.substring(idx);
				int headNum = Character.digit(daeNum.charAt(0), 10);
				if(headNum == 0) {
					// 값이 0이면 Head가 0이 되므로 상한을 비운다
					num1 = 0;
					num2 = -2;
				} else {
					int baseNum = (int) Float.parseFloat(daeNum) / headNum;
					num2 = new Integer(num1.intValue() + (baseNum - 1));
				}
			} else {
				num2 = -2;
			}
			return num2+"";
		} else if(eAge.equals("@num @연령대 @low_age") || eAge.equals("@num @연령대 @middle_age") || eAge.equals("@num @연령대 @high_age")) {
			Number num1 = 0;
			Number num2 = 0;
			num1 = Numberer.getNumberFromStrnum(candyTerm.indexTerms[fromto + 0].lexical);
			// The band tag sits two terms after the number.
			String sem = candyTerm.indexTerms[fromto + 2].semanticTag;
			if(num1 == null) {
				return null;
			}
			if(num1 instanceof Integer) {
				String num1Str = num1+"";
				if(num1Str.length() != 2) {
					num2 = num1;
				} else {
					char baseNum = num1Str.charAt(0);
					String endNum = baseNum + getEndAge(sem);
					num2 = Integer.parseInt(endNum);
				}
			}
			else
				num2 = -2;
			return num2+"";
		} else {
			return candyTerm.indexTerms[fromto + 0].lexical;
		}
	}
	
	/**
	 * Maps a band tag to the second digit of its first age: low 0, middle 4, high 7; other tags
	 * give null.
	 */
	private String getStartAge(String sem) {
		if(sem.equals("@low_age")) 
			return "0";
		else if(sem.equals("@middle_age"))
			return "4";
		else if(sem.equals("@high_age"))
			return "7";
		else
			return null;
	}
	
	/**
	 * Second digit of the band's last age: low 3, middle 6, high 9, so the bands cover x0 to x3,
	 * x4 to x6 and x7 to x9.
	 */
	private String getEndAge(String sem) {
		if(sem.equals("@low_age")) 
			return "3";
		else if(sem.equals("@middle_age"))
			return "6";
		else if(sem.equals("@high_age"))
			return "9";
		else
			return null;
	}
	
	// 50살이면 40 ~ 60
	// 3000살이면 2400 ~ 3600
	private ResultTerm aboutApplier(Number num1, String unitStr) {
		ResultTerm resultTerm = null;
		if(num1 instanceof Integer) {
			int intNum1 = num1.intValue();
			// The 20 percent is truncated, so 7 gives 7 - 1 = 6 to 7 + 1 = 8, and the lower bound
			// never falls below 0.
			int intNum2 = intNum1 - (int)(intNum1 * 0.2);
			if(intNum2 < 0) {
				intNum2 = 0;
			}
			
			int intNum3 = 0;
			// Capping at 2099999999 keeps n plus 20 percent within int range.
			if(intNum1 >= 2100000000 - (int)(intNum1 * 0.2)) {
				intNum3 = 2099999999;
			} else {
				intNum3 = intNum1 + (int)(intNum1 * 0.2);
			}
			
			resultTerm = makeNumericResultTerm(intNum2, intNum3, unitStr);
		} else {
			// Non-integers keep the fraction: 2.5 gives 2.0 to 3.0, clamped to at least 0.001 and
			// at most 9999999.
			float floatNum1 = num1.floatValue();
			float floatNum2 = (float)(floatNum1 - (floatNum1 * 0.2));
			float floatNum3 = (float)(floatNum1 + (floatNum1 * 0.2));
			if(floatNum2 < 0.001) {
				floatNum2 = (float) 0.001;
			}
			if(floatNum3 > 9999999) {
				floatNum3 = 9999999;
			}
			
			resultTerm = makeNumericResultTerm(floatNum2, floatNum3, unitStr);
		}
		return resultTerm;
	}
	
	/**
	 * Copies terms[start, end) into a new array; the range must lie inside terms.
	 */
	private IndexTerm[] sliceTerms(IndexTerm[] terms, int start, int end) {
		IndexTerm[] newTerms = new IndexTerm[end - start];
		System.arraycopy(terms, start, newTerms, 0, end - start);
		return newTerms;
	}
	
	/**
	 * -1 and -2 match only as Integer values, so a Float such as -1.0 prints as a number; info1 is
	 * always set to an empty string.
	 */
	private ResultTerm makeNumericResultTerm(Number num1, Number num2, String unit) { 
		String numStr1 = "";
		if(num1.equals(new Integer(-1))) {
			numStr1 = "*";
		} else if(num1.equals(new Integer(-2))) {
			numStr1 = "";
		} else {
			numStr1 = num1+"";
		}
		String numStr2 = "";
		if(num2.equals(new Integer(-1))) {
			numStr2 = "*";
		} else if(num2.equals(new Integer(-2))) {
			numStr2 = "";
		} else {
			numStr2 = num2+"";
		}
		ResultTerm term = new ResultTerm();
		
		term.val1 = numStr1;
		term.val2 = numStr2;
		
		term.info1 = "";
		return term;
		
	}
	
}
