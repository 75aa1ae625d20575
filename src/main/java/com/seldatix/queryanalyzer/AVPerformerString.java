/*
 * Builds the string pipeline: the AVRulerString rules between the basic pass-through pre- and
 * post-processors.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerString extends AVPerformer{

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorBasic();
	}

	@Override
	protected void initRuler() {
		ruler = new AVRulerString();
	}

	@Override
	protected void initPreProcessor() {
		preProcessor = new AVPreProcessorBasic();
	}

}
