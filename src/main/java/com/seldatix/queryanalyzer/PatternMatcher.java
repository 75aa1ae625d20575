package com.seldatix.queryanalyzer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 정규표현식 형태의 패턴 사전을 매칭하는 클래스. 정규표현식 패턴을 사용해서 매칭된 단어들이 1개의 CandyTerm을 구성하는 사전에 대해 매칭함. 
 * 동시 매칭이 일어나는 사전 처리를 위해 사용됨.<br>
 * 매칭 가능 사전 <li>마포대교, 강남대로, 노들역, 탐앤탐스...: 모든 고유명사, 장소이름등 (.*대로|.*역(?!사)...)
 */
class PatternMatcher {
	private AV av; // AV data
	private ArrayList<Pattern> avPatterns; // 매칭을 위한 패턴 리스트

	/**
	 * PatternMatcher 생성자
	 * 
	 * @param av AV 데이터 - 의미 검색(매칭) 영역을 담은 객체
	 * @throws QueryAnalyzerException 
	 */
	PatternMatcher(AV av) throws QueryAnalyzerException {
		this.av = av;
		readPatterns(av);
	}

	/**
	 * 사전 파일을 읽은 후, 필드로 보관함.
	 * @param av
	 * @throws QueryAnalyzerException 
	 */
	private void readPatterns(AV av) throws QueryAnalyzerException {
		avPatterns = getPatternList(av.dic);
	}

	/**
	 * 패턴 사전을 로딩해서 리스트로 만들어서 리턴
	 * 
	 * @param dic String 사전 파일이름
	 * @return ArrayList<Pattern> 로딩된 패턴 사전
	 */
	@SuppressWarnings("unchecked")
	protected static ArrayList<Pattern> getPatternList(String dic) {
		ArrayList<Pattern> obj = null;
		try (FileInputStream fis = new FileInputStream(dic); ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fis))) {
			// The file holds a serialized ArrayList of compiled Pattern objects. Only the
			// ArrayList part of this cast is checked here; element types are checked when they are
			// read out.
			obj = (ArrayList<Pattern>) in.readObject();
		} catch (IOException e) {
			// Read failures surface as RuntimeException, not QueryAnalyzerException.
			throw new RuntimeException("[질의분석기]사전 파일 " + dic + "을 읽는 도중 오류가 발생했습니다.");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("[질의분석기]사전 파일 " + dic + "의 클래스를 찾을 수 없습니다.");
		}
		System.out.println("[질의분석기]사전 파일 " + dic + "을 열었습니다.");

		return obj;
	}

	/**
	 * AV 패턴을 매칭해서 매칭 CandyTerm을 추출해서 리턴
	 * 
	 * @param patt 패턴 VO
	 * @param terms 검색색인 term
	 * @param useSynonym
	 * @return
	 * @throws QueryAnalyzerException
	 */
	public ArrayList<CandyTerm> match(PatternVO patt, IndexTerm[] terms, boolean useSynonym) throws QueryAnalyzerException {
		String type = av.type;
		String name = av.name;

		ArrayList<CandyTerm> result = new ArrayList<CandyTerm>();

		for (int i = 0; i < avPatterns.size(); i++) {
			Pattern pattern = null;
			try {
				pattern = avPatterns.get(i);
			} catch (PatternSyntaxException e) {
				throw new QueryAnalyzerException("잘못된 정규표현식 입니다.\n" + e.getMessage());
			}
			Matcher m = pattern.matcher(patt.pattern);

			// Every match of every pattern becomes its own candy, so overlapping matches are all
			// kept.
			while (m.find()) {
				// 패턴 문자열 내의 매칭 위치를 색인 Term들의 index로 변환시켜준다.
				int sIdx = patt.windowStart + getStartIndex(patt.pattern, m.start());
				int eIdx = patt.windowStart + getEndIndex(patt.pattern, m.end());
				int termLength = eIdx - sIdx + 1;

				IndexTerm[] idxTerms = new IndexTerm[termLength];
				// terms must be the PatternsVO.terms array the pattern was built from, because
				// windowStart indexes into it.
				System.arraycopy(terms, sIdx, idxTerms, 0, termLength);

				CandyTerm candy = new CandyTerm();
				candy.indexTerms = idxTerms;
				candy.count = idxTerms.length;
				candy.start = idxTerms[0].start;
				candy.end = idxTerms[idxTerms.length - 1].end;
				candy.tags = m.group().trim().split(" ");

				candy.type = type;
				candy.name = name;
				candy.value = "";
				candy.dic 	= av.dic;				

				// 해당 CandyTerm 다음 단어가 있을 경우, 그 단어의 형태분석값과 사전 매칭값(의미태그)를 함께 설정해준다.
				if (terms.length > eIdx + 1) {
					candy.nextMorphTag = terms[eIdx + 1].morphTag;
					candy.nextMeanTag = terms[eIdx + 1].semanticTag;
				}
				
				candy.rmv_dic = av.rmv_dic;

				result.add(candy);
			}
		}

		return result;
	}

	/**
	 * 패턴에서 '인덱스' = '앞선 공백갯수'이므로, 시작 위치 앞의 공백갯수를 카운트해서 던져준다(맨 앞 공백 제외).
	 * @param str
	 * @param idx
	 * @return
	 */
	private int getStartIndex(String str, int idx) {

		char[] chars = str.toCharArray();
		int blankCount = 0;

		for (int i = 0; i < idx; i++) {
			if (chars[i] == ' ' && i != 0) {
				blankCount++;
			}
		}

		return blankCount;
	}

	/**
	 * 패턴에서 매칭한 끝위치 토큰을 구하기 위해, 끝 위치 앞의 공백갯수를 카운트한다(매칭 끝의 공백 제외).
	 * @param str
	 * @param idx
	 * @return
	 */
	private int getEndIndex(String str, int idx) {
		char[] chars = str.toCharArray();
		int blankCount = 0;

		for (int i = 0; i < idx; i++) {
			if (chars[i] == ' ' && i != idx - 1) {
				blankCount++;
			}
		}

		return blankCount;
	}

}
