/*
 * Builds the size pipeline: numeric pre-processing, AVRulerNumeric and AVPostProcessorNumeric,
 * which fills and merges ranges.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerSize extends AVPerformer{

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorNumeric();
	}

	@Override
	protected void initRuler() {
		ruler = new AVRulerNumeric();
	}

	@Override
	protected void initPreProcessor() {
		preProcessor = new AVPreProcessorNumeric();
	}
	
}
