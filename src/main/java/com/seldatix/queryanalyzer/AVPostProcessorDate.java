/*
 * Returns the AVResult untouched, so date results get no post-processing.
 */
package com.seldatix.queryanalyzer;

public class AVPostProcessorDate implements AVPostProcessor{
	public AVResult postProc(AVResult result){
		return result;
		
	}
}
