/*
 * Looks up keys in a properties resource on the classpath, loading it on the first call and
 * caching it for every later one.
 */
package com.cydetia.mobile.android.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BaseConfiguration {

	private static final String PROPERTY_NAME = "/assets/configfile.properties";

	private static Properties mProperties;

	public static synchronized String getProperty(String key) {
		if (mProperties == null) {
			Properties properties = new Properties();
			InputStream in = BaseConfiguration.class.getResourceAsStream(PROPERTY_NAME);
			// A missing resource or a failed load still caches the possibly empty set, so keys
			// then come back null and no reload is tried.
			if (in != null) {
				try {
					properties.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			mProperties = properties;
		}
		return mProperties.getProperty(key);
	}
}
