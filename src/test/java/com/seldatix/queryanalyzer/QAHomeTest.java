/*
 * Builds throwaway QA homes with Programs.home, each holding a single AV and any extra properties.
 * Programs.home copies only semantic.qa.bmd, so tests that need the date pattern dictionary copy
 * it in themselves. The tests cover query logging, a comment before the AV list, preloading, and
 * the messages for a broken home.
 */
package com.seldatix.queryanalyzer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** The settings of a QA home: query logging, preloading, and the errors of a broken home. */
public class QAHomeTest {
	/**
	 * A PATTERN-matched DATE AV whose dictionary each test must copy into its home.
	 */
	private static final String DATE_AV = "<av name=\"DATE\" type=\"DATE\" matcher=\"PATTERN\" dic=\"dic/date.qa.bpd\"/>";

	@Test
	public void failedMappingsAreLoggedWhenQueryLoggingIsOn() throws Exception {
		Path log = Files.createTempFile("query", ".log");
		// Turns logging on and points the log at a temporary file.
		Path home = Programs.home(DATE_AV, "QUERY_LOGGING=TRUE", "QUERY_LOG_FILE=" + log);
		Files.copy(Path.of("dic/date.qa.bpd"), home.resolve("dic/date.qa.bpd"));
		QueryAnalyzer qa = new QueryAnalyzer(home.toString());

		assertEquals(1, qa.analyze("3월 5일").getResultCount());
		assertEquals(0, qa.analyze("13월").getResultCount());
		// Only the query with no result is logged, in the form "query : AV : text"; "3월 5일" leaves
		// no line.
		assertEquals("13월 : DATE : 13월\n", Files.readString(log, UTF_8));
	}

	@Test
	public void theAvListMayBeginWithAComment() throws Exception {
		Path home = Programs.home("");
		Files.writeString(home.resolve("conf/avlist.xml"), "<!-- AV 목록 -->\n<avlist>" + DATE_AV + "</avlist>", UTF_8);
		Files.copy(Path.of("dic/date.qa.bpd"), home.resolve("dic/date.qa.bpd"));
		assertEquals(1, new QueryAnalyzer(home.toString()).analyze("3월 5일").getResultCount());
	}

	@Test
	public void preloadingOpensTheDictionariesAtConstruction() throws Exception {
		Path home = Programs.home("<av name=\"COLOR\" type=\"KEYVAL\" matcher=\"MAP\" dic=\"dic/missing.qa.bmd\"/>");
		// Flag 0 opens no dictionary at construction, so the missing file is not noticed until
		// later. PRE_LOADING makes the constructor fail.
		new QueryAnalyzer(home.toString(), "ALL", 0);
		try {
			new QueryAnalyzer(home.toString(), "ALL", QAConst.PRE_LOADING);
			fail();
		} catch (QueryAnalyzerException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("missing.qa.bmd를 찾을 수 없습니다."));
		}
	}

	@Test
	public void aBrokenHomeEndsInQueryAnalyzerException() throws Exception {
		assertFails("[질의분석기]설정 파일 nowhere/conf/qa.properties 을 찾을 수 없습니다.", "nowhere", null);
		assertFails("[질의분석기]Jiana 사전 파일을 열던 중 오류가 발생했습니다.",
				Programs.home(DATE_AV, "JIANA_HOME=nowhere").toString(), null);
		// The unknown AV type surfaces either at construction or at analyze; assertFails covers
		// both in one call.
		assertFails("[질의분석기]Performer가 만들어지지 않은 AVType 입니다. : WEIGHT\navlist.xml 파일을 참고하세요.",
				Programs.home("<av name=\"WEIGHT\" type=\"WEIGHT\" matcher=\"NONE\"/>").toString(), "1kg");
	}

	/**
	 * Catches any exception and compares only its message.
	 */
	private void assertFails(String message, String home, String query) {
		try {
			new QueryAnalyzer(home).analyze(query);
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}
}
