/*
 * Command-line driver for Jiana. With a home and two file names it analyzes the input file into
 * the output file, prints time and memory, and exits. With only a home it reads lines from
 * standard input, analyzes each and prints its word ends and result until "quit" or end of input,
 * then prints heap figures. fine is called before each exit.
 */
package test;

import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.Result;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FullTest {
	
	public static void main(String argv[]) throws IOException {		
		Jiana j = new Jiana();
		
		// Exactly one or three arguments are accepted; argv[0] is always the home passed to init.
		if(argv.length != 1 && argv.length != 3) {
			System.out.println("usage : java FullTest [JIANA_HOME] [input_file output_file]");
			System.exit(0); 
		}
		
		j.init(argv[0], 1 + 16);
		
		if(argv.length == 3) {
			long time1 = System.currentTimeMillis();	
			j.analyzeFile(argv[1], argv[2]);
			long time2 = System.currentTimeMillis();
			
			System.out.println("분석 시간 : " + (time2 - time1));
			System.out.println("메모리 사용량 : " + curMemUse() + "MBytes");
			
			System.out.println("Jiana 종료");
			j.fine();
			System.exit(0);
		}
		
		String line = "";
		Result result = null;
		
		System.out.println("종료 : quit");
		
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		// A few reserved inputs reload dictionaries instead of being analyzed; "cdic1" is ignored.
		while(true) {
			System.out.print("입력 : ");
			
			try {
				line = br.readLine();				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(line == null || line.equals("quit")) {
				break;				
			}
			
			
			else if(line.equals("sysuser")) {
				j.reloadSysUserDics();
				continue;
			}
			
			else if(line.equals("cdic1")) {
				continue;
			}
			
			else if(line.equals("cdic2")) {
				j.reloadDic("C:\\eclipse\\workspace\\jiana\\data\\fsdic.dcd");
				continue;
			}
			
			long time1 = System.currentTimeMillis();	
			result = j.analyze(line);
			for(int i=0; i<result.eojCnt; i++) {
				System.out.println("eojEnd[" + i + "] = " + result.eojEnds[i]);
			}
			// The measured time also covers printing the word-end positions.
			long time2 = System.currentTimeMillis();
			System.out.println("분석 시간 : " + (time2 - time1));
			System.out.println(result.toString());
		}
		
		System.out.println("메모리 사용량 : " + curMemUse() + "MBytes");
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory();
		long allocatedMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		
		System.out.println("free memory: " + freeMemory / 1024);
		System.out.println("allocated memory: " + allocatedMemory / 1024);
		System.out.println("max memory: " + maxMemory /1024);
		// Total free adds the heap not yet allocated up to the maximum; all figures are in KB.
		System.out.println("total free memory: " + (freeMemory + (maxMemory - allocatedMemory)) / 1024);
		
		System.out.println("Jiana 종료");
		j.fine();
	}

	/**
	 * Heap in use, truncated to whole megabytes.
	 */
	private static long curMemUse() {
		Runtime runtime = Runtime.getRuntime();		
		return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
	}
}
