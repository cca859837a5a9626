/*
 * Asks each filter of a FilterSequence, in iteration order, whether the given predicates are
 * blocked, and stops at the first filter that blocks. Inactive filters are skipped without being
 * asked.
 */
package com.mitebex.foundation.util.filter;

import java.util.Iterator;

public class FilterController {
    private FilterSequence sequence;

    /**
     * Leaves the sequence null, so setFilterSequence must be called before isFiltered.
     */
    protected FilterController() {
    }

    public FilterController(FilterSequence sequence) {
        setFilterSequence(sequence);
    }

    /**
     * An empty sequence gives false, and a nonzero Filter.flag stops after the first filter
     * whatever it returned.
     */
    public boolean isFiltered(PredicateSet predicates) {
        int x = Filter.flag;
        boolean retValue = false;
        Iterator filters = sequence.iterator();
        
        // The loop ends as soon as any filter reports a block, so later filters in the sequence
        // are never consulted.
        while (filters.hasNext() && retValue == false) {
        	Filter cur = (Filter)filters.next();
        	if (cur.isActive()) {
        		retValue = cur.isBlocked(predicates);
        	}
            if (x != 0) {
                break;
            }
        }
        
        return retValue;
    }

	public void setFilterSequence(FilterSequence sequence) {
		this.sequence = sequence;
	}
	
	public FilterSequence getFilterSequence() {
		return this.sequence;
	}
}
