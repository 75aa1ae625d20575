/*
 * Turns a number written with Arabic digits, Hangul numerals and Hangul unit words into an
 * Integer, or a string containing a period into a Float. getNumberFromStrnum splits the text at
 * the large units 억 and 만, hands each piece before a unit to getSubNum, and multiplies and sums
 * the parts. getSubNum handles 천, 백, 십 and single digits within a piece. Malformed or too-large
 * input is rejected, with null from the public method and -1 from getSubNum.
 */
package com.seldatix.queryanalyzer.util;

public class Numberer {
	
	/**
	 * The three tables are parallel: a character's index gives its value and its class, 0 for the
	 * large units, 1 for 천/백/십 and 2 for the digits one to nine.
	 */
	private static final char[] charNums =
		{'억','만','천','백','십','일','이','삼','사','오','육','칠','팔','구',};
	private static final int[] intNums =
		{100000000,10000,1000,100,10,1,2,3,4,5,6,7,8,9};
	private static final int[] charNumTypes =
		{0,0,1,1,1,2,2,2,2,2,2,2,2,2,};
	private static final int MAX_NUM = 2099999999;
	
	public static Number getNumberFromStrnum(String numStr) {
		if(numStr.indexOf('.')!= -1) {
			float number;
			
			try {
				number =  new Float(numStr);
				// Decimals are accepted only from 0.001 up to 9999999; anything outside that range
				// or unparsable yields null.
				if(number > 9999999.0f || number <  0.001) {
					return null;
				}
				return number;
			} catch(NumberFormatException e) {
				return null;
			}  
		}
		int pos = 0;
		int intRtnNum = 0;
		boolean isKnot = false;
		int[] knotNums = new int[3];
		
		for(int i=0; i<numStr.length(); i++) {
			char eachChar = numStr.charAt(i);
			
			// eachChar가 매듭이 맞는지 확인
			int charNumType = getCharNumType(eachChar);
			if(charNumType == 0) {		// 매듭글자
				int knotNum = getIntNum(eachChar);
				// Large units must appear at most once and in falling order, so "만억" or "만만" is
				// rejected.
				for(int j=0; j<knotNums.length; j++) {
					// 매듭 글자 검증
					if(knotNum == knotNums[j] || 
							(knotNums[j] != 0 && knotNum > knotNums[j])) {
						return null;
					} else if(knotNums[j] == 0) {
						knotNums[j] = knotNum;
						break;
					} 
					
				}
				
				// A unit with nothing before it counts as one of itself, so "만오천" gives 10000 plus
				// 5000.
				if(pos == i) {				// 자리수 생략 된 형태
					intRtnNum += knotNum;
				} else {
					
					// For "200만", the piece "200" becomes 200 and adds 2000000; pos then moves
					// past the unit.
					int subNum = getSubNum(numStr.substring(pos, i));
					if(subNum == -1) {		// 자릿수 검증
						return null;
					}
					if(knotNum == 100000000 && subNum > 20) {
						return null;
					}
					// Both checks keep the running total under 2,100,000,000 before the multiply
					// and add, so the int cannot overflow.
					if(knotNum >= 2.1E09/subNum) {
						return null;
					}
					if(subNum*knotNum >= 2100000000-intRtnNum) {
						return null;
					}
					intRtnNum += subNum*knotNum;
				}
				pos = i+1;
				isKnot = true;
			} else {
				isKnot = false;
			}
		}
		
		// 문자열의 마지막이 매듭으로 끝나는 문자열인지 체크
		if(!isKnot) {
			int subNum = getSubNum(numStr.substring(pos));
			if(subNum == -1) {
				return null;
			}
			intRtnNum += subNum;
		}
		return new Integer(intRtnNum);
	}
	
	/**
	 * Reads a piece with no large unit; headNum is the multiplier waiting for the next 천/백/십, and
	 * flag 'n' marks an open Arabic digit run starting at pos. For "천삼백1": 1000, then 3 times 100,
	 * then the trailing run 1, giving 1301.
	 */
	private static int getSubNum(String subNumStr) {
		int rtnNum = 0;
		int charNumType = 0, intNum = 0;
		char flag = 's';
		int pos = 0;
		int headNum = 1;
		int[] type1Nums = new int[3];
		boolean isPrevType2 = false;
		
		for(int i=0; i<subNumStr.length(); i++) {
			char eachChar = subNumStr.charAt(i);
			
			if(Character.isDigit(eachChar)) {
				// A Hangul digit followed directly by a digit run, as in "삼2", is rejected.
				if(isPrevType2) {
					return -1;
				}
				if(flag == 's') {
					pos = i;
					flag = 'n';
				}
				continue;
			} else {
				charNumType = getCharNumType(eachChar);
				intNum = getIntNum(eachChar);
				if(charNumType == -1) {	// 잘못된 글자가 발견된 경우
					return -1;
				} 
				// A Hangul digit right after Arabic digits, as in "3삼", is rejected; before a
				// unit, the digit run becomes the multiplier.
				if(flag == 'n' && charNumType == 2) {
					return -1;
				} else if(flag == 'n') {
					try {
						headNum = Integer.parseInt(subNumStr.substring(pos, i));
					} catch(NumberFormatException e) {
						System.out.println("올바른 숫자 형식에 맞지 않는 부분 문자열입니다. : " + subNumStr.substring(pos, i));
						return -1;
					}
				}
				
				if(charNumType == 1) { 		// 매듭글자
					if(headNum >= 2.1E09/intNum) {
						return -1;
					}
					if(intNum*headNum >= 2100000000-rtnNum) {
						return -1;
					}
					
					rtnNum += headNum*intNum;
					headNum = 1;
					for(int j=0; j<type1Nums.length; j++) {
						if(intNum == type1Nums[j] ||
								(type1Nums[j] != 0 && intNum > type1Nums[j])) {
							return -1;
						} else if(type1Nums[j] == 0) {
							type1Nums[j] = intNum;
							break;
						}
					}
				} else if(charNumType == 2) {
					headNum = intNum;
				} else {
					return -1;
				}
				if(charNumType == 2) {
					if(isPrevType2) {
						return -1;
					} else {
						isPrevType2 = true;
					}
				} else {
					isPrevType2 = false;
				}
				
				flag = 's';
			}
		}
		
		// An open digit run is parsed and added, or a final Hangul digit adds its own value, as
		// "십오" gives 10 plus 5.
		if(flag == 'n') {
			try {
				rtnNum += Integer.parseInt(subNumStr.substring(pos));	
			} catch(NumberFormatException e) {
				return -1;
			}
		} else if(charNumType == 2) {
			rtnNum += intNum;
		}
		if(rtnNum > MAX_NUM) {
			return -1;
		}
		return rtnNum;
	}
	
	private static int getIntNum(char eachChar) {
		for(int i=0; i<charNums.length; i++) {
			if(charNums[i] == eachChar) {
				return intNums[i];
			}
		}
		return -1;
	}
	
	private static int getCharNumType(char eachChar) {
		for(int i=0; i<charNums.length; i++) {
			if(charNums[i] == eachChar) {
				return charNumTypes[i];
			}
		}
		return -1;
	}
	
	public static void main(String args[]) {
		String numStr = "천삼백1";
		System.out.println(numStr + " = " + getSubNum(numStr));
	}
}
