/*
 * Stand-in for the IR engine's dictionary manager of a collection (the engine is not to be had):
 * the collection's synonym dictionary, if its folder holds one.
 */
package com.seldatix.ir.core.service.dictionarymanager;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;

public class DictionaryManager {
	private final SynonymManager synonymManager;

	public DictionaryManager(File collectionDir) throws IRException {
		File synonymFile = new File(collectionDir, "synonym.dic");
		synonymManager = synonymFile.isFile() ? new SynonymManager(synonymFile, false) : null;
	}

	/** 유사어 사전이 없는 컬렉션이면 null */
	public SynonymManager getSynonymManager() {
		return synonymManager;
	}
}
