package com.mitebex.foundation.xml;

/**
 * The type of the objects filled from NSP XML messages.
 */
public interface NSPXMLInterface
{
}
