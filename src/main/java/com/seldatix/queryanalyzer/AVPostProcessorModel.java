/*
 * Splits each term whose val1 contains a space into tokens. The first token replaces val1 in
 * place, and each later token longer than one character becomes a new term appended to the result.
 * For example, "abc x de" leaves "abc" and adds "de".
 */
package com.seldatix.queryanalyzer;

import com.seldatix.jiana.util.LiteTokenizer;

public class AVPostProcessorModel implements AVPostProcessor{
	public AVResult postProc(AVResult result){
		int termCnt = result.getTermCnt();
		// termCnt is read once, so terms appended in the loop are not split again.
		for(int i=0; i<termCnt; i++){
			if(result.getResultTerms()[i].val1.indexOf(' ') != -1){
				String orgVal1 = result.getResultTerms()[i].val1;
				LiteTokenizer lt = new LiteTokenizer(orgVal1, ' ');
				
				String token = lt.nextToken();
				result.getResultTerm(i).val1 = token;
				while(lt.hasMoreTokens()){
					token = lt.nextToken();
					if(token.length() == 1){
						continue;
					}
					
					// The new term gets only val1, and its other fields keep the values ResultTerm
					// starts with.
					ResultTerm resultTerm  = new ResultTerm();
					resultTerm.val1 = token;
					result.addResultTerm(resultTerm);
				}
				
			}
		}
		return result;
	}
}
