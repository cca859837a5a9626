package com.mitebex.foundation.util.filter.xml;

import com.mitebex.foundation.util.filter.Filter;
import com.mitebex.foundation.util.filter.FilterSequence;
import com.mitebex.foundation.xml.JDOMHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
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
	
	private FilterSequenceReader(String xml)
	{
		super(xml);
	}
	
	public FilterSequenceReader(Element e, TreeSet t) throws JDOMException
    {
        super(e);
        if(!e.getName().equalsIgnoreCase(strings[1]))
        {
            throw new JDOMException(strings[2] + e.getName());
        }
        else
        {
            if(t != null)
            {
                setUIDSet(t);
            }
            return;
        }
    }

    public FilterSequence getFilterSequence() throws JDOMException
    {
    	boolean flag = FilterDocumentConstants.earlyExit;
        FilterSequence filtersequence = new FilterSequence();
        List list = getRootChildren(strings[0]);
        Map filtersByOrder = new TreeMap();
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            FilterReader filterreader = new FilterReader((Element)iterator.next(), getUIDSet());
            Filter filter = filterreader.getFilter();
            filtersByOrder.put(new Integer(filter.getOrder()), filter);
            if(flag)
            {
                break;
            }
        }

        Iterator iterator0 = filtersByOrder.keySet().iterator();
        do
        {
            if(!iterator0.hasNext())
            {
                break;
            }
            Integer integer = (Integer)iterator0.next();
            filtersequence.addFilter((Filter)filtersByOrder.get(integer));
        } while(!flag);
        return filtersequence;
    }

    private TreeSet getUIDSet()
    {
        return uidSet;
    }

    public void setUIDSet(TreeSet treeset)
    {
        uidSet = treeset;
    }

    public void addUIDCriteria(String s)
    {
        if(s != null)
        {
            uidSet.add(s);
        }
    }

    public boolean removeUIDCriteria(String s)
    {
        return uidSet.remove(s);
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
