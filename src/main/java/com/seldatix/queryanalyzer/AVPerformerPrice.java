/*
 * Builds the price pipeline: numeric pre-processing, AVRulerNumeric rules, then
 * AVPostProcessorPrice, which merges ranges and widens single values.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerPrice extends AVPerformer {

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorPrice();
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
