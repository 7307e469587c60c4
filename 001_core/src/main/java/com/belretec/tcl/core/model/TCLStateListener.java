/*
 * Callbacks fired per project on kernel state change, modification, or removal.
 */
package com.belretec.tcl.core.model;

import org.eclipse.core.resources.IProject;

public interface TCLStateListener {
	
	void updateKernelModifiedState(IProject project);
	
	void updateKernelState(IProject project);
	
	void removeKernel(IProject project);
}
