/*
 * Constructs a QueryAnalyzer ten times in a row with home ".", "ALL" and NOUSE_M2_SYNONYM, keeping
 * only the last instance.
 */
package test;

import com.seldatix.queryanalyzer.QAConst;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;

public class InitTest {

	public static void main(String[] args) throws QueryAnalyzerException {
	    QueryAnalyzer qa = null;
		for (int i = 0; i < 10; i++) {
		    qa = new QueryAnalyzer(".", "ALL", QAConst.NOUSE_M2_SYNONYM);
		}
		qa.hashCode();
	}
}
