/*
 * When the class loads, a static initializer XORs each character of a literal with a key chosen by
 * its position modulo 5 and interns the result into storedText; the constructor only calls
 * Object's.
 */
package com.mitebex.foundation.util;

import java.io.Serializable;

public class ObfuscateObject
        implements Serializable
{
    static
    {
        char[] storedChars = "".toCharArray();
        int storedPos = 0;
        int storedLen = storedChars.length;
        boolean storedCond = storedLen > 0;
        // The loop body runs only when the char array is non-empty.
        while(storedCond)
        {
            storedChars[storedPos] =
                (char)(storedChars[storedPos] ^
                        ((storedPos % 5) == 0 ? 126 : (storedPos % 5) == 1 ? 48 : (storedPos % 5)
                        == 2 ? 48 : (storedPos % 5) == 3 ? 75 : 3));
            storedPos++;
            storedCond = storedLen > storedPos;
        }
        storedText = new String(storedChars).intern();
    }
    static private String storedText;

    /**
     * Constructor.
     */
    public ObfuscateObject()
    {
        super();
    }
} /// :~ ObfuscateObject
