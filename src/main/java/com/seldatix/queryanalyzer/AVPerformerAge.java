/*
 * Builds the age pipeline: AVPreProcessorNumeric, AVRulerAge and AVPostProcessorAge, which widens
 * single values into ranges.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerAge extends AVPerformer{

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorAge();
	}

	@Override
	protected void initRuler() {
		ruler = new AVRulerAge();
	}

	@Override
	protected void initPreProcessor() {
		preProcessor = new AVPreProcessorNumeric();
	}

}
