/*
 * Declares one method that turns an implementing object into a JDOM Element.
 */
package com.mitebex.foundation.xml;

import org.jdom.Element;

public interface XMLElementable
{
    public Element toElement();
}
