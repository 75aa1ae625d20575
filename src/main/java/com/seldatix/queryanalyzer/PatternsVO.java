package com.seldatix.queryanalyzer;

/**
 * 질의에 대한 의미태그 패턴을 리턴하여 모아놓은 VO 배열을 갖는 VO 클래스 
 */
public class PatternsVO {
	/**
	 * Terms after compound merging; PatternVO.windowStart indexes into this array.
	 */
	public IndexTerm[] terms;
	public PatternVO[] patterns; // 추출된 패턴
}
