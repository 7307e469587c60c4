/*
 * Stand-in for the maker's WindUtils: works with a platform's environment. expandPath expands
 * $VAR and ${VAR} from the platform's environment, then the process environment (an unknown
 * variable stays as written); locatePath finds an executable on the platform's PATH (the
 * platform's entries first, then the process's PATH).
 */
package com.belretec.core.installregistry;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindUtils {
	private static final Pattern VARIABLE = Pattern.compile("\\$(?:\\{([A-Za-z_][A-Za-z0-9_]*)\\}|([A-Za-z_][A-Za-z0-9_]*))"); //$NON-NLS-1$
	private static final String PATH = "PATH"; //$NON-NLS-1$

	private WindUtils() {
	}

	/**
	 * Expands the variables of the text.
	 * 
	 * @param platform the platform whose environment comes first, or null for the process
	 *            environment only
	 * @param text text with $VAR or ${VAR} references
	 * @return the expanded text; unknown variables are left as written
	 */
	public static String expandPath(IWRInstallRegistry.IWRPlatform platform, String text) {
		if (text == null) {
			return null;
		}
		return expand(text, getEnvironment(platform));
	}

	/**
	 * Finds an executable on the platform's PATH.
	 * 
	 * @param platform the platform, or null for the process PATH only
	 * @param name the executable's name, or a path
	 * @return the absolute path of the executable, or null when it is not found
	 */
	public static String locatePath(IWRInstallRegistry.IWRPlatform platform, String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		Map<String, String> env = getEnvironment(platform);
		name = expand(name, env);
		File given = new File(name);
		if (given.isAbsolute() || name.contains("/") || name.contains(File.separator)) { //$NON-NLS-1$
			File found = executable(given);
			return found == null ? null : found.getAbsolutePath();
		}
		String path = env.get(PATH);
		if (path == null) {
			return null;
		}
		for (String dir : path.split(Pattern.quote(File.pathSeparator))) {
			if (dir.isEmpty()) {
				continue;
			}
			File found = executable(new File(dir, name));
			if (found != null) {
				return found.toPath().toAbsolutePath().normalize().toString();
			}
		}
		return null;
	}

	private static File executable(File file) {
		if (file.isFile() && file.canExecute()) {
			return file;
		}
		if (isWindows()) {
			for (String ext : new String[] { ".exe", ".bat", ".cmd" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				File withExt = new File(file.getPath() + ext);
				if (withExt.isFile()) {
					return withExt;
				}
			}
		}
		return null;
	}

	private static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The environment a process of the platform gets: the process environment, overlaid with the
	 * platform's variables (their own $VAR references expanded); the platform's PATH entries go
	 * before the process's PATH.
	 */
	static Map<String, String> getEnvironment(IWRInstallRegistry.IWRPlatform platform) {
		return mergeEnvironment(new LinkedHashMap<String, String>(System.getenv()), platform);
	}

	/**
	 * Overlays the platform's variables on the given environment, as getEnvironment does.
	 */
	static Map<String, String> mergeEnvironment(Map<String, String> base, IWRInstallRegistry.IWRPlatform platform) {
		Map<String, String> env = new LinkedHashMap<String, String>(base);
		Map<String, String> platformEnv = getPlatformEnvironment(platform);
		List<String> names = new ArrayList<String>(platformEnv.keySet());
		// resolve the platform's own variables against each other and the base environment;
		// a few rounds settle references between them in any order
		Map<String, String> resolved = new LinkedHashMap<String, String>(platformEnv);
		for (int round = 0; round < 4; round++) {
			Map<String, String> lookup = new LinkedHashMap<String, String>(base);
			lookup.putAll(resolved);
			lookup.put(PATH, base.get(PATH));
			for (String name : names) {
				resolved.put(name, expand(platformEnv.get(name), lookup));
			}
		}
		for (String name : names) {
			String value = resolved.get(name);
			String raw = platformEnv.get(name);
			if (PATH.equals(name) && !raw.contains("$PATH") && !raw.contains("${PATH}")) { //$NON-NLS-1$ //$NON-NLS-2$
				// the platform's entries go before the process's PATH
				String processPath = base.get(PATH);
				if (processPath != null && !processPath.isEmpty()) {
					value = value.isEmpty() ? processPath : value + File.pathSeparator + processPath;
				}
			}
			env.put(name, value);
		}
		return env;
	}

	private static Map<String, String> getPlatformEnvironment(IWRInstallRegistry.IWRPlatform platform) {
		if (platform == null) {
			return new LinkedHashMap<String, String>();
		}
		if (!(platform instanceof WRPlatform)) {
			// a platform object of somebody else: take the registry's platform of that name
			platform = WRInstallRegistryFactory.getInstance().getPlatform(platform.getName());
		}
		if (platform instanceof WRPlatform) {
			return ((WRPlatform) platform).getEnvironment();
		}
		return new LinkedHashMap<String, String>();
	}

	private static String expand(String text, Map<String, String> env) {
		Matcher m = VARIABLE.matcher(text);
		StringBuilder out = new StringBuilder();
		int last = 0;
		while (m.find()) {
			String name = m.group(1) != null ? m.group(1) : m.group(2);
			String value = env.get(name);
			out.append(text, last, m.start());
			out.append(value != null ? value : m.group());
			last = m.end();
		}
		out.append(text.substring(last));
		return out.toString();
	}
}
