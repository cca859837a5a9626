/*
 * Keeps an ordered list of Filter objects in a Sequence and turns it into XML. Lookup, insertion
 * and removal use 1-based positions, and out-of-range positions are handled by the caller-facing
 * methods rather than passed through. getElement builds an element named by getName and adds each
 * filter's toElement as a child in iteration order. toXML pretty-prints that element with an
 * indent taken from the static string table.
 */
package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.xml.XMLable;

import java.util.Iterator;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A FilterSequence is an <i>ordered</i> sequence of {@link Filter}s.
 */
public class FilterSequence implements XMLable {

    //A handle to the actual sequence object.
    private Sequence filters = new Sequence();
    /**
     * Filled once by the static block below: index 0 is the indent used by toXML and index 1 is
     * the element name returned through getFilterSequenceName.
     */
    private static String[] strings;

    static {
        // Each entry is built by xoring every char with a key picked by its index mod 5, then
        // interning the result.
        String[] ss = new String[2];
        char ac[] = "".toCharArray();
        {
            for(int i = 0, j = ac.length; i < j; i++)
            {
                int k = i % 5;
                ac[i] ^= k != 0 ? k != 1 ? k != 2 ? k != 3 ? 96 : 99 : 54 : 116 : 59;
            }

        }
        ss[0] = (new String(ac)).intern();
        char ac1[] = "".toCharArray();
        {
            for(int l = 0, i1 = ac1.length; l < i1; l++)
            {
                int j1 = l % 5;
                ac1[l] ^= j1 != 0 ? j1 != 1 ? j1 != 2 ? j1 != 3 ? 96 : 99 : 54 : 116 : 59;
            }

        }
        ss[1] = (new String(ac1)).intern();
        strings = ss;
    }

    public Sequence getFilterSequence (){
        return filters;
    }

    /**
     * Takes over the other sequence's Sequence object itself rather than its entries, so later
     * changes made through either FilterSequence show up in both.
     */
    public void setFilterSequence (FilterSequence fs){
        filters = fs.getFilterSequence();
    }


    protected String getFilterSequenceName() {
        return strings[1];
    }

    public FilterSequence() {
    }

    public void addFilter (Filter filter) {
        filters.append(filter);
    }

    /**
     * Positions are 1-based. With size 3, position 5 appends because 4 < 5, position 4 is passed
     * to insert unchanged, and any position of 1 or less, such as 0 or -2, inserts at position 1.
     */
    public void addFilter (int newposition, Filter filter) {
        if ((filters.size() + 1) < newposition) {
            filters.append(filter);
        } else {
            if (newposition <= 1) {
                filters.insert(1, filter);
            } else {
                filters.insert(newposition, filter);
            }
        }
    }

    public Filter getFirst() {
        return (Filter)filters.getByOrder(1);
    }

    public Filter getLast() {
        return (Filter)filters.getLast();
    }

    /**
     * Returns null for a position outside 1..size instead of calling getByOrder. With size 2,
     * get(0) and get(3) both give null.
     */
    public Filter get(int position) {
        if (!isValidIndex(position))
            return null;
        else
            return (Filter)filters.getByOrder(position);
    }

    /**
     * The valid range is 1 to size inclusive, so an empty sequence has no valid position.
     */
    private boolean isValidIndex(int position) {
        if ((position >= 1) && (position <= size()))
            return true;
        else
            return false;
    }

    /**
     * An invalid position is ignored silently, with no exception and no change to the sequence.
     */
    public void removeFilter(int position) {
        if (isValidIndex(position)) {
            filters.remove(position);
        }
    }

    public java.util.Iterator iterator() {
        return filters.iterator();
    }

    public int size() {
        return filters.size();
    }

    public String toXML(){
        //Set to pretty format
        Format pretty = Format.getPrettyFormat();
        //Set indent
        pretty.setIndent(strings[0]);
        return new XMLOutputter(pretty).outputString(getElement());
    }

    public String getName() {
        return getFilterSequenceName();
    }

    public Element getElement() {

        Element elem = new Element(getName());
        Iterator filterElementIterator = iterator();
        while (filterElementIterator.hasNext()) {
            Filter aFilter = (Filter)filterElementIterator.next();
            elem.addContent(aFilter.toElement());
            if (Filter.flag != 0) {
                break;
            }
        }
        return elem;
    }

}
