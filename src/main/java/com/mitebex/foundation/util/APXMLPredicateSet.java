package com.mitebex.foundation.util;

import com.mitebex.foundation.util.filter.Predicate;
import com.mitebex.foundation.util.filter.PredicateSet;
import com.mitebex.foundation.xml.APXMLObject;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class creates a PredicateSet from an APXMLObject.
 * Each data tag is treated as a Predicate
 *
 */

public class APXMLPredicateSet
        extends PredicateSet
{
    public APXMLPredicateSet(APXMLObject obj)
    {
        super();
        Hashtable ht = obj.getDataTags();
        Iterator iter = ht.keySet().iterator();
        while(iter.hasNext())
        {
            String key = (String)iter.next();
            this.add(new Predicate(key, (String)ht.get(key), false));
        }
    }
} /// :~ APXMLPredicateSet
