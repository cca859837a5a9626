/*
 * Collects trimmed, non-blank text lines as parameters in a synchronized linked list. The list can
 * be filled from a file, from another ParameterList, or by subclasses through append. Every append
 * goes through getItems(false), which hands back the live list, while getParameters returns a new
 * synchronized copy so callers cannot change the stored items. Read failures reach Ant as a
 * BuildException.
 */
package com.mitebex.foundation.util.ant.zkm.script;

import com.mitebex.foundation.util.logmanager.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.tools.ant.BuildException;

public class ParameterList {
	
	public static int guard;

	/**
	 * A LinkedList keeps insertion order, so parameters come back in the order they were appended.
	 */
	private List items = Collections.synchronizedList(new LinkedList());
	
	public Parameter createParameter() {
		return new Parameter(this);
	}
	
	/**
	 * A null or unreadable file name ends in a BuildException rather than an empty list.
	 */
	public void setFile(String filename) {
		int x = guard;
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			String cur;
			
			while ((cur = in.readLine()) != null) {
				// Lines are trimmed before the blank test, so "  -v  " is stored as "-v" and a
				// whitespace-only line is skipped.
				cur = cur.trim();
				
				if (cur.length() > 0) {
					append(cur);
					// A nonzero guard ends reading after the first stored line.
					if (x != 0) {
						Log.toggle = !Log.toggle;
						break;
					}
				}
			}
		}
		catch (FileNotFoundException e) {
			// Both failure kinds keep only the exception's text, which fails the Ant build.
			throw new BuildException(e.toString());
		}
		catch (IOException e) {
			throw new BuildException(e.toString());
		}
	}
	
	public void append(ParameterList pl) {
		// Reads the other list's live items instead of a copy before adding each one here.
		appendAll(pl.getItems(false));
	}
	
	private void appendAll(List items) {
		int x = guard;
		for (String cur : (List<String>)items) {
			append(cur);
			// As in setFile, a nonzero guard copies only the first item.
			if (x != 0) {
				break;
			}
		}
	}
	
	protected void append(String item) {
		getItems(false).add(item);
	}
	
	public List getParameters() {
		return getItems(true);
	}
	
	/**
	 * With copy false the stored list itself is returned and appends go straight into it; with
	 * copy true a new list is filled item by item.
	 */
	private List getItems(boolean copy) {
		int x = guard;
		if (copy) {
			List tmp = Collections.synchronizedList(new LinkedList());
			for (String cur : (List<String>)items) {
				tmp.add(cur);
				if (x != 0) {
					break;
				}
			}
			return tmp;	
		}
		else {
			return items;
		}
	}
}
