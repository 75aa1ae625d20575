/*
 * Keeps one appending buffered writer per log file for the whole JVM, shared by every caller that
 * names the same file; getLogger is synchronized so two threads cannot both open the same file.
 */
package com.seldatix.queryanalyzer.util;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Logger {
	private static Map<String,BufferedWriter> loggers = new HashMap<String,BufferedWriter>();
	
	public static synchronized BufferedWriter getLogger(String fileName) throws QueryAnalyzerException {
		String key = null;
		BufferedWriter bw = null;
		
		try {
			// Keying on the canonical path makes "./q.log" and "q.log" share one writer.
			key = new File(fileName).getCanonicalPath();
			bw = loggers.get(key);
			
			if(bw == null) {
				bw = new BufferedWriter(new FileWriter(key, true));
				System.out.println("[질의분석기]Query log 파일 " + key + "를 열었습니다.");
				loggers.put(key, bw);
			}
			
			return bw;
		} catch (IOException e) {
			throw new QueryAnalyzerException("Query log 파일 " + key + 
					"를 여는 도중 오류가 발생했습니다.\n" + e.getMessage());
		}
	}
}
