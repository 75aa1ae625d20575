/*
 * Stand-in for the IR engine's IRException (the engine is not to be had): the checked exception
 * its services throw.
 */
package com.seldatix.ir.common.exception;

public class IRException extends Exception {
	private static final long serialVersionUID = 1L;

	public IRException(String message) {
		super(message);
	}
}
