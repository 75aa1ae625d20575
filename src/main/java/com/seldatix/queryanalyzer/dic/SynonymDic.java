/*
 * Looks up synonyms for a character key through a SynonymManager and builds the compiled
 * dictionary files that reload reads. When USE_M2_SYNONYM is off, the constructor opens
 * SYS_SYNONYM_DIC through a static cache of managers, get(char[]) searches that manager, and
 * reload reads the same file again and swaps its content into it. get(char[], String) instead asks
 * CoreService for the named collection's manager on every call. compile and compile2 turn a
 * space-separated text file into that compiled format.
 */
package com.seldatix.queryanalyzer.dic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.SynonymDictionary;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.SynonymManager;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.queryanalyzer.QAProps;
import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SynonymDic {

	/**
	 * Null in collection mode, which makes get(char[]) throw and replace do nothing.
	 */
	SynonymManager synonymManager = null;
	QAProps props = null;
	/**
	 * Shared by all instances and only touched inside the static synchronized getSynonymManager,
	 * so instances whose paths resolve to the same file share one manager.
	 */
	private static Map<String, SynonymManager> synonymManagerMap = 
			new HashMap<String, SynonymManager>();
	
	public SynonymDic(QAProps props) throws QueryAnalyzerException {
		this.props = props;
		if (!this.props.USE_M2_SYNONYM) {
			// 유사어 사전 파일 초기화
			File syndicFile = new File(this.props.SYS_SYNONYM_DIC);
			if (!syndicFile.exists()) {
				throw new QueryAnalyzerException("유사어 사전 " + this.props.SYS_SYNONYM_DIC
						+ "를 찾을 수 없습니다.");
			}
			
			synonymManager = getSynonymManager(this.props.SYS_SYNONYM_DIC, this.props.DUMMY_SYNONYM_DIC);
		}
	}
	
	private synchronized static SynonymManager getSynonymManager(String sysDicFile, String dummyDicFile) throws QueryAnalyzerException {
		String key;
		try {
			// The canonical path is the cache key, so a relative and an absolute name for one file
			// hit the same entry.
			key = new File(sysDicFile).getCanonicalPath();
		} catch (IOException e) {
			throw new QueryAnalyzerException(e.getMessage());
		}
		SynonymManager synonymManager = synonymManagerMap.get(key);
		if (synonymManager == null) {
			try {
				synonymManager = new SynonymManager(new File(sysDicFile), false);
				System.out.println("[질의분석기]유사어 사전 파일 " + key + "을 열었습니다."); 
			} catch (IRException e) {
				throw new QueryAnalyzerException(e.getMessage());
			} catch (RuntimeException e) {
				// The failed manager is not cached, so a later constructor call tries to open the
				// file again.
				throw new QueryAnalyzerException("유사어 사전 파일 "+ key +"을 여는 도중 오류가 발생했습니다.");
			}
			
			synonymManagerMap.put(key, synonymManager);
		}
		
		return synonymManager;
	}
	
	public String get(char[] key) throws QueryAnalyzerException, IRException {
		
		if (synonymManager == null) {
			throw new QueryAnalyzerException("유사어 사전이 열려있지 않습니다. qa.properties 파일의 USE_M2_SYNONYM 변수를 확인하세요.");
		}
		
		CharVector synonyms = new CharVector();
		// The whole key array is searched; a false result means no synonyms and becomes an empty
		// string, never null.
		if (!synonymManager.get(key, 0, key.length, synonyms)) {
			return "";
		}
		
		return synonyms.toString();
	}
	
	/**
	 * Ignores this instance's manager and USE_M2_SYNONYM, resolving the collection's manager
	 * afresh on each call.
	 */
	public String get(char[] key, String collection) throws QueryAnalyzerException, IRException {
		CharVector synonyms = new CharVector();
		CoreService coreService = CoreService.getInstance();
		
		CollectionService collectionService = coreService.getCollectionService(collection);

		if (collectionService == null) {
			throw new QueryAnalyzerException("Mariner2 유사어 사전을 여는 중 오류 발생. 컬렉션을 열 수 없습니다. 컬렉션 ID를 확인하세요. : " + collection);
		}

		SynonymManager synonymManager = collectionService.getDictionaryManager().getSynonymManager();

		if (synonymManager == null) {
			throw new QueryAnalyzerException("Mariner2 유사어 사전을 여는 중 오류 발생. 유사어 사전을 사용할 수 없습니다. 컬렉션 ID를 확인하세요. : " + collection);
		}

		if (!synonymManager.get(key, 0, key.length, synonyms)) {
			return "";
		}
		return synonyms.toString();
	}
	
	/**
	 * The call goes to the cached manager, which other instances built with the same dictionary
	 * path also hold.
	 */
	private synchronized void replace(SynonymDictionary newDic) throws QueryAnalyzerException {
		try {
			if (synonymManager != null) {
				synonymManager.replace(newDic);
			}
		} catch (IRException e) {
			throw new QueryAnalyzerException(e.getMessage());
		}
	}

	public void reload() throws QueryAnalyzerException {
		
		if (props.USE_M2_SYNONYM) {
			System.out.println("[질의분석기]Mariner2 유사어 사용 모드일 경우 QueryAnalyzer를 통해 reload 메소드를 실행하면 안됩니다.");
			return;
		}
		
		SynonymDictionary dictionary = null;
		try {
			// Expects a file written by compile or compile2; the stream is closed in finally even
			// when readFrom fails.
			FileInputStream fis = new FileInputStream(props.SYS_SYNONYM_DIC);
			try {
				dictionary = (SynonymDictionary) Transmitable.readFrom(fis);
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			throw new QueryAnalyzerException("유사어 사전을 읽는 중 에러 발생 : " + props.SYS_SYNONYM_DIC + "\n" + e.getMessage());
		}
		
		replace(dictionary);
		
		System.out.println("[질의분석기]유사어 사전 교체 완료");
	}

	public static void compile(String inputFile, String outputFile) throws QueryAnalyzerException {

		Map<String, String> map = new HashMap<String, String>();
		try (BufferedReader br = new BufferedReader(new FileReader(inputFile))) {
			String line = "";
			while ((line = br.readLine()) != null) {
				// The second space-separated field is the synonym, and later fields are ignored.
				// Lines without one are logged and skipped, and self-mappings are dropped. Repeated
				// keys are merged into one space-separated list in file order, e.g. "a b" then
				// "a c" gives a → "b c".
				String[] keyValue = line.split(" ");

				if (keyValue.length < 2) {
					System.out.println("오류 : " + line);
					continue;
				}

				String key = keyValue[0];
				String value = keyValue[1];

				if (key.equals(value)) {
					continue;
				}

				if (map.containsKey(key)) {
					value = map.get(key) + " " + value;
					map.put(key, value);
				} else {
					map.put(key, value);
				}
			}
		} catch (IOException e) {
			throw new QueryAnalyzerException("유사어 사전을 읽는 중 에러 발생 : " + inputFile + "\n" + e.getMessage());
		}

		SynonymDictionary dictionary = new SynonymDictionary(16384);
		Set<String> set = map.keySet();
		Iterator<String> iterator = set.iterator();
		// Each distinct key is added once with its merged list, in HashMap iteration order rather
		// than file order.
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = map.get(key);
			dictionary.add(key, value.toCharArray(), 0, value.length());
		}

		try {
			FileOutputStream fos = new FileOutputStream(outputFile);
			dictionary.writeTo(fos);
			fos.close();
		} catch (IOException e) {
			throw new QueryAnalyzerException("유사어 사전을 쓰는 중 에러 발생 : " + outputFile + "\n" + e.getMessage());
		}
		
		System.out.println("[질의분석기]유사어사전 컴파일 완료 : " + outputFile);
	}

	/**
	 * Unlike compile, splits only at the first space, so the rest of the line, spaces included, is
	 * the value, e.g. "a b c" maps a to "b c"; lines are neither merged nor checked for
	 * self-mappings, so a repeated key reaches dictionary.add once per line, in file order.
	 */
	public static void compile2(String inputFile, String outputFile) throws QueryAnalyzerException {

		SynonymDictionary dictionary = new SynonymDictionary(16384);

		try (BufferedReader br = new BufferedReader(new FileReader(inputFile))) {
			String line = "";
			while ((line = br.readLine()) != null) {
				int idx = line.indexOf(' ');
				
				if (idx == -1) {
					System.out.println("오류 : " + line);
					continue;
				}
				
				String key = line.substring(0, idx);
				String value = line.substring(idx + 1);
				
				dictionary.add(key, value.toCharArray(), 0, value.length());
			}
			// The output is written inside the reader's try block; a write failure has its own
			// message, while a read failure gets the compile message, which names the output file.
			try {
				FileOutputStream fos = new FileOutputStream(outputFile);
				dictionary.writeTo(fos);
				fos.close();
			} catch (IOException e) {
				throw new QueryAnalyzerException("유사어 사전을 쓰는 중 에러 발생 : " + outputFile + "\n" + e.getMessage());
			}
		} catch (IOException e) {
			throw new QueryAnalyzerException("유사어 사전 컴파일 중 에러 발생 : " + outputFile + "\n" + e.getMessage());
		}
		System.out.println("[질의분석기]유사어사전 컴파일 완료");
	}
}
