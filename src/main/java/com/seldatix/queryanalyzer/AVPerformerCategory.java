/*
 * Builds the category pipeline from the basic pre- and post-processors around AVRulerCategory. Its
 * parts are the same as those of AVPerformerKeyVal.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerCategory extends AVPerformer{

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorBasic();
	}

	@Override
	protected void initRuler() {
		ruler = new AVRulerCategory();		
	}

	@Override
	protected void initPreProcessor() {
		preProcessor = new AVPreProcessorBasic();		
	}

}
