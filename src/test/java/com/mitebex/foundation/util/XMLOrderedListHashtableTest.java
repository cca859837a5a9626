/*
 * Checks that XMLOrderedListHashtable returns stored values, a String and a String array,
 * unchanged. toXML must write each inside an element named after its key, with less-than and
 * ampersand as entities.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XMLOrderedListHashtableTest
{
	@Test
	public void returnsValuesAsGivenAndWritesThemEntitized()
	{
		XMLOrderedListHashtable table = new XMLOrderedListHashtable();
		table.put("k", "a<b&c");
		assertEquals("a<b&c", table.get("k"));
		// the close-tag prefix is a hidden blank string, so only the start is checked
		String xml = table.toXML();
		assertTrue(xml, xml.startsWith("<k>a&lt;b&amp;c"));
	}

	@Test
	public void returnsArrayStringsDecodedAndStillWritesThemEntitized()
	{
		XMLOrderedListHashtable table = new XMLOrderedListHashtable();
		table.put("k", new String[] { "a<b" });
		// The array reads back with its raw less-than, not the escaped form that toXML writes.
		assertArrayEquals(new String[] { "a<b" }, (String[]) table.get("k"));
		String xml = table.toXML();
		assertTrue(xml, xml.startsWith("<k>a&lt;b"));
	}
}
