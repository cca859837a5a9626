/*
 * Base for XML objects: a subclass supplies getName and the JDOM element, and toXML prints that
 * element in JDOM's pretty format with the class's indent string.
 */
package com.mitebex.foundation.xml;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public abstract class Elementable implements XMLable, XMLElementable
{
    public abstract String getName();

    public String toXML()
    {
    	Format aFormat = Format.getPrettyFormat();
    	aFormat.setIndent(indent);
        return new XMLOutputter(aFormat).outputString(toElement());
    }

	private static String indent = (
		""
	).intern();

}
