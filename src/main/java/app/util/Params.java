/*
 * Parameters in insertion order, parsed from "a=b;c=d" text or set one by one.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Named parameters, kept in their order.
 */
public class Params extends LinkedHashMap<String, String> {

	public Params() {
	}

	/**
	 * Parses parameters of the form <code>a=b;c=d</code>.
	 */
	public Params(String params) {
		// Empty parts are skipped, so "a=1;;b=2" gives two parameters.
		for (String param : StringUtil.split(params, ';', Integer.MAX_VALUE)) {
			if (!param.isEmpty())
				put(StringUtil.substringBefore(param, "=", true), StringUtil.substringAfter(param, "=", false));
		}
	}

	/**
	 * Sets the parameter.
	 */
	public void set(String key, String value) {
		put(key, value);
	}

	/**
	 * Returns the parameter's value or <code>null</code>.
	 */
	public String getString(String key) {
		return get(key);
	}

	/**
	 * Returns the parameter names in their order.
	 */
	public Set<String> keys() {
		return keySet();
	}
}
