package com.seldatix.queryanalyzer;

/**
 * 분석된 CandyTerm를 가지고 AV 분석을 수행하기 위해 구현되어야 하는 인터페이스이다.
 */
public interface AVRuler {
	/**
	 * 분석된 CandyTerm를 가지고 AV 분석을 수행한다.
	 * @param candyTerm 분석할 대상
	 * @return 분석 결과를 반환한다.
	 */
	public abstract ResultTerm applyRule(CandyTerm candyTerm); 
}
