/*
 * Checks that MessageHash with HASH_SHA yields the upper-case hex SHA-1 of a string and of a file
 * with the same bytes. It also checks that repeated toString and toHexString calls on one instance
 * stay stable.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MessageHashTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void digestsAStringAndAFileAsUpperCaseHex() throws Exception
	{
		// The well-known SHA-1 of the three ASCII bytes "abc"; the file below holds the same
		// bytes, so both digests must match it.
		String sha1OfAbc = "A9993E364706816ABA3E25717850C26C9CD0D89D";
		assertEquals(sha1OfAbc, new MessageHash("abc", MessageHash.HASH_SHA).toHexString());

		File file = folder.newFile("data");
		FileOutputStream out = new FileOutputStream(file);
		out.write("abc".getBytes());
		out.close();
		assertEquals(sha1OfAbc, new MessageHash(file, MessageHash.HASH_SHA).toHexString());
	}

	@Test
	public void repeatedCallsGiveTheSameDigest() throws Exception
	{
		MessageHash hash = new MessageHash("abc", MessageHash.HASH_SHA);
		// toString is read before and after toHexString to show that reading the digest does not
		// change it.
		String first = hash.toString();
		assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", hash.toHexString());
		assertEquals(first, hash.toString());
	}
}
