/*
 * Command-line tool that merges a text user semantic dictionary into an existing compiled
 * dictionary and writes the result to a new path. main checks the argument count and reads the
 * output path from a first argument prefixed with -o. compile then loads the compiled dictionary,
 * adds the source entries, trims it and writes it to that path.
 */
package com.seldatix.queryanalyzer.dic;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

public class UserSemanticDicCompiler {

	public static void main( String[] args ) throws QueryAnalyzerException {

		// With fewer than three arguments the tool prints usage and exits with status 0.
		if( args.length < 3 ) {
			System.out.println( "Usage : java UserSemanticDicCompiler -o<filepath> <compiled file> <source file>" );
			System.out.println( "\t<filepath> is a new compiled dictionary file path" );
			System.out.println( "\t<compiled file> is a compiled dictionary file to be appended to" );
			System.out.println( "\t<source file> is a dictionary source file in text format" );
			System.out.println( "\n\tex)java UserSemanticDicCompiler -odic/semantic.dcd dic/key.dcd dic/key2" );
			System.exit( 0 );
		}

		String filepath = null;
		if( args[0].startsWith( "-o" ) ) {
			// For example, -odic/semantic.dcd yields dic/semantic.dcd.
			filepath = args[0].substring( 2 );
		}
		else {
			// exit throws a RuntimeException, so compile is never reached with a null path.
			exit( "option -o must be specified." );
		}

		UserSemanticDicCompiler compiler = new UserSemanticDicCompiler();
		compiler.compile( filepath, args[1], args[2] );
	}

	public void compile( String filepath, String targetfile, String sourcefile ) throws QueryAnalyzerException {
		// compiled file check 필요함
		MapDic dic = ( MapDic )HashDic.getInstance( targetfile );

		dic.loadTxtFile( sourcefile, true );    // second parameter is true when adding user semantic dictionary
		
		dic.trim();
		dic.compile( filepath );
		
		System.out.println( "[질의분석기]" + targetfile + "에 사용자 의미사전 " + sourcefile + "을 추가했습니다 : " + filepath );
	}

	private static void exit ( String msg ) {
		throw new RuntimeException( msg );
	}

}
