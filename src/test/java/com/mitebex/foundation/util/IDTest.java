/*
 * Expects an ID built from a padded, mixed-case string to equal IDs and plain strings that differ
 * only in case, with matching hash codes, so that a HashSet finds it under any casing.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class IDTest
{
	@Test
	public void identityIsTrimmedAndCaseInsensitive()
	{
		ID id = new ID(" Server-01 ");

		// The cast to Object makes these calls use equals(Object), the method HashSet relies on.
		assertTrue(id.equals((Object) new ID("SERVER-01")));
		assertTrue(id.equals((Object) "server-01"));
		assertFalse(id.equals((Object) "server-02"));
		assertEquals(new ID("server-01").hashCode(), id.hashCode());

		Set set = new HashSet();
		set.add(id);
		assertTrue(set.contains(new ID("sErVeR-01")));
	}
}
