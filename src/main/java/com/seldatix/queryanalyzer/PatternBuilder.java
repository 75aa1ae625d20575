package com.seldatix.queryanalyzer;

import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.Result;
import com.seldatix.queryanalyzer.dic.MapDic;

import java.util.ArrayList;

/**
 * 입력된 query를 분석해서 의미(semantic) Tag를 붙이고 패턴을 생성해서 리턴하는 객체<br>
 * 
 * <li>QueryTagger: 입력된 유저질의를 분석해서 형태소와 의미태그를 붙여서 리턴해줌(의미부착사전 참조)</li>
 * <li>Combination: 분석된 질의에서 형태소와 의미태그를 조합해서 의미태그 패턴을 생성함</li>
 */
public class PatternBuilder {

	private Jiana jiana = new Jiana(); // Jiana Native 형태소분석기 호출 객체
	private Result jianaResult; // jiana 형태소 분석 결과(Result 객체, 필요시만 사용)

	private QAProps qaProps;
	private QueryTagger queryTagger; // 유저질의를 의미태그와 같이 리턴해주는 객체

	/**
	 * 형태소 분석기와 의미부착사전을 로딩함.
	 * 
	 */
	public PatternBuilder(QAProps qaProps) throws QueryAnalyzerException {
		/*
		 * Jiana 초기화 중 발생한 RuntimeException은 QueryAnalyzerException으로 처리한다.
		 * ClassCastException은 사전 파일의 클래스가 호환되지 않는 경우이다.
		 */
		try {
			this.jiana.init(qaProps.JIANA_HOME, 9);
		}catch(RuntimeException e) {
			e.printStackTrace();
			// ClassCastException is itself a RuntimeException, so it has to be tested inside this
			// catch to get its own message.
			if (e instanceof ClassCastException) {
				throw new QueryAnalyzerException("Jiana 사전 파일의 클래스가 호환되지 않습니다.");
			}
			throw new QueryAnalyzerException("Jiana 사전 파일을 열던 중 오류가 발생했습니다.");
		}

		// Must be set before QueryTagger is built, because its constructor reads
		// qaProps.SEMANTIC_DIC through this outer instance.
		this.qaProps = qaProps;
		queryTagger = new QueryTagger();
	} // constructor

	/**
	 * 입력된 유저질의열에 대한 패턴 리턴<br>
	 * 분석 결과(Jiana Result)는 {@link PatternBuilder#getJianaResult()}메소드로 받으며,
	 * 분석가능한 IndexTerm[]객체는 result필드로 리턴받는다.
	 * 
	 * @param query 유저가 입력한 질의문
	 * @param windowSize 조합이 필요한 단어열의 범위
	 * @param count 생성할 의미태그 패턴 조합의 제한 개수
	 * @return PatternsVO 유저질의에 대한 패턴화 결과를 리턴
	 * @throws QueryAnalyzerException
	 */
	public PatternsVO getPatterns(String query, int windowSize, int count) throws QueryAnalyzerException {
		PatternsVO result = new PatternsVO();
		// Also overwrites jianaResult, so getJianaResult reflects the most recent query.
		result.terms = queryTagger.getTaggedQuery(query);

		if (QAProps.IS_DEBUG) {
			System.out.println("---jiana result---");
			IndexTerm term;
			for (int i = 0; i < result.terms.length; i++) {
				term = result.terms[i];
				System.out.println(term.lexical + "/" + term.morphTag + "/" + term.semanticTag);
			}
			System.out.println("------------------");
		}

		// A query with no morpheme, such as one of ideographic spaces, has no window and no pattern.
		if (result.terms.length == 0) {
			result.patterns = new PatternVO[0];
			return result;
		}

		// Clamped so a short query still gives a window; e.g. 2 terms with windowSize 3 give one
		// window of 2.
		if (result.terms.length < windowSize) {
			windowSize = result.terms.length;
		}

		IndexTerm[][] terms = getWindowTerms(result.terms, windowSize);
		ArrayList<PatternVO> list = new ArrayList<PatternVO>();
		String[] patt;
		for (int i = 0; i < terms.length; i++) {
			patt = compile(terms[i], count);
			for (int j = 0; j < patt.length; j++) {
				PatternVO vo = new PatternVO();
				vo.pattern = patt[j];
				// Index in result.terms of the window's first term; PatternMatcher adds it to
				// token offsets found inside the pattern.
				vo.windowStart = i;
				vo.windowLength = windowSize;
				list.add(vo);
			}
		}
		result.patterns = new PatternVO[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result.patterns[i] = list.get(i);
		}

		return result;
	}

	/**
	 * jiana 형태소 분석의 원본 Result 객체를 리턴함.
	 * @return result
	 */
	public Result getJianaResult() {
		return jianaResult;
	}

	/**
	 * 입력된 IndexTerm 배열을 window size에 따라서 여러쌍의 배열로 나뉘어 리턴함(split)<br>
	 * size = 3 입력값 1,2,3,4,5 일 경우 123/234/345 결과로 2차원 리턴
	 * 
	 * @param terms 입력 term값 - 쿼리가 분석된 IndexTerm[]
	 * @param size 최대 몇 개 term으로 자를지 정하는 값 - windowSize와 같음.
	 * @return IndexTerm[][] 2차원 배열로 리턴
	 */
	private IndexTerm[][] getWindowTerms(IndexTerm[] terms, int size) {

		// Sliding windows: 5 terms with size 3 give cnt = 3 (0-2, 1-3, 2-4).
		int cnt = terms.length - size + 1;
		IndexTerm[][] result = new IndexTerm[cnt][size];

		for (int i = 0; i < cnt; i++) {
			result[i] = new IndexTerm[size];
			System.arraycopy(terms, i, result[i], 0, size);
		}

		return result;
	}

	/**
	 * 길이가 1일 경우, 원본형태소, 형태소태그, 의미태그를 리턴해줌.<br>
	 * compile() 호출시 예외로 처리.
	 * 
	 * @param terms
	 * @return
	 */
	private String[] compile2(IndexTerm[] terms) {
		ArrayList<String> list = new ArrayList<String>(6);
		list.add(terms[0].lexical);
		list.add(terms[0].morphTag);
		if (terms[0].semanticTag != null) {
			list.add(terms[0].semanticTag);
		}

		extend(list);

		String[] result = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = list.get(i);
		}
		return result;
	}

	/**
	 * 입력된 IndexTerm[] terms 배열을 가로 주소로 하여, 두줄인 grid를 만들어 permutation(조합)을 수행<br>
	 * 결과의 최대 개수를 count 값만큼 제한<br>
	 * <li>1개 형태소로 구성된 terms 를 받을 경우 compile2(terms)로 분리해서 처리한다.</li>
	 * <li>각 형태소에 대해 의미가 없을 경우 형태소 태그를 사용한다.</li>
	 * 최종 결과는 문자열로 리턴됨.
	 * 
	 * @param terms window에 따라 자른 IndexTerm[]
	 * @param max 생성할 패턴의 개수 제한
	 * @return String[] 패턴문자열 배열 리턴
	 */
	private String[] compile(IndexTerm[] terms, int max) {
		if (terms.length == 1) {
			return compile2(terms);
		}

		// Subtraction binds tighter than shift, so this is 2 << (n - 1) = 2^n. For example, 3
		// terms give 8, and totalCnt = 13.
		int termsFall = 2 << terms.length - 1; // 2^terms.length
		int totalCnt = termsFall * 2 - 3;

		// 최대값 판단. max가 범위를 벗어나면 최대치 설정함.
		if (max > totalCnt || max < 1) {
			max = totalCnt;
		}

		String[] patterns = null;
		String[][] grid = new String[2][terms.length];
		int cases = 0; // case 3는 어휘+의미태그 조합을 사용

		// max 1 keeps only the lexical pattern. Up to termsFall - 1 adds the morph-tag grid, and
		// above that the lexical grid is added too. With 3 terms and max 13, the lexical grid is
		// asked for 7 and the morph grid for 13, which Combination caps at 8.
		if (max == 1) {
			cases = 1;
		} else if (max <= termsFall + 1 - 2) {
			cases = 2;
		} else {
			cases = 3;
		}

		// cases 1, 2, 3 모두 case1의 패턴은 갖고 있음
		IndexTerm term;
		String lexPatten = "";
		for (int i = 0; cases > 0 && i < terms.length; i++) {
			term = terms[i];

			lexPatten += term.lexical;

			if (i < terms.length - 1) {
				lexPatten += " ";
			}
		}

		String[] lexicalResults = null;
		if (cases > 2) {
			// grid 어휘, 의미 담기
			for (int i = 0; i < terms.length; i++) {
				term = terms[i];

				String l = term.lexical;
				String s = term.semanticTag;

				// Each column keeps at most one non-null cell, the semantic tag when there is one,
				// so Combination yields at most one pattern from this grid.
				if (s != null) { // 의미가 있을 경우 어휘는 없다
					l = null;
				}

				grid[0][i] = l;
				grid[1][i] = s;
			}

			// Must run before the morph step below, which overwrites the same grid array.
			lexicalResults = new Combination(grid).getResult(max - termsFall + 2);
		}

		// case 2가 있을경우 형태소 포함된 배열이 max 만큼 리턴된다.
		String[] morphResults = null;
		if (cases > 1) {
			// grid 형태소, 의미 담기
			for (int i = 0; i < terms.length; i++) {
				term = terms[i];

				String l = term.morphTag;
				String s = term.semanticTag;

				if (s != null) { // 의미가 있을 경우 형태소 태그는 없다
					l = null;
				}

				grid[0][i] = l;
				grid[1][i] = s;
			}

			morphResults = new Combination(grid).getResult(max);

		}

		// 빈 배열 처리
		if (lexicalResults == null) {
			lexicalResults = new String[0];
		}
		if (morphResults == null) {
			morphResults = new String[0];
		}

		patterns = new String[1 + lexicalResults.length + morphResults.length];
		patterns[0] = lexPatten; // 원본형태소
		if (lexicalResults != null) {
			System.arraycopy(lexicalResults, 0, patterns, 1, lexicalResults.length);// 원본
																					// 어휘
		}
		if (morphResults != null) {
			try {
				System.arraycopy(morphResults, 0, patterns, 1 + lexicalResults.length, morphResults.length);// 형태소/태그
			} catch (ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}
		}

		// 중복 제거 후 일반화된 의미태그가 포함된 단어열을 펼치기
		// 처리
		ArrayList<String> list = new ArrayList<String>();
		// Keeps first occurrences in order, so the plain lexical pattern stays at index 0.
		for (int i = 0; i < lexicalResults.length + morphResults.length + 1; i++) {
			if (!list.contains(patterns[i])) {
				list.add(patterns[i]);
			}
		}

		extend(list);

		patterns = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			patterns[i] = list.get(i);
		}

		return patterns;
	}

	/**
	 * 유저질의에 대하여 일반화된 의미태그가 포함된 항목의 패턴 리스트에 대한 펼치기 작업을 수행함.
	 * @param list
	 */
	private void extend(ArrayList<String> list) {
		String pattern1;
		// '|'로 묶인 의미태그를 각각의 태그로 나눈 패턴으로 펼친다.
		for (int i = 0; i < list.size(); i++) {
			// Only a '|' after position 0 triggers expansion.
			if (list.get(i) != null && list.get(i).indexOf('|') > 0) {
				// The pattern is replaced by one variant per alternative of its first '|' token.
				// For example, 'A|B x' becomes 'B x' then 'A x', because each insertion at i
				// pushes the earlier one right. Variants already in the list are not added.
				pattern1 = list.remove(i);
				String[] el = pattern1.split(" ");

				for (int j = 0; j < el.length; j++) {
					if (el[j].indexOf('|') > 0) {
						String[] s = el[j].split("[|]");

						for (int k = 0; k < s.length; k++) {
							StringBuffer sb = new StringBuffer();
							for (int l = 0; l < el.length; l++) {
								if (l == j) {
									sb.append(s[k]);
								} else {
									sb.append(el[l]);
								}
								if (l < el.length - 1) {
									sb.append(" ");
								}
							}
							if (!list.contains(sb.toString())) {
								list.add(i, sb.toString());
							}
						}
						// Step back so the variant now at i is rescanned; a pattern with several
						// '|' tokens is expanded one token per pass.
						i--;
						break;
					}
				}
			}
		}
	}

	class QueryTagger {
		private MapDic semanticDic; // 의미부착사전 객체 참조

		/**
		 * QueryTagger 생성자.
		 * 
		 * @throws QueryAnalyzerException
		 */
		public QueryTagger() throws QueryAnalyzerException {

			// MapDic 클래스가 호환되지 않을 경우 예외 처리
			try {
				// 사전 파일당 1개씩 생성되는 싱글톤 형태의 객체를 가져온다.
				this.semanticDic = (MapDic) MapDic.getInstance(qaProps.SEMANTIC_DIC);
			} catch (ClassCastException e) {
				String msg = qaProps.SEMANTIC_DIC + " 사전 파일의 클래스가 호환되지 않습니다.\n";
				msg += getClass().getPackage().getName() + ".MapDic 클래스 파일이 필요한데 " + qaProps.SEMANTIC_DIC + " 파일은 " + e.getMessage() + " 클래스 입니다.";
				throw new QueryAnalyzerException(msg);
			}
		}

		/**
		 * 입력된 질의에 대해 형태소 분석결과를 tagging(의미 태깅)한 결과를 IndexTerm 배열형태로 리턴함.<br>
		 * 복합명사는 하나의 IndexTerm으로 합쳐서 출력한다.<br>
		 * jiana Result 객체를 받아 필드값으로 보관함(필요한 경우만 사용).
		 * 
		 * @param userquery
		 * @return
		 * @throws QueryAnalyzerException
		 */
		public IndexTerm[] getTaggedQuery(String userquery) throws QueryAnalyzerException {

			jianaResult = jiana.analyze(userquery);
			int cnt = jianaResult.getMorphCnt(); // 지아나 형태소 개수
			IndexTerm[] it = new IndexTerm[cnt];
			String morpheme, morphTag, semanticTag;
			String key;

			int eojIdx = 0;
			for (int i = 0; i < cnt; i++) {
				morpheme = jianaResult.getMorphString(i);
				// Stored with a leading '@', while the dictionary key below uses the bare tag.
				morphTag = "@" + jianaResult.getMorphTagString(i, 0);
				key = morpheme + "/" + jianaResult.getMorphTagString(i, 0);

				// 기본사전 태깅
				semanticTag = getSemanticTag(key);
				// start and end are morpheme indices taken before compound merging.
				it[i] = new IndexTerm(morpheme, morphTag, semanticTag, i, i, eojIdx);

				// IndexTerm은 어절 인덱스를 가짐
				if (jianaResult.eojEnds[eojIdx] == i) {
					eojIdx++;
				}
			}

			// 복합명사 처리
			return handleCompNoun(it, jianaResult);
		}

		/**
		 * 입력된 IndexTerm[]에 대해 <b>jiana</b> 복합명사 결과를 하나의 IndexTerm으로 합치는 함수<br>
		 * 복합명사로 판단된 형태소 구간은 첫 위치에 "@comp" 태그의 IndexTerm으로 대체되고 나머지는 제거된다.
		 * 
		 * @param it
		 *            입력할 형태소 분석 색인단어
		 * @param result
		 *            입력할 형태소 분석 결과값 {@link Result} (필수. 지아나로부터 획득하여야 하기 때문)
		 * @return 복합명사 변환 형식을 적용한 최종 출력값 {@link IndexTerm}[]
		 */
		private IndexTerm[] handleCompNoun(IndexTerm[] it, Result result) {

			int COMP_NEW_ORGANIZE = 2; // 지아나 결과중 복합명사로 판단된 경우의 코드값

			int emptyCnt = 0;
			int addCnt = result.getAddCnt();

			// 추가 단어가 있을 경우, '코드값2번'인 경우만 변환대상으로 삼음.
			for (int i = 0; i < addCnt; i++) {
				// Only code 2 entries are merged; other added entries are ignored.
				if (result.getAddTag(i) == COMP_NEW_ORGANIZE) {
					int from = result.getAddFrom(i);
					// 이미 다른 복합명사에 포함되어 제거된 단어면 건너뛴다.
					if (it[from] == null) {
						continue;
					}
					int eojIdx = it[from].eojIdx; // 복합명사의 어절index는 첫 형태소의 어절index를 따른다

					int to = result.getAddTo(i);

					int mLen = to - from + 1;
					// A one-morpheme span keeps its tagged term.
					if (mLen > 1) {
						// 새로운 복합명사 단어값
						it[from] = new IndexTerm(result.getAddString(i), "@comp", null, from, to, eojIdx);

						// A slot an overlapping compound already emptied is not counted again.
						for (int mc = from + 1; mc <= to; mc++) {
							if (it[mc] != null) {
								emptyCnt++;
							}
							it[mc] = null;
						}

					}
				}
			}

			// 새 배열 생성해서 리턴
			IndexTerm[] it2 = new IndexTerm[it.length - emptyCnt];
			int m = 0;
			for (int i = 0; i < it.length; i++) {
				if (it[i] != null) {
					it2[m++] = it[i];
				}
			}

			return it2;

		}

		/**
		 * 의미부착사전(MapDic)에서 key(형태소/형태태그)에 해당하는 의미태그를 찾아 리턴함.
		 * 
		 * @param key
		 * @return
		 * @throws QueryAnalyzerException
		 */
		private String getSemanticTag(String key) throws QueryAnalyzerException {
			return semanticDic.get(key.toCharArray());
		}
	}

	class Combination {
		private String[][] grid;
		private int lines;
		private int terms;
		private int used;
		private String[] patterns;

		/**
		 * 조합에 참여할 단어열 grid. 1행 어휘 또는 형태소태그, 2행 의미태그
		 * 
		 * @param grid
		 */
		public Combination(String[][] grid) {
			this.grid = grid;
			this.lines = grid.length;
			this.terms = grid[0].length;
		}

		/**
		 * 빠짐없는 기본 생성. 복잡도가 2^terms.length만큼 소모됨
		 * 
		 * @return
		 */
		public String[] getResult() {
			patterns = new String[lines << terms - 1];
			perm("", 0);
			return patterns;
		}

		public String[] getResult(int max) {

			// A max below 1 still asks for one pattern.
			if (max < 1) {
				max = 1;
			}

			// With the two-row grid this is 2^terms, e.g. 8 for 3 terms.
			int max2 = lines << terms - 1; // lines * 2^(terms-1)
			patterns = new String[max2 > max ? max : max2];

			perm("", 0, max);

			// 실제 결과가 패턴배열보다 적은 경우는 copy해서 크기 조정
			if (patterns.length > used) {
				String[] newPatterns = new String[used];
				System.arraycopy(patterns, 0, newPatterns, 0, used);
				patterns = newPatterns;
			}

			return patterns;
		}

		private void perm(String prefix, int i) {
			for (int j = 0; j < lines; j++) {
				String lStr = prefix + grid[j][i] + " ";
				if (i == terms - 1) {
					// Drops the space appended after the last element.
					patterns[used++] = lStr.substring(0, lStr.length() - 1);
				} else {
					perm(lStr, i + 1);
				}
			}
		}

		private boolean perm(String prefix, int i, int cnt) {
			for (int j = 0; j < lines; j++) {
				// A null cell is skipped. A column with no non-null cell ends that branch without
				// producing a pattern.
				if (grid[j][i] != null) {
					String lStr = prefix + grid[j][i] + " ";
					if (i == terms - 1) {
						patterns[used++] = lStr.substring(0, lStr.length() - 1);
						if (used == cnt) {
							// Returning false unwinds every recursion level once cnt patterns
							// exist.
							return false;
						}
					} else {
						if (perm(lStr, i + 1, cnt) == false) {
							return false;
						}
					}
				}
			}
			return true;
		}
	}
}
