/*
 * Matches indexed query terms against one AV's dictionary and turns each hit into a candidate term
 * carrying its span, AV type and name. LIST dictionaries only test membership, while MAP
 * dictionaries supply the candidate's value. When a direct lookup misses and synonyms are
 * requested, the term's synonyms are tried in turn. The synonym dictionary is one static instance
 * shared by every matcher.
 */
package com.seldatix.queryanalyzer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.ListDic;
import com.seldatix.queryanalyzer.dic.MapDic;
import com.seldatix.queryanalyzer.dic.SynonymDic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 검색어에서 사전과 매칭되는 단어를 찾아낸다.
 *
 */
class StringMatcher {

    /**
     * Created lazily by the first match call that asks for synonyms, using that caller's QAProps;
     * later matchers reuse it as is.
     */
    private static SynonymDic syndic = null;
    protected static HashMap<String, Object> matcherMap = null;

    AV av;
    private QAProps qaProps;

    protected StringMatcher(AV av, QAProps qaProps) {
        this.av = av;
        this.qaProps = qaProps;
    }

    /**
     * @param terms
     * @param useSynonym
     * @param collection
     * @return
     * @throws QueryAnalyzerException
     * @throws IRException
     */
    public ArrayList<CandyTerm> match(IndexTerm[] terms, boolean useSynonym, String collection)
        throws QueryAnalyzerException, IRException {
        String filepath = av.dic;
        String type = av.type;
        String name = av.name;

        ArrayList<CandyTerm> result = new ArrayList<CandyTerm>();

        // Created here, before any lookup, so the synonym branches below can assume syndic is set
        // whenever useSynonym is true.
        if (useSynonym && syndic == null) {
            syndic = new SynonymDic(qaProps);
        }

        // The matcher name is compared ignoring case; any matcher other than LIST or MAP falls
        // through both branches and returns an empty list.
        if (av.matcher.equalsIgnoreCase("LIST")) {
            ListDic dic = null;
            try {
                // The dictionary comes from the HashDic cache, so a file already loaded as another
                // dictionary type fails this cast and is reported as a QueryAnalyzerException.
                dic = (ListDic) HashDic.getInstance(filepath);
            } catch (ClassCastException e) {
                String msg = filepath + " 사전 파일의 클래스가 호환되지 않습니다.\n";
                msg += (this.getClass().getPackage().getName() + ".ListDic 클래스 파일이 필요한데 "
                 + filepath + " 파일은 " + e.getMessage() + " 클래스 입니다.");

                throw new QueryAnalyzerException(msg);
            }

            // Each term is judged on its own and yields at most one candidate covering exactly
            // that term's start and end.
            for (int i = 0; i < terms.length; i++) {
                boolean exist = dic.isExist(terms[i].lexical.toCharArray());
                boolean existSynonym = false;
                if (!exist && useSynonym == true) {
                    String synonymlist = null;
                    // With M2 synonyms a collection is required, but the null check runs only when
                    // a term misses directly, so a query whose terms all hit never throws.
                    if (qaProps.USE_M2_SYNONYM) {
                        if (collection == null) {
                            throw new QueryAnalyzerException("유사어 사전을 여는 중 오류 발생. 콜렉션 ID가 null 입니다.");
                        }
                        
                        synonymlist = syndic.get(terms[i].lexical.toCharArray(), collection);
                    } else {
                        synonymlist = syndic.get(terms[i].lexical.toCharArray());
                    }

                    String[] synonyms = null;
                    if (synonymlist != null) {
                        // The synonym list is space separated; for "a b c" with only b in the
                        // dictionary, the loop checks a, then b, and stops.
                        synonyms = synonymlist.split(" ");
                        /**
                         * 유사어 리스트를 돌면서 사전에 존재하는지 확인한다.
                         */
                        for (int j = 0; j < synonyms.length; j++) {
                            if (dic.isExist(synonyms[j].toCharArray())){
                                existSynonym = true;
                                break;
                            }
                        }
                    }
                }
                
                if (exist || existSynonym) {
                    CandyTerm candy = new CandyTerm();
                    candy.count = 1;
                    candy.start = terms[i].start;
                    candy.end = terms[i].end;
                    candy.tags = new String[] {terms[i].lexical};
                    candy.indexTerms = new IndexTerm[] {terms[i]};
                    candy.type = type;
                    candy.name = name;
                    // The candidate keeps the query's own word even when only a synonym was found
                    // in the dictionary.
                    candy.value = terms[i].lexical;
                    result.add(candy);
                }
            }


        } else if (av.matcher.equalsIgnoreCase("MAP")) {
            MapDic dic = null;

            try {
                dic = (MapDic) HashDic.getInstance(filepath);
            } catch (ClassCastException e) {
                String msg = filepath + " 사전 파일의 클래스가 호환되지 않습니다.\n";
                msg += (this.getClass().getPackage().getName() + ".MapDic 클래스 파일이 필요한데 " + filepath + " 파일은 "
                        + e.getMessage() + " 클래스 입니다.");

                throw new QueryAnalyzerException(msg);
            }

            for (int i = 0; i < terms.length; i++) {
                // An empty mapped value counts as a miss, the same as null.
                String value = dic.get(terms[i].lexical.toCharArray());
                String synonymValue = null;

                if ((value == null || value.equals("")) && useSynonym == true) {
                    String synonymlist = null;
                    if (qaProps.USE_M2_SYNONYM) {
                        if (collection == null) {
                            throw new QueryAnalyzerException("Mariner2 유사어 사전을 여는 중 오류 발생. 콜렉션 ID가 null 입니다.");
                        }
                        synonymlist = syndic.get(terms[i].lexical.toCharArray(), collection);
                    } else {
                        synonymlist = syndic.get(terms[i].lexical.toCharArray());
                    }

                    String[] synonyms = null;
                    if (synonymlist != null) {
                        synonyms = synonymlist.split(" ");
                        /**
                         * 유사어 리스트를 돌면서 사전에 값이 있는지 확인한다.
                         */
                        for (int j = 0; j < synonyms.length; j++) {
                            // The first synonym with a non-null mapping ends the search.
                            synonymValue = dic.get(synonyms[j].toCharArray()); 
                            if (synonymValue != null) break;
                        }
                        
                    }
                }

                if ((value != null && !value.equals("")) || (synonymValue != null && !synonymValue.equals(""))) {
                    CandyTerm candy = new CandyTerm();
                    candy.count = 1;
                    candy.start = terms[i].start;
                    candy.end = terms[i].end;
                    candy.tags = new String[] {terms[i].lexical};
                    candy.indexTerms = new IndexTerm[] {terms[i]};
                    candy.type = type;
                    candy.name = name;
                    // A direct mapping takes precedence over a synonym's mapping.
                    if (value != null && !value.equals("")) {
                        candy.value = value;
                    } else {
                        candy.value = synonymValue;
                    }

                    result.add(candy);
                }
            }


        }

        // Candidates appear in the order of the input terms.
        return result;
    }
}
