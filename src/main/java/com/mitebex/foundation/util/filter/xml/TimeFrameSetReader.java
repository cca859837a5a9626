/*
 * Builds a TimeFrameSet from a JDOM element. The public constructor checks the element's name
 * against an entry of the strings table. getTimeFrameSet then walks the root's matching children,
 * hands each one to a TimeFrameReader and collects the non-null frames. The table entries are
 * built once, at class load, by passing each character array through __decryptString.
 */
package com.mitebex.foundation.util.filter.xml;

import com.mitebex.foundation.util.filter.TimeFrame;
import com.mitebex.foundation.util.filter.TimeFrameSet;
import com.mitebex.foundation.xml.JDOMHandler;

import java.io.IOException;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Provides conversion from a JDOM representation to a {@link TimeFrameSet}.
 *
*/
public class TimeFrameSetReader extends JDOMHandler {
    private TimeFrameSetReader() {
        super();
    }

    private TimeFrameSetReader(String fileName, boolean validating) throws IOException, JDOMException {
        super(fileName, validating);
    }

    private TimeFrameSetReader(String rootName) {
        super(rootName);
    }

    /**
     * Construct a reader for an XML Element and its children.
     * @param element JDOM element
     * @throws JDOMException If <tt>element</tt> has an unexpected name
     */
    public TimeFrameSetReader(Element element) throws JDOMException {
        super(element);
        // The name check ignores case. A mismatch aborts construction with a message made of
        // strings[0] followed by the offending element name.
        if (!element.getName().equalsIgnoreCase(strings[1])) {
            throw new JDOMException(strings[0]+element.getName());
        }
    }

    /**
     * Return the time frames found.
     * @return result set, or null if none was found
     * @throws JDOMException unexpected structure
     */
    public TimeFrameSet getTimeFrameSet() throws JDOMException {
        // Stays null unless at least one frame was read, so callers get null rather than an empty
        // set.
        TimeFrameSet result = null;
        TimeFrameSet timeFrameSet = new TimeFrameSet();
        for (Element element : (List<Element>)getRootChildren(strings[2])) {
            TimeFrame timeFrame = new TimeFrameReader(element).getTimeFrame();
            if (timeFrame != null) {
                timeFrameSet.add(timeFrame);
            }
            // While the shared earlyExit flag is set, the loop stops after the first child.
            if (FilterDocumentConstants.earlyExit) break;
        }
        if (!timeFrameSet.isEmpty()) {
            result = timeFrameSet;
        }
        return result;
    }

    private static String[] strings = {
        __decryptString("".toCharArray()),
        __decryptString("".toCharArray()),
        __decryptString("".toCharArray())
    };

/**
 * XORs each character in place with one of five key bytes, chosen by index modulo 5 (index 7 gives
 * 7 % 5 = 2, so cryptKey2), and returns the interned result. The array passed in is overwritten.
 */
private static String __decryptString(char[] cryptvalue)
    {
        byte cryptKey0 = 0x16;
        byte cryptKey1 = 0x0c;
        byte cryptKey2 = 0x4a;
        byte cryptKey3 = 0x1c;
        byte cryptKey4 = 0x54;

		for (int i = 0; i < cryptvalue.length; i++) {
			byte cryptKey = cryptKey0;
        switch (i % 5) {
            case 1:
                cryptKey = cryptKey1;
                break;
            case 2:
                cryptKey = cryptKey2;
                break;
            case 3:
                cryptKey = cryptKey3;
                break;
            case 4:
                cryptKey = cryptKey4;
                break;
        }
			cryptvalue[i] = (char) (cryptvalue[i] ^ cryptKey);
		}
		return new String(cryptvalue).intern();
    }
}
