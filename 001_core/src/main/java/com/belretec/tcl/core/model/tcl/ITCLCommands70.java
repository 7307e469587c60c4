/*
 * Extends the base Tcl command set with extra queries and actions on baselines, CPU lists and the
 * VSB database, each returning a string array and failing with JTCLException; callers must hold
 * this narrower type, not ITCLCommands, to reach them.
 */
package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

public interface ITCLCommands70 extends ITCLCommands {
	
	public String[] cmpGetBasedOnInfo(Project project) throws JTCLException;
	
	public String[] cmpGetBspCpuList(Project project) throws JTCLException;
	
	public String[] cmpChangeCpu(Project project, String vsbDir, String cpu) throws JTCLException;
	
	public String[] cmpGetBaselinesForVsbAdd(Project project) throws JTCLException;

	public String[] cmpGetBaselinesForVsbRemove(Project project) throws JTCLException;

	public String[] cmpBaselineReset(Project project) throws JTCLException;
	
	/**
	 * Add and remove take caller-chosen key arrays rather than a single name, so several baselines
	 * change in one call.
	 */
	public String[] cmpVsbBaselineAdd(Project project, String[] selectedKeys) throws JTCLException;
	
	public String[] cmpVsbBaselineRemove(Project project, String[] selectedKeys) throws JTCLException;
	
	public String[] cmpGetVsbCreateBaselines(String bsp, String cpu, String getType) throws JTCLException;

	public String[] cmpBaselineInfo(String key) throws JTCLException;

	public String[] cmpVsbLoadDatabase(String init) throws JTCLException;

	public String[] cmpGetActiveCpu(String bsp, String getType) throws JTCLException;
}
