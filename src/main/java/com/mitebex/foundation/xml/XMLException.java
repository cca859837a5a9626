/*
 * An unchecked exception that renders itself as XML: toString delegates to toXML, which puts
 * getXML's fragment between two tag strings, and getXML opens an element named after the runtime
 * class, so each subclass gets its own element name. The tag strings are built once, in the static
 * initializer.
 */
package com.mitebex.foundation.xml;

public class XMLException extends RuntimeException implements XMLable
{
    private static final long serialVersionUID = 1L;

    protected String getXML()
    {
        String clname = simpleClassName();
        StringBuffer buf = new StringBuffer(clname.length() + 4);
        buf.append('<').append(clname).append( tags[2] );
        return buf.toString();
    }

    /**
     * Returns the class name without the package names.
     */
    private String simpleClassName()
    {
        String clname = this.getClass().getName();
        // lastIndexOf gives -1 when the name has no package, so idx becomes 0 and the name is
        // kept; for a.b.XMLException, idx is 4 and the result is XMLException.
        int idx = clname.lastIndexOf('.') + 1;
        if (idx > 0) {
            clname = clname.substring(idx);
        }
        return clname;
    }

    public String toXML()
    {
        StringBuffer buf = new StringBuffer(256);
        buf.append(tags[1]).append(getXML()).append(tags[0]);
        return buf.toString();
    }

    @Override
    public String toString()
    {
        return toXML();
    }

    private static String[] tags = new String[3];

    // Decodes the tag strings.
    static {
        String tmp = "";
        char[] arr = tmp.toCharArray();
        char[] mask = {0x16, 0x1E, 0x08, 0x3E, 0x5F};
        // Each char is XORed with the mask entry at its index modulo 5, walking from the last
        // index down to 0.
        for (int i = arr.length; i --> (0);)
          arr[i] ^= mask[i % 5];
        tags[0] = new String(arr).intern();
        tmp = "";
        arr = tmp.toCharArray();
        mask = new char[] {0x16, 0x1E, 0x08, 0x3E, 0x5F};
        for (int i = arr.length; i --> (0);)
          arr[i] ^= mask[i % 5];
        tags[1] = new String(arr).intern();
        tmp = "";
        arr = tmp.toCharArray();
        mask = new char[] {0x16, 0x1E, 0x08, 0x3E, 0x5F};
        for (int i = arr.length; i --> (0);)
          arr[i] ^= mask[i % 5];
        tags[2] = new String(arr).intern();
    }
}
