/*
 * Builds a QueryAnalyzer with the home from args[0], "MODEL" and NOUSE_M2_SYNONYM, analyzes one
 * sample query and prints val1 of every term in the first result.
 */
package test;

import com.seldatix.queryanalyzer.AVResult;
import com.seldatix.queryanalyzer.QAConst;
import com.seldatix.queryanalyzer.QAResult;
import com.seldatix.queryanalyzer.QueryAnalyzer;

public class ModelTest {
		
	public static void main(String[] args) throws Exception {
		QueryAnalyzer qa = new QueryAnalyzer(args[0], "MODEL", QAConst.NOUSE_M2_SYNONYM);
		String input = "HP500K 200M 256M HDD DQ-M2";
		QAResult result = qa.analyze(input);
		AVResult avResult = result.getResult(0);
		for (int j = 0; j < avResult.getTermCnt(); j++) {				
			System.out.println(avResult.getResultTerm(j).val1);
		}
					
	}
}
