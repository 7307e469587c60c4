package com.belretec.tcl.core.model.tcl;

import com.belretec.tcl.core.JTCLException;

/**
 * Adds baseline, CPU and database commands. A reference typed as ITCLCommands must be checked with
 * instanceof and cast to reach them.
 */
public interface ITCLCommands70 extends ITCLCommands {
	
	public String[] cmpGetBasedOnInfo(Project cmpList) throws JTCLException;
	
	public String[] cmpGetBspCpuList(Project cmpList) throws JTCLException;
	
	public String[] cmpChangeCpu(Project cmpList, String cpu, String bsp) throws JTCLException;
	
	public String[] cmpGetBaselinesForVsbAdd(Project cmpList) throws JTCLException;

	public String[] cmpGetBaselinesForVsbRemove(Project cmpList) throws JTCLException;

	public String[] cmpBaselineReset(Project cmpList) throws JTCLException;
	
	public String[] cmpVsbBaselineAdd(Project cmpList, String[] selectedKeys) throws JTCLException;
	
	public String[] cmpVsbBaselineRemove(Project cmpList, String[] selectedKeys) throws JTCLException;
	
	public String[] cmpGetVsbCreateBaselines(String cpuArch, String bspName, String vsbType) throws JTCLException;

	public String[] cmpBaselineInfo(String key) throws JTCLException;

	public String[] cmpVsbLoadDatabase(String vsbName) throws JTCLException;

	public String[] cmpGetActiveCpu(String cpu, String bspName) throws JTCLException;
}
