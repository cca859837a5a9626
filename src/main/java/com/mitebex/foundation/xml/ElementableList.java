/*
 * A LinkedList that is itself an XML object: a subclass supplies getName and toElement, and toXML
 * prints that element in JDOM's pretty format with the class's indent string.
 */
package com.mitebex.foundation.xml;

import java.util.Collection;
import java.util.LinkedList;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public abstract class ElementableList extends LinkedList implements XMLable, XMLElementable
{
    public abstract String getName();

    /**
     * Builds a new list holding toElement() of each member that implements XMLElementable, in list
     * order. Other members are skipped without error, and an empty list yields an empty result.
     */
    public Collection getElementableChildren()
    {
        LinkedList aLinkedList = new LinkedList();
        for (Object aO : this)
        {
            if (aO instanceof XMLElementable)
            {
                aLinkedList.add(((XMLElementable) aO).toElement());
            }
        }
        return aLinkedList;
    }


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
