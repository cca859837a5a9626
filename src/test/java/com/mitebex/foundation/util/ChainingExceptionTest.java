package com.mitebex.foundation.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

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

		for (String trace : new String[] { writer.toString(), bytes.toString() }) {
			int outer = trace.indexOf("outer failure");
			int inner = trace.indexOf("IllegalStateException: inner failure");
			assertTrue(trace, outer >= 0 && inner > outer);
			assertTrue(trace, trace.indexOf("at ", inner) > inner);
		}
	}
}
