/*
 * Checked exception for the XML message code. EMAPXMLInterface.validate and its setters declare
 * it, and the two-argument constructor passes a causing exception to ChainingException along with
 * the message.
 */
package com.mitebex.foundation.xml;

import com.mitebex.foundation.util.ChainingException;

/**
 * APXMLException.java
 *
 * A convenience class with common exception operations.
 */

public class APXMLException extends ChainingException
{
	public APXMLException()
	{
		super();
	}
	
	public APXMLException(final String p_message)
	{
		super(p_message);
	}
	
	public APXMLException(final String p_message, final Exception p_exception)
	{
		super(p_message, p_exception);
	}
}
