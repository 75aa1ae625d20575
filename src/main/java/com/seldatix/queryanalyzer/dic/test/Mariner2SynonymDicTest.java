/*
 * JUnit test that opens the system synonym dictionary named in QAProps rooted at the current
 * directory through SynonymManager. It then prints the synonyms collected for one key into a
 * CharVector.
 */
package com.seldatix.queryanalyzer.dic.test;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.dictionarymanager.SynonymManager;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.queryanalyzer.QAProps;
import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.File;

import junit.framework.TestCase;

public class Mariner2SynonymDicTest extends TestCase {

	public void test() throws IRException, QueryAnalyzerException{
		SynonymManager sm = new SynonymManager(new File(new QAProps(".").SYS_SYNONYM_DIC),false);
		CharVector synonyms = new CharVector();
		sm.get("128메가", synonyms );
		System.out.println( synonyms.toString());
	}

}
