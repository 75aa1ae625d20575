/*
 * Command-line wrapper that compiles the synonym source file in the first argument into the output
 * path in the second.
 */
package com.seldatix.queryanalyzer.dic;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

public class SynonymDicCompiler {

	public static void main ( String[] args ) throws QueryAnalyzerException {
		String inputFile = args[0];
		String outputFile = args[1];
		SynonymDic.compile( inputFile, outputFile );
	}

}
