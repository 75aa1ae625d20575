/*
 * Stand-in for the Jiana morphological analyzer's LiteTokenizer (Jiana is not to be had): splits
 * a string at one delimiter, skipping empty tokens.
 */
package com.seldatix.jiana.util;

public class LiteTokenizer {
	private final String str;
	private final char delim;
	private int pos;

	public LiteTokenizer(String str, char delim) {
		this.str = str;
		this.delim = delim;
		skipDelims();
	}

	public boolean hasMoreTokens() {
		return pos < str.length();
	}

	public String nextToken() {
		int start = pos;
		while (pos < str.length() && str.charAt(pos) != delim) {
			pos++;
		}
		String token = str.substring(start, pos);
		skipDelims();
		return token;
	}

	private void skipDelims() {
		while (pos < str.length() && str.charAt(pos) == delim) {
			pos++;
		}
	}
}
