package com.mitebex.foundation.xml;

/**
 * Thrown when an NSP XML message cannot be parsed.
 */
public class NSPXMLException extends Exception
{
	private static final long serialVersionUID = 1L;

	public NSPXMLException(final String p_message)
	{
		super(p_message);
	}
}
