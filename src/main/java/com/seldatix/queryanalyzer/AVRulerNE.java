/*
 * Puts the candidate term's value, unchanged, into the result as its first value.
 */
package com.seldatix.queryanalyzer;

public class AVRulerNE implements AVRuler {

	@Override
	public ResultTerm applyRule(CandyTerm candyTerm) {
		// 해당 용어 그대로 들어가도록 한다.
		ResultTerm resultTerm = new ResultTerm();
		resultTerm.val1 = candyTerm.value;
		return resultTerm;
	}

}
