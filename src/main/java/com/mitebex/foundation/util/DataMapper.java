package com.mitebex.foundation.util;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

/**
 * A class to map incoming data using a <code>SortedMap</code>.
 *
 */
public class DataMapper
        implements Serializable
{
    /**
     * Special key in the mapping.  Its value is a <code>Hashtable</code> of type attributes
     * instead of a key name.
     */
    public static final Integer TYPE_ATTRIBUTES = new Integer(0xFDFE);

    //Maps a column index (integer type) to a key name (string type).
    private SortedMap mapping = null;

    //Type attributes taken from the mapping entry stored under TYPE_ATTRIBUTES.
    private Hashtable typeAttributes = null;
    static
    {
        char[] mappingErrorChars = "".toCharArray();
        int mappingErrorPos = 0;
        int mappingErrorLen = mappingErrorChars.length;
        boolean mappingErrorCond = mappingErrorLen > 0;
        while(mappingErrorCond)
        {
            mappingErrorChars[mappingErrorPos] =
                (char)(mappingErrorChars[mappingErrorPos] ^
                        ((mappingErrorPos % 5) == 0 ? 30 : (mappingErrorPos % 5) == 1 ? 37 : (mappingErrorPos % 5)
                        == 2 ? 26 : (mappingErrorPos % 5) == 3 ? 12 : 85));
            mappingErrorPos++;
            mappingErrorCond = mappingErrorLen > mappingErrorPos;
        }
        mappingErrorText = new String(mappingErrorChars).intern();
    }

    static private String mappingErrorText;

    /**
     * Constructor takes a <code>SortedMap</code> as a set of rules
     * for mapping incoming data.
     *
     * @param mapping   <code>SortedMap</code> to use as a consistent set of
     *                  rules for remapping incoming data.
     * @exception InvalidMappingException thrown if the mapping is invalid
     */
    public DataMapper(SortedMap mapping)
            throws InvalidMappingException
    {
        if (isValidMapping(mapping))
        {
            this.mapping = mapping;
        }
        else
        {
            throw new InvalidMappingException(mappingErrorText);
        }
    }

    /**
     * Returns a <code>Map</code> that has been constructed based on an array
     * of data and the current mapping.  Empty values are skipped.
     *
     * @param data  array containing the data to insert into the generated <code>Map</code>
     * @throws InvalidMappingException  declared for the mapping process.
     *@return Map generated from data and mapping.
     */
    public Map createMap(String[] data)
            throws InvalidMappingException
    {
        Map map = new Hashtable();
        int index = 0;

        while (index < data.length)
        {
            String key = (String)mapping.get(new Integer(index));
            if (key != null)
            {
                if (data[index].length() > 0)
                {
                    map.put(key, data[index]);
                }
            }
            index++;
        }

        return map;
    }

    /**
     * Returns the <code>SortedMap</code> for mapping data.
     *
     * @return <code>SortedMap</code> representing the mapping.
     */
    public SortedMap getMapping()
    {
        return mapping;
    }

    /**
     * Returns the <code>Hashtable</code> for getting attributes for a specific type.
     *
     * @return <code>Hashtable</code> of type attributes, or null if the mapping had none.
     */
    public Hashtable getTypeAttributes()
    {
        return typeAttributes;
    }

    /**
     * Insures that the <code>SortedMap</code> is comprised only of data
     * formatted as an integer index as the key and a String for the
     * data for the value.  The entry under <code>TYPE_ATTRIBUTES</code>
     * is stored as the type attributes.
     *
     * @param mapping current mapping set to be validated.
     * @return true if the mapping is valid.
     */
    private boolean isValidMapping(SortedMap mapping)
    {
        boolean traceEnabled = ChainingException.traceEnabled;
        boolean result = true;
        Integer position = null;

        Iterator i = mapping.keySet().iterator();
        while (i.hasNext())
        {
            Object key = i.next();
            if (key instanceof Integer)
            {
                position = (Integer)key;
                if (position.equals(TYPE_ATTRIBUTES))
                {
                    typeAttributes = (Hashtable)mapping.get(position);
                }
                else
                {
                    if (!(mapping.get(position) instanceof String))
                    {
                        result = false;
                        if (traceEnabled) break;
                    }
                }
            }
            else
            {
                result = false;
                if (traceEnabled) break;
            }

        }

      return result;
    }
}
