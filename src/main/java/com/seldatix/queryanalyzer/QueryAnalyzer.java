package com.seldatix.queryanalyzer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.Result;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.SynonymDic;
import com.seldatix.queryanalyzer.util.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds patterns from the query, finds candidate terms, applies each AV's rules, and then
 * rebuilds the words left over.
 */
public class QueryAnalyzer {
	AVConfig avConfig;
	QAProps props;
	PatternBuilder builder;
	CandyTermFinder finder;


	// AV별 Performer 객체를 재사용하기 위해
	private Map<String, AVPerformer> avPerformerMap;

	/**
	 * 디폴트 생성자
	 * Performer 생성하지 않음
	 * @throws QueryAnalyzerException 
	 */
	public QueryAnalyzer() throws QueryAnalyzerException {
		// Uses the current directory, all AVs and flag 0: no synonym override and no preloading.
		this(".", "ALL", 0);
	}

	/**
	 * 디폴트 생성자
	 * Performer 생성하지 않음
	 * @throws QueryAnalyzerException 
	 */
	public QueryAnalyzer(final String qaHome) throws QueryAnalyzerException {
		this(qaHome, "ALL", 0);
	}

	/**
	 * 생성자
	 * oneAV 로 지정된 AV만 활성화
	 * oneAV == ALL 일 경우 전체 AV를 한번에 처리함
	 *
	 * @param qaHome
	 * @param oneAV
	 * @param qaFlag
	 * @throws QueryAnalyzerException 
	 */
	public QueryAnalyzer(final String qaHome, final String oneAV, int qaFlag)
			throws QueryAnalyzerException {
		props = new QAProps(qaHome);

		// NOUSE_M2_SYNONYM forces M2 synonyms off and wins over USE_M2_SYNONYM, which forces them
		// on. Note that -1 skips both overrides but, since all its bits are set, still triggers the
		// PRE_LOADING preload below.
		if (qaFlag != -1) {
			if ((qaFlag & QAConst.NOUSE_M2_SYNONYM) == QAConst.NOUSE_M2_SYNONYM) {
				props.USE_M2_SYNONYM = false;
			} else if ((qaFlag & QAConst.USE_M2_SYNONYM) == QAConst.USE_M2_SYNONYM) {
				props.USE_M2_SYNONYM = true;
			}
		}

		// The synonym override is applied before props is passed to the finder and builder.
		avConfig = new AVConfig(qaHome, props.AV_CONFIG_FILE, oneAV);
		builder = new PatternBuilder(props);
		finder = new CandyTermFinder(props, avConfig);
		avPerformerMap = new HashMap<String, AVPerformer>();

		// preinit 수행
		if ((qaFlag & QAConst.PRE_LOADING) == QAConst.PRE_LOADING) {
			// Loads dictionaries and pattern matchers now instead of on the first analyze call.
			qaInit();
		}
	}

	/**
	 *
	 * 사전과 패턴 매처를 미리 메모리에 올려 초기화한다.
	 *
	 * @throws QueryAnalyzerException 
	 */
	private void qaInit() throws QueryAnalyzerException {
		// AV 리스트를 가져옴
		AV[] avList = avConfig.getAVList();

		for (int i=0; i<avList.length; i++) {
			// LIST나 MAP의 낱말 사전은 미리 메모리에 초기화
			if (avList[i].matcher.equalsIgnoreCase("LIST")
					|| avList[i].matcher.equalsIgnoreCase("MAP")) {

				// 유사어 사전을 사용하는 AV에 대해
				if (avList[i].useSynonym) {
					new SynonymDic(props);
				}

				String filename = avList[i].dic;
				// 해당 사전파일의 Dic 객체를 얻어내서 메모리에 캐슁해 둠
				HashDic.getInstance(filename);
			} else if (avList[i].matcher.equalsIgnoreCase("PATTERN")) {
				CandyTermFinder.getPatternMatcher(avList[i]);
			}
		}
	}

	/**
	 * collection 을 지정하지 않고 검색어를 분석한다.
	 * @param query
	 * @return
	 * @throws QueryAnalyzerException 
	 * @throws IRException 
	 */
	public QAResult analyze(String query) throws QueryAnalyzerException , IRException {
		return analyze(query, null);
	}

	/**
	 * 전달된 쿼리를 분석하여 결과를 반환한다.
	 *
	 * @param query
	 * @param collection
	 * @return 분석결과
	 * @throws QueryAnalyzerException 
	 * @throws IRException 
	 */
	public QAResult analyze(String query, String collection) 
			throws QueryAnalyzerException , IRException {
		// A null query, or one that is blank after trim, returns an empty QAResult whose remainder
		// is "".
		if (query == null) {
			System.out.println("[질의분석기]null 입력은 허용되지 않습니다. 빈 결과를  반환합니다.");
			return new QAResult();
		}

		query = query.trim();

		if (query.length() == 0) {
			System.out.println("[질의분석기]공백입력은 허용되지 않습니다. 빈 결과를 반환합니다.");
			return new QAResult();
		}

		/**
		 * 패턴들을 만들어주는 빌더를 사용하여 들어온 검색어에 대해 패턴을 만들어 준다.
		 */
		if (QAProps.IS_DEBUG) System.out.println("========= 후보구 추출 시작 ===========");
		PatternsVO patterns = builder.getPatterns(query, props.WINDOW_SIZE, props.MAX_PATTERN);
		// Read right after getPatterns for this query. Candidate start and end values index its
		// morphemes, which size remainIndexMarks.
		Result jResult = builder.getJianaResult();

		/**
		 * 패턴이 사전이나 속성의 키워드와 매칭되는 후보 단어를 찾아낸다.
		 */
		CandyTerm[] candy = finder.find(patterns, collection);

		if (QAProps.IS_DEBUG) {
			System.out.println("candy.length : " + candy.length);
			for(int i=0;i<candy.length;i++){
				System.out.println(candy[i]);
			}
		}

		/**
		 * 설정된 AV 목록을 가져온다.
		 */
		AV[] avs = avConfig.getAVList();

		QAResult qaResult = new QAResult();

		// 검색어에서 사용된 단어들과 다른 단어들을 구분해내기 위해 형태소 단위의 마크를 해둔다.
		boolean[] remainIndexMarks = new boolean[jResult.morphCnt];

		if (QAProps.IS_DEBUG) System.out.println("========== 규칙 적용  시작 ============");

		// AVs are applied in configuration order, so QAResult entries follow that order.
		for (int i=0; i < avs.length; i++) {
			// collection 이 지정되지 않았거나, AV에 collection set 이 없거나, collection set 에 포함된 경우에만 적용한다.
			if (
				(collection == null)
				|| (avs[i].irCollectionSet == null)
				|| avs[i].irCollectionSet.contains(collection)
				) {
				AVResult result = new AVResult();
				result.setAvType(avs[i].type);
				result.setAvName(avs[i].name);
				result.setModType(avs[i].modType);
				result.setM2Field(avs[i].irField);
				
				/**
				 * AVType 기반으로 AVPerformer 생성한다.
				 */
				AVPerformer avPerformer = getAVPerformer(avs[i].type, avs[i].name);

				
				for (int j=0; j < candy.length; j++) {
					if(candy[j].name.equals(avs[i].name)){

						/**
						 * 추출결과에 대해 전처리 한다.
						 */
						candy[j] = avPerformer.preProc(candy[j]);

						/**
						 * 각각의 후보에 대한 규칙을 적용한다.
						 */
						ResultTerm resultTerm = avPerformer.applyRule(candy[j]);

						// A null from applyRule means mapping failed. The failure is written as
						// "query : type : phrase" only when QUERY_LOGGING is on.
						if (resultTerm == null) {
							/**
							 * 실패한 질의를 로깅하는 기능임
							 */
							if (props.QUERY_LOGGING) {
								try {
									BufferedWriter logger = Logger.getLogger(props.QUERY_LOG_FILE);
									logger.write(query + " : " + avs[i].type + " : "
											+ candy[j].getPhrase() + "\n");
									logger.flush();
								} catch (IOException e) {
									throw new QueryAnalyzerException("쿼리 로그 파일 " + props.QUERY_LOG_FILE
											+ " 에 쓰는 도중 오류가 발생했습니다.\n" + e.getMessage());
								}
							}
						} else { // 매핑이 성공한 경우
							// A val1 of "!" counts as mapped but is neither kept nor marked, so
							// its words stay in the remainder.
							if (!resultTerm.val1.equals("!")) {
								result.addResultTerm(resultTerm);

								//remain 설정이 되어있지 않는 단어 인덱스를 마킹한다.
								if (avs[i].remain == false) {
									// start and end are inclusive morpheme indexes. Marked
									// morphemes are left out of the remainder.
									for (int k=candy[j].start; k<=candy[j].end; k++) {
										remainIndexMarks[k] = true;
									}
								}
							}
						}
					}
				}

				// AVs with no accepted terms add nothing to the result.
				if (result.getTermCnt() > 0) {
					result = avPerformer.postProc(result);

					qaResult.addAVResult(result);
				}
			}
		}

		// 위에서 처리 한 결과를 이용해 중복을 제거한 나머지 쿼리를 만들어 낸다.
		String remainQuery = "";

		int eojStart=0, eojEnd=0;
		boolean flag = false;
		String tempRemainQuery;

		// An eojeol with no marked morpheme is kept whole. Otherwise only its unmarked morphemes
		// with result tag 1 survive. For example, if morphemes 0..2 form one eojeol and 0 is
		// marked, only 1 and 2 can remain.
		for (int i=0; i<jResult.eojCnt; i++) {
			eojEnd = jResult.getEojEnd(i);

			tempRemainQuery = "";

			for (int j=eojStart; j<=eojEnd; j++) {

				if (remainIndexMarks[j]) {
					flag = true;
				} else {
					int resultTag = JianaCotton.getResultTag(jResult.getMorphTag(j, 0));

					/**
					 * 결과 태그가 1인 형태소만 남긴다.
					 */
					if (resultTag == 1) {
						tempRemainQuery += jResult.getMorphString(j) + " ";
					}
				}
			}

			if (!flag) {
				remainQuery += jResult.getEojString(i) + " ";
			} else {
				remainQuery += tempRemainQuery;
			}

			// Eojeol ends are inclusive, so the next eojeol starts one morpheme later.
			eojStart = eojEnd + 1;
			flag = false;
		}

		qaResult.setRemainQuery(remainQuery.trim());
		return qaResult;
	}

	/**
	 * AV 타입과 이름을 받아 적절한 AVPerformer 객체를 반환한다.
	 * @param avType
	 * @param avName
	 * @return AVPerformer
	 * @throws QueryAnalyzerException 
	 */
	private AVPerformer getAVPerformer(String avType, String avName) throws QueryAnalyzerException {
		// The cache key is the AV name, not the type. Two AVs sharing a name share the first
		// performer created.
		AVPerformer avPerformer = avPerformerMap.get(avName);

		if (avPerformer != null) return avPerformer;

		if (avType.equals("PRICE")) {
			avPerformer = new AVPerformerPrice();
		} else if (avType.equals("CATEGORY")) {
			avPerformer = new AVPerformerCategory();
		} else if (avType.equals("STRING")) {
			avPerformer = new AVPerformerString();
		} else if (avType.equals("SIZE")) {
			avPerformer = new AVPerformerSize();
		} else if (avType.equals("FLAG")) {
			avPerformer = new AVPerformerFlag();
		} else if (avType.equals("NE")) {
			avPerformer = new AVPerformerNE();
		} else if (avType.equals("KEYVAL")) {
			avPerformer = new AVPerformerKeyVal();
		} else if (avType.equals("MODEL")) {
			avPerformer = new AVPerformerModel();
		} else if (avType.equals("DATE")) {
			avPerformer = new AVPerformerDate();
		} else if (avType.equals("AGE")) {
			avPerformer = new AVPerformerAge();
		} else {
			// Any type not listed here stops the analysis with an exception.
			throw new QueryAnalyzerException("Performer가 만들어지지 않은 AVType "
					+ "입니다. : " + avType + "\navlist.xml 파일을 참고하세요.");
		}

		/**
		 * 한번 만들어 낸 Performer 객체는 다시 사용할 수 있도록 Map 에 저장한다.
		 */
		avPerformerMap.put(avName, avPerformer);

		return avPerformer;
	}
}
