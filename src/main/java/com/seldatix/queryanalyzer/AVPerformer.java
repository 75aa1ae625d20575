/*
 * Base for a three-stage AV pipeline of pre-processing, rule application and post-processing. The
 * constructor runs the three init hooks, through which each subclass picks its stage objects. The
 * package methods only forward to those objects. The hooks run inside the superclass constructor,
 * so they must not rely on subclass fields.
 */
package com.seldatix.queryanalyzer;

public abstract class AVPerformer {
	AVPreProcessor preProcessor;
	AVRuler ruler;
	AVPostProcessor postProcessor;

	public AVPerformer(){
		initPreProcessor();
		initRuler();
		initPostProcessor();
	}
	protected abstract void initPostProcessor();
	protected abstract void initRuler();
	protected abstract void initPreProcessor();
		
	CandyTerm preProc(CandyTerm term){
		return preProcessor.preProc(term);
	}
	
	ResultTerm applyRule(CandyTerm term){
		return ruler.applyRule(term);
	}
	
	AVResult postProc(AVResult result){
		return postProcessor.postProc(result);
	}

}
