/*
 * Builds checked exceptions whose message always carries the analyzer's bracketed prefix.
 */
package com.seldatix.queryanalyzer;

/**
 * 질의분석기의 동작 중 발생하는 예외이다.
 */
public class QueryAnalyzerException extends Exception {
	private static final long serialVersionUID = 1626279098621233468L;

	public QueryAnalyzerException(String message) {
		super("[질의분석기]" + message);
	}
}
