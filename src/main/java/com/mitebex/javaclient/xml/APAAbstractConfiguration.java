package com.mitebex.javaclient.xml;

import com.mitebex.foundation.util.logmanager.Log;

import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Abstract class for configuration objects.
 */
public abstract class APAAbstractConfiguration extends APAAbstractScript
{

    /**
     * Product name.
     */
    public static final String PRODUCT_ID = "Example Java Client";

    /**
     * Property file to grab current build version.
     */
    public static final String VERSION_FILE = "apjc.version.properties";

    /**
     * Program name.
     */
    public static final String PROGRAM = "APAgent";

    /**
     * Copyright message.
     */
    public static final String COPYRIGHT = "Copyright 2001-2008 Example Corp.";

    /**
     * Author of program, to be displayed.
     */
    public static final String AUTHOR = "jdoe, rroe";

    /**
     * If a URL address can be passed, and we wish to return the result.
     */
    public static final String URL_ADDRESS = "http://www.vendor.example";

    /**
    *  Type of filtering to perform on outgoing incident messages.
    */
    public static final int MESSAGE_FILTER_UNKNOWN = -1;
    /** No message filtering. */
    public static final int MESSAGE_FILTER_NONE = 0;
    /** Filter all error and request messages. */
    public static final int MESSAGE_FILTER_ALL = 1;
    /** Filter request messages only. */
    public static final int MESSAGE_FILTER_REQUEST_ONLY = 2;
    /** Filter ok, error, and request messages. */
    public static final int MESSAGE_FILTER_OK_ERROR_REQUEST = 3;

    /**
     * The location of the MASTER configuration file.
     */
    public static String masterConfigFile;

    protected static final String DEFAULT_CONFIG_PATH;
    protected static final String DEFAULT_CONFIG_FILE;


/*
 *  P R O T E C T E D  --  S T R I N G S
*/

    /**
     * Global string used to store the APAgent home directory. The
     * constructors set it from findHome().
     */
    protected static String __home;

    /**
     * Global string used to store the operating system file separator.
     */
    protected static String __file_separator;

    protected boolean __from_config_file;

    protected static final String mappedInput;
    protected static String WIN_OS_ID;

    static
    {
        DEFAULT_CONFIG_FILE = fromScrambledChars(toScrambledChars(""));
        mappedInput = fromScrambledChars(toScrambledChars(""));
        DEFAULT_CONFIG_PATH = fromScrambledChars(toScrambledChars(""));
        lookupStrings = new String[]{fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars("")),
                                     fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars("")), fromScrambledChars(toScrambledChars(""))};
        WIN_OS_ID = fromScrambledChars(toScrambledChars(""));
    }
    
    public APAAbstractConfiguration(String fileName, boolean dtdValidation) throws IOException, JDOMException
    {
        super(fileName, dtdValidation);
        __home = findHome();
        __file_separator = loadFileSeparator();
        __from_config_file = true;
    }

    public APAAbstractConfiguration(String rootName)
    {
        super(rootName);
        __home = findHome();
        __file_separator = loadFileSeparator();
    }

    public APAAbstractConfiguration(org.jdom.Element element) throws org.jdom.JDOMException
    {
        super(element);
        __home = findHome();
        __file_separator = loadFileSeparator();
    }

    protected static String loadFileSeparator()
    {
        String fs = null;
        try
        {
            fs = System.getProperty(lookupStrings[3]);
        }
        catch(RuntimeException e)
        {
            Log.console(lookupStrings[4]);
            e.printStackTrace();
        }
        if(fs == null) { fs = ""; }
        return fs;
    }

    protected static String findHome()
    {
        String localHome = null;
        try
        {
            localHome = System.getProperty(lookupStrings[1]);
            if(localHome == null || localHome.equals(""))
            {
                localHome = System.getProperty(lookupStrings[2]);
            }
        }
        catch(Exception e)
        {
            Log.console(lookupStrings[0]);
            e.printStackTrace();
        }

        return localHome;
    }

    /**
     * Use this method to get the current value of the __from_config_file
     * boolean variable. It is true when this object was built from a
     * configuration file.
     *
     * @return  true, if __from_config_file.
     */
    public boolean isConfigFile() { return __from_config_file; }


    /**
     * Returns the APAgent home directory, or null if the home directory
     * cannot be found.
     *
     * @return  APAgent home directory, or null.
     */
    public String getHome() { return findHome(); }


    /**
     * Returns the operating system file separator, or an empty string if
     * it is not available.
     *
     * @return  The file separator.
     */
    public String getFileSeparator() { return loadFileSeparator(); }

    /**
     * Returns true if the Java Virtual Machine (this VM) resides on
     * a Windows operating system.
     *
     * @return  True, if VM resides on Windows platform; false otherwise.
     */
    public boolean isWindowsPlatform()
    {
        String currentOS = System.getProperty(lookupStrings[5]).toLowerCase().trim();
        if( currentOS != null && currentOS.startsWith(WIN_OS_ID) )
        {
            return true;
        }

        return false;
    }


    // First decoding step: a single character is xored on its own; empty or longer input is returned unchanged.
    private static char[] toScrambledChars(final String input)
    {
        char[] chars = input.toCharArray();

        int length;
        do
        {
            length = chars.length;
            if(length != 1) { return chars; }
        }
        while(length == 0);
        chars[0] ^= 118;

        return chars;
    }

    // Second decoding step: xors every character with a repeating five-value key and interns the result;
    // an empty input is passed through unchanged.
    private static String fromScrambledChars(final char[] chars)
    {
        int i = 0;
        int l = chars.length;

        char[] tmp = chars;
        int k = (l == 1) ? 0 : 1;
        while(true)
        {
            if(k != 0)
            {
                if(l <= i) { break; }
                k = 0;
            }

            tmp = chars;
            int j = i;
            while(true)
            {
                char c = tmp[j];
                char key;
                switch(i % 5)
                {
                    case 0: key = 41; break;
                    case 1: key = 49; break;
                    case 2: key = 13; break;
                    case 3: key = 65; break;
                    default: key = 118; break;
                }

                tmp[j] = (char)(c ^ key);

                ++i;
                if(l == 0) { tmp = chars; j = l; }
                else { k = 1; break; }
            }
        }

        return new String(chars).intern();
    }
    
    private static String[] lookupStrings;
    
}
