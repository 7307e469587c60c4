package com.belretec.tcl.core;

/**
 * JTCLException is a simple extension of the Java Exception class.
 *
 */

public class JTCLException extends Exception {
	
	/**
	 * The serial version UID for this class.
	 */
	private static final long serialVersionUID = -1436313444849291112L;

	
	/**
	 * Create a JTCLException with the default message.
	 */
	public JTCLException () {
		// The class name doubles as the message, so getMessage() is never null for this
		// constructor.
		super("JTCLException");
	}
	
	/**
	 * Create a JTCLException.
	 *  
	 * @param errMsg error message
	 */
	public JTCLException (String errMsg) {
		super(errMsg);
	}
}
