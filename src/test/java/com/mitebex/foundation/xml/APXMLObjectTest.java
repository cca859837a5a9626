/*
 * Tests APXMLObject. It reads a transaction's data section into a Hashtable with entities decoded,
 * encodes and decodes character entities as a pair, refuses a malformed transaction, and
 * normalizes subclass names.
 */
package com.mitebex.foundation.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

public class APXMLObjectTest
{
	@Test
	public void readsTheDataTagsOfATransaction() throws Exception
	{
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction><header><method>Add</method>"
				+ "<subclass>Event</subclass></header><data><incident_id>42</incident_id>"
				+ "<message_text>disk &lt;5% &amp; rising</message_text>"
				+ "<use_virtual_e-mail>yes</use_virtual_e-mail></data></transaction>";
		// Only the three data tags are in the table, not the header's method or subclass. The
		// use_virtual_e-mail key equals DATA_ELEMENT_USE_VIRTUAL_EMAIL.
		Hashtable tags = new APXMLObject(xml).getDataTags();
		assertEquals(3, tags.size());
		assertEquals("yes", tags.get(APXMLConstantsInterface.DATA_ELEMENT_USE_VIRTUAL_EMAIL));
		assertEquals("42", tags.get("incident_id"));
		assertEquals("disk <5% & rising", tags.get("message_text"));
	}

	@Test
	public void entitiesRoundTrip()
	{
		String text = "a&b<c>d\"e'f";
		String encoded = APXMLObject.characterEntityEncode(text);
		assertEquals("a&amp;b&lt;c&gt;d&quot;e&apos;f", encoded);
		assertEquals(text, APXMLObject.characterEntityDecode(encoded));
		// each is the inverse of the other: encoded entities decode one level only
		assertEquals("&lt;", APXMLObject.characterEntityDecode(APXMLObject.characterEntityEncode("&lt;")));
		// An ampersand that does not start a known entity is left as it is.
		assertEquals("x & y;", APXMLObject.characterEntityDecode("x & y;"));
	}

	@Test(expected = APXMLException.class)
	public void malformedTransactionIsRefused() throws Exception
	{
		new APXMLObject("<transaction><header><method>Add</method></header><data></transaction>");
	}

	@Test
	public void normalizesSubclassNamesWithoutRegardToCase()
	{
		// The name is matched without regard to case. An unknown name comes back unchanged, and
		// null gives null.
		assertEquals(APXMLConstantsInterface.SUBCLASS_DBSYNC, APXMLObject.getNormalizedMethodSubclass("dbSYNCHRONIZATION"));
		assertEquals("Custom", APXMLObject.getNormalizedMethodSubclass("Custom"));
		assertNull(APXMLObject.getNormalizedMethodSubclass(null));
	}
}
