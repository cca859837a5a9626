package com.mitebex.javaclient.util;

import com.mitebex.foundation.util.DataMapper;
import com.mitebex.foundation.util.InvalidMappingException;

import java.util.Map;
import java.util.SortedMap;

/**
 * The data mapper of an agent client: maps the columns of a data-map message
 * to the data tags of an AP XML transaction of the given method and subclass.
 */
public class APADataMapper extends DataMapper {
    private String method;
    private String subclass;

    // Mapped value to data node, for the values the mapper knows.
    private Map values;

    /**
     * @param method The AP XML method of the transactions made.
     * @param subclass The method subclass, empty for none.
     * @param mapping Column index to data tag name (see DataMapper).
     * @param values Mapped value to data node.
     * @throws InvalidMappingException The mapping is invalid.
     */
    public APADataMapper(String method, String subclass, SortedMap mapping, Map values)
            throws InvalidMappingException {
        super(mapping);
        this.method = method;
        this.subclass = subclass;
        this.values = values;
    }

    /**
     * @return The AP XML method of the transactions made.
     */
    public String getMethod() {
        return method;
    }

    /**
     * @return The method subclass, empty for none.
     */
    public String getSubclass() {
        return subclass;
    }

    public String toString() {
        return method + "/" + subclass + " " + getMapping() + " " + values;
    }
}
