/*
 * Runs command strings, splits list strings into arrays, and can capture standard output into a
 * caller-supplied buffer.
 */
package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

public interface ITCLInterface {

	public String eval(String command) throws JTCLException;
	public String[] split(String list) throws JTCLException;
	public String[] evalAndSplit(String command) throws JTCLException;
	public void captureStdout(boolean capture, StringBuffer captureText);
	
}
