/*
 * Starts ten threads that each construct their own QueryAnalyzer at the same time. main does not
 * wait for them; the JVM stays up until these non-daemon threads finish.
 */
package test;

import com.seldatix.queryanalyzer.QAConst;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;

public class SynchTest implements Runnable {
	public QueryAnalyzer qa;

	public void run() {
		try {
			// The option flags combine with bitwise OR; a failed build only prints its trace.
			qa = new QueryAnalyzer(".", "ALL", QAConst.NOUSE_M2_SYNONYM | QAConst.PRE_LOADING);
		} catch (QueryAnalyzerException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws QueryAnalyzerException {
		QueryAnalyzer[] qa = new QueryAnalyzer[10];
		SynchTest[] test = new SynchTest[10];
		for (int i = 0; i < 10; i++) {
			test[i] = new SynchTest();
			test[i].qa = qa[i];
		}

		Thread[] thr = new Thread[10];
		for (int i = 0; i < 10; i++) {
			thr[i] = new Thread(test[i]);
		}

		for (int i = 0; i < 10; i++) {
			thr[i].start();
		}
	}
}
