/*
 * Stand-in for the maker's AbstractCommand: a command of the command shell. isExecuting() tells
 * whether any command is running right now (so that questions to the user can be left out).
 */
package com.belretec.shell.core.commands;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractCommand {
	private static final AtomicInteger fRunning = new AtomicInteger();

	/**
	 * @return true while some command is executing
	 */
	public static boolean isExecuting() {
		return fRunning.get() > 0;
	}

	/**
	 * Runs the command; isExecuting() is true meanwhile.
	 * 
	 * @return the command's exit code
	 */
	public final int run() throws Exception {
		fRunning.incrementAndGet();
		try {
			return execute();
		} finally {
			fRunning.decrementAndGet();
		}
	}

	/**
	 * The command's work.
	 * 
	 * @return the command's exit code
	 */
	protected abstract int execute() throws Exception;
}
