package com.mitebex.foundation.xml;

/** Indicates that an object can be represented as an XML fragment.
 */
public interface XMLable
{
	/**
	 * The observer method to represent this object as an XML string fragment.
	 */
	public String toXML();
}
