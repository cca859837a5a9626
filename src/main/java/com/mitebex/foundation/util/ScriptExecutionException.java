package com.mitebex.foundation.util;

/**
 * Thrown whenever a <code>ScriptInterpreterInterface</code> implementation
 * meets an error while interpreting a script.
 *
 */
public class ScriptExecutionException
        extends Exception
{

    /**
     * Constructor.
     *
     * @param message   message describing this exception
     */
    public    ScriptExecutionException(String message)
    {
        super(message);
    }

}
