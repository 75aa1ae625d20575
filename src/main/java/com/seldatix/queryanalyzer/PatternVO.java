package com.seldatix.queryanalyzer;

/**
 * 질의에 대한 의미태그 패턴과 패턴이 만들어진 window 위치값을 갖는 VO 클래스. pattern 필드에 대해 매칭작업을 수행하며,
 * windowStart는 PatternsVO.terms[]에서 window가 시작되는 인덱스, windowLength는 window 크기이다.
 */
public class PatternVO {
	public String pattern;
	public int windowStart;
	/**
	 * Same for every pattern of one getPatterns call: the window size after clamping to the term
	 * count.
	 */
	public int windowLength;
}
