package com.seldatix.queryanalyzer;

/**
 * AV 분석 결과를 저장하기 위한 클래스이다.
 */
public class AVResult {
	private final static double INC_RATE = 0.5;
	
	private ResultTerm[] terms;
	
	private String avType;
	private String avName;
	private int termCapacity = 10;
	private int termCnt = 0; 
	
	
	private int modType = -1;
	private String irField;
	/**
	 *  결과 값들을 담을 배열을 생성한다.
	 */
	public AVResult() {
		terms = new ResultTerm[termCapacity];
	}
	
	/**
	 * 분석된 결과 터음을 반환한다. 
	 * @return ResultTerm[]
	 */
	public ResultTerm[] getResultTerms() {
		// The backing array has null slots past getTermCnt(); only the first getTermCnt() entries
		// are results.
		return terms;
	}
	
	/**
	 * 분석된 결과값중 idx 번째 결과 Term를 반환한다.
	 * @param idx
	 * @return ResultTerm
	 */
	public ResultTerm getResultTerm(int idx) {
		return terms[idx];
	}
	
	/**
	 * AV 룰의 type를 반환한다.
	 * @return String
	 */
	public String getAvType() {
		return avType;
	}
	
	/**
	 * AV 이름을 반환한다.
	 * @return String
	 */
	public String getAvName() {
		return avName;
	}
	
	/**
	 * 결과값을 문자열의 형태로 반환한다.
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("-----------------------------\n");
		sb.append("AVTYPE :\t" + avType + "\n");
		sb.append("AVNAME :\t" + avName + "\n");
		for (int i = 0; i < termCnt; i++) {
			sb.append("TERM[" + i + "] :\n");
			sb.append(terms[i] + "\n");
		}

		sb.append("-----------------------------\n");
		for (int i = 0; i < termCnt; i++) {			
			sb.append(avName + " : "); 
			sb.append(terms[i] + "\n");
	
			sb.append("MODE_TYPE : " + modType + "\n");			
			sb.append("M2_FIELD : " + irField + "\n");			
		}
		// Drops the final newline; the buffer always holds at least the separator lines.
		return sb.substring(0, sb.length() - 1);
	}
	
	/**
	 * 결과 Term를 추가한다. 이때 중복되는 결과가 있는 경우 추가하지 않는다.
	 * @param term 추가할 결과 term
	 */
	public void addResultTerm(ResultTerm term) {
		if (term == null) {
			return;
		}
		
		// Duplicates are found with equals against every stored term, so each add is linear in the
		// count.
		for (int i = 0; i < termCnt; i++) {
			if (term.equals(terms[i])) {
				return;
			}
		}
		
		terms[termCnt++] = term;
		// When the array fills, capacity grows by half, truncated: 10, 15, 22, 33. A new array of
		// the current capacity is allocated and copied on every successful add, so a free slot
		// always remains.
		if (termCnt == termCapacity) {
			termCapacity += (int)(termCapacity * INC_RATE);
		}
		ResultTerm[] newTerms = new ResultTerm[termCapacity];
		System.arraycopy(terms, 0, newTerms, 0, termCnt);
		terms = newTerms;
	}
	
	/**
	 * AV Type 세팅한다.
	 * @param type av type
	 */
	public void setAvType(String type) {
		avType = type;
	}
	
	/**
	 * AV 이름을 셋팅한다.
	 * @param name AV 이름
	 */
	public void setAvName(String name) {
		avName = name;
	}
	
	/**
	 * 결과 Term의 개수를 반환한다.
	 * @return int 
	 */
	public int getTermCnt() {
		return termCnt;
	}
	
	/**
	 * 결과 Term 배열을 셋팅한다.
	 * @param resultTerms
	 */
	public void setResultTerms(ResultTerm[] resultTerms) {
		// Only the array is replaced; termCnt and the capacity used by addResultTerm keep their
		// values.
		this.terms = resultTerms;
	}
	
	/**
	 * 결과 Term의 개수를 셋팅한다.
	 * @param termCnt
	 */
	public void setTermCnt(int termCnt) {
		this.termCnt = termCnt;
	}

	public void setModType(int type) {
		modType = type;		
	}	

	public int getModType() {
		return modType;
	}

	public void setM2Field(String field) {
		irField = field;
	}
	
	public String getM2Field() {
		return irField;
	}
	
}
