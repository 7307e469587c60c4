/*
 * Stand-in for the maker's AbstractCommand, a command of the maker's command shell. That shell is
 * not part of this installation, so no command ever executes and isExecuting() is always false.
 */
package com.belretec.shell.core.commands;

public abstract class AbstractCommand {

	/**
	 * @return true while some command of the command shell is executing; never here
	 */
	public static boolean isExecuting() {
		return false;
	}
}
