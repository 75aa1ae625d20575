/*
 * Rewrites a CandyTerm's parallel tags and indexTerms arrays so date and time expressions have one
 * uniform shape. preProc runs four passes in a fixed order on the same object: tag renaming,
 * splitting of numbers that hold a '-' or '.', then merging runs of adjacent month terms and runs
 * of adjacent day terms. Each pass keeps tags, indexTerms and count in step, replaces the arrays
 * when the length changes, and returns the same CandyTerm.
 */
package com.seldatix.queryanalyzer;

/**
 * 날짜, 시간 관련 형태소 형태를 교정하는 pre processor 클래스이다.
 */
public class AVPreProcessorDate implements AVPreProcessor {
	
	/**
	 * @param candyTerm 전처리 대상이 되는 CandyTerm
	 * @return 전처리 이후의 CandyTerm
	 */
	public CandyTerm preProc(CandyTerm candyTerm) {
		if (QAProps.IS_DEBUG) { 
			System.out.println("before preprocessing");
			System.out.println(candyTerm); 
		}
		
		// Renaming runs first, so the separators inserted by the split below keep the raw @sd tag
		// rather than @FROMTO.
		candyTerm = replaceTagPreProc(candyTerm);
		
		candyTerm = dashInNumPreProc(candyTerm);
		candyTerm = continuousMonthPreProc(candyTerm);
		candyTerm = continuousDayPreProc(candyTerm);
		
		if (QAProps.IS_DEBUG) { 
			System.out.println("after preprocessing");
			System.out.println(candyTerm); 
		}
		return candyTerm;
	}
	
	// 숫자에 붙은 단위를 모두 대체하도록 한다.
	private CandyTerm replaceTagPreProc(CandyTerm candyTerm) {
		for (int i = 0; i < candyTerm.tags.length; i++) {
			// Unit-like tags collapse to @UNIT, separator and particle tags to @FROMTO, and the
			// tag 중 to %between; any other tag is left as it is.
			if (candyTerm.tags[i].endsWith("단위") || candyTerm.tags[i].equals("@nbu") 
					|| candyTerm.tags[i].equals("%개") || candyTerm.tags[i].equals("@su")
					|| candyTerm.tags[i].equals("@su")) {
				candyTerm.tags[i] = "@UNIT";
			} else if (candyTerm.tags[i].equals("@sd") || candyTerm.tags[i].equals("@sf")
					|| candyTerm.tags[i].equals("@jca") || candyTerm.tags[i].equals("@jcj")) {
				candyTerm.tags[i] = "@FROMTO";
			} else if (candyTerm.tags[i].equals("중")) {
				candyTerm.tags[i] = "%between";
			} 
		}
		return candyTerm;
	}
	
	// 태그 배열중간에 태그를 삽입하도록 한다.
	private String[] insertTag(String[] tags, String tag, int i) {
		// i may range from 0 to tags.length; for example, inserting x at 1 into [a, b] gives [a,
		// x, b].
		String[] newTags = new String[tags.length + 1];
		System.arraycopy(tags, 0, newTags, 0, i);
		newTags[i] = tag;
		System.arraycopy(tags, i, newTags, i + 1, tags.length - i);
		return newTags;
	}
	
	// 형태소 배열중간에 형태소를 삽입하도록 한다.
	private IndexTerm[] insertIndexTerm(IndexTerm[] indexTerms, IndexTerm term, int i) {
		// Uses the same shifting copy as insertTag; both must be called with the same index so the
		// two arrays stay aligned.
		IndexTerm[] newIndexTerms = new IndexTerm[indexTerms.length + 1];
		System.arraycopy(indexTerms, 0, newIndexTerms, 0, i);
		newIndexTerms[i] = term;
		System.arraycopy(indexTerms, i, newIndexTerms, i + 1, indexTerms.length - i);
		return newIndexTerms;
	}
	
	// 다음의 패턴으로 나타나는 경우 대시를 넣도록 한다.
	// pattern : [num][sn] <=> [num][sd][num]
	private CandyTerm dashInNumPreProc(CandyTerm candyTerm) {
		for (int i = 0; i < candyTerm.count; i++) {
			if (!candyTerm.tags[i].equals("@num")) {
				continue;
			}
			
			String lexical = candyTerm.indexTerms[i].lexical;
			
			// When '-' is absent or at index 0, the code falls back to '.', so 3.15 splits into 3,
			// -, 15; a number that starts with the separator, or has neither character, stays
			// whole.
			int idx = lexical.indexOf('-');
			if (idx <= 0) {
				idx = lexical.indexOf('.');
				if (idx <= 0) {
					continue;
				}
			}
			
			IndexTerm term1 = new IndexTerm(lexical.substring(0, idx), "@num", "@num");
			IndexTerm term2 = new IndexTerm("-", "@sd", "@sd");
			IndexTerm term3 = new IndexTerm(lexical.substring(idx + 1), "@num", "@num");
			
			candyTerm.indexTerms[i] = term1;
			candyTerm.indexTerms = insertIndexTerm(candyTerm.indexTerms, term2, i + 1);
			candyTerm.indexTerms = insertIndexTerm(candyTerm.indexTerms, term3, i + 2);
			candyTerm.tags[i] = "@num";
			candyTerm.tags = insertTag(candyTerm.tags, "@sd", i + 1);
			candyTerm.tags = insertTag(candyTerm.tags, "@num", i + 2);
			
			candyTerm.count += 2;
			// Together with the loop increment, this skips the inserted '-' and lands on the new
			// right-hand number, which is checked again for a further separator.
			i = i + 1;
		}
		
		return candyTerm;
	}
	
	/**
	 * Merges each run of adjacent terms that carry any of the four month tags into one term,
	 * joining the run's lexicals in order; any other tag ends the run.
	 */
	private CandyTerm continuousMonthPreProc(CandyTerm candyTerm) {
		char state = 's'; // state of fsm
		// s : start  <월> -> n
		// n : middle <월> -> n
		
		IndexTerm[] newIdxTerms = new IndexTerm[candyTerm.count];
		String[] newTags = new String[candyTerm.count];
		int newIdxCnt = 0;
		for (int i = 0; i < candyTerm.count; i++) {
			if (!candyTerm.tags[i].equals("@month") && !candyTerm.tags[i].equals("@low_month") 
					&& !candyTerm.tags[i].equals("@middle_month") && !candyTerm.tags[i].equals("@high_month")) {
				newTags[newIdxCnt] = candyTerm.tags[i];
				newIdxTerms[newIdxCnt++] = candyTerm.indexTerms[i];
				state = 's';
			} else {
				if (state == 'n') {
					// For a later month in a run, the merged term keeps the first term's morphTag
					// but takes the current term's semanticTag and tag, so A then B becomes one
					// term AB tagged as B.
					IndexTerm tempTerm = new IndexTerm(newIdxTerms[newIdxCnt - 1].lexical + candyTerm.indexTerms[i].lexical, 
							newIdxTerms[newIdxCnt - 1].morphTag, candyTerm.indexTerms[i].semanticTag);
					newIdxTerms[newIdxCnt - 1] = tempTerm;
					newTags[newIdxCnt - 1] = candyTerm.tags[i];
				} else {
					state = 'n';
					newTags[newIdxCnt] = candyTerm.tags[i];
					newIdxTerms[newIdxCnt++] = candyTerm.indexTerms[i];
				}
			}
		}
		// The working arrays were sized for the case of no merges; they are trimmed here to the
		// number of kept terms.
		IndexTerm[] tempIndexTerms = new IndexTerm[newIdxCnt];
		String[] tempTags = new String[newIdxCnt];
		
		System.arraycopy(newIdxTerms, 0, tempIndexTerms, 0, newIdxCnt);
		System.arraycopy(newTags, 0, tempTags, 0, newIdxCnt);
		candyTerm.indexTerms = tempIndexTerms;
		candyTerm.tags = tempTags;
		candyTerm.count = newIdxCnt;
		
		return candyTerm;
	}
	
	private CandyTerm continuousDayPreProc(CandyTerm candyTerm) {
		
		char state = 's';  // state of fsm
		// s : start  <일> -> n
		// n : middle <일> -> n
		
		IndexTerm[] newIdxTerms = new IndexTerm[candyTerm.count];
		String[] newTags = new String[candyTerm.count];
		
		int newIdxCnt = 0;
		for (int i = 0; i < candyTerm.count; i++) {
			if (!candyTerm.tags[i].equals("@day")) {
				newTags[newIdxCnt] = candyTerm.tags[i];
				newIdxTerms[newIdxCnt++] = candyTerm.indexTerms[i];
				state = 's';
			} else {
				if (state == 'n') {
					IndexTerm tempTerm = new IndexTerm(newIdxTerms[newIdxCnt - 1].lexical + candyTerm.indexTerms[i].lexical, 
							newIdxTerms[newIdxCnt - 1].morphTag, newIdxTerms[newIdxCnt - 1].semanticTag);
					newIdxTerms[newIdxCnt - 1] = tempTerm;
				} else {
					state = 'n';
					newTags[newIdxCnt] = candyTerm.tags[i];
					newIdxTerms[newIdxCnt++] = candyTerm.indexTerms[i];
				}
			}
		}
		IndexTerm[] tempIndexTerms = new IndexTerm[newIdxCnt];
		String[] tempTags = new String[newIdxCnt];
		
		System.arraycopy(newIdxTerms, 0, tempIndexTerms, 0, newIdxCnt);
		System.arraycopy(newTags, 0, tempTags, 0, newIdxCnt);
		candyTerm.indexTerms = tempIndexTerms;
		candyTerm.tags = tempTags;
		candyTerm.count = newIdxCnt;
		
		return candyTerm;
	}

}
