/*
 * Represents a non-negative time span as a length plus a unit code, with milliseconds as the
 * default unit. Conversion to milliseconds is done by FilterDocumentConstants.toMillis. inDuration
 * and getEndTimeMillis use that result to test or compute the window that begins at a given start
 * time. toAttributeList turns the length and the unit name into JDOM attributes whose names come
 * from the static names table.
 */
package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.util.filter.xml.FilterDocumentConstants;

import java.util.LinkedList;
import java.util.List;

import org.jdom.Attribute;

public class Duration {
	private int unit;
	private long length;
	private static String[] names;
	
	static {
		// The table is filled completely before it is published to names.
		String[] tmp = new String[2];
		
		tmp[0] = decodeString("".toCharArray());
		tmp[1] = decodeString("".toCharArray());
		
		names = tmp;
	}
	
	public Duration(long length) {
		setLength(length);
		setUnit(FilterDocumentConstants.MILLISECONDS);
	}
	
	public Duration(long length, int unit) {
		setLength(length);
		setUnit(unit);
	}
	
	/**
	 * Both ends are inclusive: with start 1000 and a length of 500 milliseconds, the result is
	 * true from 1000 through 1500 and false before or after.
	 */
	public boolean inDuration(long start) {
		long time = System.currentTimeMillis();
		return (time >= start &&
		        time <= start + lengthInMillis());
	}
	
	private long lengthInMillis() {
		// The stored length and unit code are handed over, and FilterDocumentConstants.toMillis
		// does the conversion.
		return FilterDocumentConstants.toMillis(getLength(), getUnit());
	}
	
	public void setUnit(int unit) {
		this.unit = unit;
	}
	
	public int getUnit() {
		return unit;
	}
	
	public String getUnitString() {
		// The unit code is turned into its text form by FilterDocumentConstants.mapUnit.
		return FilterDocumentConstants.mapUnit(getUnit());
	}
	
	private void setLength(long length) {
		// Negative lengths are stored as their absolute value, so a length of -5 becomes 5.
		this.length = Math.abs(length);
	}
	
	public long getLength() {
		return length;
	}
	
	public List toAttributeList() {
		List retList = new LinkedList();
		// The length attribute comes first in the list and the unit name second; names[1] labels
		// the length and names[0] labels the unit.
		Attribute curAttribute = new Attribute(names[1], Long.toString(getLength()));
		retList.add(curAttribute);
		curAttribute = new Attribute(names[0], getUnitString());
		retList.add(curAttribute);
		
		return retList;
	}
	
	public long getEndTimeMillis(long start) {
		// With start 1000 and a length of 2 seconds, toMillis gives 2000 and the result is 3000.
		return (start + lengthInMillis());
	}
	
	/**
	 * Position modulo 5 picks one of five XOR keys, and the array is changed in place.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 42);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 82);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 95);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 70);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 22);
					break;
			}
		}
		return new String(chars).intern();
	}
}
