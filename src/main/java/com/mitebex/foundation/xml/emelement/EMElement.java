package com.mitebex.foundation.xml.emelement;

/**
 * An element of an enhanced message (see EMAPXMLInterface.getElement).
 */
public interface EMElement {
}
