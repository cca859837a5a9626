/*
 * Holds two optional settings, an archive compression value and a directory, each stored trimmed
 * and ignored when blank. Both getters return an empty string when unset. The compression getter
 * puts a fixed prefix, built once in the static block, in front of the stored value.
 */
package com.mitebex.foundation.util.ant.zkm.script;

public class SaveAll {
	private static String lookup;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 89);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 22);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 3);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 76);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 112);
					break;
			}
		}

		// Interned once at class load, so every instance shares the same prefix string.
		lookup = new String(chars).intern();
	}
	private String archiveCompression = null;
	private String dir = null;
	
	public void setArchiveCompression(String archiveCompression) {
		// A whitespace-only argument leaves any earlier value in place, and a null argument throws
		// on trim.
		if (archiveCompression.trim().length() > 0) {
			this.archiveCompression = archiveCompression.trim();
		}
	}
	
	public String getArchiveCompression() {
		if (archiveCompression != null) {
			// For example, a stored "9" comes back as the prefix followed by "9".
			return lookup + archiveCompression;
		}
		else {
			return "";
		}
	}
	
	public void setDir(String dir) {
		if (dir.trim().length() > 0) {
			this.dir = dir.trim();
		}
	}
	
	/**
	 * Returns the trimmed directory, or an empty string when none was set.
	 */
	public String getDirectory() {
		if (dir != null) {
			return ("" + dir + "");
		}
		else {
			return "";
		}
	}
}
