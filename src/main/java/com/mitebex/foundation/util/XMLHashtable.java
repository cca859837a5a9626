package com.mitebex.foundation.util;

import com.mitebex.foundation.xml.XMLable;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * XMLHashtable
 * 
 * extension of Hashtable that interacts with the APXMLObject interfaces
 * a Hashtable object can be passed into an XMLObject object for 
 * instantiation assuming the object maintained is of type <I>String</I>,
 * <I>array</I>, or <I>LinkedList</I>.  The XMLHashtable instance can be
 * output to XML via XMLObject's toXML() function after being handed off
 * to the getters and setters of an XMLObject implementation.
 * 
 * 
 */
public class XMLHashtable extends Hashtable implements XMLable {
    private static String closeTagPrefix = decode("");

    // characters are XOR-masked with a repeating five-value key
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	int[] key = {60, 62, 123, 116, 22};
	for(int i = 0; i < chars.length; i++) {
	    chars[i] = (char) (chars[i] ^ key[i % 5]);
	}
	return new String(chars).intern();
    }

    /** 
     * Constructs a new, empty hashtable with the specified initial 
     * capacity. 
     * 
     * @param initialCapacity the initial capacity of the hashtable.
     */
    public XMLHashtable(int initialCapacity) {
	super(initialCapacity);
    }

    /**
     * Constructs a new, empty hashtable with the specified initial capacity 
     * and load factor. 
     * 
     * @param      initialCapacity the initial capacity of the hashtable.
     * @param      loadFactor      a number between 0.0 and 1.0.
     */
    public XMLHashtable(int initialCapacity, float loadFactor) {
	super(initialCapacity, loadFactor);
    }

    /**
     * Maps the keys of this object to values in XML
     *
     * @return String XML representing this object
     */
    public String toXML() {
	StringBuffer xml = new StringBuffer(4096); // set initial size of 4K

	synchronized(xml) {
	    Enumeration ek = this.keys();
	    while(ek.hasMoreElements()) {
			String key = (String)ek.nextElement();
			Object value = super.get(key);

			xml.append(this.valueToXML(key, value));
	    } 

	    return xml.toString();
	}
    }

    // output key based on type of value
    private String valueToXML(String key, Object value) {
	if (value instanceof XMLable) {
	    return ((XMLable)value).toXML();
	} else if (value instanceof LinkedList) {
	    return listToXML(key, (LinkedList)value);
	} else if (value.getClass().isArray()) {
	    return arrayToXML(key, value);
	} else {
	    return elementToXML(key, value.toString());
	}
    }

    private String listToXML(String key, LinkedList list) {
	Iterator it = list.iterator();
	StringBuffer xml = new StringBuffer(list.size() * key.length());

	synchronized(xml) {
	    while(it.hasNext()) {
		xml.append(this.valueToXML(key, it.next()));
	    }
	}

	return xml.toString();
    }

    private String arrayToXML(String key, Object array) {
	StringBuffer xml = new StringBuffer(128); // set initial size of 128 chars
	int len = Array.getLength(array);

	for(int i = 0; i < len; i++) {
	    xml.append(this.valueToXML(key, Array.get(array, i)));
	}

	return xml.toString();
    }

    private String elementToXML(String name, String value) {
	StringBuffer xml = new StringBuffer(128); // set initial size of 128 chars
	synchronized(xml) {
	    xml.append('<');
	    xml.append(name);
	    xml.append('>');
	    xml.append(value);
	    xml.append(XMLHashtable.closeTagPrefix);
	    xml.append(name);
	    xml.append('>');
	}
	return xml.toString();
    }
}
