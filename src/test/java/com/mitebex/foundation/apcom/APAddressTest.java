/*
 * Tests APAddress.decodeAddress: trimmed input is split into host and optional port, and null
 * comes back for null, blank, half-empty or non-numeric input.
 */
package com.mitebex.foundation.apcom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class APAddressTest
{
	@Test
	public void splitsHostAndPortAndRejectsMalformedAddresses()
	{
		assertArrayEquals(new String[] { "127.0.0.1", "2004" }, APAddress.decodeAddress(" 127.0.0.1:2004 "));
		assertArrayEquals(new String[] { "localhost" }, APAddress.decodeAddress("localhost"));

		// 65536 is one past the largest TCP port, so it must be refused.
		String[] malformed = { null, " ", "localhost:", ":2004", "localhost:20x4", "localhost:65536" };
		for (int i = 0; i < malformed.length; i++) {
			assertNull(malformed[i], APAddress.decodeAddress(malformed[i]));
		}
	}
}
