/*
 * Interactive test that reads queries from standard input until end of input or "quit" in any
 * case, builds patterns for each with PatternBuilder and prints the candidate terms
 * CandyTermFinder finds in them. The builder and the finder share one QAProps, and the finder also
 * gets the configuration loaded from ./conf/avlist.xml.
 */
package test;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.queryanalyzer.AVConfig;
import com.seldatix.queryanalyzer.CandyTerm;
import com.seldatix.queryanalyzer.CandyTermFinder;
import com.seldatix.queryanalyzer.PatternBuilder;
import com.seldatix.queryanalyzer.PatternsVO;
import com.seldatix.queryanalyzer.QAProps;
import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import junit.framework.TestCase;

public class CandyTermFinderTest extends TestCase {

	public void test1() throws IOException, QueryAnalyzerException, IRException {
		AVConfig avConfig = new AVConfig(".", "./conf/avlist.xml");
		// QAProps and AVConfig both take the working directory as the QA home.
		QAProps qaProps = new QAProps(".");
		PatternBuilder builder = new PatternBuilder(qaProps);
		CandyTermFinder finder = new CandyTermFinder(qaProps, avConfig);
		
		final int WINDOW_SIZE = 8;
		final int MAX_PATTERN = -1;
		String input = "";
		
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		int t = 0;
		System.out.print("try" + t + " :");
		while( (input = br.readLine()) != null && !input.equalsIgnoreCase("quit") ) {
			if(input == null){
				continue;
			}
			t++;
			PatternsVO patterns = builder.getPatterns(input, WINDOW_SIZE, MAX_PATTERN);
			// The second argument is passed as null; each returned term is printed through its
			// toString.
			CandyTerm[] candy = finder.find(patterns, null);
			System.out.println("candy.length : " + candy.length);
			for(int i = 0; i < candy.length; i++) {
				System.out.println(candy[i]);
			}
			System.out.print("try" + t + " :");
		}
	}
}
