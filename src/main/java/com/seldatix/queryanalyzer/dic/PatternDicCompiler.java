/*
 * Compiles a text file of regular expressions, one per line, into a file holding the serialized
 * ArrayList of compiled Patterns. main requires exactly two arguments, builds the whole list with
 * getPatternList and only then hands it to writeToFile, so nothing is written unless every line
 * was read and compiled.
 */
package com.seldatix.queryanalyzer.dic;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class PatternDicCompiler {

	public static void main(String[] args) {

		if (args.length != 2) {
			System.out.println("usage : java PatternDicCompiler input_file output_file");
			return;
		}

		ArrayList<Pattern> patterns = getPatternList(args[0]);

		writeToFile(patterns, args[1]);
	}

	private static void writeToFile(ArrayList<Pattern> hashDic, String outfile) {
		ObjectOutputStream out = null;
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outfile));
			out = new ObjectOutputStream(bos);

			// The whole list is written as a single object, so a reader has to deserialize it back
			// as one ArrayList of Pattern.
			out.writeObject(hashDic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("경로를 찾을 수 없습니다. : " + outfile);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("파일 생성 중 오류가 발생했습니다. : " + outfile);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println(outfile + " 이 생성되었습니다.");
	}

	private static ArrayList<Pattern> getPatternList(String dic) {
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();

		try (BufferedReader br = new BufferedReader(new FileReader(dic))) {
			String line = null;
			while((line = br.readLine()) != null) {
				// Every line becomes a Pattern, blank ones included; a line that is not valid
				// regex syntax throws PatternSyntaxException and ends the run before any output
				// file is created.
				patterns.add(Pattern.compile(line));
			}
		} catch (IOException e) {
			// A read error ends the run, so no partial dictionary is written.
			throw new RuntimeException("[질의분석기] " + dic + " 파일을 읽는 중 오류가 발생했습니다.\n" + e.getMessage());
		}
		return patterns;
	}
}
