/*
 * Holds the core plugin's localized message strings as public static fields. When the class first
 * loads, its static initializer has NLS fill each field from the Messages bundle by matching the
 * field name to a key.
 */
package com.belretec.tcl.core.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Fully qualified bundle name. NLS resolves it to a Messages properties file in this package,
	 * so it must be changed if the class moves.
	 */
	private static final String BUNDLE_NAME = "com.belretec.tcl.core.nls.Messages";//$NON-NLS-1$
	
	/**
	 * Each field name must stay identical to a key in the bundle, because NLS assigns values by
	 * name.
	 */
	public static String Project_0;
	public static String Project_1;
	public static String Project_2;

	public static String TCLCommands67_0;
	public static String TCLCommandsCert_0;
	public static String TCLCommands66_0;
	public static String TCLCommands66_1;
	
	public static String TCLProjectManagement_0;
	public static String TCLProjectManagement_1;
	public static String TCLProjectManagement_5;
	public static String TCLProjectManagement_6;
	
	public static String TCLProjectManagement_10;
	public static String TCLProjectManagement_13;
	public static String TCLProjectManagement_14;
	
	public static String TCLProjectManagement_35;
	public static String TCLProjectManagement_36;
	
	public static String ComponentModel_1;
	public static String ComponentModel_2;
	public static String ComponentModel_3;
	public static String ComponentModel_5;
	public static String TCLProjectManager_0;
	public static String TCLConfigurationManager_0;
	public static String WRBuild_error_FS;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
