package com.mitebex.foundation.util;

import java.util.Map;
import java.util.Set;

/**
 * This interface provides generic methods for a ScriptInterpreter object. In order to implement additional scripting capabilities, this interface must be implemented.
 *
 *
 */
public interface ScriptInterpreterInterface
{
	public Map execute(String scr) throws ScriptExecutionException;
	public void initialize(Map importVariables, Set exportVariables);
}
