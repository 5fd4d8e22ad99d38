/*
 * Read-only view over the configuration Properties: values come back trimmed, and missing keys
 * give null, 0 or false.
 */
package com.rensarix.sdk;

import java.util.Properties;

/**
 * The SDK parameters read from hyx_config.properties, as strings.
 */
public class SDKParams {

	private Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		String value = configs.getProperty(key);
		return value == null ? null : value.trim();
	}

	public int getInt(String key) {
		String value = getString(key);
		// A blank value counts as missing and gives 0; any other non-numeric text makes parseInt
		// throw NumberFormatException.
		return SDKTools.isNullOrEmpty(value) ? 0 : Integer.parseInt(value);
	}

	public boolean getBoolean(String key) {
		// Only "true", in any letter case, gives true.
		return Boolean.parseBoolean(getString(key));
	}
}
