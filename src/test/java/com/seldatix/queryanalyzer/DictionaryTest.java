/*
 * Writes dictionary sources into a per-test TemporaryFolder and compiles them, through the
 * compilers' main methods or the dictionary classes themselves. It then reopens the results
 * through HashDic.getInstance and looks keys up as char arrays. Files ending .qa.bmd are read as
 * MapDic and .qa.bld as ListDic. Other tests recompile a file at the same path and call reload to
 * see the new contents.
 */
package com.seldatix.queryanalyzer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.HashDicCompiler;
import com.seldatix.queryanalyzer.dic.ListDic;
import com.seldatix.queryanalyzer.dic.MapDic;
import com.seldatix.queryanalyzer.dic.PatternDicCompiler;
import com.seldatix.queryanalyzer.dic.SynonymDic;
import com.seldatix.queryanalyzer.dic.SynonymDicCompiler;
import com.seldatix.queryanalyzer.dic.UserSemanticDicCompiler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The dictionary compilers, the dictionaries they write, and reloading them at run time. */
public class DictionaryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the absolute path of a UTF-8 file with one entry per line. The compilers take this
	 * path as their source.
	 */
	private String write(String name, String... lines) throws Exception {
		Path file = folder.getRoot().toPath().resolve(name);
		Files.write(file, List.of(lines), UTF_8);
		return file.toString();
	}

	/**
	 * Names an output file inside the folder without creating it.
	 */
	private String path(String name) {
		return folder.getRoot().toPath().resolve(name).toString();
	}

	private static String get(String dic, String key) throws Exception {
		return ((MapDic) HashDic.getInstance(dic)).get(key.toCharArray());
	}

	private static boolean exists(String dic, String key) throws Exception {
		return ((ListDic) HashDic.getInstance(dic)).isExist(key.toCharArray());
	}

	@Test
	public void hashDicCompilerWritesMapAndListDictionaries() throws Exception {
		// With -f, the output is named after the source: color.txt becomes color.qa.bmd. The entry
		// written as "Blue" is found under upper-case "BLUE".
		HashDicCompiler.main(new String[] { "-tmap", "-f" + write("color.txt", "빨강\tRED", "Blue\t\tBLUE") });
		assertEquals("RED", get(path("color.qa.bmd"), "빨강"));
		assertEquals("BLUE", get(path("color.qa.bmd"), "BLUE"));

		// Each ':'-separated source gets its own dictionary, named after it. The expected files
		// ignore the -o path, and the two dictionaries share no entries.
		HashDicCompiler.main(new String[] { "-tlist", "-f" + write("region", "종로") + ":" + write("theater", "녹색극장"),
				"-o" + path("ignored") });
		assertTrue(exists(path("region.qa.bld"), "종로"));
		assertTrue(exists(path("theater.qa.bld"), "녹색극장"));
		assertFalse(exists(path("theater.qa.bld"), "종로"));

		write("a.cat", "냉장고 가전");
		write("b.cat", "노트북 컴퓨터");
		// -d and -e gather every .cat file in the folder into the single -o dictionary. -l sets
		// the delimiter to a space.
		HashDicCompiler.main(new String[] { "-tmap", "-o" + path("cat.qa.bmd"), "-d" + folder.getRoot(), "-e.cat", "-l' '" });
		assertEquals("가전", get(path("cat.qa.bmd"), "냉장고"));
		assertEquals("컴퓨터", get(path("cat.qa.bmd"), "노트북"));
	}

	@Test
	public void patternDicCompilerCompilesEveryLine() throws Exception {
		// Source and output are positional. Each source line becomes one Pattern, in order, so
		// (@num )+@가격단위 matches two numbers and a unit.
		PatternDicCompiler.main(new String[] { write("price.pattern", "(@num )+@가격단위", "@num @sd @num"), path("price.qa.bpd") });
		List<Pattern> patterns = PatternMatcher.getPatternList(path("price.qa.bpd"));
		assertEquals(2, patterns.size());
		assertTrue(patterns.get(0).matcher("@num @num @가격단위").matches());
	}

	@Test
	public void userSemanticEntriesOverrideTheCompiledOnes() throws Exception {
		HashDicCompiler.main(new String[] { "-tmap", "-f" + write("gkey", "같이/ma\t@adv", "대/xsn\t대") });
		// The compiled base comes before the user text file. On an equal key the user value wins,
		// and the other base entries are kept.
		UserSemanticDicCompiler.main(new String[] { "-o" + path("semantic.qa.bmd"), path("gkey.qa.bmd"), write("key", "같이/ma\t@with") });
		assertEquals("@with", get(path("semantic.qa.bmd"), "같이/ma"));
		assertEquals("대", get(path("semantic.qa.bmd"), "대/xsn"));
	}

	@Test
	public void aLaterEntryReplacesTheKeyAheadOfAnotherInItsChain() throws Exception {
		MapDic dic = new MapDic(1);
		dic.loadTxtFile(write("key", "같이/ma\t@adv", "대/xsn\t대"));
		// The second load, with true, replaces the value of an existing key while leaving the
		// other key untouched.
		dic.loadTxtFile(write("key_test", "같이/ma\t@together"), true);
		assertEquals("@together", dic.get("같이/ma".toCharArray()));
		assertEquals("대", dic.get("대/xsn".toCharArray()));
	}

	@Test
	public void reloadSeesARecompiledDictionary() throws Exception {
		// Compiles one word, then compiles a different word over the same file path.
		ListDic list = new ListDic(16);
		list.loadTxtFile(write("r1", "종로"));
		list.compile(path("list.qa.bld"));
		ListDic loaded = (ListDic) HashDic.getInstance(path("list.qa.bld"));
		assertFalse(loaded.isExist("녹색극장".toCharArray()));
		list = new ListDic(16);
		list.loadTxtFile(write("r2", "녹색극장"));
		list.compile(path("list.qa.bld"));
		// reload re-reads the recompiled file at the same path, after which the new word is found.
		loaded.reload();
		assertTrue(loaded.isExist("녹색극장".toCharArray()));

		HashDicCompiler.main(new String[] { "-tmap", "-f" + write("cat", "티비\tTV") });
		MapDic map = (MapDic) HashDic.getInstance(path("cat.qa.bmd"));
		// Rewrites the same source file, so the compiler writes the same cat.qa.bmd again.
		HashDicCompiler.main(new String[] { "-tmap", "-f" + write("cat", "티비\t텔레비전") });
		map.reload();
		assertEquals("텔레비전", map.get("티비".toCharArray()));
	}

	@Test
	public void synonymCompilersMergeOrKeepTheLinesAndReloadSeesThem() throws Exception {
		// A temporary QA home; SynonymDic finds dic/synonym.dic under it through QAProps.
		Path home = Programs.home("");
		String compiled = home.resolve("dic/synonym.dic").toString();
		// The expected values show this compiler joining the synonyms of a key repeated over lines
		// (티비 gets 텔레비전 and TV), while keeping only the first synonym of 128메가.
		SynonymDicCompiler.main(new String[] { write("synonym", "티비 텔레비전", "", "티비 TV", "TV TV", "없음", "128메가 128MB 128M"), compiled });
		SynonymDic dic = new SynonymDic(new QAProps(home.toString()));
		assertEquals("텔레비전 TV", dic.get("티비".toCharArray()));
		assertEquals("", dic.get("tv".toCharArray()));
		assertEquals("128MB", dic.get("128메가".toCharArray()));

		// compile2 overwrites the same file and keeps every synonym on a line. After reload, 티비 is
		// gone because the file was replaced, not merged. A miss returns "" rather than null.
		SynonymDic.compile2(write("synonym2", "128메가 128MB 128M", "TV TV", "없음"), compiled);
		dic.reload();
		assertEquals("128MB 128M", dic.get("128메가".toCharArray()));
		assertEquals("TV", dic.get("tv".toCharArray()));
		assertEquals("", dic.get("티비".toCharArray()));
	}
}
