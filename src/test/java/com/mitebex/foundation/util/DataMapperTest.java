/*
 * Tests that DataMapper builds a map from column values through a sorted index-to-name mapping,
 * skipping unmapped and empty columns. It must accept a Hashtable stored under TYPE_ATTRIBUTES and
 * return that same object. It must refuse other non-Integer keys and non-String names.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.Test;

public class DataMapperTest
{
	@Test
	public void mapsIndexedColumnsSkippingEmptyValues() throws Exception
	{
		Hashtable attributes = new Hashtable();
		SortedMap mapping = new TreeMap();
		mapping.put(new Integer(0), "host");
		mapping.put(new Integer(2), "severity");
		mapping.put(new Integer(3), "text");
		mapping.put(DataMapper.TYPE_ATTRIBUTES, attributes);

		DataMapper mapper = new DataMapper(mapping);
		// Index 1 has no name and index 2 is empty, so only host from index 0 and text from index
		// 3 remain: two entries.
		Map map = mapper.createMap(new String[] { "srv1", "unmapped", "", "disk full" });

		assertEquals(2, map.size());
		assertEquals("srv1", map.get("host"));
		assertEquals("disk full", map.get("text"));
		assertSame(attributes, mapper.getTypeAttributes());
	}

	@Test
	public void refusesKeysThatAreNotIntegersAndValuesThatAreNotStrings()
	{
		SortedMap badKey = new TreeMap();
		// A String key "0" must be refused even though it reads as a number, and so must an
		// Integer used as a name; each must throw InvalidMappingException from the constructor.
		badKey.put("0", "host");
		SortedMap badValue = new TreeMap();
		badValue.put(new Integer(0), new Integer(1));

		for (SortedMap mapping : new SortedMap[] { badKey, badValue }) {
			try {
				new DataMapper(mapping);
				fail("accepted " + mapping);
			}
			catch (InvalidMappingException expected) {
			}
		}
	}
}
