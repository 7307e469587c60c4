/*
 * Holds help context IDs for the TCL views, dialogs and wizard, each formed by appending a suffix
 * to one shared prefix.
 */
package com.belretec.tcl.ui;

public interface ITCLUIContextIDs {
	/**
	 * Every ID below is concatenated from this prefix, so changing it changes them all; interface
	 * fields are implicitly final.
	 */
	public static String PREFIX = "com.belretec.tcl.ui.";
	public static String COMPONENT_VIEW_HELP = PREFIX + "component_view";
	public static String FIND_DIALOG_HELP = PREFIX + "find_dialog";
	public static String BUNDLE_VIEW_HELP = PREFIX + "bundle_view";
	public static String FEATURE_VIEW_HELP = PREFIX + "feature_view";
	public static String OVERVIEW_VIEW_HELP = PREFIX + "overview_view";
	public static String COMPONENTS_WIZARD_HELP = PREFIX + "components_wizard";
	public static String FIND_COMPONENT_HELP = PREFIX + "find_component_dialog";
	public static String COMPONENT_HELP = PREFIX + "";

}
