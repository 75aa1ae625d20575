package com.seldatix.queryanalyzer.dic.test;

import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.ListDic;
import com.seldatix.queryanalyzer.dic.MapDic;

import junit.framework.TestCase;

public class ReloadTest extends TestCase {

	public void _testReloadMapDic () throws QueryAnalyzerException {
		System.out.println( "==맵 사전 재로딩 테스트==" );

		MapDic dic2 = new MapDic( 1200, "\t" );

		dic2.loadTxtFile( "./dic/dcat" );
		dic2.compile( "./dic/mapdic.dcd" );
		dic2.freeMemory();

		// 1. 맵 사전을 생성하고 참조에 할당한다
		MapDic dic = null;
		dic = ( MapDic )HashDic.getInstance( "./dic/mapdic.dcd" );
		System.out.println( "(전)검색결과 : " + dic.get( "일구/ncn".toCharArray() ) );

		// 4. 외부에서 사전이 변경되었을 때 reload()를 이용해서 사전을 다시 로딩한다
		dic2 = new MapDic( 1200, "\t" );
		dic2.loadTxtFile( "./dic/gkey" );
		dic2.compile( "./dic/mapdic.dcd" );
		dic2.freeMemory();
		System.out.println( "사전 재로딩..." );
		dic.reload();

		// 5. reload()에 의해서 맵사전이 변경된 상태를 확인하기 위해서 검색한다.
		System.out.println( "(후)검색결과 : " + dic.get( "일구/ncn".toCharArray() ) );
		// 6. reload() 처리 이후에는 이전사전 객체를 이용하지 말고 getInstance()를 이용해서 사전을 로딩한다
		dic = ( MapDic )HashDic.getInstance( "./dic/mapdic.dcd" );
		// 7. getInstance()로 로딩한 사전을 이용해서 검색한다.
		System.out.println( "(후)검색결과 : " + dic.get( "일구/ncn".toCharArray() ) );
	}

	public void testReloadListDic () throws QueryAnalyzerException {
		System.out.println( "==리스트 사전 재로딩 테스트==" );

		ListDic dic2 = new ListDic( 1200 );

		dic2.loadTxtFile( "./dic/region" );
		dic2.compile( "./dic/listdic.dcd" );
		dic2.freeMemory();

		// 1. 리스트 사전을 생성하고 참조에 할당한다
		ListDic dic = null;
		dic = ( ListDic )HashDic.getInstance( "./dic/listdic.dcd" );
		System.out.println( "(전)검색결과 : " + dic.isExist( "녹색극장".toCharArray() ) );

		// 4. 외부에서 사전이 변경되었을 때 reload()를 이용해서 사전을 다시 로딩한다
		dic2 = new ListDic( 1200 );
		dic2.loadTxtFile( "./dic/theater" );
		dic2.compile( "./dic/listdic.dcd" );
		dic2.freeMemory();

		dic2 = ( ListDic )HashDic.getInstance( "./dic/listdic.dcd" );
		dic2.reload();

		System.out.println( "사전 재로딩..." );

		// 5. reload()에 의해서 리스트사전이 변경된 상태를 확인하기 위해서 검색한다.
		System.out.println( "(후)검색결과 : " + dic.isExist( "녹색극장".toCharArray() ) );
		// 6. reload() 처리 이후에는 이전사전 객체를 이용하지 말고 getInstance()를 이용해서 사전을 로딩한다
		dic = ( ListDic )HashDic.getInstance( "./dic/listdic.dcd" );
		// 7. getInstance()로 로딩한 사전을 이용해서 검색한다.
		System.out.println( "(후)검색결과 : " + dic.isExist( "녹색극장".toCharArray() ) );
	}

}
