/*
 * Command-line driver for JianaCotton that loads data from the home's data directory and analyzes
 * text into one reused CottonBuffer. With only a home it reads lines from standard input and
 * prints each line's terms, tags and additional entries to standard output. With two more file
 * names it analyzes every line of the first file, then prints the total time and the counts from
 * printCnt, calls fine and closes both files.
 */
package test;

import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LiteTest {
    
	public static void main(String argv[]) throws IOException {
		// Either the home alone or the home with an input and output file is accepted.
		if(argv.length != 3 && argv.length != 1) {
			System.out.println("usage : java LiteTest jianaHome file1 file2");
			return;
		}
		
		JianaCotton jc = new JianaCotton();
		jc.init2(argv[0] + "/data", (byte) 16);
		
		// cb is refilled by init for every line, so it only holds the latest analysis.
		CottonBuffer cb = new CottonBuffer();
		String line = "";
		
		if(argv.length == 1) {
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
			while(true) {
				System.out.print("입력 : ");
				try {
					line = br.readLine();				
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// "quit" in any case, or the end of the input, prints heap figures, releases the
				// analyzer and exits the JVM.
				if(line == null || line.equalsIgnoreCase("quit")) {Runtime runtime = Runtime.getRuntime();
				long maxMemory = runtime.maxMemory();
				long allocatedMemory = runtime.totalMemory();
				long freeMemory = runtime.freeMemory();
				
				System.out.println("free memory: " + freeMemory / 1024);
				System.out.println("allocated memory: " + allocatedMemory / 1024);
				System.out.println("max memory: " + maxMemory /1024);
				System.out.println("total free memory: " + (freeMemory + (maxMemory - allocatedMemory)) / 1024);
					jc.fine();
					System.exit(0);
					break;
				}

				
				// Timing covers only init and analyze, not printing.
				long time1 = System.currentTimeMillis();				
				cb.init(line.toCharArray());
				jc.analyze(cb);
				long time2 = System.currentTimeMillis();
				
				System.out.println("분석 시간 : " + (time2-time1));
				PrintResult(cb, line, bw);
			}
		} else {
			String iFile = argv[1];
			String oFile = argv[2];
			
			BufferedReader br = new BufferedReader(new FileReader(iFile));
			BufferedWriter bw = new BufferedWriter(new FileWriter(oFile));
			
			long time1 = System.currentTimeMillis();
			while( (line = br.readLine()) != null) {				

               cb.init(line.toCharArray());
               jc.analyze(cb);
            } 
			long time2 = System.currentTimeMillis();
			System.out.println("시간 : " + (time2 - time1));
			
			jc.printCnt();
			
			jc.fine();
			bw.close();
			br.close();
		}
	}
    
	/**
	 * Writes the input line, then one line per term with its text sliced from cb.input and its
	 * tag. Each additional entry follows, labelled "comp" for tag 2, "hanja" for tag 1 and blank
	 * otherwise, sliced from cb.additional and followed by its MFrom and MTo values; a blank line
	 * ends the block.
	 */
	private static void PrintResult(CottonBuffer cb, String line, BufferedWriter bw) throws IOException {
		
		bw.write(line + "\n");
		for(int i=0; i<cb.nTerm; i++) {
			bw.write(new String(cb.input, cb.termStart[i], cb.termLength[i])
					+ " " + cb.termTag[i] + "\n");
		}
		
		String tag = "";
		for(int i=0; i<cb.nAdditional; i++) {
			tag = "";
			if(cb.additionalTag[i] == 2) {
				tag = "comp";
			} else if(cb.additionalTag[i] == 1) {
				tag = "hanja";
			}
			bw.write(tag + " : " + new String(cb.additional
					, cb.additionalStart[i], cb.additionalLength[i])
					+ " " + cb.additionalMFrom[i] + " - " 
					+ cb.additionalMTo[i] + "\n");
		}
		bw.write("\n");
		// Flushing lets the result show before the next prompt on standard output.
		bw.flush();
	}
}
