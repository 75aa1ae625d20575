/*
 * JUnit tests for SynonymDic. testCompile builds ./dic/synonym.dic from the text source and
 * testRead looks up one key. testReload is an interactive console loop that compares a reloaded
 * dictionary with one left as first loaded, and it blocks on standard input when run unattended.
 */
package com.seldatix.queryanalyzer.dic.test;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.queryanalyzer.QAProps;
import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.SynonymDic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import junit.framework.TestCase;

public class SynonymDicTest extends TestCase {

	public void testRead() throws QueryAnalyzerException, IRException{
		SynonymDic dic = new SynonymDic(new QAProps("."));
		System.out.println("검색결과 : " + dic.get( "114FLOWEr".toCharArray() ));
	}
	
	public void testCompile() throws QueryAnalyzerException{
		SynonymDic.compile("./dic/synonym", "./dic/synonym.dic");
	}

	public void testReload() throws IOException, QueryAnalyzerException, IRException{
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		
		String input="";
		System.out.println("유사어 사전 reload 테스트를 위해서는 두개의 유사어 사전이 필요합니다. 준비되셨습니까?(y/n)");
		input = br.readLine();
		
		// Both dictionaries load from the same QAProps settings, but only dic1 is reloaded, so
		// dic2 keeps the entries from before the swap.
		SynonymDic dic1 = new SynonymDic(new QAProps("."));
		SynonymDic dic2 = new SynonymDic(new QAProps("."));
		
		// Any answer other than y ends the test without entering the loop.
		if("y".equals(input)){
			System.out.println("사전교체는 reload, 종료는 quit를 입력하시라.");
			System.out.print("입력 : ");
			// A null line at end of input ends the loop the same way quit does.
			while((input = br.readLine()) != null ){
				if(input.equals("quit")){
					return;
				}
				if(input.equals("reload")){
					dic1.reload();
				}else{
					System.out.println("dic1 결과 : " + dic1.get(input.toCharArray()));
					System.out.println("dic2 결과 : " + dic2.get(input.toCharArray()));
				}
				System.out.print("입력 : ");
			}
		}
		
		
	}
}
