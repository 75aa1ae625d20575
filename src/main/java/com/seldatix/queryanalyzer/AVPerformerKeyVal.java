/*
 * Builds the key-value pipeline. It reuses AVRulerCategory between the basic pre- and
 * post-processors, the same parts as AVPerformerCategory.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerKeyVal extends AVPerformer{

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
