/*
 * Normalizes numeric expressions in a CandyTerm's parallel tags and indexTerms arrays. preProc
 * applies seven passes in order to the same object: drop an all-zero fraction, split on '-', strip
 * commas, expand two-digit shorthand such as 삼사백 into a range, copy a trailing place value into
 * the left side of a range, rename tags, and merge adjacent @num terms. The order matters: the
 * range passes match the raw @sd tag that renaming later turns into @FROMTO, and the final merge
 * joins the numbers those passes produce.
 */
package com.seldatix.queryanalyzer;

/**
 * 숫자 관련 형태소 형태를 교정하는 pre processor 클래스이다.
 */
public class AVPreProcessorNumeric implements AVPreProcessor {
	
	/**
	 * @param candyTerm 전처리 대상이 되는 CandyTerm
	 * @return 전처리 이 후의 CandyTerm
	 */
	public CandyTerm preProc(CandyTerm candyTerm) {
		if (QAProps.IS_DEBUG) { 
			System.out.println("before preprocessing");
			System.out.println(candyTerm); 
		}
		
		candyTerm = floatNumPreProc(candyTerm);
		candyTerm = dashInNumPreProc(candyTerm);
		candyTerm = commaInNumPreProc(candyTerm);
		candyTerm = samSaBagNumProProc(candyTerm);
		candyTerm = numDashNumPreProc(candyTerm);
		candyTerm = replaceTagPreProc(candyTerm);
		candyTerm = continuousNumPreProc(candyTerm);
		
		if (QAProps.IS_DEBUG) { 
			System.out.println("after preprocessing");
			System.out.println(candyTerm); 
		}
		return candyTerm;
	}
	
	// 삼사백, 이사백 과 같은 단축형 number를 [num][sd][num] 형태로 분리하도록 한다.
	// 예) 삼사백 -> 삼백 - 사백
	private CandyTerm samSaBagNumProProc(CandyTerm candyTerm) {
		IndexTerm[] tempTerms;
		String[] tempTags;
		for (int i = 0; i < candyTerm.count; i++) {
			if (candyTerm.tags[i].equals("@num")) {
				String lexical = candyTerm.indexTerms[i].lexical;
				// This matches only when the first two characters are digits and the third is a
				// place value; the tail from the place value on goes to both halves, so 이사천만 gives
				// 이천만 and 사천만.
				if (lexical.length() > 2 
						&& isBaseHannum(lexical.charAt(0)) 
						&& isBaseHannum(lexical.charAt(1))
						&& isKnotHannum(lexical.charAt(2))) {
					String lexical1 = lexical.charAt(0) + lexical.substring(2);
					String lexical2 = lexical.charAt(1) + lexical.substring(2);
					
					// 형태소 분리함.
					int newCnt = candyTerm.count + 2;
					tempTerms = new IndexTerm[newCnt];
					tempTags = new String[newCnt];
					
					System.arraycopy(candyTerm.indexTerms, 0, tempTerms, 0, i);
					System.arraycopy(candyTerm.tags, 0, tempTags, 0, i);
					
					// The three new terms carry an empty semanticTag, unlike the terms from
					// dashInNumPreProc.
					tempTerms[i] = new IndexTerm(lexical1, "@num", "");
					tempTerms[i + 1] = new IndexTerm("-", "@sd", "");
					tempTerms[i + 2] = new IndexTerm(lexical2, "@num", "");
					
					tempTags[i] = "@num";
					tempTags[i + 1] = "@sd";
					tempTags[i + 2] = "@num";
					
					if (candyTerm.count > 1) {
						// Shifts the terms after i right by two; the loop then meets the inserted
						// '-' and the right-hand number, whose second character is a place value,
						// so that number is not split again.
						System.arraycopy(candyTerm.indexTerms, i + 1, tempTerms, i + 3, candyTerm.count - i - 1);
						System.arraycopy(candyTerm.tags, i + 1, tempTags, i + 3, candyTerm.count - i - 1);
					}
					candyTerm.count = newCnt;
					candyTerm.indexTerms = tempTerms;
					candyTerm.tags = tempTags;
				}
			}
		}
		return candyTerm;
	}
	
	/**
	 * These are the Sino-Korean place-value characters from ten (십) upward, checked as the third
	 * character in samSaBagNumProProc.
	 */
	private char[] knotHannums = new char[] {'십', '백', '천', '만', '억', '조', '경', '해'};
	private boolean isKnotHannum(char c) {
		for (int i = 0; i < knotHannums.length; i++) {
			if (c == knotHannums[i]) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * These are the Sino-Korean digits one (일) through nine (구), checked as the first two
	 * characters.
	 */
	private char[] baseHannums = new char[] {'일', '이', '삼', '사', '오', '육', '칠', '팔', '구'};
	private boolean isBaseHannum(char c) {
		for (int i = 0; i < baseHannums.length; i++) {
			if (c == baseHannums[i]) {
				return true;
			}
		}
		return false;
	}

	
	// 다음의 패턴을 검사하여 제거하도록 한다.
	// pattern : [num@].0000
	private CandyTerm floatNumPreProc(CandyTerm candyTerm) {
		for (int i = 0; i < candyTerm.count; i++) {
			if (candyTerm.tags[i].equals("@num")) {
				String lexical = candyTerm.indexTerms[i].lexical;
				// Cuts the lexical at the first '.' when everything after it is '0', so 12.000 and
				// 12. become 12 while 1.50 is kept; the existing IndexTerm is changed in place.
				int idx = lexical.indexOf('.');
				if (idx != -1) {
					boolean allZero = true;
					for (int j = idx + 1; j < lexical.length(); j++) {
						if (lexical.charAt(j) != '0') {
							allZero = false;
							break;
						}
					}
					
					if (allZero) {
						candyTerm.indexTerms[i].lexical = lexical.substring(0, idx);
					}
				}
			}
		}
		return candyTerm;
	}
	
	// 숫자내 포함된 ,(comma)를 삭제하도록 한다.
	// pattern [num,num]
	private CandyTerm commaInNumPreProc(CandyTerm candyTerm) {
		for (int i = 0; i < candyTerm.count; i++) {
			if (candyTerm.tags[i].equals("@num")) {
				String lexical = candyTerm.indexTerms[i].lexical;
				int idx = lexical.indexOf(',');
				if (idx != -1) {
					// Copies each non-comma character into a buffer of the original length and
					// then trims it, so 1,000,000 becomes 1000000.
					char[] newLex = new char[lexical.length()];
					int count = 0;
					for (int j = 0; j < lexical.length(); j++) {
						if (lexical.charAt(j) != ',') {
							newLex[count++] = lexical.charAt(j);
						} 
					}
					char[] tempLex = new char[count];
					System.arraycopy(newLex, 0, tempLex, 0, count);
					candyTerm.indexTerms[i].lexical = new String(tempLex);
				} 
			}
		}
		return candyTerm;
	}
	
	// 숫자에 붙은 단위를 모두 대체하도록 한다.
	private CandyTerm replaceTagPreProc(CandyTerm candyTerm) {
		for (int i = 0; i < candyTerm.tags.length; i++) {
			if (candyTerm.tags[i].endsWith("단위") || candyTerm.tags[i].equals("@nbu") 
					|| candyTerm.tags[i].equals("%개") || candyTerm.tags[i].equals("@su")
					|| candyTerm.tags[i].equals("@su")) {
				candyTerm.tags[i] = "@UNIT";
			} else if (candyTerm.tags[i].equals("@sd") || candyTerm.tags[i].equals("@sf")
					|| candyTerm.tags[i].equals("@jca") || candyTerm.tags[i].equals("@jcj")) {
				candyTerm.tags[i] = "@FROMTO";
			} else if (candyTerm.tags[i].equals("대")) {
				candyTerm.tags[i] = "%between";
			}
		}
		return candyTerm;
	}
	
	// 태그 배열중간에 태그를 삽입하도록 한다.
	private String[] insertTag(String[] tags, String tag, int i) {
		String[] newTags = new String[tags.length + 1];
		System.arraycopy(tags, 0, newTags, 0, i);
		newTags[i] = tag;
		System.arraycopy(tags, i, newTags, i + 1, tags.length - i);
		return newTags;
	}
	
	// 형태소 배열중간에 형태소를 삽입하도록 한다.
	private IndexTerm[] insertIndexTerm(IndexTerm[] indexTerms, IndexTerm term, int i) {
		IndexTerm[] newIndexTerms = new IndexTerm[indexTerms.length + 1];
		System.arraycopy(indexTerms, 0, newIndexTerms, 0, i);
		newIndexTerms[i] = term;
		System.arraycopy(indexTerms, i, newIndexTerms, i + 1, indexTerms.length - i);
		return newIndexTerms;
	}
	
	/**
	 * Recognizes a query of the form num+ separator num+ that starts at the first term. A tag that
	 * breaks the pattern before the right group ends the pass with no change; after the right
	 * group starts, later tags are ignored. If the right group has one more number than the left
	 * and the two groups end in different lexicals, a copy of the right group's last term is
	 * inserted just before the separator.
	 */
	private CandyTerm numDashNumPreProc(CandyTerm candyTerm) {
		int state = 0;
		// s0 : <num>			-> s1
		// s1 : <num>			-> s1
		// s1 : <sd|sf|jca>		-> s2
		// s1 : <aa>			-> s0
		// s2 : <num>			-> s3
		// s2 : <aa>			-> s0
		// s3 : <num>			-> s3
		
		int numCnt1 = 0;
		int numCnt2 = 0;
		
		for (int i = 0; i < candyTerm.count; i++) {
			String tag = candyTerm.tags[i];
			if (state == 0) {
				if (tag.equals("@num")) {
					state = 1;
					numCnt1++;
				}
			} else if (state == 1) {
				if (tag.equals("@sd") || tag.equals("@sf") || tag.equals("@jca")) {
					state = 2;
				} else if (tag.equals("@num")) {
					numCnt1++;
				} else {
					state = 0;
				}
			} else if (state == 2) {
				if (tag.equals("@num")) {
					numCnt2++;
					state = 3;
				} else {
					state = 0;
				}
			} else if (state == 3) {
				if (tag.equals("@num")) {
					numCnt2++;
				} 
			}
			
			// State 0 can only remain after the first term or after a broken pattern, so the
			// method returns at once when the first tag is not @num.
			if (state == 0) {
				return candyTerm;
			}
		}
		
		// Example: lexicals 삼, -, 사, 백 give numCnt1 1 and numCnt2 2; 삼 differs from 백, so 백 is
		// copied to index 1, giving 삼, 백, -, 사, 백, which the final merge turns into 삼백 - 사백.
		if (state == 3 && numCnt2 == numCnt1 + 1) {
			if (!candyTerm.indexTerms[numCnt1 - 1].lexical.equals
					(candyTerm.indexTerms[numCnt1 + numCnt2].lexical)) {
				// In this branch, numCnt1 + 1 + numCnt1 equals numCnt1 + numCnt2, the last term of
				// the right group.
				IndexTerm term = candyTerm.indexTerms[numCnt1 + 1 + numCnt1];
				// num과 sf term 수만큼 거리 띄어서 삽입해야 함.
				IndexTerm newTerm = new IndexTerm(term.lexical, term.morphTag, term.semanticTag);
				
				candyTerm.indexTerms = insertIndexTerm(candyTerm.indexTerms, newTerm, numCnt1);
				candyTerm.tags = insertTag(candyTerm.tags, "@num", numCnt1);
				candyTerm.count++;
			}
		}
		return candyTerm;
	}
	
	// 다음의 패턴으로 나타나는 경우 대시를 넣도록 한다.
	// pattern : [num][sn] <=> [num][sd][num]
	private CandyTerm dashInNumPreProc(CandyTerm candyTerm) {
		for (int i = 0; i < candyTerm.count; i++) {
			if (!candyTerm.tags[i].equals("@num")) {
				continue;
			}
			
			String lexical = candyTerm.indexTerms[i].lexical;
			
			// Only a '-' after the first character splits the term, so a leading minus stays; the
			// right-hand number is reached two steps later and split again if it holds another
			// '-'.
			int idx = lexical.indexOf('-');
			if (idx > 0) {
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
			}
		}
		
		return candyTerm;
	}
	
	private CandyTerm continuousNumPreProc(CandyTerm candyTerm) {
		char state = 's'; // state of fsm
		// s : start  <숫자> -> n
		// n : middle <숫자> -> n
		
		IndexTerm[] newIdxTerms = new IndexTerm[candyTerm.count];
		String[] newTags = new String[candyTerm.count];
		int newIdxCnt = 0;
		for (int i = 0; i < candyTerm.count; i++) {
			if (!candyTerm.tags[i].equals("@num")) {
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
		// Trims the worst-case arrays to the kept count.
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
