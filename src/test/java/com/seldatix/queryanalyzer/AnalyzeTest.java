/*
 * Tests QueryAnalyzer.analyze on the sample QA home by turning each QAResult into one flat string
 * and comparing it with the expected text. The string lists every AV with its terms, then "| " and
 * the part of the query that no AV took. A single analyzer is built once for the whole class and
 * shared by all the tests. The package-visible analyze helper is also used by
 * CollectionSynonymTest, with its own analyzer and collection.
 */
package com.seldatix.queryanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;

/** QueryAnalyzer.analyze on the sample QA home, one AV of each type in conf/avlist.xml. */
public class AnalyzeTest {
	/**
	 * Built once in buildAnalyzer and only read afterwards, so every test sees the same
	 * dictionaries.
	 */
	private static QueryAnalyzer qa;

	@BeforeClass
	public static void buildAnalyzer() throws QueryAnalyzerException {
		// "." is resolved against the working directory, so the tests must be started from the
		// repository root, where conf/ and dic/ lie.
		qa = new QueryAnalyzer(".");
	}

	/** "AVNAME=term,term AVNAME=term | remainder" */
	static String analyze(QueryAnalyzer analyzer, String query, String collection) throws Exception {
		QAResult result = analyzer.analyze(query, collection);
		StringBuilder sb = new StringBuilder();
		// AVs appear in the order QAResult holds them, so the expected strings depend on it: PRICE
		// comes before CATEGORY in the first assertion.
		for (int i = 0; i < result.getResultCount(); i++) {
			AVResult avResult = result.getResult(i);
			sb.append(avResult.getAvName()).append('=');
			for (int j = 0; j < avResult.getTermCnt(); j++) {
				sb.append(j > 0 ? "," : "").append(avResult.getResultTerm(j));
			}
			// The trailing space after each AV means a query with no results renders as just "| "
			// plus the remainder.
			sb.append(' ');
		}
		return sb.append("| ").append(result.getRemainQuery()).toString();
	}

	private static String analyze(String query) throws Exception {
		// Passes a null collection, so no collection narrows the AV list; USED still appears for
		// "중고 노트북".
		return analyze(qa, query, null);
	}

	@Test
	public void everyAvTypeGivesItsValue() throws Exception {
		// "200만원대" is 2,000,000, widened to the top of its million band: 2000000-2999999.
		assertEquals("PRICE=2000000-2999999원,4000000-4999999원 CATEGORY=가전/주방가전/냉장고 | ",
				analyze("200만원대 400만원대 냉장고"));
		assertEquals("SIZE=*-50인치 CATEGORY=가전/영상가전/TV | ", analyze("50인치 이하 티비"));
		assertEquals("AGE=30-33 | 여성 의류", analyze("30대 초반 여성 의류"));
		// The end month takes the start's year and ends on its last day, 0430.
		assertEquals("DATE=20100305-20100430 | ", analyze("2010년 3월 5일부터 4월까지"));
		assertEquals("MODEL=HP500K,DQ-M2 | ", analyze("HP500K 200M 256M HDD DQ-M2"));
		assertEquals("CATEGORY=의류/바지/청바지 COLOR=RED,WHITE | ", analyze("빨강 흰색 청바지"));
		// REGION leaves its word in the remainder, while CATEGORY words are removed.
		assertEquals("REGION=종로 | 종로 맛집", analyze("종로 맛집"));
		assertEquals("CATEGORY=컴퓨터/노트북 USED=TRUE | ", analyze("중고 노트북"));
		assertEquals("BRAND=나이키,아디다스 | 운동화", analyze("나이키 아디다스 운동화"));
	}

	@Test
	public void numbersAreReadAsThePreProcessorAndRulesSay() throws Exception {
		// Both single amounts get 20% either side: 1,000 gives 800-1200, and 50,000 gives
		// 40000-60000.
		assertEquals("PRICE=800-1200원 | ", analyze("1,000원"));
		// The unit after the second number applies to both ends: 10 and 20 times 10,000.
		assertEquals("PRICE=100000-200000원 | ", analyze("10~20만원"));
		assertEquals("PRICE=100000-200000원 | ", analyze("10-20만원"));
		assertEquals("PRICE=3000000-4000000원 | ", analyze("삼사백만원"));
		assertEquals("PRICE=40000-60000원 | ", analyze("약 5만원"));
		// An open upper end is written as "*".
		assertEquals("PRICE=300000000-*원 | ", analyze("3억원 이상"));
		assertEquals("SIZE=2.5인치 | 하드", analyze("2.5인치 하드"));
	}

	@Test
	public void rangesAreFilledAndMergedExactly() throws Exception {
		// The bands 10000000-19999999 and 20000000-29999999 touch, so they merge into one range.
		assertEquals("PRICE=10000000-29999999원 CATEGORY=자동차/승용차 | ", analyze("1000만원대 2000만원대 자동차"));
		// An upper and a lower bound on the same AV combine into a single range.
		assertEquals("SIZE=30-50인치 | ", analyze("50인치 이하 30인치 이상"));
	}

	@Test
	public void agesAreReadAsTheRulesSay() throws Exception {
		assertEquals("AGE=20-30 | ", analyze("20~30살"));
		assertEquals("AGE=3-5 | ", analyze("3살 이상 5살 미만"));
		// A single age is widened by one year either way: 5 gives 4-6.
		assertEquals("AGE=4-6 | ", analyze("5살"));
		assertEquals("AGE=20-29 | ", analyze("20대"));
		// A range whose start exceeds its end yields no AGE, and its text stays in the remainder.
		assertEquals("| 30~20살", analyze("30~20살"));
	}

	@Test
	public void datesWithoutAYearFallInThisYear() throws Exception {
		// The expected values follow the clock, because dates without a year are placed in the
		// current year.
		int year = LocalDate.now().getYear();
		assertEquals("DATE=" + year + "0301-" + year + "0310 | ", analyze("3월 초순"));
		assertEquals("DATE=" + year + "0501-" + year + "1231 | ", analyze("5월 이후"));
		// "Before March 2010" runs from January 1 to February 28, since 2010 is not a leap year.
		assertEquals("DATE=20100101-20100228 | ", analyze("2010년 3월 이전"));
		// Month 13 is rejected and left in the remainder.
		assertEquals("| 13월", analyze("13월"));
	}

	@Test
	public void februaryHas29DaysInALeapYear() throws Exception {
		assertEquals("DATE=20240229-20240229 | ", analyze("2024년 2월 29일"));
		assertEquals("DATE=20240201-20240229 | ", analyze("2024년 2월"));
	}

	@Test
	public void modelWordsTheRemovalPatternsEmptyAreNotKept() throws Exception {
		assertEquals("| TV", analyze("TV"));
	}

	@Test
	public void synonymsComeFromTheFileDictionary() throws Exception {
		assertEquals("CATEGORY=가전/영상가전/TV | ", analyze("티비"));
		// Only the file dictionary's direction maps: 티비 is found, 테레비 is not.
		// CollectionSynonymTest shows the reverse.
		assertEquals("| 테레비", analyze("테레비"));
	}

	@Test
	public void collectionChoosesTheAvsThatApply() throws Exception {
		assertEquals("CATEGORY=컴퓨터/노트북 USED=TRUE | ", analyze(qa, "중고 노트북", "interpark"));
		// The gmarket collection has no USED AV, so "중고" falls into the remainder.
		assertEquals("CATEGORY=컴퓨터/노트북 | 중고", analyze(qa, "중고 노트북", "gmarket"));
	}

	@Test
	public void avNameKeepsOneAv() throws Exception {
		// Naming one AV extracts only that AV, so 청바지 is left in the remainder instead of becoming
		// CATEGORY.
		assertEquals("COLOR=RED,WHITE | 청바지", analyze(new QueryAnalyzer(".", "COLOR", 1), "빨강 흰색 청바지", null));
		try {
			// An AV name that is not in the list fails at construction, not at analyze.
			new QueryAnalyzer(".", "WEIGHT", 1);
			fail();
		} catch (QueryAnalyzerException e) {
			assertEquals("[질의분석기]추출 하고자 하는 AV 이름이 없습니다. WEIGHT", e.getMessage());
		}
	}

	@Test
	public void nullOrBlankQueryGivesAnEmptyResult() throws Exception {
		// A null query and a whitespace-only query both give no results and an empty remainder.
		assertEquals("| ", analyze(null));
		assertEquals("| ", analyze(" \t "));
		// ideographic spaces: no morpheme at all
		assertEquals("| ", analyze("\u3000\u3000"));
	}
}
