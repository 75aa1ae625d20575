/*
 * Reads lines from standard input until end of input or "quit" and prints each with Numberer's
 * value, shown as "null" when the text is rejected.
 */
package test;

import com.seldatix.queryanalyzer.util.Numberer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NumbererTest {

	public static void main(String[] args) throws IOException {
		String input = "";
		
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		
		System.out.print("입력 : ");
		while( (input = br.readLine()) != null && !input.equals("quit")) {
			System.out.println(input + " = " + Numberer.getNumberFromStrnum(input));
			System.out.print("\n입력 : ");
		}
		
	}

}
