/*
 * Compiles a semantic dictionary from a binary and a text input into ./dic/semantic.qa.bmd, then
 * loads that output through HashDic and reloads it.
 */
package example;

import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.UserSemanticDicCompiler;

public class SemanticDicExample {

	public static void main(String[] args) {
		String outputFile = "./dic/semantic.qa.bmd";
		String inputBinaryFile = "./dic/gkey.qa.bmd";
		String inputTextFile = "./dic/key";
//		UserSemanticDicCompiler 를 이용한 컴파일
		try {
			new UserSemanticDicCompiler().compile(outputFile, inputBinaryFile, inputTextFile);
		} catch (QueryAnalyzerException e) {
			e.printStackTrace();
		}
//		HashDic 을 이용한 메모리 상주
		HashDic dic = null;
		// A failed compile is only printed, and the load below still runs.
		try {
			dic = HashDic.getInstance("./dic/semantic.qa.bmd");
			dic.reload();
		} catch (QueryAnalyzerException e) {
			e.printStackTrace();
		}
	}
}
