package com.seldatix.queryanalyzer;

/**
 * Fills open range ends first, then merges overlapping ranges. "*" marks an open end.
 */
public class AVPostProcessorNumeric implements AVPostProcessor{
	public AVResult postProc(AVResult result){
		result = upperLowerProc(result);
		result = overLapsProc(result);
		return result;
		
	}
	
	private AVResult upperLowerProc(AVResult result){
		ResultTerm[] resultTerms = result.getResultTerms();
		// -1 means no bound has been seen yet. upperBound is the largest end of the "* to x"
		// terms, and lowerBound is the smallest start of the "x to *" terms. Each keeps the text
		// it was read from, so the filled ends are written exactly as given.
		double upperBound = -1;
		double lowerBound = -1;
		String upperText = null;
		String lowerText = null;
		
		for(int i=0; i<result.getTermCnt(); i++){
			if(resultTerms[i].val1.equals("*")){
				double end = Double.parseDouble(resultTerms[i].val2);
				if(upperBound == -1){
					upperBound = end;
					upperText = resultTerms[i].val2;
				}
				else if(end > upperBound){
					upperBound = end;		
					upperText = resultTerms[i].val2;
				}
			}
			else if(resultTerms[i].val2.equals("*")){
				double start = Double.parseDouble(resultTerms[i].val1);
				if(lowerBound == -1){
					lowerBound = start;
					lowerText = resultTerms[i].val1;
				}
				else if(start < lowerBound){
					lowerBound = start;
					lowerText = resultTerms[i].val1;
				}
			}
		}
		
		if(upperBound == -1 && lowerBound == -1){
			return result;
		}

		// Each open end takes the opposite bound. For example, "* to 100" and "50 to *" both
		// become 50 to 100.
		for(int i=0; i<result.getTermCnt(); i++){
			if(resultTerms[i].val2.equals("*")){
				if(upperBound != -1){
					resultTerms[i].val2 = upperText;
				}						
			}
			else if(resultTerms[i].val1.equals("*")){
				if(lowerBound != -1){
					resultTerms[i].val1 = lowerText;
				}			
			}
		}
		
		return result;
	}
	
	private AVResult overLapsProc(AVResult result){
		ResultTerm[] newResultTerms = new ResultTerm[result.getTermCnt()];
		ResultTerm[] oldResultTerms = result.getResultTerms();
		int resultCnt = 0;
		double start1 = 0;
		double end1 = 0;
		double start2 = 0;
		double end2 = 0;
		
		// The first term is always kept as it is and starts the merged list.
		newResultTerms[resultCnt++] = oldResultTerms[0];
		for(int i=1; i<result.getTermCnt(); i++){		
			// Terms with an open or empty end are never merged and are kept unchanged.
			if(oldResultTerms[i].val1.length() == 0 || oldResultTerms[i].val1.equals("*")
					|| oldResultTerms[i].val2.length() == 0 || oldResultTerms[i].val2.equals("*")){
				newResultTerms[resultCnt++] = oldResultTerms[i];
				continue;
			}

			start2 = Double.parseDouble(oldResultTerms[i].val1);
			end2 = Double.parseDouble(oldResultTerms[i].val2);
			boolean newFlag = true;
			for(int j=0; j<resultCnt; j++){
				if(newResultTerms[j].val1.length() == 0 || newResultTerms[j].val1.equals("*")
						|| newResultTerms[j].val2.length() == 0 || newResultTerms[j].val2.equals("*")){
					continue;
				}
				
				start1 = Double.parseDouble(newResultTerms[j].val1);
				end1 = Double.parseDouble(newResultTerms[j].val2);
				
				// Ranges merge when they overlap or lie within 1 of each other, e.g. 1 to 5 and 6
				// to 9 become 1 to 9.
				if(!(start2 <= end1+1 && start2 >= start1 || end2 >= start1-1 && end2 <= end1 || start1 > start2 && end1 < end2 || start2 > start1 && end2 < end1)){
					continue;
				}
				
				// merge the overlapping range into the existing one, keeping the bounds' text
				if(end1 < end2){					
					newResultTerms[j].val2 = oldResultTerms[i].val2;
				}
				if(start2 < start1){
					newResultTerms[j].val1 = oldResultTerms[i].val1;
				}
				newFlag = false;
				// A range merges into the first match only. The widened range is not checked again
				// against the other kept ranges.
				break;
			}
			if(newFlag){
				newResultTerms[resultCnt++] = oldResultTerms[i];
			}
		}
		
		ResultTerm[] tempResultTerms = new ResultTerm[resultCnt];
		System.arraycopy(newResultTerms, 0, tempResultTerms, 0, resultCnt);
		
		result.setResultTerms(tempResultTerms);
		result.setTermCnt(resultCnt);
		
		return result;
		
	}
}
