package com.mitebex.foundation.util;

/**
 * Generic object ID.  An object created from an identifier.
 *
 */
public class ID
{
    String value = null;

    /**
     * Construct a ID for an object.
     * @param aValue string identifier of the object
     */
    public ID(String aValue)
    {
        super();
        this.setValue(aValue);
    }

    /**
     * Compare objects (identifiers).
     * Does a case-insensitive compare of the ID value.
     *
     * @param aValue string identifier of the object
     * @return <code>true</code> or <code>false</code> condition
     */
    public boolean equals(String aValue)
    {
        boolean equal = false;
        if (this.getValue() != null)
        {
            equal = this.getValue().equalsIgnoreCase(aValue);
        }
        else
        {
            if (aValue == null)
            {
                equal = true;
            }
        }
        return equal;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */

    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj != null)
        {
            if (obj instanceof ID)
            {

                result = equals((ID)obj);
            }
            if (obj instanceof String)
            {
                result = equals((String)obj);
            }
        }
        else
        {
            if (this.getValue() == null)
            {
                result = true;
            }
        }
        return result;
    }

    public boolean equals(ID obj)
    {
        boolean result = false;

        if (obj != null)
        {
            result = this.equals(obj.toString());
        }
        else
        {
            if (this.getValue() == null)
            {
                result = true;
            }
        }

        return result;
    }



    /**
     * Returns the identifier of this particular object.
     *
     * @see java.lang.Object#toString()
     * @return the object ID
     */
    public String toString()
    {
        return this.getValue();
    }

    /**
     * Converts the value of this <code>ID</code> to lower case.
     *
     * @see java.lang.String#toLowerCase()
     * @return lowercase string of ID
     */
    public String toLowerCase()
    {
        return this.getValue().toLowerCase();
    }

    /**
     * Converts the value of this <code>ID</code> to upper case.
     *
     * @see java.lang.String#toUpperCase()
     * @return uppercase string of ID
     */
    public String toUpperCase()
    {
        return this.getValue().toUpperCase();
    }

    /**
     * Removes the spaces from the ends of the internal value.
     *
     * @see java.lang.String#trim()
     * @return Trimmed string ID
     */
    public String trim()
    {
        return this.getValue().trim();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        //hash where two ID objects would be equal regardless of their case
        return this.getValue() == null ? 0 : this.getValue().toLowerCase().hashCode();
    }

    /**
     * Sets the string identifier value for identifying an object instance.
     *
     * Since this object is an ID, be very careful who has access to change it. 
     */
    private void setValue(String aValue)
    {
        if (aValue != null)
        {
            this.value = aValue.trim();
        }
    }

    /**
     * @return the internal value
     */
    private String getValue()
    {
        return this.value;
    }

    /**
     * Convenience method to test for validity.
     * @return <code>true</code> or <code>false</code> condition
     */
    public boolean isValid()
    {
        boolean result = false;
        if (this.getValue() != null)
        {
            if (this.getValue().length() > 0)
            {
                result = true;
            }
        }
        return result;
    }
}
