/*
 * Checks that a DefaultHandler created through its Hashtable constructor renders an empty string
 * before any exception is set. Given an XMLException, it must render that exception's own XML;
 * given another exception, it must render the message with markup characters escaped.
 */
package com.mitebex.foundation.servlet.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitebex.foundation.xml.XMLException;

import java.util.Hashtable;

import org.junit.Test;

public class DefaultHandlerTest
{
	@Test
	public void rendersTheExceptionItWasGiven() throws Exception
	{
		// built the way Servlet.createHandler builds a handler
		Handler handler = (Handler) DefaultHandler.class
			.getConstructor(new Class[] { Hashtable.class })
			.newInstance(new Object[] { new Hashtable() });
		DefaultHandler defaultHandler = (DefaultHandler) handler;
		assertEquals("", handler.toXML());

		XMLException xmlException = new XMLException();
		defaultHandler.setException(xmlException);
		assertEquals(xmlException.toXML(), handler.toXML());

		// A message holding less-than and ampersand must come out as entities so the handler's XML
		// stays well-formed.
		defaultHandler.setException(new ClassNotFoundException("a<b&c"));
		assertTrue(handler.toXML(), handler.toXML().contains("a&lt;b&amp;c"));
	}
}
