package com.mitebex.foundation.util;

/**
 * Tells whether the running build has been obfuscated: an obfuscated build
 * has its classes renamed, so that ObfuscateObject is no longer found by its
 * own name.
 */
public class ObfuscateStatus
{
	/**
	 * @return  true if the classes of this build have been renamed.
	 */
	public static boolean isObfuscated()
	{
		try {
			Class.forName("com.mitebex.foundation.util.ObfuscateObject");
			return false;
		}
		catch (ClassNotFoundException e) {
			return true;
		}
	}
}
