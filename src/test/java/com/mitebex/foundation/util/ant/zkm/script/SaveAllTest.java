/*
 * Checks that SaveAll trims its directory and archive compression values, reports an empty string
 * while only blanks have been given, and keeps a real directory when a blank one is set after it.
 */
package com.mitebex.foundation.util.ant.zkm.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveAllTest
{
	@Test
	public void keepsTrimmedValuesAndIgnoresBlankOnes()
	{
		SaveAll saveAll = new SaveAll();
		saveAll.setDir("   ");
		saveAll.setArchiveCompression("   ");
		assertEquals("", saveAll.getDirectory());
		assertEquals("", saveAll.getArchiveCompression());

		saveAll.setDir("  build/out  ");
		saveAll.setArchiveCompression(" 9 ");
		// This blank directory, set after a real one, must not replace it.
		saveAll.setDir(" ");
		assertTrue(saveAll.getDirectory().contains("build/out"));
		assertFalse(saveAll.getDirectory().contains("build/out "));
		assertTrue(saveAll.getArchiveCompression().endsWith("9"));
		assertFalse(saveAll.getArchiveCompression().endsWith(" 9 "));
	}
}
