/*
 * Carries one token: its text, its morphological and semantic tags, its start and end positions
 * and eojIdx. The three-argument constructor leaves start, end and eojIdx at 0.
 */
package com.seldatix.queryanalyzer;

public class IndexTerm {
	public String lexical;
	public String morphTag;
	public String semanticTag;
	public int start;
	public int end;
	public int eojIdx;
	
	public IndexTerm(String l, String mt, String st) {
		this.lexical = l;
		this.morphTag = mt;
		this.semanticTag = st;
	}
	
	public IndexTerm(String l, String mt, String st, int s, int e, int ei)
	{
		this.lexical   = l;
		this.morphTag  = mt;
		this.semanticTag = st;
		this.start = s;
		this.end = e;
		this.eojIdx = ei;
	}

	public String toString() {
		return this.lexical + " (" + this.morphTag + "," + this.semanticTag + ") " + this.start + " ~ " + this.end;
	}
	
	/**
	 * Equality rests only on lexical, morphTag and semanticTag, with two nulls counting as equal.
	 * Positions and eojIdx are ignored, so the same token at another place counts as equal.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof IndexTerm) {
			IndexTerm instance = (IndexTerm)obj;
			if((this.lexical == null && instance.lexical == null) || (this.lexical != null && this.lexical.equals(instance.lexical))) {
				if((this.morphTag == null && instance.morphTag == null) || (this.morphTag != null && this.morphTag.equals(instance.morphTag))) {
					if((this.semanticTag == null && instance.semanticTag == null) || (this.semanticTag != null && this.semanticTag.equals(instance.semanticTag))) {
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
}
