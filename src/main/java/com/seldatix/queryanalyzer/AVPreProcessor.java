/*
 * Contract for the pre-processing stage, which maps a CandyTerm to the term used next.
 */
package com.seldatix.queryanalyzer;

public interface AVPreProcessor {
	public CandyTerm preProc(CandyTerm candyTerm);
}
