/*
 * Stand-in for the IR engine's CoreService (the engine itself is not rebuilt): each collection is
 * a folder under the folder named by the system property ir.collection.home (default
 * ./collection), holding its compiled synonym dictionary synonym.dic.
 */
package com.seldatix.ir.core.service;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CoreService {
	private static final CoreService instance = new CoreService();

	private final Map<String, CollectionService> collections = new HashMap<String, CollectionService>();

	public static CoreService getInstance() {
		return instance;
	}

	/** 없는 컬렉션이면 null */
	public synchronized CollectionService getCollectionService(String collectionId) throws IRException {
		CollectionService service = collections.get(collectionId);
		if (service == null) {
			File dir = new File(System.getProperty("ir.collection.home", "collection"), collectionId);
			if (!dir.isDirectory()) {
				return null;
			}
			service = new CollectionService(dir);
			collections.put(collectionId, service);
		}
		return service;
	}
}
