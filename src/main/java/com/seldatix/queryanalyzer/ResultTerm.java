/*
 * Holds one extracted value pair plus two info strings and renders them as a single string.
 */
package com.seldatix.queryanalyzer;

/**
 * 하나의 목적어 또는 속성값에 대한 분석 결과를 저장한다.
 */
public class ResultTerm {
	public String val1 = "";
	public String val2 = "";

	public String info1 = "";
	public String info2 = "";

	@Override
	public String toString() {
		// Example: val1 "a", val2 "b", info1 "x", info2 "" gives "a-bx", because info strings are
		// appended with no separator.
		StringBuffer sb = new StringBuffer();
		sb.append(val1);
		if (val2.length() != 0) {
			sb.append("-");
			sb.append(val2);
		}

		if (info1.length() != 0) sb.append(info1);
		if (info2.length() != 0) sb.append(info2);

		return new String(sb);
	}

	public boolean equals(ResultTerm term) {
		if (val1.equals(term.val1) && val2.equals(term.val2)
				&& info1.equals(term.info1) && info2.equals(term.info2)) return true;

		return false;
	}
}
