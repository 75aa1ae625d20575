/*
 * Command-line tool that builds dictionary objects from text sources and writes each one to a
 * compiled file through HashDic.compile. main reads prefix-style options and then takes one of two
 * paths. In the first, each source in a colon-separated -f list is compiled into its own file; in
 * the second, every matching file of a -d directory is loaded into one dictionary, which is
 * written to the -o path. getDic maps the -t type to MapDic or ListDic, and option errors end in
 * the RuntimeException thrown by exit.
 */
package com.seldatix.queryanalyzer.dic;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * 사전 컴파일러
 * 
 */
public class HashDicCompiler {

	public static void main(String[] args) {
		// With fewer than two arguments, the usage text is printed and the process ends with
		// status 0.
		if (args.length < 2) {
			System.out
					.println("Usage1 : java DicCompiler -t<type> -f<source file>|<files delimeted by :> [-o<filepath>] [-l<delimeter>]");
			System.out
					.println("Usage2 : java DicCompiler -t<type> -o<filepath> -d<dir> -e<extension> [-l<delimeter>]");
			System.out
					.println("\twhere -o option is omitted, compiled file name is made with source file name");
			System.out
					.println("\t<type> is dictionary type, which can be 'map' or 'list'");
			System.out.println("\t<filepath> is compiled dictionary file path");
			System.out
					.println("\t<source file> is a dictionary source file in text format");
			System.out
					.println("\t<dir> is directory containing source dictionary files");
			System.out
					.println("\t<extension> is source dictionary files' common file extension");
			System.out
					.println("\t<delimeter> using in a dictionary source. Default value is \\t.If space is needed, use ' '");
			System.out
					.print("\n\tex)java DicCompiler -tlist -odic/list.dcd -ddic -edic");

			System.out
					.println("\n\tex)java DicCompiler -tmap -fdic/dcat:dic/delcat:dic/key:dic/gkey");
			System.exit(0);
		}

		String type = null;
		String filepath = null;
		String dir = null;
		String ext = null;
		String source = null;
		String delimeter = null;

		// Each option is matched by its prefix with the value attached, e.g. -tmap; a repeated
		// option overrides the earlier one, and unknown arguments are ignored.
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-o")) {
				filepath = args[i].substring(2);
			} else if (args[i].startsWith("-t")) {
				type = args[i].substring(2);
			} else if (args[i].startsWith("-f")) {
				source = args[i].substring(2);
			} else if (args[i].startsWith("-d")) {
				dir = args[i].substring(2);
			} else if (args[i].startsWith("-e")) {
				ext = args[i].substring(2);
			} else if (args[i].startsWith("-l")) {
				delimeter = args[i].substring(2);
				// A quoted one-character value is unwrapped, so -l' ' becomes a single space.
				if (delimeter.length() == 3 && delimeter.charAt(0) == '\''
						&& delimeter.charAt(2) == '\'') {
					delimeter = delimeter.charAt(1) + "";
				}
			}
		}

		if (type == null)
			exit("option -t must be specified.");
		HashDicCompiler dcc = new HashDicCompiler();
		// When -f is given it takes precedence, and -d and -e are not used.
		if (source != null) {
			dcc.compile(type, filepath, source, delimeter);
		} else {
			dcc.compile(type, filepath, dir, ext, delimeter);
		}
	}

	private void compile(String type, String filepath, String source,
			String delimeter) {
		try {
			// Each source gets a fresh dictionary, so sources are never merged in this mode.
			String[] sources = source.split(":");
			for (int i = 0; i < sources.length; i++) {
				HashDic dic = getDic(type, delimeter);
				if (dic == null) {
					exit("Type should be 'map' or 'list'");
				}
				dic.loadTxtFile(sources[i]);
				// With more than one source, a single -o path can't serve every output, so each
				// output name is derived from its own source instead.
				if (sources.length > 1) {
					filepath = null;
				}
				String ext = null;
				if (type.equalsIgnoreCase("map")) {
					ext = ".qa.bmd";
				} else if (type.equalsIgnoreCase("list")) {
					ext = ".qa.bld";
				} else {
					exit("Option is weird. To see option list, type java DicCompiler");
				}
				if (filepath == null) {
					// Only the text after the last dot is replaced: for a map, dic/key.txt becomes
					// dic/key.qa.bmd, and dic/dcat, which has no dot, becomes dic/dcat.qa.bmd.
					if (sources[i].indexOf('.') > 0) {
						filepath = sources[i].substring(0,
								sources[i].lastIndexOf('.'))
								+ ext;
					} else {
						filepath = sources[i] + ext;
					}
				}
				dic.compile(filepath);
				System.out.println("[질의분석기]" + type + " 사전 컴파일 완료 : "
						+ filepath);
			}
		} catch (NullPointerException e) {
			exit("Option is weird. To see option list, type java DicCompiler");
		}
	}

	private void compile(String type, String filepath, String dir, String ext,
			String delimeter) {
		HashDic dic = getDic(type, delimeter);
		if (dic == null) {
			exit("Type should be 'map' or 'list'");
		}
		try {
			File directory = new File(dir);
			// Matching is a plain suffix test on the file name, so -edic also accepts a name such
			// as xdic.
			File[] files = directory.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					if (pathname.getName().endsWith(ext)) {
						return true;
					}
					return false;
				}
			});

			// Every matching file is loaded into the same dictionary object, which is written once
			// after the loop.
			for (int j = 0; j < files.length; j++) {
				try {
					System.out.println(files[j].getPath() + " compiled.");
					dic.loadTxtFile(files[j].getCanonicalPath());
				} catch (IOException e) {
					// A file whose canonical path can't be resolved is reported and skipped, and
					// the remaining files still load.
					e.printStackTrace();
				}
			}
			dic.compile(filepath);
		} catch (NullPointerException e) {
			exit("Option is weird.To see option list just type java DicCompiler");
		}
		System.out.println("[질의분석기]" + type + " 사전 컴파일 완료 : " + filepath);
	}

	private HashDic getDic(String type, String delimeter) {
		// The type is compared ignoring case. The delimiter only affects map dictionaries, and an
		// empty one falls back to MapDic's no-argument constructor.
		if (type.equalsIgnoreCase("map")) {
			if (delimeter != null && delimeter.length() > 0) {
				return new MapDic(delimeter);
			} else {
				return new MapDic();
			}
		} else if (type.equalsIgnoreCase("list")) {
			return new ListDic();
		}
		return null;
	}

	/**
	 * This throws instead of calling System.exit, so every error path stops with an exception that
	 * carries the message.
	 */
	private static void exit(String msg) {
		throw new RuntimeException(msg);
	}
}
