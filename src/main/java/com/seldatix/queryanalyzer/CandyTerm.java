/*
 * Holds one candidate match: its name, type and value, its start and end positions, and the index
 * terms and pattern tags behind it. equals decides which candidates count as duplicates when lists
 * are merged, toString prints them for debugging, and getPhrase rebuilds the matched text.
 */
package com.seldatix.queryanalyzer;

public class CandyTerm {
	String name;
	int count;
	int start;
	int end;
	String type;
	String value;
	IndexTerm[] indexTerms;
	String[] tags;
	
	String dic;
	
	String nextMorphTag;
	String nextMeanTag;
	
	String rmv_dic;
	
	/**
	 * Name, type and value compare ignoring case, while count, start and end compare exactly; dic
	 * and the next-tag fields are not compared. The arrays are walked over this object's lengths,
	 * so the other object's arrays must be at least as long.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof CandyTerm) {
			CandyTerm instance = (CandyTerm)obj;
			if(this.name.equalsIgnoreCase(instance.name) && this.count == instance.count
					&& this.start == instance.start && this.end == instance.end
					&& this.type.equalsIgnoreCase(instance.type)
					&& this.value.equalsIgnoreCase(instance.value)) {
				for(int i = 0; i < this.indexTerms.length; i++) {
					if(!this.indexTerms[i].equals(instance.indexTerms[i])) return false;
				}
				for(int i = 0; i < this.tags.length; i++) {
					if(!this.tags[i].equals(instance.tags[i])) return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("----------------CandyTerm---------------"); sb.append("\n");
		sb.append("name : " + name); sb.append("\n");
		sb.append("count : " + count); sb.append("\n");
		sb.append("start : " + start); sb.append("\n");
		sb.append("end : " + end); sb.append("\n");
		sb.append("type : " + type); sb.append("\n");
		sb.append("value : " + value); sb.append("\n");
		sb.append("==Original Terms=="); sb.append("\n");
		for(int i = 0; i < indexTerms.length; i++) {
			sb.append(indexTerms[i]); sb.append("(어절 : " + indexTerms[i].eojIdx + ")"); sb.append("\n");
		}
		sb.append("==Matching Pattern=="); sb.append("\n");
		for(int i = 0; i < tags.length; i++) {
			sb.append(tags[i] + " ");
		}
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Concatenates the lexical text of the first count index terms with no separator, so count
	 * must not exceed the array length.
	 */
	public String getPhrase() {
		String phrase = "";
		for(int i = 0; i < count; i++) {
			phrase += indexTerms[i].lexical;
		}
		return phrase;
	}
}
