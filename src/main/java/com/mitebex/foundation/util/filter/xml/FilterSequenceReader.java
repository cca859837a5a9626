/*
 * Turns the filter elements under a JDOM root into a FilterSequence ordered by each filter's order
 * value. The public constructor checks the root's name and may install a set of UID criteria,
 * which the add, remove and clear methods change and which every FilterReader built by
 * getFilterSequence receives. FilterDocumentConstants.earlyExit, read once per call, cuts both
 * loops short.
 */
package com.mitebex.foundation.util.filter.xml;

import com.mitebex.foundation.util.filter.Filter;
import com.mitebex.foundation.util.filter.FilterSequence;
import com.mitebex.foundation.xml.JDOMHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * <p>
 * Reads all Filter Elements in XML document building a
 * resultant FilterSequence object.
 * </p>
 *
 */
public class FilterSequenceReader extends JDOMHandler
{
	private FilterSequenceReader()
	{
	}

	private FilterSequenceReader(String file, boolean schemaVerify) throws IOException, JDOMException
	{
		super(file, schemaVerify);
	}
	
	private FilterSequenceReader(String rootName)
	{
		super(rootName);
	}
	
	/**
	 * The name test ignores case, and a mismatch throws with the rejected name appended to the
	 * message. A null uidCriteria keeps the empty default set.
	 */
	public FilterSequenceReader(Element element, TreeSet uidCriteria) throws JDOMException
    {
        super(element);
        if(!element.getName().equalsIgnoreCase(strings[1]))
        {
            throw new JDOMException(strings[2] + element.getName());
        }
        else
        {
            if(uidCriteria != null)
            {
                setUIDSet(uidCriteria);
            }
            return;
        }
    }

    public FilterSequence getFilterSequence() throws JDOMException
    {
    	boolean flag = FilterDocumentConstants.earlyExit;
        FilterSequence filterSequence = new FilterSequence();
        // Keying by order makes the second loop add filters in ascending order; a repeated order
        // keeps only the later filter, so orders 3, 1, 3 give the filter at 1, then the second one
        // at 3.
        Map filtersByOrder = new TreeMap();
        for(Iterator iterator = getRootChildren(strings[0]).iterator(); iterator.hasNext();)
        {
            Filter filter = new FilterReader((Element)iterator.next(), getUIDSet()).getFilter();
            filtersByOrder.put(new Integer(filter.getOrder()), filter);
            // With earlyExit true only the first child is read, and the do-while below adds one
            // filter before its condition ends it.
            if(flag)
            {
                break;
            }
        }

        Iterator orders = filtersByOrder.keySet().iterator();
        do
        {
            if(!orders.hasNext())
            {
                break;
            }
            Integer order = (Integer)orders.next();
            filterSequence.addFilter((Filter)filtersByOrder.get(order));
        } while(!flag);
        return filterSequence;
    }

    private TreeSet getUIDSet()
    {
        return uidSet;
    }

    /**
     * The set is stored by reference, so the caller's later changes show up here.
     */
    public void setUIDSet(TreeSet uidSet)
    {
        this.uidSet = uidSet;
    }

    /**
     * Null is ignored; the TreeSet keeps duplicates once, in sorted order.
     */
    public void addUIDCriteria(String criteria)
    {
        if(criteria != null)
        {
            uidSet.add(criteria);
        }
    }

    public boolean removeUIDCriteria(String criteria)
    {
        return uidSet.remove(criteria);
    }

    public void clearUIDCriteria()
    {
        uidSet.clear();
    }

    private TreeSet uidSet = new TreeSet();

	private static String[] strings;
	
	static
    {
        String decoded[] = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }

    // Restores a string kept in XOR-masked form.
    private static String decode(String masked)
    {
        // Each char is XORed with one of five keys picked by its index mod 5, and the interned
        // result lets equal strings share one instance.
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 38;
                break;
            case 1:
                key = 23;
                break;
            case 2:
                key = 122;
                break;
            case 3:
                key = 43;
                break;
            default:
                key = 93;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
