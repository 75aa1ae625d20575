package com.seldatix.queryanalyzer;

public class AVRulerFlag implements AVRuler {

	@Override
	public ResultTerm applyRule(CandyTerm candyTerm) {
		// 플래그 값은 항상 TRUE로 들어가도록 한다.
		ResultTerm resultTerm = new ResultTerm();
		resultTerm.val1 = "TRUE";
		return resultTerm;
	}

}
