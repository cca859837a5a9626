/*
 * Unchecked exception with no message that carries the Predicate passed to its constructor,
 * readable through getPredicate.
 */
package com.mitebex.foundation.util.filter;

public class PredicateNotFoundException extends RuntimeException {

    private Predicate predicate;

    public Predicate getPredicate(){
        return predicate;
    }

    private void setPredicate(Predicate aPredicate){
        predicate = aPredicate;
    }

    public PredicateNotFoundException(Predicate aPredicate){
        super();
        setPredicate(aPredicate);
    }

}
