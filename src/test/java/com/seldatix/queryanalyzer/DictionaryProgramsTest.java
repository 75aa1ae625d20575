/*
 * Drives the dictionary tools and examples, then checks both their output and the dictionaries
 * they compiled. HashDicCompiler runs in its own JVM, and the examples run in-process. The JUnit 3
 * drivers go through runDriver, which feeds stdin and requires a successful run. After the
 * examples, the compiled files are reopened with HashDic.getInstance and looked up directly.
 */
package com.seldatix.queryanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.ListDic;
import com.seldatix.queryanalyzer.dic.MapDic;
import com.seldatix.queryanalyzer.dic.test.KeyCompile;
import com.seldatix.queryanalyzer.dic.test.ListDicTest;
import com.seldatix.queryanalyzer.dic.test.MapDicTest;
import com.seldatix.queryanalyzer.dic.test.Mariner2SynonymDicTest;
import com.seldatix.queryanalyzer.dic.test.ReloadTest;
import com.seldatix.queryanalyzer.dic.test.SynonymDicTest;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.Test;

/** The dictionary examples and the first commit's dictionary drivers, on the sample dictionaries. */
public class DictionaryProgramsTest {

	/**
	 * Returns the captured output only after asserting that the driver's tests all passed.
	 */
	private static String runDriver(String input, Class<? extends junit.framework.TestCase> driver) throws Exception {
		TestResult[] result = new TestResult[1];
		String output = Programs.console(input, () -> result[0] = new junit.textui.TestRunner().doRun(new TestSuite(driver)));
		assertTrue(output, result[0].wasSuccessful());
		return output;
	}

	@Test
	public void hashDicCompilerWithoutArgumentsPrintsTheUsage() throws Exception {
		// Without arguments, the compiler prints its usage first.
		assertTrue(Programs.java("", "com.seldatix.queryanalyzer.dic.HashDicCompiler")
				.startsWith("Usage1 : java DicCompiler -t<type> -f<source file>|<files delimeted by :>"));
	}

	@Test
	public void examplesCompileAndLoadTheSampleDictionaries() throws Exception {
		String output = Programs.console("", () -> {
			example.HashDicExample.main(new String[0]);
			example.SemanticDicExample.main(new String[0]);
			example.SynonymDicExample.main(new String[0]);
		});
		assertTrue(output, output.contains("[질의분석기]유사어사전 컴파일 완료 : ./dic/synonym.dic"));
		// Lookups take char arrays. Semantic keys have the form word/tag, as in "아식스/nq".
		assertTrue(((ListDic) HashDic.getInstance("dic/listdic.qa.bld")).isExist("종로".toCharArray()));
		assertEquals("@brand", ((MapDic) HashDic.getInstance("dic/semantic.qa.bmd")).get("아식스/nq".toCharArray()));
	}

	@Test
	public void dictionaryDriversFindTheirFiles() throws Exception {
		runDriver("", KeyCompile.class);
		// ListDicTest frees the dictionary it caches, so ReloadTest runs first
		assertTrue(runDriver("", ReloadTest.class).contains("(후)검색결과 : true"));
		assertTrue(runDriver("", ListDicTest.class).contains("검색결과 : true\n검색결과 : true\n"));
		assertTrue(runDriver("", MapDicTest.class).contains("검색결과 : @together"));
		assertTrue(runDriver("", Mariner2SynonymDicTest.class).contains("128MB 128M"));
		// Feeds "y", a word, "reload", another word, and quit. The output shows the lookup in both
		// dictionaries, then the new mapping after the replacement.
		String output = runDriver("y\n114FLOWER\nreload\n티비\nquit\n", SynonymDicTest.class);
		assertTrue(output, output.contains("검색결과 : 114플라워"));
		assertTrue(output, output.contains("dic1 결과 : 114플라워\ndic2 결과 : 114플라워"));
		assertTrue(output, output.contains("유사어 사전 교체 완료\n입력 : dic1 결과 : 텔레비전"));
	}
}
