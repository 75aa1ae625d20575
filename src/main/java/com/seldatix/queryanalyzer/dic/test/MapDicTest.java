/*
 * JUnit tests for MapDic loading, lookup and compilation. Under JUnit 3 naming, only testOverwrite
 * runs, because methods prefixed with an underscore are not picked up as tests.
 */
package com.seldatix.queryanalyzer.dic.test;

import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.MapDic;

import junit.framework.TestCase;

public class MapDicTest extends TestCase {

	public void _testWrite1 () {
		MapDic dic = new MapDic( 1200, "\t" );

		dic.loadTxtFile( "./dic/test" );

		System.out.println( "검색결과 : " + dic.get( "test".toCharArray() ) );

		dic.freeMemory();
	}

	public void testOverwrite () {
		MapDic dic = new MapDic( 5 );

		dic.loadTxtFile( "./dic/key" );
		// Passing true loads key_test as an addition to the entries already read from key, the
		// same mode UserSemanticDicCompiler uses, and the lookup below shows the value after both
		// loads.
		dic.loadTxtFile( "./dic/key_test",true );

		System.out.println( "검색결과 : " + dic.get( "같이/ma".toCharArray() ) );

		dic.trim();
		dic.freeMemory();
	}

	public void _testWrite2 () {
		MapDic dic = new MapDic( 1200, "\t" );

		dic.loadTxtFile( "./dic/gkey" );
		dic.loadTxtFile( "./dic/dcat" );

		System.out.println( "검색결과 : " + dic.get( "일구/ncn".toCharArray() ) );
		System.out.println( "검색결과 : " + dic.get( "냉장고".toCharArray() ) );

		dic.compile( "./dic/mapdic.dcd" );
		dic.freeMemory();
	}
	/**
	 * Reads the ./dic/mapdic.dcd file that _testWrite2 compiles, so that file must exist first.
	 */
	public void _testRead () throws QueryAnalyzerException {
		MapDic dic = ( MapDic )HashDic.getInstance( "./dic/mapdic.dcd" );
		System.out.println( "검색결과 : " + dic.get( "냉장고".toCharArray() ) );
		dic.freeMemory();
	}

}
