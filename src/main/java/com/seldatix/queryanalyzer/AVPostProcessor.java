/*
 * Contract for the stage that takes an AVResult and returns the result kept.
 */
package com.seldatix.queryanalyzer;

public interface AVPostProcessor {
	public AVResult postProc(AVResult result);

}
