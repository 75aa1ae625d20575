/*
 * Checks Numberer's reading of mixed Korean and Arabic numerals, and the morphological analyzer's
 * drivers, which work from the jiana/ folder. Interactive drivers read lines until quit; given
 * input and output files, they process the files instead. Some drivers run in a separate JVM
 * through Programs.java, and the others in-process through Programs.console.
 */
package com.seldatix.queryanalyzer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldatix.queryanalyzer.util.Numberer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

/** The number reader and the drivers of the morphological analyzer, on jiana/. */
public class MorphologyProgramsTest {

	@Test
	public void numbererReadsKoreanAndArabicNumbers() throws Exception {
		// With no arguments, a fixed sample is printed: 천 1000 plus 삼백 300 plus 1 gives 1301.
		assertEquals("천삼백1 = 1301\n", Programs.console("", () -> Numberer.main(new String[0])));
		String output = Programs.console("3억2천만\n삼사\nquit\n", () -> test.NumbererTest.main(new String[0]));
		assertEquals("입력 : 3억2천만 = 320000000\n\n입력 : 삼사 = null\n\n입력 : ", output);
	}

	@Test
	public void numbererRules() {
		// A unit alone counts as one of it (10000). A leading number multiplies the unit: 200
		// times 10,000 gives 2,000,000. 1천3백 sums 1000 and 300.
		assertEquals(10000, Numberer.getNumberFromStrnum("만"));
		assertEquals(2000000, Numberer.getNumberFromStrnum("200만"));
		assertEquals(1300, Numberer.getNumberFromStrnum("1천3백"));
		// assertEquals on Objects here means whole numbers must come back as Integer and decimals
		// as Float.
		assertEquals(2.5f, Numberer.getNumberFromStrnum("2.5"));
		// Units out of order and an Arabic digit followed by a Korean one give null.
		assertNull(Numberer.getNumberFromStrnum("만억"));
		assertNull(Numberer.getNumberFromStrnum("2삼"));
		// 30억 is 3,000,000,000, above the int maximum of 2,147,483,647, and gives null.
		assertNull(Numberer.getNumberFromStrnum("30억"));
		assertNull(Numberer.getNumberFromStrnum("10000000.5"));
	}

	@Test
	public void fullTestAnalyzesInteractivelyAndFiles() throws Exception {
		// "sysuser" and "cdic2" are commands between the query and quit. Results list each word's
		// morphemes as form/tag joined by '+'.
		String output = Programs.java("200만원대 냉장고\nsysuser\ncdic2\nquit\n", "test.FullTest", "jiana");
		assertTrue(output, output.contains("eojEnd[0] = 3\neojEnd[1] = 5\n"));
		assertTrue(output, output.contains("200만원대\t200/num+만/num+원/nbu+대/xpn\n냉장고\t냉장/ncn+고/ncn\ncomp : 냉장고 4 - 5\n"));
		// The missing-dictionary message is printed, and the run still goes on to produce its
		// results.
		assertTrue(output, output.contains("fsdic.dcd 을 찾을 수 없습니다."));

		Path in = Files.createTempFile("in", ".txt");
		Path out = Files.createTempFile("out", ".txt");
		Files.write(in, List.of("1,000원", "아디다스 청바지"), UTF_8);
		// With files, results go to the output file, and the console only reports the end.
		assertTrue(Programs.java("", "test.FullTest", "jiana", in.toString(), out.toString()).contains("Jiana 종료"));
		assertEquals("1,000원\n1,000원\t1,000/num+원/nbu\n\n아디다스 청바지\n아디다스\t아디다스/ncn\n"
				+ "청바지\t청/ncn+바지/ncn\ncomp : 청바지 1 - 2\n\n", Files.readString(out, UTF_8));
	}

	@Test
	public void liteTestAnalyzesInteractivelyAndFiles() throws Exception {
		String output = Programs.java("삼사백만원\n10-20만원\nquit\n", "test.LiteTest", "jiana");
		assertTrue(output, output.contains("삼사백만원\n삼사백만 num\n원 nbu\n\n"));
		// "10-20" stays a single num token.
		assertTrue(output, output.contains("10-20만원\n10-20 num\n만 num\n원 nbu\n\n"));

		Path in = Files.createTempFile("in", ".txt");
		Files.write(in, List.of("삼성전자 노트북", "같이 가자"), UTF_8);
		output = Programs.console("", () -> test.LiteTest.main(new String[] { "jiana", in.toString(), in + ".out" }));
		// Two lines give 7 morphemes in all.
		assertTrue(output, output.contains("분석한 줄 : 2, 형태소 : 7"));
	}

	@Test
	public void cndicTestWritesEachCompoundNounWithItsParts() throws Exception {
		test.CndicTest.main(new String[0]);
		// Each line holds a compound noun followed by its parts, separated by spaces.
		assertEquals(List.of("냉장고 냉장 고", "청바지 청 바지", "노트북 노트 북", "삼성전자 삼성 전자", "녹색극장 녹색 극장"),
				Files.readAllLines(Path.of("jiana/txt_resrc/cndic/full/fcnlist.ks"), UTF_8));
	}
}
