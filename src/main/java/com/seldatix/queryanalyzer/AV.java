/*
 * Holds one AV entry's settings as public fields, filled by AVConfig from the attributes of one
 * XML element.
 */
package com.seldatix.queryanalyzer;

import java.util.Set;

public class AV {
	public String name;
	public String type;
	public String matcher;
	public String dic;
	public String rmv_dic;
	public String targetTag;
	public boolean useSynonym;
	public boolean remain;
	public int modType;
	public String irField;
	/**
	 * Stays null unless the element gives an irCollection other than "*".
	 */
	public Set<String> irCollectionSet = null;
	
	public String toString(){
		return name + "," + type + "," + matcher + "," + dic + "," + targetTag + "," + useSynonym + "," + remain + "," + modType + "," + irField;
	}
	
}
