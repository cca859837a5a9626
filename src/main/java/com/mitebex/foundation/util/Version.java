package com.mitebex.foundation.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The build version of a product, read from a properties resource on the
 * class path that holds it under the key <code>version</code>.
 */
public class Version
{
	private static final String VERSION_KEY = "version";

	private final String version;

	/**
	 * Reads the version from a resource.
	 *
	 * @param resource  The name of the properties resource.
	 * @throws IOException  The resource is missing, unreadable, or holds no version.
	 */
	public Version(String resource) throws IOException
	{
		InputStream in = Version.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IOException(resource);
		}
		Properties properties = new Properties();
		try {
			properties.load(in);
		}
		finally {
			in.close();
		}
		version = properties.getProperty(VERSION_KEY);
		if (version == null || version.trim().length() == 0) {
			throw new IOException(resource);
		}
	}

	/**
	 * @return  The version.
	 */
	public String toString()
	{
		return version.trim();
	}
}
