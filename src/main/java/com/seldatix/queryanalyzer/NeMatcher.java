package com.seldatix.queryanalyzer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.MapDic;
import com.seldatix.queryanalyzer.dic.SynonymDic;

import java.util.ArrayList;

/**
 * 기본 사전(형태소/의미부착사전) 매칭하는 클래스. 동사/형용사 목록 사전처럼 매칭된 단어들이 1개씩
 * CandyTerm으로 구성되는 사전인 경우 매칭하며, 동시 매칭이 허용되지 않는 사전임.
 */
class NeMatcher {
	private static SynonymDic syndic; // 유사어 사전. 처음 필요할 때 한 번만 생성해서 공유함
	private AV av;
	private QAProps qaProps;

	/**
	 * 매칭쿼리를 결정하기 위한 정보를 가진 AV 객체를 전달받음.
	 * @param av
	 */
	NeMatcher(AV av, QAProps qaProps) {
		this.av = av;
		this.qaProps = qaProps;
	}

	/**
	 * 입력된 쿼리에 대해 기본사전을 태깅후 결과를 리턴함 (HashDic 기반)
	 * 
	 * @param terms jiana 형태소 분석기를 거친 결과물 - 형태소와 의미 태그가 붙음.
	 * @param useSynonym 유사어사전 사용 여부
	 * @param collection 컬렉션 ID값 - m2_synonym 을 사용할 경우에만 필수, m1_synonym 은 useSynonym값 설정만으로 동작.
	 * @return ArrayList<CandyTerm>
	 * @throws QueryAnalyzerException
	 * @throws IRException
	 */
	public ArrayList<CandyTerm> match(IndexTerm[] terms, boolean useSynonym, String collection) throws QueryAnalyzerException, IRException {
		String filepath = av.dic;
		String type = av.type;
		String name = av.name;
		String tags = av.targetTag; // 타겟 태그

		ArrayList<CandyTerm> result = new ArrayList<CandyTerm>();

		// Created only on the first call that asks for synonyms, then shared by every NeMatcher.
		// Later calls keep the SynonymDic built from that first caller's qaProps.
		if (useSynonym && syndic == null) {
			syndic = new SynonymDic(qaProps);
		}

		// 사전 파일당 1개씩 생성되는 싱글톤 형태의 객체를 가져온다.
		MapDic dic = (MapDic) HashDic.getInstance(filepath);
		
		for (int i = 0; i < terms.length; i++) {

			boolean exist = false;
			// morphTag carries a leading '@' added by QueryTagger. Dropping it gives the
			// dictionary key form lexical/tag, so a merged compound noun is looked up as
			// lexical/comp.
			String search = terms[i].lexical + "/" + terms[i].morphTag.substring(1);
			String semantic = dic.get(search.toCharArray());

			// 매칭단어의 의미가 타켓태그를 포함하고 있으면, 최종 매칭됨.
			if (has(tags, semantic)) {
				exist = true;
			}else if(useSynonym){
				String synonymlist = null;
				if (qaProps.USE_M2_SYNONYM) {
					// This check is reached only when a term misses the direct lookup and M2
					// synonyms are on, so a null collection fails only then.
					if (collection == null) {
						throw new QueryAnalyzerException("유사어 사전을 여는 중 오류 발생. 콜렉션 ID가 null 입니다.");
					}
					synonymlist = syndic.get(terms[i].lexical.toCharArray(), collection);
				}else{
					synonymlist = syndic.get(terms[i].lexical.toCharArray());
				}
				 

				String[] synonyms = null;
				if (synonymlist != null) {
					// Synonyms are space-separated and the first one whose semantic tag hits the
					// target tags decides. The candy still records the original term, not the
					// synonym.
					synonyms = synonymlist.split(" ");
					for (int j = 0; j < synonyms.length; j++) {
						search = synonyms[j] + "/" + terms[i].morphTag.substring(1);
						semantic = dic.get(search.toCharArray());
						if (has(tags, semantic)) {
							exist = true;
							break;
						}
					}
				}
			} // 유사어 사전 체크 완료(useSynonym옵션이 true일 경우만 가능)

			if (exist) {
				CandyTerm candy = new CandyTerm();
				candy.count = 1;
				candy.start = terms[i].start;
				candy.end = terms[i].end;
				candy.tags = new String[] { terms[i].lexical };
				candy.indexTerms = new IndexTerm[] { terms[i] };
				candy.type = type;
				candy.name = name;
				candy.value = terms[i].lexical;

				result.add(candy);
			}
		}

		return result;
	}

	/**
	 * 태그 문자열에 질문의 단어가 가진 태그값이 포함되어 있는지 체크
	 * @param tags 매칭을 위한 태그값
	 * @param candytag 질의의 단어가 가진 태그값
	 * @return boolean : tags가 candytag를 포함하고 있으면 true
	 */
	private boolean has(String tags, String candytag) {
		// This is substring containment, not equality: a tag contained anywhere in the target tag
		// string counts as a hit. A null tags or candytag gives false.
		boolean exist = false;
		if (tags != null && candytag != null) {
			String[] semantics = null;
			// 태그에 | 가 포함되어 있으면, | 로 분리해서 비교한다.
			if (candytag.indexOf('|') >= 0) {
				semantics = candytag.split("\\|");
				for (int i = 0; i < semantics.length; i++) {
					if (tags.indexOf(semantics[i]) >= 0) {
						exist = true;
						break;
					}
				}
			}
			// 그렇지 않으면, 그대로 비교해서 결정한다.
			else {
				if (tags.indexOf(candytag) >= 0) {
					exist = true;
				}
			}
		}

		return exist;
	}
}
