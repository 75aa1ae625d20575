/*
 * Turns a matched numeric phrase into a lower bound, an upper bound and a unit. applyRule joins
 * the candidate's tags into one pattern string and picks the branch for that exact string. It
 * parses the needed terms with Numberer and hands the numbers to makeNumericResultTerm, either
 * directly or through aboutApplier for approximate amounts. The values -1 and -2 act as markers
 * that makeNumericResultTerm renders as an open bound "*" or an empty string. An unknown pattern,
 * or a number that Numberer returns as null, gives null.
 */
package com.seldatix.queryanalyzer;

import com.seldatix.queryanalyzer.util.Numberer;

public class AVRulerNumeric implements AVRuler{

	@Override
	public ResultTerm applyRule(CandyTerm candyTerm) {
		
		ResultTerm resultTerm = null;
		
		// Joins the tags with single spaces and cuts the trailing one, so the string can be
		// compared exactly with the patterns below; tags @num and @UNIT become "@num @UNIT".
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<candyTerm.tags.length; i++){
			sb.append(candyTerm.tags[i] + " ");
		}
		String tagStr = sb.substring(0, sb.length() - 1);
		
		// A number marked 'between' becomes a span over its leading digit's place, with num1 kept
		// as the lower bound for integers.
		if( tagStr.equals("@num @UNIT %between") ){
			
			Number num1 = 0;
			Number num2 = 0;
			IndexTerm[] temp = this.sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null){
				return null;
			}
			
			if(num1 instanceof Integer){
				String num1Str = num1 + "";
				int idx = 0;
				// Finds the last character that is neither '0' nor '.' and keeps the string from
				// there, so daeNum is that digit with its trailing zeros: 1200 gives "200", 300
				// gives "300", and 0 finds nothing and keeps "0".
				for(int j=num1Str.length() - 1; j>=0; j--){
					if(num1Str.charAt(j) != '0' && num1Str.charAt(j) != '.'){
						idx = j;
						break;
					}
				}
				String daeNum = num1Str.substring(idx);
				
				int headNum = Character.digit(daeNum.charAt(0), 10);
				// Reached only for 0, whose span gets an empty upper bound.
				if(headNum == 0){
					num1 = 0;
					num2 = -2;
				}else{
					// Dividing daeNum by its head digit gives one unit of that place, and the
					// upper bound is the last value before the next step: 1200 gives 200/2 = 100,
					// so 1299; 300 gives 399; 5 gives 5.
					int baseNum = (int)Float.parseFloat(daeNum) / headNum; 
					num2 = new Integer(num1.intValue() + baseNum - 1);
				}
			}else{// Float인 경우 상한을 비워 둔다.
				num2 = -2;
			}
			
			resultTerm = this.makeNumericResultTerm(num1, num2, candyTerm.indexTerms[1].lexical);
			
		}else if( tagStr.equals("@num @UNIT %upper") ){
			
			Number num1 = 0;
			IndexTerm[] temp = this.sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null){
				return null;
			}
			
			// 'upper' keeps the number as the lower bound and leaves the top open; 'lower' below
			// is the reverse.
			resultTerm = this.makeNumericResultTerm(num1, -1, candyTerm.indexTerms[1].lexical);
			
		}else if( tagStr.equals("@num @UNIT %lower") ){
			
			Number num1 = 0;
			IndexTerm[] temp = this.sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null){
				return null;
			}
			
			resultTerm = this.makeNumericResultTerm(-1, num1, candyTerm.indexTerms[1].lexical);
			
		}else if( tagStr.equals("@num @UNIT %about") ){
			
			Number num1 = 0;
			IndexTerm[] temp = this.sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null){
				return null;
			}
			
			resultTerm = this.aboutApplier(num1, candyTerm.indexTerms[1].lexical);
			
		}else if( tagStr.equals("%pre_about @num @UNIT") ){
			
			Number num1 = 0;
			// The 'about' marker comes first here, so the number and unit sit one position later.
			IndexTerm[] temp = this.sliceTerms(candyTerm.indexTerms, 1, 2);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null){
				return null;
			}
			
			resultTerm = this.aboutApplier(num1, candyTerm.indexTerms[2].lexical);
			
		}else if( tagStr.equals("@num @UNIT") ){
			
			Number num1 = 0;
			IndexTerm[] temp = this.sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null){
				return null;
			}
			
			// A bare number with a unit gets an empty val2 rather than the "*" of the open-ended
			// cases.
			resultTerm = this.makeNumericResultTerm(num1, -2, candyTerm.indexTerms[1].lexical);
			
		}else if( tagStr.equals("@num @UNIT @FROMTO @num @UNIT") 
				|| tagStr.equals("@num @UNIT @FROMTO @num @UNIT %between")
				|| tagStr.equals("@num @UNIT @FROMTO @num @UNIT %lower")
				|| tagStr.equals("@num @UNIT @FROMTO @num @UNIT %about")){
			
			// A trailing %between, %lower or %about tag does not change these ranges: both numbers
			// become the bounds as written, and the unit comes from the first unit term.
			String num1Str = candyTerm.indexTerms[0].lexical;
			String num2Str = candyTerm.indexTerms[3].lexical;
			Number num1 = Numberer.getNumberFromStrnum(num1Str);
			Number num2 = Numberer.getNumberFromStrnum(num2Str);
			
			if( num1 == null || num2 == null){
				return null;
			}
			
			resultTerm = this.makeNumericResultTerm(num1, num2, candyTerm.indexTerms[1].lexical);
			
		}else if( tagStr.equals("@num @FROMTO @num @UNIT") 
			|| tagStr.equals("@num @FROMTO @num @UNIT %between")
			|| tagStr.equals("@num @FROMTO @num @UNIT %lower")
			|| tagStr.equals("@num @FROMTO @num @UNIT %about")){
			
			// The only unit follows the second number, at index 3.
			String num1Str = candyTerm.indexTerms[0].lexical;
			String num2Str = candyTerm.indexTerms[2].lexical;
			Number num1 = Numberer.getNumberFromStrnum(num1Str);
			Number num2 = Numberer.getNumberFromStrnum(num2Str);
			
			if( num1 == null || num2 == null){
				return null;
			}
			
			resultTerm = this.makeNumericResultTerm(num1, num2, candyTerm.indexTerms[3].lexical);
					
		}else if( tagStr.equals("@num @UNIT @FROMTO @num") 
			|| tagStr.equals("@num @UNIT @FROMTO @num %between")
			|| tagStr.equals("@num @UNIT @FROMTO @num %lower")
			|| tagStr.equals("@num @UNIT @FROMTO @num %about")){
			
			String num1Str = candyTerm.indexTerms[0].lexical;
			String num2Str = candyTerm.indexTerms[3].lexical;
			Number num1 = Numberer.getNumberFromStrnum(num1Str);
			Number num2 = Numberer.getNumberFromStrnum(num2Str);
			
			if( num1 == null || num2 == null){
				return null;
			}
			
			resultTerm = this.makeNumericResultTerm(num1, num2, candyTerm.indexTerms[1].lexical);
					
		}else if( tagStr.equals("@num @UNIT %upper @num @UNIT %lower") ){ 
			
			// Both unit terms must match exactly; otherwise no range is formed.
			if(!candyTerm.indexTerms[1].lexical.equals(candyTerm.indexTerms[4].lexical)){
				return null;
			}
			
			String num1Str = candyTerm.indexTerms[0].lexical;
			String num2Str = candyTerm.indexTerms[3].lexical;
			Number num1 = Numberer.getNumberFromStrnum(num1Str);
			Number num2 = Numberer.getNumberFromStrnum(num2Str);
			
			if( num1 == null || num2 == null){
				return null;
			}
			
			resultTerm = this.makeNumericResultTerm(num1, num2, candyTerm.indexTerms[1].lexical);
					
		}else if( tagStr.equals("@num @UNIT %upper @num %lower") ){ 
			
			String num1Str = candyTerm.indexTerms[0].lexical;
			String num2Str = candyTerm.indexTerms[3].lexical;
			Number num1 = Numberer.getNumberFromStrnum(num1Str);
			Number num2 = Numberer.getNumberFromStrnum(num2Str);
			
			if( num1 == null || num2 == null){
				return null;
			}
			
			resultTerm = this.makeNumericResultTerm(num1, num2, candyTerm.indexTerms[1].lexical);
					
		}else if( tagStr.equals("@num %upper @num @UNIT %lower") ){ 
			
			String num1Str = candyTerm.indexTerms[0].lexical;
			String num2Str = candyTerm.indexTerms[2].lexical;
			Number num1 = Numberer.getNumberFromStrnum(num1Str);
			Number num2 = Numberer.getNumberFromStrnum(num2Str);
			
			if( num1 == null || num2 == null){
				return null;
			}
			
			resultTerm = this.makeNumericResultTerm(num1, num2, candyTerm.indexTerms[3].lexical);
			
		}else if( tagStr.equals("@num @UNIT @jco @over_pv @ef @not @ef") 
			|| tagStr.equals("@num @UNIT @jco @not @over_pv @ef") 
			|| tagStr.equals("@num @UNIT @jxc @over_pv @ef @not @ef") 
			|| tagStr.equals("@num @UNIT @jxc @not @over_pv @ef")
			|| tagStr.equals("@num @UNIT @num @over_pv @ef @not @ef") 
			|| tagStr.equals("@num @UNIT @num @not @over_pv @ef")
			|| tagStr.equals("@num @UNIT @over_pv @ef @not @ef") 
			|| tagStr.equals("@num @UNIT @not @over_pv @ef") ){
			
			// The extra tags all come after index 1, so the number and unit stay at 0 and 1; the
			// number becomes the upper bound and the bottom stays open.
			Number num1 = 0;
			IndexTerm[] temp = this.sliceTerms(candyTerm.indexTerms, 0, 1);
			num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
			if(num1 == null){
				return null;
			}
			
			resultTerm = this.makeNumericResultTerm(-1, num1, candyTerm.indexTerms[1].lexical);
			
		}else if( tagStr.equals("@num @UNIT @over_pv @ef")
			|| tagStr.equals("@num @UNIT @jco @over_pv @ef") ){
				
				// Without @not, the number becomes the lower bound and the top stays open.
				Number num1 = 0;
				IndexTerm[] temp = this.sliceTerms(candyTerm.indexTerms, 0, 1);
				num1 = Numberer.getNumberFromStrnum(temp[0].lexical);
				if(num1 == null){
					return null;
				}
				
				resultTerm = this.makeNumericResultTerm(num1, -1, candyTerm.indexTerms[1].lexical);
				
		}else{
			
			return null;
		}
		
		return resultTerm;
	}

	
	/**
	 * Widens a number by 20% each way; for integers the 20% is truncated to an int: 100 gives 80
	 * to 120, 7 gives 6 to 8, 4 stays 4 to 4.
	 */
	private ResultTerm aboutApplier(Number num1, String unitStr){
		
		ResultTerm resultTerm;
		
		if(num1 instanceof Integer){
			
			int intNum1 = num1.intValue();
			int intNum2 = intNum1 - (int)(intNum1 * 0.2);
			if(intNum2 < 0)intNum2 = 0;
			int intNum3 = 0;
			// Keeps the sum under 2100000000 and so inside int range: for 2000000000, adding
			// 400000000 would pass 2147483647, so it is capped at 2099999999.
			if(intNum1 >= 2100000000 - (int)(intNum1 * 0.2)){
				intNum3 = 2099999999;
			}else{
				intNum3 = intNum1 + (int)(intNum1 * 0.2);
			}
			resultTerm = this.makeNumericResultTerm(intNum2, intNum3, unitStr);
			
		}else{
			
			// Floats are widened without truncation, 2.5 giving 2.0 to 3.0, then clamped between
			// 0.001 and 9999999.
			float floatNum1 = num1.floatValue();
			float floatNum2 = (float)(floatNum1 - (floatNum1 * 0.2));
			float floatNum3 = (float)(floatNum1 + (floatNum1 * 0.2));
			if(floatNum2 < 0.001)floatNum2 = (float)0.001;
			if(floatNum3 > 9999999)floatNum3 = (float)9999999;
			
			resultTerm = this.makeNumericResultTerm(floatNum2, floatNum3, unitStr);
			
		}
		
		return resultTerm;
		
	}
	
	/**
	 * Copies terms from start up to but not including end; arraycopy throws if that range runs
	 * past the array.
	 */
	private IndexTerm[] sliceTerms(IndexTerm[] terms, int start, int end){
		
		IndexTerm[] newTerms = new IndexTerm[end - start];
		System.arraycopy(terms, start, newTerms, 0, end-start);
		
		return newTerms;
	}
	
	/**
	 * equals compares against a boxed Integer, so only Integer -1 or -2 act as markers, and a
	 * Float -1.0 prints as a number. val1 and val2 hold the bounds and info1 holds the unit.
	 */
	private ResultTerm makeNumericResultTerm(Number num1, Number num2, String unit){
		
		String numStr1;
		if(num1.equals(-1)){
			numStr1 = "*";
		}else if(num1.equals(-2)){
			numStr1 = "";
		}else{
			numStr1 = num1 + "";
		}
		
		String numStr2;
		if(num2.equals(-1)){
			numStr2 = "*";
		}else if(num2.equals(-2)){
			numStr2 = "";
		}else{
			numStr2 = num2 + "";
		}
		
		ResultTerm term = new ResultTerm();
		term.val1 = numStr1;
		term.val2 = numStr2;
		term.info1 = unit;
		
		return term;
	}
	
}
