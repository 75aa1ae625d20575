/*
 * Pass-through pre-processing that returns the same CandyTerm object unchanged.
 */
package com.seldatix.queryanalyzer;

public class AVPreProcessorBasic implements AVPreProcessor{
	public CandyTerm preProc(CandyTerm candyTerm){
		return candyTerm;
	}
}
