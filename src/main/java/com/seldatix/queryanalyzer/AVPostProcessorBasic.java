/*
 * Pass-through stage that returns the same AVResult object unchanged.
 */
package com.seldatix.queryanalyzer;

public class AVPostProcessorBasic implements AVPostProcessor{

	@Override
	public AVResult postProc(AVResult result) {
		return result;
	}

}
