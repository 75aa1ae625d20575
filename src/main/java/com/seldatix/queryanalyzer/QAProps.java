package com.seldatix.queryanalyzer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Settings are read from qaHome/conf/qa.properties once per instance. IS_DEBUG is static, so the
 * last QAProps constructed sets it for every analyzer in the JVM.
 */
public class QAProps {
	// 외부에서 변경하지 않는다.
	Properties props = null;

	/**
	 * 디버깅용 변수, true 면 실행시 디버깅 메세지가 화면에 출력된다.
	 */
	public static boolean IS_DEBUG = false;

	/**
	 * 질의 분석 결과에 담는 AV 결과 배열의 초기 크기이다.
	 */
	static final int MAX_AV_NUM = 20;

	// 현재 작업공간의 주요 자원 경로들

	/**
	 * QueryAnalyzer HOME 디렉토리 (conf, dic 등 QA 경로설정의 기본 디렉토리)
	 */
	public String QA_HOME;

	/**
	 * 형태소 분석기의 경로를 설정한다.
	 */
	public String JIANA_HOME;

	/**
	 * M2의 유사어 사전을 사용할 지 설정한다.
	 */
	public boolean USE_M2_SYNONYM;

	/**
	 * AV 추출에 실패한 목적어나 속성값을 해당 QUERY 와 함께 별도의 파일에 로그로 저장한다.
	 */
	public boolean QUERY_LOGGING;

	/**
	 * QUERY_LOGGING 이 TRUE일 경우 실패한 쿼리들을 저장하는 파일 이름을 설정한다.
	 */
	public String QUERY_LOG_FILE;

	/**
	 * 검색어 분석시 패턴을 만들때 사용하는 Window 크기이다.
	 */
	public int WINDOW_SIZE;

	/**
	 * 패턴을 만드는 과정에서 사용하는 최대 패턴 개수이다.
	 */
	public int MAX_PATTERN;

	/**
	 * 의미 사전 파일 이름을 설정한다.
	 */
	public String SEMANTIC_DIC;

	/**
	 * 시스템용 유사어 사전 이름을 설정한다.
	 */
	public String SYS_SYNONYM_DIC;

	/**
	 * 더미 유사어 사전 파일 이름이다.
	 */
	public String DUMMY_SYNONYM_DIC;

	/**
	 * AV(속성값) 설정 파일 이름이다.
	 */
	public String AV_CONFIG_FILE;

	/**
	 * QAProps 생성자, qaHome/conf/qa.properties 를 읽는다.
	 *
	 * @throws QueryAnalyzerException
	 */
	public QAProps(String qaHome) throws QueryAnalyzerException {
		this.QA_HOME = qaHome;

		/**
		 * 디렉토리 경로가 변경될 수 있는 사전파일들을 먼저 설정한다.
		 */
		SEMANTIC_DIC = QA_HOME + "/dic/semantic.qa.bmd";
		// These paths come only from qaHome and are set before qa.properties is read, so no key in
		// that file can change them.
		SYS_SYNONYM_DIC = QA_HOME + "/dic/synonym.dic";
		DUMMY_SYNONYM_DIC = QA_HOME + "/dic/dummySynonym.dic";

		/**
		 * 디렉토리 경로가 변경될 수 있는 환경설정 파일들을 먼저 설정한다.
		 */
		AV_CONFIG_FILE = QA_HOME + "/conf/avlist.xml";

		// 기본 설정값을 가져온다.
		props = new Properties();
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(qaHome + "/conf/qa.properties"))) {
			props.load(in);
		} catch (FileNotFoundException e) {
			throw new QueryAnalyzerException("설정 파일 " + qaHome + "/conf/qa.properties " + "을 찾을 수 없습니다.");
		} catch (IOException e) {
			throw new QueryAnalyzerException("설정 파일 " + qaHome + "/conf/qa.properties" + " 을 읽는 도중 문제가 발생했습니다.");
		}

		JIANA_HOME = getProperty("JIANA_HOME");
		// Boolean.parseBoolean ignores case, so "true" and "TRUE" both enable this. A missing key
		// falls back to TRUE.
		USE_M2_SYNONYM = Boolean.parseBoolean(getProperty("USE_M2_SYNONYM", "TRUE"));
		// WINDOW_SIZE and MAX_PATTERN are required. A missing or non-numeric value makes parseInt
		// throw NumberFormatException.
		WINDOW_SIZE = Integer.parseInt(getProperty("WINDOW_SIZE"));
		MAX_PATTERN = Integer.parseInt(getProperty("MAX_PATTERN"));

		/**
		 * AV(속성 추출) 실패한 query 를 파일에 로깅할지 설정한다.
		 */
		String queryLogging = getProperty("QUERY_LOGGING");
		// QUERY_LOGGING must be present. The match is case-sensitive, so only "TRUE" enables
		// logging and "true" leaves it off.
		if (queryLogging.equals("TRUE")) {
			QUERY_LOGGING = true;
			QUERY_LOG_FILE = getProperty("QUERY_LOG_FILE");
		} else {
			QUERY_LOGGING = false;
		}

		// IS_DEBUG must be present and is matched case-sensitively, like QUERY_LOGGING.
		String isDebug = getProperty("IS_DEBUG");
		if (isDebug.equals("TRUE")) {
			IS_DEBUG = true;
		} else {
			IS_DEBUG = false;
		}
	}

	private String getProperty(String key) {
		String value = props.getProperty(key);
		return value;
	}

	/**
	 * The default is used only when the key is absent. An empty value is returned as it is.
	 */
	private String getProperty(String key, String defaultVal) {
		String value = props.getProperty(key);

		if (value == null) value = defaultVal;
		return value;
	}
}
