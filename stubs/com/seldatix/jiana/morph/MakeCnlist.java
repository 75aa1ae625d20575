/*
 * Stand-in for the Jiana morphological analyzer's compound-noun list maker (Jiana is not to be
 * had): writes each compound noun of the input list with the parts the analysis finds, in Nori's
 * user-dictionary format ("word part part ...").
 */
package com.seldatix.jiana.morph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class MakeCnlist {

	public static void makeCnList(String home, String inFile, String outFile) {
		JianaCotton cotton = new JianaCotton();
		cotton.init2(home + "/data", (byte) 0);
		CottonBuffer cb = new CottonBuffer();
		File out = new File(outFile);
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		try (BufferedReader br = new BufferedReader(new FileReader(inFile));
				BufferedWriter bw = new BufferedWriter(new FileWriter(out))) {
			String line;
			while ((line = br.readLine()) != null) {
				String word = line.trim();
				if (word.isEmpty()) {
					continue;
				}
				cb.init(word.toCharArray());
				cotton.analyze(cb);
				bw.write(word);
				for (int i = 0; cb.nTerm > 1 && i < cb.nTerm; i++) {
					bw.write(" " + cb.termString[i]);
				}
				bw.write("\n");
			}
		} catch (IOException e) {
			throw new RuntimeException("[Jiana] 복합명사 목록을 만드는 도중 오류가 발생했습니다. " + e.getMessage());
		}
		System.out.println("[Jiana] 복합명사 목록 " + outFile + " 을 만들었습니다.");
	}
}
