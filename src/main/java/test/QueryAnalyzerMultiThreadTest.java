package test;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.Queue;

// 여러 thread에서 QueryAnalyzerAPI를 호출하는 경우에, thread-safe 한지 주의할 것
public class QueryAnalyzerMultiThreadTest {
	// analyze 함수 수행시간과 함께 분석결과 출력
	static Queue<String> queryQ = new LinkedList<String>();
	/**
	 * Shared by all workers; opened in main before any thread starts.
	 */
	static BufferedWriter bw = null;
	static String ERROR_LOG_FILE = "./errors.log";
	static PrintWriter pw_err = null;

	static {
		try {
			// Append mode keeps earlier runs' errors; if opening fails, pw_err stays null.
			pw_err = new PrintWriter(new FileWriter(ERROR_LOG_FILE, true));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 입력 파일의 query를 queryQ에 삽입
	public static void main(String[] args) throws IOException {
		if (args.length != 5) {
			System.out.println("Usage : java QueryAnalyzerTest QA_HOME THREAD_NUM INPUT_FILE OUTPUT_FILE AV_NAME");
			System.exit(0);
		}

		BufferedReader br = new BufferedReader(new FileReader(args[2]));

		String line = "";
		String qaHome = args[0];
		String avName = args[4];
		while ((line = br.readLine()) != null) {
			// The whole file is queued before workers start, so an empty queue means all work is
			// done.
			queryQ.offer(line);
		}
		br.close();

		bw = new BufferedWriter(new FileWriter(args[3]));

		int threadNum = Integer.parseInt(args[1]);

		// Thread 갯수만큼 차례로 생성하여 수행
		Thread[] threads = new QAThread[threadNum];

		// Timing starts before threads are built, so it includes each analyzer's construction.
		long time1 = System.currentTimeMillis();
		for (int i = 0; i < threadNum; i++) {
			threads[i] = new QAThread(i, qaHome, avName);
			threads[i].start();
		}

		// Thread 종료 기다림
		for (int i = 0; i < threadNum; i++) {
			try {
				threads[i].join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		long time2 = System.currentTimeMillis();

		System.out.println("수행시간 : " + (time2 - time1));
		// Closed only after every join, so no worker still writes to it.
		bw.close();
		pw_err.close();
	}

	// QueryQ polling 함수. Thread-safe해야 하므로 반드시 synchronized 선언
	static synchronized String poll() {
		// LinkedList is not thread-safe; the class lock makes each query go to exactly one caller.
		return queryQ.poll();
	}
}
