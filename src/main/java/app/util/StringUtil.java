/*
 * String helpers for cutting off queries and substrings, splitting on a character, testing for
 * digits and rewriting quoted strings. substringBefore is substringBetween with an empty start.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * Matches a double-quoted string whose body may hold backslash escapes, so \" inside does not
	 * end it; group 1 is the body without the quotes.
	 */
	private static final Pattern QUOTED = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

	/**
	 * Returns the path without its query.
	 */
	public static String cleanPath(String path) {
		// "a/b.png?v=2" gives "a/b.png"; a path without "?" comes back unchanged.
		return substringBefore(path, "?", true);
	}

	/**
	 * Returns the text before <code>end</code>; when it is missing, all of it if <code>toEnd</code>, else
	 * <code>null</code>.
	 */
	public static String substringBefore(String text, String end, boolean toEnd) {
		// An empty start is always found at index 0, so this never returns null for a missing
		// start.
		return substringBetween(text, "", end, toEnd);
	}

	/**
	 * Returns the text after <code>start</code>; when it is missing, all of it if <code>toEnd</code>, else
	 * <code>null</code>.
	 */
	public static String substringAfter(String text, String start, boolean toEnd) {
		int idx = text.indexOf(start);
		// Uses the first occurrence: "a=b=c" after "=" gives "b=c".
		return idx != -1 ? text.substring(idx + start.length()) : toEnd ? text : null;
	}

	/**
	 * Returns the text between <code>start</code> and the next <code>end</code>, or <code>null</code> if
	 * <code>start</code> is missing; when <code>end</code> is missing, the text to the end if <code>toEnd</code>,
	 * else <code>null</code>.
	 */
	public static String substringBetween(String text, String start, String end, boolean toEnd) {
		int from = text.indexOf(start);
		if (from == -1)
			return null;
		from += start.length();
		// end is searched from after start, so "x[a]y[b]" between "[" and "]" gives "a".
		int to = text.indexOf(end, from);
		return to != -1 ? text.substring(from, to) : toEnd ? text.substring(from) : null;
	}

	/**
	 * Splits the text at each separator into at most <code>max</code> parts.
	 */
	public static String[] split(String text, char separator, int max) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int idx;
		// Stops after max - 1 cuts, so the last part keeps any further separators: "a,b,c" with
		// max 2 gives "a" and "b,c"; with max 1 or less the whole text is one part.
		while (parts.size() < max - 1 && (idx = text.indexOf(separator, start)) != -1) {
			parts.add(text.substring(start, idx));
			start = idx + 1;
		}
		// The rest is always added, so "a;" gives "a" and an empty last part.
		parts.add(text.substring(start));
		return parts.toArray(new String[0]);
	}

	/**
	 * Returns <code>true</code> if the text is a whole number of digits.
	 */
	public static boolean isNumber(String text) {
		// Character.isDigit also accepts non-ASCII digits; signs, points and an empty text give
		// false.
		return !text.isEmpty() && text.chars().allMatch(Character::isDigit);
	}

	/**
	 * Hands each quoted string of the content to the transformer and puts its answer in place.
	 */
	public static String replaceStrings(String content, Transformer<String, String> transformer) {
		Matcher m = QUOTED.matcher(content);
		StringBuilder result = new StringBuilder();
		// appendReplacement copies the text between matches; quoteReplacement keeps $ and \ in the
		// answer literal.
		while (m.find())
			m.appendReplacement(result, Matcher.quoteReplacement('"' + transformer.apply(m.group(1)) + '"'));
		m.appendTail(result);
		return result.toString();
	}
}
