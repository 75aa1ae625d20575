/*
 * Builds the model pipeline: basic pre-processing, AVRulerModel, then AVPostProcessorModel, which
 * splits values on spaces.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerModel extends AVPerformer{

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorModel();
	}

	@Override
	protected void initRuler() {
		ruler = new AVRulerModel();
	}

	@Override
	protected void initPreProcessor() {
		preProcessor = new AVPreProcessorBasic();		
	}

}
