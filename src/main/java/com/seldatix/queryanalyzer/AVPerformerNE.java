/*
 * Builds the NE pipeline: the AVRulerNE rules between the basic pass-through pre- and
 * post-processors.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerNE extends AVPerformer{

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorBasic();
	}

	@Override
	protected void initRuler() {
		ruler = new AVRulerNE();		
	}

	@Override
	protected void initPreProcessor() {
		preProcessor = new AVPreProcessorBasic();		
	}

}
