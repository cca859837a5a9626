/*
 * Turns a timeframe element into a TimeFrame by reading its start child: the duration attribute
 * and its unit, a month given by name or number, a day given as a weekday name or a day of month,
 * and optional year, hour, minute and second fields. Every numeric value goes through parse, which
 * checks it against its range, and a missing duration or an unparsable or out-of-range value ends
 * in a JDOMException. Absent fields are passed on as -1.
 */
package com.mitebex.foundation.util.filter.xml;

import com.mitebex.foundation.util.filter.Duration;
import com.mitebex.foundation.util.filter.TimeFrame;
import com.mitebex.foundation.xml.JDOMHandler;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Provides conversion from a JDOM timeframe element to a {@link TimeFrame}.
 */
public class TimeFrameReader extends JDOMHandler {

    /**
     * Construct a reader for a timeframe element and its children.
     * @param element JDOM element
     * @throws JDOMException If <tt>element</tt> has an unexpected name
     */
    public TimeFrameReader(Element element) throws JDOMException {
        super(element);
        if (!element.getName().equalsIgnoreCase(FilterDocumentConstants.ELEMENT_TIMEFRAME)) {
            throw new JDOMException("Unexpected element " + element.getName());
        }
    }

    /**
     * Return the time frame found.
     * @return the time frame, or null if the element has no start
     * @throws JDOMException unexpected structure or value
     */
    public TimeFrame getTimeFrame() throws JDOMException {
        Element root = __document.getRootElement();
        Element start = root.getChild(FilterDocumentConstants.ELEMENT_START);
        // Without a start child there is no time frame, so null is returned rather than an
        // exception; callers must allow for it.
        if (start == null) {
            return null;
        }
        // A missing duration attribute reaches parse as null, whose trim throws, and is reported
        // as "Unexpected value null".
        long length = parse(start.getAttributeValue(FilterDocumentConstants.ELEMENT_START_ATTRIBUTE_DURATION),
                            FilterDocumentConstants.ELEMENT_START_ATTRIBUTE_DURATION_VALUE_MIN, Long.MAX_VALUE);
        Duration duration = new Duration(length,
            FilterDocumentConstants.mapUnit(start.getAttributeValue(FilterDocumentConstants.ELEMENT_START_ATTRIBUTE_UNIT)));

        int month = -1;
        String text = start.getChildTextTrim(FilterDocumentConstants.ELEMENT_MONTH);
        // With no month text the loop does not run; otherwise it compares the text, ignoring case,
        // with the name mapMonth gives each month, and the last match wins.
        for (int i = FilterDocumentConstants.JANUARY; text != null && i <= FilterDocumentConstants.DECEMBER; i++) {
            if (text.equalsIgnoreCase(FilterDocumentConstants.mapMonth(i))) {
                month = i;
            }
        }
        // Text that names no month must be a number in the month range, or parse throws.
        if (text != null && month == -1) {
            month = (int) parse(text, FilterDocumentConstants.ELEMENT_MONTH_VALUE_MIN,
                                FilterDocumentConstants.ELEMENT_MONTH_VALUE_MAX);
        }

        int day = -1;
        int weekday = -1;
        text = start.getChildTextTrim(FilterDocumentConstants.ELEMENT_DAY);
        if (text != null) {
            // A weekday name sets weekday and leaves day at -1; otherwise the text must be a
            // day-of-month number, so at most one of the two is set.
            weekday = FilterDocumentConstants.mapDOW(text);
            if (weekday == -1) {
                day = (int) parse(text, FilterDocumentConstants.ELEMENT_DAY_VALUE_MIN,
                                  FilterDocumentConstants.ELEMENT_DAY_VALUE_MAX);
            }
        }

        return new TimeFrame(root.getAttributeValue(FilterDocumentConstants.ELEMENT_TIMEFRAME_ATTRIBUTE_NAME),
            field(start, FilterDocumentConstants.ELEMENT_YEAR, FilterDocumentConstants.ELEMENT_YEAR_VALUE_MIN,
                  FilterDocumentConstants.ELEMENT_YEAR_VALUE_MAX),
            month, day, weekday,
            field(start, FilterDocumentConstants.ELEMENT_HOUR, FilterDocumentConstants.ELEMENT_HOUR_VALUE_MIN,
                  FilterDocumentConstants.ELEMENT_HOUR_VALUE_MAX),
            field(start, FilterDocumentConstants.ELEMENT_MINUTE, FilterDocumentConstants.ELEMENT_MINUTE_VALUE_MIN,
                  FilterDocumentConstants.ELEMENT_MINUTE_VALUE_MAX),
            field(start, FilterDocumentConstants.ELEMENT_SECOND, FilterDocumentConstants.ELEMENT_SECOND_VALUE_MIN,
                  FilterDocumentConstants.ELEMENT_SECOND_VALUE_MAX),
            duration);
    }

    /**
     * An absent child gives -1, which TimeFrame treats as left out; present text must lie between
     * min and max inclusive.
     */
    private static int field(Element start, String name, int min, int max) throws JDOMException {
        String text = start.getChildTextTrim(name);
        return (text == null) ? -1 : (int) parse(text, min, max);
    }

    private static long parse(String text, long min, long max) throws JDOMException {
        try {
            // Text such as "abc" throws NumberFormatException here, and a number below min or
            // above max fails the range test; both reach the JDOMException below.
            long value = Long.parseLong(text.trim());
            if (value >= min && value <= max) {
                return value;
            }
        }
        catch (RuntimeException e) {
            // falls through to the exception below
        }
        throw new JDOMException("Unexpected value " + text);
    }
}
