/*
 * Part of the stand-in for the maker's install registry: the process factory. The child gets the
 * process environment (or a given base) with the platform's variables over it, the platform's
 * PATH entries before the process's PATH, then the caller's extra variables.
 */
package com.belretec.core.installregistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

class WREnvProcessFactory implements IWREnvProcessFactory {

	@Override
	public Process exec(IWRInstallRegistry.IWRPlatform platform, String command) throws IOException {
		if (command == null) {
			throw new NullPointerException("command"); //$NON-NLS-1$
		}
		StringTokenizer tok = new StringTokenizer(command);
		List<String> args = new ArrayList<String>();
		while (tok.hasMoreTokens()) {
			args.add(tok.nextToken());
		}
		if (args.isEmpty()) {
			throw new IllegalArgumentException("Empty command"); //$NON-NLS-1$
		}
		return exec(platform, null, args.toArray(new String[args.size()]), null, null);
	}

	@Override
	public Process exec(IWRInstallRegistry.IWRPlatform platform, String[] cmdarray, String[] envp, File dir)
			throws IOException {
		return exec(platform, null, cmdarray, envp, dir);
	}

	@Override
	public Process exec(IWRInstallRegistry.IWRPlatform platform, String[] baseEnv, String[] cmdarray,
			String[] envp, File dir) throws IOException {
		if (cmdarray == null || cmdarray.length == 0) {
			throw new IllegalArgumentException("Empty command"); //$NON-NLS-1$
		}
		Map<String, String> base = baseEnv == null ? new LinkedHashMap<String, String>(System.getenv())
				: toMap(baseEnv);
		Map<String, String> env = WindUtils.mergeEnvironment(base, platform);
		if (envp != null) {
			env.putAll(toMap(envp));
		}

		List<String> command = new ArrayList<String>(Arrays.asList(cmdarray));
		String program = command.get(0);
		if (program.indexOf('/') == -1 && program.indexOf(File.separatorChar) == -1) {
			// the child's PATH, not ours, decides which program runs
			String found = findOnPath(program, env.get("PATH")); //$NON-NLS-1$
			if (found != null) {
				command.set(0, found);
			}
		}

		ProcessBuilder builder = new ProcessBuilder(command);
		builder.environment().clear();
		builder.environment().putAll(env);
		if (dir != null) {
			builder.directory(dir);
		}
		return builder.start();
	}

	private static String findOnPath(String program, String path) {
		if (path == null) {
			return null;
		}
		for (String dir : path.split(java.util.regex.Pattern.quote(File.pathSeparator))) {
			if (dir.isEmpty()) {
				continue;
			}
			File file = new File(dir, program);
			if (file.isFile() && file.canExecute()) {
				return file.getAbsolutePath();
			}
		}
		return null;
	}

	private static Map<String, String> toMap(String[] vars) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String var : vars) {
			if (var == null) {
				continue;
			}
			int eq = var.indexOf('=');
			if (eq > 0) {
				map.put(var.substring(0, eq), var.substring(eq + 1));
			}
		}
		return map;
	}
}
