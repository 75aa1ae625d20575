/*
 * Stand-in for the Jiana morphological analyzer's JianaCotton (Jiana is not to be had). The
 * analysis is handed to Lucene's Korean analyzer (Nori) in DecompoundMode.MIXED with punctuation
 * kept and white space dropped. The original forms Nori also emits for compounds and inflected
 * words are left out: a compound becomes an additional entry (tag 2) over its parts instead.
 * Digits joined by ",", "." or "-" are one number morpheme, and so is a run of Hangul numerals.
 * Tags are Jiana's lowercase names; the user dictionary is dataDir/userdic.txt in Nori's
 * user-dictionary format.
 */
package com.seldatix.jiana.morph;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.ko.KoreanTokenizer;
import org.apache.lucene.analysis.ko.KoreanTokenizer.DecompoundMode;
import org.apache.lucene.analysis.ko.POS;
import org.apache.lucene.analysis.ko.dict.UserDictionary;
import org.apache.lucene.analysis.ko.tokenattributes.PartOfSpeechAttribute;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;

public class JianaCotton {
	/** 추가 단어 중 복합명사의 태그 */
	static final int COMPOUND_NOUN = 2;
	static final String USER_DIC = "userdic.txt";

	/** 나머지 질의에 남는 태그: 명사, 수, 외국어 */
	private static final Set<String> RESULT_TAGS = Set.of("ncn", "nq", "nnb", "nbu", "np", "num", "sl", "sh");

	private KoreanTokenizer tokenizer;
	private CharTermAttribute termAtt;
	private OffsetAttribute offsetAtt;
	private PartOfSpeechAttribute posAtt;
	private long lineCnt;
	private long morphCnt;

	public void init2(String dataDir, byte flags) {
		loadUserDic(new File(dataDir, USER_DIC));
	}

	/** 사용자 사전을 읽어 분석기를 새로 만든다. 파일이 없으면 사용자 사전 없이 만든다. */
	synchronized void loadUserDic(File file) {
		UserDictionary userDic = null;
		if (file.isFile()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				userDic = UserDictionary.open(reader);
			} catch (IOException e) {
				throw new RuntimeException("[Jiana] 사용자 사전 " + file + " 을 읽는 도중 오류가 발생했습니다. " + e.getMessage());
			}
		}
		tokenizer = new KoreanTokenizer(TokenStream.DEFAULT_TOKEN_ATTRIBUTE_FACTORY, userDic,
				DecompoundMode.MIXED, false, false);
		termAtt = tokenizer.addAttribute(CharTermAttribute.class);
		offsetAtt = tokenizer.addAttribute(OffsetAttribute.class);
		posAtt = tokenizer.addAttribute(PartOfSpeechAttribute.class);
	}

	public synchronized void analyze(CottonBuffer cb) {
		String text = new String(cb.input);
		List<String> terms = new ArrayList<String>();
		List<String> tags = new ArrayList<String>();
		List<int[]> spans = new ArrayList<int[]>();
		List<String> compounds = new ArrayList<String>();
		List<int[]> compoundRanges = new ArrayList<int[]>();
		// 'd' 는 아라비아 숫자, 'h' 는 한글 수사인 형태소
		StringBuilder numKinds = new StringBuilder();

		try {
			tokenizer.setReader(new StringReader(text));
			tokenizer.reset();
			while (tokenizer.incrementToken()) {
				String term = termAtt.toString();
				int start = offsetAtt.startOffset();
				int end = offsetAtt.endOffset();
				if (posAtt.getMorphemes() != null) {
					if (posAtt.getPOSType() == POS.Type.COMPOUND) {
						compounds.add(term);
						compoundRanges.add(new int[] { terms.size(), terms.size() + posAtt.getMorphemes().length - 1 });
					}
					continue;
				}
				if (term.isBlank()) {
					continue;
				}
				POS.Tag pos = posAtt.getLeftPOS();
				int n = terms.size();
				if (pos == POS.Tag.SN && n >= 2 && numKinds.charAt(n - 2) == 'd'
						&& ",.-".contains(terms.get(n - 1)) && spans.get(n - 2)[1] == spans.get(n - 1)[0]
						&& spans.get(n - 1)[1] == start) {
					terms.remove(n - 1);
					tags.remove(n - 1);
					spans.remove(n - 1);
					numKinds.setLength(n - 1);
					spans.get(n - 2)[1] = end;
					terms.set(n - 2, text.substring(spans.get(n - 2)[0], end));
					continue;
				}
				if (pos == POS.Tag.NR && n >= 1 && numKinds.charAt(n - 1) == 'h' && spans.get(n - 1)[1] == start) {
					spans.get(n - 1)[1] = end;
					terms.set(n - 1, text.substring(spans.get(n - 1)[0], end));
					continue;
				}
				terms.add(term);
				tags.add(tagName(term, pos));
				spans.add(new int[] { start, end });
				numKinds.append(pos == POS.Tag.SN ? 'd' : pos == POS.Tag.NR ? 'h' : ' ');
			}
			tokenizer.end();
		} catch (IOException e) {
			throw new RuntimeException("[Jiana] 형태소 분석 중 오류가 발생했습니다. " + e.getMessage());
		} finally {
			try {
				tokenizer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		int cnt = terms.size();
		cb.nTerm = cnt;
		cb.termString = terms.toArray(new String[cnt]);
		cb.termTag = tags.toArray(new String[cnt]);
		cb.termStart = new int[cnt];
		cb.termLength = new int[cnt];
		for (int i = 0; i < cnt; i++) {
			cb.termStart[i] = spans.get(i)[0];
			cb.termLength[i] = spans.get(i)[1] - spans.get(i)[0];
		}

		int addCnt = compounds.size();
		StringBuilder additional = new StringBuilder();
		cb.nAdditional = addCnt;
		cb.additionalTag = new int[addCnt];
		cb.additionalStart = new int[addCnt];
		cb.additionalLength = new int[addCnt];
		cb.additionalMFrom = new int[addCnt];
		cb.additionalMTo = new int[addCnt];
		for (int i = 0; i < addCnt; i++) {
			String word = compounds.get(i);
			cb.additionalTag[i] = COMPOUND_NOUN;
			cb.additionalStart[i] = additional.length();
			cb.additionalLength[i] = word.length();
			cb.additionalMFrom[i] = compoundRanges.get(i)[0];
			cb.additionalMTo[i] = compoundRanges.get(i)[1];
			additional.append(word);
		}
		cb.additional = additional.toString().toCharArray();

		lineCnt++;
		morphCnt += cnt;
	}

	/** Nori 품사를 Jiana 태그 이름으로 바꾼다. */
	private static String tagName(String term, POS.Tag pos) {
		if (term.equals("-") || term.equals("~")) {
			return "sd";
		}
		switch (pos) {
		case SN:
		case NR:
			return "num";
		case NNBC:
			return "nbu";
		case NNG:
			return "ncn";
		case NNP:
			return "nq";
		case MAG:
			return "ma";
		case VV:
			return "pv";
		default:
			return pos.name().toLowerCase();
		}
	}

	/** 나머지 질의에 남길 형태소 태그면 1, 아니면 0 */
	public static int getResultTag(String tag) {
		return RESULT_TAGS.contains(tag) ? 1 : 0;
	}

	public void printCnt() {
		System.out.println("분석한 줄 : " + lineCnt + ", 형태소 : " + morphCnt);
	}

	public synchronized void fine() {
		tokenizer = null;
	}
}
