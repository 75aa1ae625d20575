/*
 * JUnit tests for ListDic. testWrite builds a list dictionary from two text files, prints two
 * lookups and compiles it to ./dic/listdic.dcd. testRead loads that file through
 * HashDic.getInstance, so the compiled file must already exist when it runs.
 */
package com.seldatix.queryanalyzer.dic.test;

import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.ListDic;

import junit.framework.TestCase;

public class ListDicTest extends TestCase {


	public void testWrite () {
		ListDic dic = new ListDic( 200 );
		dic.loadTxtFile( "./dic/theater" );
		dic.loadTxtFile( "./dic/region" );

		System.out.println( "검색결과 : " + dic.isExist( "종로".toCharArray() ) );
		System.out.println( "검색결과 : " + dic.isExist( "녹색극장".toCharArray() ) );

		dic.compile( "./dic/listdic.dcd" );
		dic.freeMemory();
	}

	public void testRead () throws QueryAnalyzerException {
		ListDic dic = ( ListDic )HashDic.getInstance( "./dic/listdic.dcd" );
		System.out.println( "검색결과 : " + dic.isExist( "녹색극장".toCharArray() ) );
		dic.freeMemory();
	}

}
