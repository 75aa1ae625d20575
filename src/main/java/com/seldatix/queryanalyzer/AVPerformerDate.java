/*
 * Builds the date pipeline: AVPreProcessorDate, AVRulerDate and AVPostProcessorDate, which returns
 * results unchanged.
 */
package com.seldatix.queryanalyzer;

public class AVPerformerDate extends AVPerformer{

	@Override
	protected void initPostProcessor() {
		postProcessor = new AVPostProcessorDate();
	}

	@Override
	protected void initRuler() {
		ruler = new AVRulerDate();
	}

	@Override
	protected void initPreProcessor() {
		preProcessor = new AVPreProcessorDate();		
	}

}
