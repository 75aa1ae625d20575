/*
 * Stand-in for the IR engine's SynonymManager (the engine is not to be had): looks words up in a
 * compiled SynonymDictionary, which replace swaps in place.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.SynonymDictionary;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SynonymManager {
	private volatile SynonymDictionary dictionary;

	public SynonymManager(File dicFile, boolean readOnly) throws IRException {
		try (InputStream in = new FileInputStream(dicFile)) {
			dictionary = (SynonymDictionary) Transmitable.readFrom(in);
		} catch (IOException | ClassCastException e) {
			throw new IRException("synonym dictionary " + dicFile + " cannot be read: " + e.getMessage());
		}
	}

	public boolean get(char[] key, int off, int len, CharVector synonyms) {
		return get(new String(key, off, len), synonyms);
	}

	public boolean get(String key, CharVector synonyms) {
		String value = dictionary.get(key);
		if (value == null) {
			return false;
		}
		synonyms.append(value);
		return true;
	}

	public void replace(SynonymDictionary newDictionary) throws IRException {
		dictionary = newDictionary;
	}
}
