/*
 * Builds a fresh analyzer for each test with the USE_M2_SYNONYM flag. With this flag, synonyms
 * come from the named collection's dictionary instead of the file dictionary. As a result, 테레비 now
 * maps and 티비 does not, the reverse of AnalyzeTest. The analyzer is built without error, but a
 * lookup fails at analyze time when the collection is unknown or null.
 */
package com.seldatix.queryanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** qaFlag 2: synonyms come from the named collection's synonym dictionary through the IR engine. */
public class CollectionSynonymTest {
	private final QueryAnalyzer qa;

	public CollectionSynonymTest() throws QueryAnalyzerException {
		qa = new QueryAnalyzer(".", "ALL", QAConst.USE_M2_SYNONYM);
	}

	@Test
	public void synonymsComeFromTheCollection() throws Exception {
		assertEquals("CATEGORY=가전/영상가전/TV | ", AnalyzeTest.analyze(qa, "테레비", "interpark"));
		assertEquals("| 티비", AnalyzeTest.analyze(qa, "티비", "interpark"));
	}

	@Test
	public void aSynonymLookupNeedsAKnownCollection() throws Exception {
		// The two failures differ only in the cause appended to the common message.
		assertAnalyzeFails("gmarket", "[질의분석기]Mariner2 유사어 사전을 여는 중 오류 발생. 컬렉션을 열 수 없습니다. 컬렉션 ID를 확인하세요. : gmarket");
		assertAnalyzeFails(null, "[질의분석기]Mariner2 유사어 사전을 여는 중 오류 발생. 콜렉션 ID가 null 입니다.");
	}

	private void assertAnalyzeFails(String collection, String message) throws Exception {
		try {
			qa.analyze("테레비", collection);
			fail();
		} catch (QueryAnalyzerException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
