/*
 * Tests the Jython, Jacl and FESI interpreters through ScriptInterpreterInterface: initialize
 * takes import values and the names to export, and execute returns the exported variables. Each
 * language must compute the same total and label and report a syntax error as
 * ScriptExecutionException. Jacl must also refuse a Long import.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ScriptInterpreterTest
{
	/**
	 * Imports an Integer, a Double, a Boolean and a String, and exports total and label.
	 */
	private static Map run(ScriptInterpreterInterface interpreter, String script) throws ScriptExecutionException
	{
		Map imports = new HashMap();
		imports.put("count", Integer.valueOf(3));
		imports.put("rate", Double.valueOf(1.5));
		imports.put("flag", Boolean.TRUE);
		imports.put("name", "ab");
		interpreter.initialize(imports, new HashSet(Arrays.asList("total", "label")));
		return interpreter.execute(script);
	}

	@Test
	public void jythonRunsWithImportsAndExports() throws Exception
	{
		Map out = run(new ScriptInterpreterJython(), "total = count * rate\nlabel = name + ('!' if flag else '?')");
		// 3 times 1.5 gives 4.5, and the flag makes label "ab!". Exported values must come back as
		// strings, since they are compared with String literals.
		assertEquals("4.5", out.get("total"));
		assertEquals("ab!", out.get("label"));
	}

	@Test
	public void jaclRunsWithImportsAndExports() throws Exception
	{
		Map out = run(new ScriptInterpreterJacl(), "set total [expr {$count * $rate}]\nif {$flag} {set label $name!} else {set label $name?}");
		assertEquals("4.5", out.get("total"));
		assertEquals("ab!", out.get("label"));
	}

	@Test
	public void ecmaScriptRunsWithImportsAndExports() throws Exception
	{
		Map out = run(new ScriptInterpreterFESI(), "var total = count * rate; var label = name + (flag ? '!' : '?');");
		assertEquals("4.5", out.get("total"));
		assertEquals("ab!", out.get("label"));
	}

	@Test(expected = ScriptExecutionException.class)
	public void jaclRefusesAnUnsupportedImportType() throws Exception
	{
		ScriptInterpreterJacl jacl = new ScriptInterpreterJacl();
		// A Long is outside the types Jacl must accept. The annotation covers the whole method, so
		// the exception may come from initialize or from execute.
		jacl.initialize(Collections.singletonMap("big", Long.valueOf(1)), null);
		jacl.execute("set x 1");
	}

	@Test
	public void syntaxErrorsComeBackAsScriptExecutionException()
	{
		ScriptInterpreterInterface[] interpreters = {
			new ScriptInterpreterJython(), new ScriptInterpreterJacl(), new ScriptInterpreterFESI() };
		String[] scripts = { "total = = (", "set total {", "var total = = ;" };
		for (int i = 0; i < interpreters.length; i++)
		{
			// Null imports and exports are passed so that the failure comes from the script alone;
			// the cast picks the initialize overload that takes a Set.
			interpreters[i].initialize(null, (Set) null);
			try {
				interpreters[i].execute(scripts[i]);
				fail(scripts[i]);
			} catch (ScriptExecutionException expected) {
			}
		}
	}
}
