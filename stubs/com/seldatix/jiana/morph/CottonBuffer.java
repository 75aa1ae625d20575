/*
 * Stand-in for the Jiana morphological analyzer's CottonBuffer (Jiana is not to be had): the
 * input of one analysis and the morphemes and additional (compound noun) entries found in it.
 */
package com.seldatix.jiana.morph;

public class CottonBuffer {
	public char[] input;

	public int nTerm;
	/** 형태소의 입력 내 위치. 활용형의 부분 형태소는 활용형 전체를 가리킨다. */
	public int[] termStart;
	public int[] termLength;
	public String[] termTag;
	/** 형태소 문자열. 활용형의 부분 형태소는 입력에 그대로 있지 않다. */
	public String[] termString;

	public int nAdditional;
	/** additionalStart 와 additionalLength 가 가리키는 추가 단어들의 문자열 */
	public char[] additional;
	public int[] additionalTag;
	public int[] additionalStart;
	public int[] additionalLength;
	public int[] additionalMFrom;
	public int[] additionalMTo;

	public void init(char[] input) {
		this.input = input;
		nTerm = 0;
		nAdditional = 0;
	}
}
