/*
 * A checked exception that carries an optional message, so callers must catch it or declare it.
 */
package com.mitebex.foundation.util.unicode;

public class EscapedUnicodeFormatException extends Exception
{
	public EscapedUnicodeFormatException()
	{
		super();
	}

	public EscapedUnicodeFormatException(final String p_sMessage)
	{
		super(p_sMessage);
	}

	public static int count;
}
