package test;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.queryanalyzer.QAConst;
import com.seldatix.queryanalyzer.QAResult;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.HashDic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class QueryAnalyzerTest {
	public static void main(String[] args) throws InterruptedException, IOException, IRException {
		if (args.length != 2) {
			System.out.println("Usage : java QueryAnalyzerTest QA_HOME AV_NAME");
			System.exit(0);
		}
		// Query Analyzer Grammardic 파일 경로
		String qaHome = args[0];
		String avName = args[1];

		QueryAnalyzer qa = null;
		PrintWriter pw_err = null;
		String ERROR_LOG_FILE = "./errors.log";
		try {
			// The log is opened before the analyzer so that a construction failure can be written
			// to it.
			pw_err = new PrintWriter(new FileWriter(ERROR_LOG_FILE, true));
			qa = new QueryAnalyzer(qaHome, avName, QAConst.NOUSE_M2_SYNONYM);
		} catch (QueryAnalyzerException e) {
			e.printStackTrace(System.out);
			e.printStackTrace(pw_err);
			pw_err.flush();
			System.exit(-1);
		} catch (IOException e) {
			e.printStackTrace();
			// Without the error log the analyzer is never built, so exit as above.
			System.exit(-1);
		}

		String input = null;
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("그만 하고 싶을 때 : quit");

		System.out.print("입력 : ");
		while ((input = br.readLine()) != null) {
			if (input.equals("quit")) {
				break;
			}

			// Query 분석기 실행
			try {
				// HashDic reload 테스트
				if (input.startsWith("reload ")) {
					// Drops the 7-character "reload " prefix, e.g. "reload a.dic" gives "a.dic".
					String reloadFile = input.substring(7);
					HashDic dic = HashDic.getInstance(reloadFile);
					dic.reload();
					System.out.print("\n입력 : ");

					continue;
				}

				if (input.equals("NULL")) {
					input = null;
				}

				// Only the analyze call is timed; printing is excluded.
				long time1 = System.currentTimeMillis();
				QAResult result = qa.analyze(input);
				long time2 = System.currentTimeMillis();

				// A null result is only logged, not printed.
				if (result == null) {
					pw_err.println("[질의분석기]입력 '" + input + "' 에 대해 결과가 없습니다.");
					pw_err.flush();
				} else {
					System.out.println("query : " + input);
					// The writer wraps System.out and is flushed but never closed, since closing
					// it would close System.out.
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
					printResult(result, bw);
					System.out.println("Result Count : " + result.getResultCount());
					System.out.println("실행시간 : " + (time2 - time1));
				}

			} catch (QueryAnalyzerException e) {
				e.printStackTrace(System.out);
				e.printStackTrace(pw_err);
				pw_err.flush();
			}

			System.out.print("\n입력 : ");
		}
	}

	// 분석 결과를 콘솔에 출력
	protected static void printResult(QAResult result, BufferedWriter bw) {
		try {
			for (int i = 0; i < result.getResultCount(); i++) {
				// Entries with no terms are skipped.
				if (result.getResult(i).getTermCnt() != 0) {
					bw.write(result.getResult(i) + "\n");
				}

			}

			// remain query가 있을 때만 출력
			if (result.getRemainQuery().length() != 0)
				bw.write("remain query : " + result.getRemainQuery() + "\n");
			// A blank line separates the output of successive queries.
			bw.write("\n");
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
