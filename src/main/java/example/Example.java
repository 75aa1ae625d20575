/*
 * Runs the query analyzer, with the working directory as its home, on one sample query and prints
 * each analysis result with its name, type and term values, then the remaining query text.
 */
package example;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.queryanalyzer.AVResult;
import com.seldatix.queryanalyzer.QAResult;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.ResultTerm;

public class Example {
	
	public static void main(String[] args) throws QueryAnalyzerException, IRException {
		String input = "200만원대 400만원대 냉장고";
		QueryAnalyzer qa = new QueryAnalyzer(".");
		QAResult result = qa.analyze(input);
		
		// Each result holds getTermCnt terms; all four fields of each term are printed as they
		// are.
		for(int i=0; i<result.getResultCount();i++){
			System.out.println("------------------------------");
			AVResult avResult = result.getResult(i);
			 System.out.println("AV NAME : " + avResult.getAvName());
			 System.out.println("AV TYPE : " + avResult.getAvType());
			for(int j=0; j<avResult.getTermCnt(); j++) {
				ResultTerm resultTerm = avResult.getResultTerm(j);
				 System.out.println
				 	("val1=" + resultTerm.val1 +
				 	 " val2=" + resultTerm.val2 +
				 	 " info1=" + resultTerm.info1 +
				 	 " info2=" + resultTerm.info2);
			}
			System.out.println("------------------------------");
		}
		 System.out.println("remain query : " + result.getRemainQuery());
	}

}
