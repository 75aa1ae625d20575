/*
 * JUnit test that compiles the text dictionaries ./dic/key and ./dic/gkey into .dcd files beside
 * them and frees each dictionary after writing it.
 */
package com.seldatix.queryanalyzer.dic.test;

import com.seldatix.queryanalyzer.dic.MapDic;

import junit.framework.TestCase;

public class KeyCompile extends TestCase {

	public void testCompile () {
		compile( "./dic/key" );
		compile( "./dic/gkey" );
	}

	private void compile ( String filepath ) {
		MapDic keyDic = new MapDic( 123, "\t" );
		keyDic.loadTxtFile( filepath );
		keyDic.compile( filepath + ".dcd" );
		keyDic.freeMemory();
		System.out.println( filepath + " 컴파일 성공" );
	}

}
