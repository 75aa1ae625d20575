/*
 * Stand-in for the IR engine's CollectionService (the engine is not to be had): one collection,
 * found as a folder.
 */
package com.seldatix.ir.core.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;

import java.io.File;

public class CollectionService {
	private final DictionaryManager dictionaryManager;

	CollectionService(File collectionDir) throws IRException {
		dictionaryManager = new DictionaryManager(collectionDir);
	}

	public DictionaryManager getDictionaryManager() {
		return dictionaryManager;
	}
}
