/*
 * Turns a candidate term's morpheme tags into a tag string, inserting a space wherever eojIdx
 * changes, then deletes every match of the patterns built from rmv_dic. Edge morphemes whose text
 * does not line up with their tag are left out, as is a trailing all-digit morpheme when the next
 * tag is a unit; an empty outcome yields "!".
 */
package com.seldatix.queryanalyzer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AVRulerModel implements AVRuler {
	/**
	 * Built on the first call from that term's rmv_dic and reused by this instance afterwards.
	 */
	private ArrayList<Pattern> rmvPatterns;
	private HashSet<String> unitTagSet;
	
	public AVRulerModel() {
		this.unitTagSet = new HashSet<String>();
		this.unitTagSet.add("@su");
		this.unitTagSet.add("@nbu");
		this.unitTagSet.add("@길이단위");
		this.unitTagSet.add("@수단위");
		this.unitTagSet.add("@양단위");
		this.unitTagSet.add("@물리단위");
		this.unitTagSet.add("%개");
		
	}
	
	@Override
	public ResultTerm applyRule(CandyTerm candyTerm) {
				
		ResultTerm resultTerm = new ResultTerm();
		StringBuffer tagSb = new StringBuffer();
		if(this.rmvPatterns == null)
			this.rmvPatterns = PatternMatcher.getPatternList(candyTerm.rmv_dic);
		int idxCnt = candyTerm.count;
		int startMorph = 0;
		int endMorph = idxCnt-1;
		
		// 태그 구성 
		if(!candyTerm.indexTerms[0].lexical.startsWith(candyTerm.tags[0])) {
			startMorph++;
		}
		if(!candyTerm.indexTerms[idxCnt-1].lexical.endsWith(candyTerm.tags[idxCnt-1])) {
			endMorph--;
		} else if(this.unitTagSet.contains(candyTerm.nextMeanTag) || this.unitTagSet.contains(candyTerm.nextMorphTag)) {
			// 다음 태그가 단위이면 끝의 숫자 형태소는 제외
			if(isInteger(candyTerm.indexTerms[endMorph].lexical)) {
				endMorph--;
			}
		}
		
		if(startMorph > endMorph) {
			resultTerm.val1 = "!";
			return resultTerm;
		}
		int prevEoj = candyTerm.indexTerms[startMorph].eojIdx;
		int curEoj = 0;
		
		for(int i=startMorph; i<=endMorph; i++) {
			curEoj = candyTerm.indexTerms[i].eojIdx;
			if(prevEoj != curEoj) {
				tagSb.append(" ");
			}
			prevEoj = curEoj; 
			tagSb.append(candyTerm.tags[i]);
		}
		
		// 예외사항 처리
		for(int j=0; j<rmvPatterns.size(); j++) {
			Matcher m = rmvPatterns.get(j).matcher(tagSb);
			if(m.find()) {
				int end = m.end();
				// A match with spaces on both sides keeps its last space, so removing " B " from
				// "A B C" leaves "A C".
				if(tagSb.charAt(m.start()) == ' ' && tagSb.charAt(m.end()-1) == ' ')
					end--;
				tagSb.delete(m.start(), end);
				// Restarts from the first pattern on the shortened text until none matches.
				j=-1;
			}
		}
		if(tagSb.length() == 0) {
			resultTerm.val1 = "!";
			return resultTerm;
		}
		resultTerm.val1 = tagSb.toString();
		return resultTerm;
	}
	
	private static boolean isInteger(String str)   
	{  
	  for (int i = 0; i < str.length(); i++)  
	  {  
	   if (Character.isDigit(str.charAt(i)) == false)  
	   {  
	    return false;      
	   }  
	  }  
	  return true;  
	 }
}
