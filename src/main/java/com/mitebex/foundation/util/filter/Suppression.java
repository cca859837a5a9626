package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.util.filter.xml.FilterDocumentConstants;
import com.mitebex.foundation.xml.Elementable;

import org.jdom.Element;

/**
 * Suppresses the repeated firing of a {@link Filter}: the first firing
 * starts a period of the given duration, further firings within it are
 * suppressed, and the first firing after it starts a new period.
 */
public class Suppression extends Elementable {

    private Duration duration;
    private long start;
    private boolean started = false;

    /**
     * @param duration long, the length of the period
     * @param timeUnit int, a unit of {@link FilterDocumentConstants}
     */
    public Suppression(long duration, int timeUnit) {
        this.duration = new Duration(duration, timeUnit);
    }

    /**
     * Records a firing of the filter.
     *
     * @param filter Filter
     * @return true if the firing falls within the current period
     */
    public synchronized boolean suppress(Filter filter) {
        if (started && nonZeroDuration() && duration.inDuration(start)) {
            return true;
        }
        start = System.currentTimeMillis();
        started = true;
        return false;
    }

    public boolean nonZeroDuration() {
        return duration.getLength() > 0;
    }

    @Override
    public String getName() {
        return FilterDocumentConstants.ELEMENT_SUPPRESSION;
    }

    public Element toElement() {
        Element element = new Element(getName());
        element.setAttribute(FilterDocumentConstants.ELEMENT_SUPPRESSION_ATTRIBUTE_DURATION,
                             Long.toString(duration.getLength()));
        if (duration.getUnitString() != null) {
            element.setAttribute(FilterDocumentConstants.ELEMENT_SUPPRESSION_ATTRIBUTE_UNIT,
                                 duration.getUnitString());
        }
        return element;
    }
}
