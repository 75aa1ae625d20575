/*
 * Finds candidate terms over a query's index terms by running each configured AV's matcher. find
 * first runs the LIST and MAP matchers over the terms once. It then runs the PATTERN matchers over
 * each of the leading patterns and merges all results into one list. Matchers are built once and
 * cached in the static matcherMap, so later finders reuse them. Both phases share one list, so a
 * pattern match can displace a listed match with the same name, or be dropped because of one.
 */
package com.seldatix.queryanalyzer;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CandyTermFinder {
	private QAProps qaProps;
	private AVConfig avConfig;
	/**
	 * Shared by all instances, and so guarded by the class lock. NE and string matchers are keyed by
	 * AV name, pattern matchers by canonical dictionary path. The first AV seen for a key decides
	 * how its matcher is built.
	 */
	private static HashMap<String, Object> matcherMap;
	
	static {
		matcherMap = new HashMap<String, Object>();
	}
	
	public CandyTermFinder(QAProps qaProps, AVConfig avconf) {
		this.qaProps = qaProps;
		this.avConfig = avconf;
	}
	
	public CandyTerm[] find(PatternsVO patternsVO, String collection) throws QueryAnalyzerException, IRException {
		return find(patternsVO, -1, collection);
	}
	
	public CandyTerm[] find(PatternsVO patternsVO, int max, String collection) throws QueryAnalyzerException, IRException {
		PatternVO[] patterns = patternsVO.patterns;
		IndexTerm[] terms = patternsVO.terms;

		AV[] avList = avConfig.getAVList();
		long s, e;
		
		ArrayList<CandyTerm> totalList = new ArrayList<CandyTerm>();
		s = System.currentTimeMillis();
		for(int i = 0; i < avList.length; i++) {
			// NE-type AVs use a NeMatcher and every other type a StringMatcher; results equal by
			// CandyTerm.equals are dropped here, not merged by span.
			if(avList[i].matcher.equalsIgnoreCase("LIST") || avList[i].matcher.equalsIgnoreCase("MAP")) {
				ArrayList<CandyTerm> list = null;
				if(avList[i].type.equalsIgnoreCase("NE")) {
					NeMatcher matcher = getNeMatcher(avList[i], this.qaProps);
					list = matcher.match(terms, avList[i].useSynonym, collection);
				} else {
					StringMatcher matcher = getStringMatcher(avList[i], this.qaProps);
					list = matcher.match(terms, avList[i].useSynonym, collection);
				}
				
				for(int j = 0; j < list.size(); j++) {
					CandyTerm obj = list.get(j);
					if(!totalList.contains(obj)) totalList.add(obj);
				}
			}
		}
		
		// -1, or a max above the pattern count, means every pattern is used; 0 or any other
		// negative value means none.
		if(max == -1 || patterns.length < max) {
			max = patterns.length;
		}
		
		for(int i = 0; i < max; i++) {
			PatternVO patt = patterns[i];
			
			for(int k = 0; k < avList.length; k++) {
				if(avList[k].matcher.equalsIgnoreCase("PATTERN")) {
					PatternMatcher matcher = getPatternMatcher(avList[k]);

					ArrayList<CandyTerm> list = matcher.match(patt, terms, avList[k].useSynonym);
					for(int j = 0; j < list.size(); j++) {
						CandyTerm obj =  list.get(j);
						this.updateList(totalList, obj);
					}
				}
			}
		}
		
		e = System.currentTimeMillis();
		// The time covers both matching phases.
		if(QAProps.IS_DEBUG) System.out.println("Pattern Matching Net Time : " + (e - s) + " ms..");
		
		CandyTerm[] result = new CandyTerm[totalList.size()];
		for(int j = 0; j < totalList.size(); j++) result[j] = totalList.get(j);
		
		return result;
	}
	
	/**
	 * Lookup and insert happen inside one class-locked call, so concurrent finders get a single
	 * matcher per name.
	 */
	private synchronized static NeMatcher getNeMatcher(AV av, QAProps qaProps) {
		Object value = matcherMap.get(av.name);
		if(value == null) {
			NeMatcher matcher = new NeMatcher(av, qaProps);
			matcherMap.put(av.name, matcher);
			return matcher;
		} else {
			return (NeMatcher)value;
		}
	}
	
	private synchronized static StringMatcher getStringMatcher(AV av, QAProps qaProps) {
		Object value = matcherMap.get(av.name);
		if(value == null) {
			StringMatcher matcher = new StringMatcher(av, qaProps);
			matcherMap.put(av.name, matcher);
			return matcher;
		} else {
			return (StringMatcher)value;
		}
	}
	
	protected synchronized static PatternMatcher getPatternMatcher(AV av) throws QueryAnalyzerException {
		Object value = null;
		String key = null;
		
		try {
			// The canonical path makes different spellings of the same file, such as relative and
			// absolute forms, share one matcher; a failure to resolve it is rethrown unchecked.
			key = new File(av.dic).getCanonicalPath();
		} catch(IOException ie) {
			ie.printStackTrace();
			throw new RuntimeException(ie.getMessage());
		}
		
		if(matcherMap.containsKey(key))
		{
			value = matcherMap.get(key);
			return (PatternMatcher)value;
		} else {
			PatternMatcher matcher = new PatternMatcher(av);
			matcherMap.put(key, matcher);
			return matcher;		
		}
	}
	
	/* examine List whether already contains newOne and update the List */
	/* refine CandyTerm List when newOne includes Exist Objects of the List 
	 * return true if newOne added to the List */
	private boolean updateList(ArrayList<CandyTerm> list, CandyTerm newOne) {
		// Only terms whose names match, ignoring case, are compared, and partly overlapping spans
		// are kept side by side. An identical span counts as contained, so the new term is
		// skipped.
		int status = 0;
		for(int i = 0; i < list.size(); i++) {
			CandyTerm oldOne = list.get(i);
			if(oldOne.name.equalsIgnoreCase(newOne.name)) {
				if(oldOne.start <= newOne.start && oldOne.end >= newOne.end) {
					/* oldOne이 newOne을 포함한다. newOne을 추가하지 않는다. */
					status = 1;
					break;
				} else if(newOne.start <= oldOne.start && newOne.end >= oldOne.end) {
					/* newOne이 oldOne을 포함한다. oldOne을 삭제한다. */
					status = 2;
					list.remove(i);
					// Stepping back keeps the loop from skipping the element that slid into slot
					// i.
					i--;
				}
			}
		}
		if(status == 1) {
			return false;
		} else if(status == 2) {
			list.add(newOne);
			return true;
		} else {
			list.add(newOne);
			return true;
		}
	}
}
