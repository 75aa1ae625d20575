package test;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.queryanalyzer.QAConst;
import com.seldatix.queryanalyzer.QAResult;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.BufferedWriter;
import java.io.IOException;

// QueryAnalyzer를 호출하기 위해 spawn 되는 Worker Thread
class QAThread extends Thread {
	private int thNum;
	/**
	 * Each worker owns its own analyzer, so no instance is shared between threads.
	 */
	private QueryAnalyzer qa;

	public QAThread(int i, String qaHome, String avName) {
		thNum = i;
		try {
			qa = new QueryAnalyzer(qaHome, avName, QAConst.NOUSE_M2_SYNONYM);
		} catch (QueryAnalyzerException e) {
			// On failure qa stays null and run ends at once; the trace goes to stdout and the shared
			// error log.
			e.printStackTrace(System.out);
			e.printStackTrace(QueryAnalyzerMultiThreadTest.pw_err);
		}
	}

	public void run() {
		while (qa != null) {
			// Null means the queue is drained, since it is filled before any worker starts.
			String query = QueryAnalyzerMultiThreadTest.poll();
			// Queue가 비었을 경우
			if (query == null)
				return;

			// Query 분석 실행
			try {
				QAResult result = qa.analyze(query, "interpark");
				if (result != null)
					printResult(result, QueryAnalyzerMultiThreadTest.bw, query, thNum);
			} catch (QueryAnalyzerException e) {
				e.printStackTrace(System.out);
				e.printStackTrace(QueryAnalyzerMultiThreadTest.pw_err);
			} catch (IRException e) {
				e.printStackTrace();
			}
		}
	}

	// 분석 결과를 파일 로컬에 출력 : synch 되야함!!
	static synchronized void printResult(QAResult result, BufferedWriter bw, String query, int thNum) {
		// Static synchronized locks the class, so blocks from different threads never interleave
		// in the shared writer.
		try {
			bw.write("Thread " + thNum + "=======================================\n");
			bw.write("query : " + query + "\n");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			for (int i = 0; i < result.getResultCount(); i++) {
				if (result.getResult(i).getTermCnt() != 0) {
					bw.write(result.getResult(i) + "\n");
				}
			}

			// remain query가 있을 때만 출력
			if (result.getRemainQuery().length() != 0)
				bw.write("remain query : " + result.getRemainQuery() + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			bw.write("===============================================\n");
			// Flushing per block keeps the file complete up to the last finished query.
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
