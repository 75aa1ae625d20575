/*
 * Runs the project's example and test drivers as their users do, and checks fragments of what they
 * print. Programs.console runs a driver in this JVM with stdin fed from a string and stdout
 * captured. Programs.java starts a separate JVM, for drivers that end the process. JUnit 3 drivers
 * go through the text runner, and their TestResult is checked as well as their output.
 */
package com.seldatix.queryanalyzer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.Test;

/** The analyzer's programs and drivers, run as their users run them from the repository root. */
public class AnalyzerProgramsTest {

	/**
	 * Every part must occur in the output; the failure message shows the missing part and the
	 * whole output.
	 */
	private static void assertContains(String output, String... parts) {
		for (String part : parts) {
			assertTrue(part + " not in:\n" + output, output.contains(part));
		}
	}

	@Test
	public void examplePrintsEachAvAndTheRemainder() throws Exception {
		String output = Programs.console("", () -> example.Example.main(new String[0]));
		assertContains(output, "AV NAME : PRICE\nAV TYPE : PRICE\nval1=2000000 val2=2999999 info1=원 info2=\n"
				+ "val1=4000000 val2=4999999 info1=원 info2=\n",
				"AV NAME : CATEGORY\nAV TYPE : CATEGORY\nval1=가전/주방가전/냉장고 val2= info1= info2=\n");
		assertTrue(output.endsWith("remain query : \n"));
	}

	@Test
	public void queryAnalyzerTestAnalyzesReloadsAndQuits() throws Exception {
		// Feeds a query, a reload command, "NULL", and then quit. The trailing "16GB" must never
		// be analyzed, which is checked after the call.
		String output = Programs.console("50인치 이하 티비\nreload ./dic/dcat.qa.bmd\nNULL\nquit\n16GB\n",
				() -> test.QueryAnalyzerTest.main(new String[] { ".", "ALL" }));
		// The reload message prints the dictionary's real path, so the expected text resolves the
		// same path from the working directory.
		assertContains(output, "query : 50인치 이하 티비", "SIZE : *-50인치", "CATEGORY : 가전/영상가전/TV",
				"Reloading dictoinary (" + Path.of("dic/dcat.qa.bmd").toRealPath() + ")", "null 입력은 허용되지 않습니다");
		assertFalse(output.contains("16GB"));
		// With only the home argument, the driver prints its usage. It runs in its own JVM.
		assertContains(Programs.java("", "test.QueryAnalyzerTest", "."), "Usage : java QueryAnalyzerTest QA_HOME AV_NAME");
	}

	@Test
	public void multiThreadTestWritesEveryQuerysResult() throws Exception {
		Path input = Files.createTempFile("queries", ".txt");
		Path output = Files.createTempFile("results", ".txt");
		Files.write(input, List.of("빨강 흰색 청바지", "50인치 이하 티비", "중고 노트북"), UTF_8);
		// Reads the queries from the input file and writes each query's result to the output file.
		test.QueryAnalyzerMultiThreadTest.main(new String[] { ".", "2", input.toString(), output.toString(), "ALL" });
		assertContains(Files.readString(output, UTF_8), "query : 빨강 흰색 청바지", "COLOR : RED", "COLOR : WHITE",
				"query : 50인치 이하 티비", "SIZE : *-50인치", "query : 중고 노트북", "USED : TRUE");
	}

	@Test
	public void modelTestPrintsTheModelNames() throws Exception {
		String output = Programs.console("", () -> test.ModelTest.main(new String[] { "." }));
		assertTrue(output, output.endsWith("\nHP500K\nDQ-M2\n"));
	}

	@Test
	public void analyzersAreBuiltInARowAndAtOnce() throws Exception {
		test.InitTest.main(new String[0]);
		// SynchTest runs in its own JVM. Any "Exception" in its combined stdout and stderr fails
		// the test.
		String output = Programs.java("", "test.SynchTest");
		assertFalse(output, output.contains("Exception"));
		assertContains(output, "[질의분석기]유사어 사전 파일");
	}

	@Test
	public void qaMsnAnswersEachMessageWithItsAnalysis() throws Exception {
		String output = Programs.java("200만원대 400만원대 냉장고\n테레비\n", "test.QAMsn");
		// Answers end their lines with \r\n; only the trailing empty answer uses \n.
		assertContains(output, "PRICE : 2000000-2999999원\r\n", "CATEGORY : 가전/주방가전/냉장고\r\n");
		// the second message has no result, so its answer is an empty line
		assertTrue(output, output.endsWith("M2_FIELD : category\r\n\n\n"));
	}

	@Test
	public void candyTermFinderTestPrintsTheCandidates() throws Exception {
		// A one-element array carries the TestResult out of the lambda, which cannot assign to a
		// local variable.
		TestResult[] result = new TestResult[1];
		String output = Programs.console("50인치 이하 티비\nquit\n",
				() -> result[0] = new junit.textui.TestRunner().doRun(new TestSuite(test.CandyTermFinderTest.class)));
		// The text runner reports failures instead of throwing them, so success is checked
		// explicitly.
		assertTrue(output, result[0].wasSuccessful());
		assertContains(output, "name : SIZE", "@num @길이단위 %lower", "name : CATEGORY", "value : 가전/영상가전/TV");
	}
}
