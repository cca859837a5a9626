/*
 * Turns a filter element into a Filter. The constructor checks the element name, and getFilter
 * then reads the id, order, type and active attributes, an optional suppression, the predicates
 * and the time frames, and last adds the UID criteria given at construction. Malformed values
 * inside the main block surface as a JDOMException wrapping the runtime error.
 */
package com.mitebex.foundation.util.filter.xml;

import com.mitebex.foundation.util.filter.Filter;
import com.mitebex.foundation.util.filter.Predicate;
import com.mitebex.foundation.util.filter.PredicateSet;
import com.mitebex.foundation.util.filter.Suppression;
import com.mitebex.foundation.xml.JDOMHandler;

import java.util.Iterator;
import java.util.TreeSet;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Provides conversion from a JDOM filter element to a {@link Filter}.
 */
public class FilterReader extends JDOMHandler {

    /**
     * Sorted UID strings added as criteria to each filter getFilter builds; null adds none.
     */
    private TreeSet uidSet;

    /**
     * Construct a reader for a filter element and its children.
     * @param element JDOM element
     * @param uidSet the UID criteria to give the filter, or null
     * @throws JDOMException If <tt>element</tt> has an unexpected name
     */
    public FilterReader(Element element, TreeSet uidSet) throws JDOMException {
        super(element);
        // This name test ignores case, but the getChild lookups in getFilter use JDOM's exact-name
        // matching.
        if (!element.getName().equalsIgnoreCase(FilterDocumentConstants.ELEMENT_FILTER)) {
            throw new JDOMException("Unexpected element " + element.getName());
        }
        this.uidSet = uidSet;
    }

    /**
     * Return the filter described by the element.
     * @return Filter
     * @throws JDOMException unexpected structure or value
     */
    public Filter getFilter() throws JDOMException {
        Element root = __document.getRootElement();
        Filter filter;
        try {
            // A missing order attribute makes trim throw, and a non-number makes parseInt throw;
            // both end in the catch below. Type defaults to empty, and active is true only for
            // "true" in any case, so a missing or other value gives false.
            filter = new Filter(root.getAttributeValue(FilterDocumentConstants.ELEMENT_FILTER_ATTRIBUTE_ID),
                Integer.parseInt(root.getAttributeValue(FilterDocumentConstants.ELEMENT_FILTER_ATTRIBUTE_ORDER).trim()),
                root.getAttributeValue(FilterDocumentConstants.ELEMENT_FILTER_ATTRIBUTE_TYPE, ""),
                Boolean.valueOf(root.getAttributeValue(FilterDocumentConstants.ELEMENT_FILTER_ATTRIBUTE_ACTIVE, "").trim()).booleanValue());
            Element suppression = root.getChild(FilterDocumentConstants.ELEMENT_SUPPRESSION);
            if (suppression != null) {
                // Suppression is optional; when present, its duration must parse as a long after
                // trimming, e.g. " 30 " gives 30.
                filter.setSuppression(new Suppression(
                    Long.parseLong(suppression.getAttributeValue(FilterDocumentConstants.ELEMENT_SUPPRESSION_ATTRIBUTE_DURATION).trim()),
                    FilterDocumentConstants.mapUnit(suppression.getAttributeValue(FilterDocumentConstants.ELEMENT_SUPPRESSION_ATTRIBUTE_UNIT))));
            }
            PredicateSet predicates = new PredicateSet();
            Element predicatesElement = root.getChild(FilterDocumentConstants.ELEMENT_PREDICATES);
            if (predicatesElement != null) {
                // Only children named predicate are read, in document order, each giving its name
                // attribute, text and match type attribute.
                for (Iterator it = predicatesElement.getChildren(FilterDocumentConstants.ELEMENT_PREDICATE).iterator(); it.hasNext();) {
                    Element predicate = (Element) it.next();
                    predicates.add(new Predicate(predicate.getAttributeValue(FilterDocumentConstants.ELEMENT_PREDICATE_ATTRIBUTE_NAME),
                        predicate.getText(), predicate.getAttributeValue(FilterDocumentConstants.PREDICATE_MATCH_TYPE)));
                }
            }
            filter.setPredicates(predicates);
        }
        catch (RuntimeException e) {
            // Any runtime failure above, such as a NumberFormatException or a null trim, becomes a
            // JDOMException naming the root element.
            throw new JDOMException("Unexpected value in " + root.getName(), e);
        }

        Element timeFrames = root.getChild(FilterDocumentConstants.ELEMENT_TIMEFRAMES);
        if (timeFrames != null) {
            // Time frames are read outside the try, so exceptions from TimeFrameSetReader reach
            // the caller as thrown.
            filter.setTimeFrameSet(new TimeFrameSetReader(timeFrames).getTimeFrameSet());
        }

        if (uidSet != null) {
            // TreeSet iteration adds the UIDs in sorted order; each element must be a String or
            // the cast fails.
            for (Iterator it = uidSet.iterator(); it.hasNext();) {
                filter.addUIDCriteria((String) it.next());
            }
        }
        return filter;
    }
}
