/*
 * Stand-in for the Jiana morphological analyzer's Result (Jiana is not to be had): the morphemes
 * of one analysis, its eojeols (the whitespace-separated words) and its additional entries.
 */
package com.seldatix.jiana.morph;

public class Result {
	public int morphCnt;
	public int eojCnt;
	/** 어절마다 마지막 형태소의 인덱스 */
	public int[] eojEnds;

	private final CottonBuffer cb;

	Result(CottonBuffer cb) {
		this.cb = cb;
		morphCnt = cb.nTerm;
		eojEnds = new int[morphCnt];
		for (int i = 1; i <= morphCnt; i++) {
			// 앞 형태소와의 사이에 공백이 있으면 새 어절이 시작된다.
			if (i == morphCnt || hasSpace(termEnd(i - 1), cb.termStart[i])) {
				eojEnds[eojCnt++] = i - 1;
			}
		}
	}

	private int termEnd(int i) {
		return cb.termStart[i] + cb.termLength[i];
	}

	private boolean hasSpace(int from, int to) {
		for (int i = from; i < to; i++) {
			if (Character.isWhitespace(cb.input[i])) {
				return true;
			}
		}
		return false;
	}

	public int getMorphCnt() {
		return morphCnt;
	}

	public String getMorphString(int i) {
		return cb.termString[i];
	}

	/** candidate 번째 분석 후보의 태그. 후보는 하나뿐이다. */
	public String getMorphTag(int i, int candidate) {
		return cb.termTag[i];
	}

	public String getMorphTagString(int i, int candidate) {
		return cb.termTag[i];
	}

	public int getEojEnd(int i) {
		return eojEnds[i];
	}

	public String getEojString(int i) {
		int first = i == 0 ? 0 : eojEnds[i - 1] + 1;
		int end = termEnd(first);
		for (int j = first; j <= eojEnds[i]; j++) {
			end = Math.max(end, termEnd(j));
		}
		return new String(cb.input, cb.termStart[first], end - cb.termStart[first]);
	}

	public int getAddCnt() {
		return cb.nAdditional;
	}

	public int getAddTag(int i) {
		return cb.additionalTag[i];
	}

	public int getAddFrom(int i) {
		return cb.additionalMFrom[i];
	}

	public int getAddTo(int i) {
		return cb.additionalMTo[i];
	}

	public String getAddString(int i) {
		return new String(cb.additional, cb.additionalStart[i], cb.additionalLength[i]);
	}

	/** 어절마다 한 줄에 "어절 형태소/태그+...", 그 뒤에 복합명사마다 "comp : 단어 from - to" */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0, j = 0; i < eojCnt; i++) {
			sb.append(getEojString(i)).append('\t');
			for (; j <= eojEnds[i]; j++) {
				sb.append(cb.termString[j]).append('/').append(cb.termTag[j]);
				sb.append(j < eojEnds[i] ? "+" : "\n");
			}
		}
		for (int i = 0; i < getAddCnt(); i++) {
			sb.append("comp : ").append(getAddString(i)).append(' ').append(getAddFrom(i)).append(" - ")
					.append(getAddTo(i)).append('\n');
		}
		return sb.toString();
	}
}
