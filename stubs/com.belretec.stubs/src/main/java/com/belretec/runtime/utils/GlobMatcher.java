/*
 * Stand-in for the maker's GlobMatcher: matches whole strings against a glob pattern with the
 * wildcards * (any characters) and ? (one character) and character classes [abc], [a-z], [!abc].
 * A bad pattern (an unclosed class) throws PatternSyntaxException.
 */
package com.belretec.runtime.utils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class GlobMatcher {
	private final String fGlob;
	private final Pattern fPattern;

	/**
	 * @param glob the pattern
	 * @param ignoreCase true to match regardless of case
	 * @throws PatternSyntaxException when the pattern is bad
	 */
	public GlobMatcher(String glob, boolean ignoreCase) throws PatternSyntaxException {
		if (glob == null) {
			throw new PatternSyntaxException("No pattern", "", -1); //$NON-NLS-1$ //$NON-NLS-2$
		}
		fGlob = glob;
		int flags = Pattern.DOTALL;
		if (ignoreCase) {
			flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		}
		fPattern = Pattern.compile(toRegex(glob), flags);
	}

	private static String toRegex(String glob) {
		StringBuilder regex = new StringBuilder();
		int i = 0;
		while (i < glob.length()) {
			char c = glob.charAt(i);
			if (c == '*') {
				regex.append(".*"); //$NON-NLS-1$
				i++;
			} else if (c == '?') {
				regex.append('.');
				i++;
			} else if (c == '[') {
				int end = glob.indexOf(']', i + 2);
				// a ']' right after '[' (or "[!") is part of the class
				if (i + 1 < glob.length() && glob.charAt(i + 1) == '!') {
					end = glob.indexOf(']', i + 3);
				}
				if (end == -1) {
					throw new PatternSyntaxException("Unclosed character class", glob, i); //$NON-NLS-1$
				}
				regex.append(toRegexClass(glob.substring(i + 1, end)));
				i = end + 1;
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
				i++;
			}
		}
		return regex.toString();
	}

	private static String toRegexClass(String body) {
		StringBuilder out = new StringBuilder("["); //$NON-NLS-1$
		int start = 0;
		if (body.startsWith("!")) { //$NON-NLS-1$
			out.append('^');
			start = 1;
		}
		for (int i = start; i < body.length(); i++) {
			char c = body.charAt(i);
			if (c == '-' && i > start && i < body.length() - 1) {
				out.append('-');
			} else if (Character.isLetterOrDigit(c)) {
				out.append(c);
			} else {
				out.append('\\').append(c);
			}
		}
		return out.append(']').toString();
	}

	/**
	 * @return true when the whole text matches the pattern; false for null
	 */
	public boolean matches(String text) {
		return text != null && fPattern.matcher(text).matches();
	}

	@Override
	public String toString() {
		return fGlob;
	}
}
