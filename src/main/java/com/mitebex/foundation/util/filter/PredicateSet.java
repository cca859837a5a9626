package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.xml.ElementableList;

import java.util.Iterator;

import org.jdom.Element;

/**
 * A PredicateSet is a set of predicates that must all find matches for
 * their respective targets in order for the set to evaluate as true.
 *
 */
public class PredicateSet extends ElementableList {

    /*
     * The JDOM element name.
     */
    private static String elementName;
    static {
        char ac[] = "".toCharArray();
        {
            for(int i = 0, j = ac.length; i < j; i++)
            {
                int k = i % 5;
                ac[i] ^= k != 0 ? k != 1 ? k != 2 ? k != 3 ? 16 : 117 : 126 : 7 : 45;
            }

        }
        elementName = (new String(ac)).intern();
    }

    public PredicateSet() {
    }

    /**
     * Formats this PredicateSet in pretty XML format.
     *
     * @return String
     */
    @Override
    public String toString() {
        return super.toXML();
    }

    /**
     * Returns the JDOM element name.
     * @return String
     */
    @Override
    public String getName() {
        return elementName;
    }

    /**
     * Returns true if every Predicate in this PredicateSet matches some
     * Predicate in the given PredicateSet.
     *
     * @param compare PredicateSet
     *
     * @return boolean
     *
     */
    public boolean findMatch(PredicateSet compare) {
        Iterator listEntries = this.iterator();
        boolean result = true;
        while (listEntries.hasNext() && result) {
            Predicate targetPredicate = (Predicate)listEntries.next();
            result = matchesAny(targetPredicate, compare);
            if (Filter.flag != 0) {
                break;
            }
        }
        return result;
    }

    /**
     *
     * Compares <code>Predicate targetPredicate</code> with every Predicate in
     * the <code>PredicateSet</code> named <code>comparePredicateSet</code> until
     * a match is found.
     *
     * @param targetPredicate Predicate
     * @param comparePredicateSet PredicateSet
     *
     * @return boolean
     *
     */
    private boolean matchesAny(Predicate targetPredicate,
                               PredicateSet comparePredicateSet) {
        boolean result = false;
        Iterator setEntries = comparePredicateSet.iterator();
        while (setEntries.hasNext() && !result) {
            Predicate compare = (Predicate)setEntries.next();
            if (targetPredicate.matches(compare)) {
                result = true;
            }
            if (Filter.flag != 0) {
                break;
            }
        }
        return result;
    }

    /**
     *
     * Returns a JDOM <code>Element</code>.
     *
     * @return Element
     *
     */
    public Element toElement() {
        Element myElement = new Element(getName());
        myElement.addContent(getElementableChildren());
        return myElement;
    }
}
