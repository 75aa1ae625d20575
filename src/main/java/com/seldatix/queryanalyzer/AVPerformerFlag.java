/*
 * Builds the flag pipeline: basic pass-through pre- and post-processing around the AVRulerFlag
 * rules.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerFlag extends AVPerformer{

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorBasic();
	}

	@Override
	protected void initRuler() {
		ruler = new AVRulerFlag();
	}

	@Override
	protected void initPreProcessor() {
		preProcessor = new AVPreProcessorBasic();
	}

}
