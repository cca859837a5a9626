/*
 * Tests ChainingException. Its stack trace, printed to a writer and to a stream, must show the
 * cause's message and frames after its own, and both constructors must expose the wrapped
 * exception through getCause. A third test sets the static traceEnabled flag and runs DataMapper,
 * APXMLPredicateSet and the three script interpreters, expecting each to keep every entry it
 * builds.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import com.mitebex.foundation.xml.APXMLObject;

import org.junit.Test;

public class ChainingExceptionTest
{
	@Test
	public void printsTheCauseStackTraceAfterItsOwn()
	{
		ChainingException e = new ChainingException("outer failure", new IllegalStateException("inner failure"));

		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer, true));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(bytes, true));

		// Both outputs must hold the outer message first, then the cause's class and message, then
		// at least one frame line.
		for (String trace : new String[] { writer.toString(), bytes.toString() }) {
			int outer = trace.indexOf("outer failure");
			int inner = trace.indexOf("IllegalStateException: inner failure");
			assertTrue(trace, outer >= 0 && inner > outer);
			// Searching from the cause's position ensures the cause's frames are printed, not only
			// the outer exception's.
			assertTrue(trace, trace.indexOf("at ", inner) > inner);
		}
	}

	@Test
	public void givesItsCauseToCallers()
	{
		IllegalStateException inner = new IllegalStateException("inner failure");
		assertSame(inner, new ChainingException("outer failure", inner).getCause());
		assertSame(inner, new ChainingException(inner).getCause());
	}

	@Test
	public void loopsKeepEveryEntryWhileTraceIsEnabled() throws Exception
	{
		SortedMap mapping = new TreeMap();
		// Columns 0 and 1 map to host and text, so two non-empty values must yield a two-entry
		// map.
		mapping.put(new Integer(0), "host");
		mapping.put(new Integer(1), "text");
		ChainingException.traceEnabled = true;
		try {
			Map map = new DataMapper(mapping).createMap(new String[] { "srv1", "disk full" });
			assertEquals(2, map.size());
			// The data section holds two fields, host and message_text, and the set built from
			// this transaction must have two entries.
			APXMLPredicateSet set = new APXMLPredicateSet(new APXMLObject("<transaction><header><method>Add</method>"
				+ "</header><data><host>beta</host><message_text>disk full</message_text></data></transaction>"));
			assertEquals(2, set.size());
			ScriptInterpreterInterface[] interpreters = {
				new ScriptInterpreterJython(), new ScriptInterpreterJacl(), new ScriptInterpreterFESI() };
			// Each script assigns both exported names from imports a and b, in Python, Tcl and
			// ECMAScript syntax, so each execute must return two values.
			String[] scripts = { "total = a + b\nlabel = 'x'", "set total [expr {$a + $b}]\nset label x",
				"var total = a + b; var label = 'x';" };
			for (int i = 0; i < interpreters.length; i++) {
				interpreters[i].initialize(Map.of("a", Integer.valueOf(1), "b", Integer.valueOf(2)),
					new HashSet(Arrays.asList("total", "label")));
				assertEquals(scripts[i], 2, interpreters[i].execute(scripts[i]).size());
			}
		}
		finally {
			// traceEnabled is static, so it is reset whatever happens to keep it from leaking into
			// other tests.
			ChainingException.traceEnabled = false;
		}
	}
}
