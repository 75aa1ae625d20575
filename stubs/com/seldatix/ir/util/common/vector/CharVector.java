/*
 * Stand-in for the IR engine's CharVector (the engine is not to be had): a growing run of chars
 * that a synonym lookup fills.
 */
package com.seldatix.ir.util.common.vector;

public class CharVector {
	private final StringBuilder chars = new StringBuilder();

	public void append(String str) {
		chars.append(str);
	}

	public String toString() {
		return chars.toString();
	}
}
