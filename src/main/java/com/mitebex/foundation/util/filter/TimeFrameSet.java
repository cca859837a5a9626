package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.util.filter.xml.FilterDocumentConstants;
import com.mitebex.foundation.xml.ElementableList;

import java.util.Iterator;

import org.jdom.Element;

/**
 * A TimeFrameSet is a list of {@link TimeFrame}s; it is in force while any
 * of them is.
 */
public class TimeFrameSet extends ElementableList {

    public TimeFrameSet() {
    }

    /**
     * Returns true if now lies in any of the time frames.
     *
     * @return boolean
     */
    public boolean inTimeFrame() {
        for (Iterator it = iterator(); it.hasNext();) {
            if (((TimeFrame) it.next()).inTimeFrame()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return FilterDocumentConstants.ELEMENT_TIMEFRAMES;
    }

    public Element toElement() {
        Element element = new Element(getName());
        element.addContent(getElementableChildren());
        return element;
    }
}
