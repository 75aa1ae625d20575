/*
 * Stand-in for the IR engine's SynonymDictionary (the engine is not to be had): words and their
 * space-separated synonyms, keys without case.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.msg.Transmitable;

import java.util.HashMap;

public class SynonymDictionary implements Transmitable {
	private static final long serialVersionUID = 1L;

	private final HashMap<String, String> map;

	public SynonymDictionary(int size) {
		map = new HashMap<String, String>(size);
	}

	public void add(String key, char[] value, int off, int len) {
		map.put(key.toLowerCase(), new String(value, off, len));
	}

	/** 유사어 목록, 없으면 null */
	public String get(String key) {
		return map.get(key.toLowerCase());
	}
}
