/*
 * Turns a matched candidate into a result holding only its first index term's text.
 */
package com.seldatix.queryanalyzer;

public class AVRulerString implements AVRuler{

	@Override
	public ResultTerm applyRule(CandyTerm candyTerm) {
		
		ResultTerm resultTerm = new ResultTerm();
		resultTerm.val1 = candyTerm.indexTerms[0].lexical;
		return resultTerm;
	}

}
