package com.mitebex.foundation.util;

import com.mitebex.foundation.xml.APXMLObject;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;

/**
 * XMLOrderedListHashtable
 * 
 * <p>A hashtable that specifically keeps track of lists for each key contained
 * in the hashtable. Intrinsic entitization and de-entitization of character
 * data occurs in this object. Character data is automatically entitized into 
 * the hashtable upon a set and is automatically de-entitized when out upon 
 * a get.
 * 
 * 
 */
public class XMLOrderedListHashtable extends XMLHashtable {
	
	private static final int defaultCapacity = 16; // default initial capacity
	private static final float loadFactor = 0.75f; // default load factor of Hashtable

	/**
	 * Constructs a new, empty hashtable with a default capacity and load factor, which is
	 * <code>16</code> and <code>0.75</code>.
	 */
	public XMLOrderedListHashtable() {
		this(defaultCapacity);
	}

	/**
	 * Constructs a new, empty hashtable with the specified initial capacity
	 * and default load factor, which is <code>0.75</code>.
	 *
	 * @param     initialCapacity   the initial capacity of the hashtable.
	 */
	public XMLOrderedListHashtable(int initialCapacity) {
		this(initialCapacity, loadFactor);
	}

	/**
	 * Constructs a new, empty hashtable with the specified initial capacity
	 * and the specified load factor.
	 *
	 * @param      initialCapacity   the initial capacity of the hashtable.
	 * @param      loadFactor        the load factor of the hashtable.
	 */
	public XMLOrderedListHashtable(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	/**
	 * <p>Returns the element with a key equivalent to the specified key.
	 * A list holding a single element is unwrapped to that element.
	 * <p>If the element is a String, it also de-entitizes character data
	 * within the string; Strings within an array are de-entitized in a copy
	 * of the array, so the stored array stays entitized.
	 * 
	 * @param key
	 * 
	 * @return the element belonging to key.
	 */
	@Override
	public Object get(Object key) {
		Object value = super.get(key);
		if (value != null) {
			if(value instanceof List && ((List)value).size() == 1) {
				// single value
				value = ((List) value).get(0);
				if(value instanceof String) {
					value = APXMLObject.characterEntityDecode((String)value);
					return value;
				} else if(!value.getClass().isArray()) {
					// must be an XMLObject, therefore return value
					return value;
				}
			} // else must be an array or have multiple values, therefore drop out
			if(value instanceof String) {
				value = APXMLObject.characterEntityDecode((String)value);
			}
			// else must be an XMLObject, therefore drop out and return value
			if (value.getClass().isArray()) {
				if (value instanceof Object[]) value = ((Object[]) value).clone();
				decodeArray(value);
			}			
		}
		return value;
	}

	/**
	 * <p>Adds the specified <code>value</code> to the list kept for the
	 * specified <code>key</code> in this hashtable, creating the list if
	 * needed. Neither the key nor the value can be <code>null</code>.
	 * Character data is entitized before it is stored.
	 *
	 * @param	key     the hashtable key.
	 * @param   value   the value.
	 * @return  the value as it was stored.
	 */
	@Override
	public synchronized Object put(Object key, Object value) {
		boolean traceEnabled = ChainingException.traceEnabled;
		
		List list;
		// Add to existing List, or create a new LinkedList and add new value
		boolean keyExists = this.containsKey(key);
		if(keyExists) {
			list = this.getList(key);
		} else {
			list = new LinkedList();
		}
		if(!keyExists) {
			super.put(key, list); // setting list
		}

		if(value instanceof String) {
			value = APXMLObject.characterEntityEncode((String)value);
			if (traceEnabled) {
				list.add(value);
				return value;
			}
		} else if(value.getClass().isArray()) {
			encodeArray(value);
		} // else must be an XMLObject, therefore add it

		list.add(value);

		return value;
	}

	private void encodeArray(Object array) {
		this.convertArray(array, true);
	}

	private void decodeArray(Object array) {
		this.convertArray(array, false);
	}

	private void convertArray(Object array, boolean encode) {
		int length = Array.getLength(array);
		for(int i = 0; i < length; i++) {
			Object o = Array.get(array, i);
			if(o instanceof String) {
				if(encode) {
					o = APXMLObject.characterEntityEncode((String)o);
				} else {
					o = APXMLObject.characterEntityDecode((String)o);
				}
				Array.set(array, i, o);
			} // else must be an XMLObject, therefore do nothing
		}
	}

	private List getList(Object key) {
		return (List)super.get(key);
	}
}
