/*
 * Same as the age stage: it fills and merges the numeric ranges, then widens each single integer
 * value into a range 20% either side.
 */
package com.seldatix.queryanalyzer;

public class AVPostProcessorPrice extends AVPostProcessorNumeric implements AVPostProcessor{
	public AVResult postProc(AVResult result){
		result = super.postProc(result);

		result = expandRangeProc(result);
		
		return result;
		
	}

	private AVResult expandRangeProc(AVResult result) {		
		ResultTerm[] resultTerms = result.getResultTerms();
		for(int i=0; i<result.getTermCnt(); i++){
			if(resultTerms[i].val2.length() == 0){
				try{
					int val = Integer.parseInt(resultTerms[i].val1);
					resultTerms[i].val1 = (int)(val - (val*0.2)) + "";
					// For example, 1000 gives 800 to 1200. Values in val1 that are not integers
					// are left as they are by the empty catch.
					resultTerms[i].val2 = (int)(val + (val*0.2)) + "";
				}
				catch(NumberFormatException e){
				}
			}
		}
		
		return result;
	}
}
