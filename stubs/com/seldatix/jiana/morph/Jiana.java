/*
 * Stand-in for the Jiana morphological analyzer (Jiana is not to be had): home must be a folder,
 * and home/data holds the user dictionary that JianaCotton hands to Nori with the analysis.
 */
package com.seldatix.jiana.morph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Jiana {
	private final JianaCotton cotton = new JianaCotton();
	private String dataDir;

	public void init(String home, int flags) {
		if (home == null || !new File(home).isDirectory()) {
			throw new RuntimeException("[Jiana] 디렉토리가 아닙니다 : " + home);
		}
		dataDir = home + "/data";
		cotton.init2(dataDir, (byte) flags);
	}

	public Result analyze(String text) {
		CottonBuffer cb = new CottonBuffer();
		cb.init(text.toCharArray());
		cotton.analyze(cb);
		return new Result(cb);
	}

	/** 입력 파일의 줄마다 분석 결과를 출력 파일에 쓴다. */
	public void analyzeFile(String inFile, String outFile) throws IOException {
		try (BufferedReader br = new BufferedReader(new FileReader(inFile));
				BufferedWriter bw = new BufferedWriter(new FileWriter(outFile))) {
			String line;
			while ((line = br.readLine()) != null) {
				bw.write(line + "\n");
				bw.write(analyze(line) + "\n");
			}
		}
	}

	/** home/data 의 사용자 사전을 다시 읽는다. */
	public void reloadSysUserDics() {
		cotton.init2(dataDir, (byte) 0);
		System.out.println("[Jiana] 사용자 사전을 다시 읽었습니다.");
	}

	/** 주어진 사용자 사전 파일로 바꾼다. 파일이 없으면 알리고 지금 사전을 그대로 쓴다. */
	public void reloadDic(String file) {
		if (!new File(file).isFile()) {
			System.out.println("[Jiana] 사전 파일 " + file + " 을 찾을 수 없습니다.");
			return;
		}
		cotton.loadUserDic(new File(file));
		System.out.println("[Jiana] 사전 파일 " + file + " 을 읽었습니다.");
	}

	public void fine() {
		cotton.fine();
	}
}
