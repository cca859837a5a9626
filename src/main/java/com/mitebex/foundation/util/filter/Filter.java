/*
 * Describes one filter rule: a key, an order, an active flag, a positive or negative type, a
 * predicate set, an optional suppression, an optional time-frame set and UID criteria. isBlocked
 * decides whether incoming predicates are blocked, and only an active filter whose predicates
 * match can block. When a suppression is present it is asked first; otherwise the type and the
 * current time frame decide. getUID hashes the sorted criteria together with the name and key.
 * toElement adds the child parts to the inherited list and builds a JDOM element with key, active,
 * order and type attributes, using strings decoded into static tables when the class loads.
 */
package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.util.MessageHash;
import com.mitebex.foundation.util.Orderable;
import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.foundation.xml.ElementableList;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.TreeSet;

import org.jdom.Element;

public class Filter extends ElementableList implements Orderable {
    private static final long serialVersionUID = 951351498067410957L;
    private static String[] positiveKeywords;
    private static String[] negativeKeywords;
    private boolean active;
    private boolean positive;
    private PredicateSet predicates;
    private Suppression suppression;
    private TimeFrameSet timeFrames;
    private int order;
    private String key;
    /**
     * A TreeSet keeps the criteria sorted and free of duplicates, so getUID sees the same text
     * whatever order they were added in.
     */
    private TreeSet uidCriteria = new TreeSet();
    private static String[] lookup;

    static {
        String[] tmp = new String[15];
        tmp[0] = decodeString(xorChars(""));
        tmp[1] = decodeString(xorChars(""));
        tmp[2] = decodeString(xorChars(""));
        tmp[3] = decodeString(xorChars(""));
        tmp[4] = decodeString(xorChars(""));
        tmp[5] = decodeString(xorChars(""));
        tmp[6] = decodeString(xorChars(""));
        tmp[7] = decodeString(xorChars(""));
        tmp[8] = decodeString(xorChars(""));
        tmp[9] = decodeString(xorChars(""));
        tmp[10] = decodeString(xorChars(""));
        tmp[11] = decodeString(xorChars(""));
        tmp[12] = decodeString(xorChars(""));
        tmp[13] = decodeString(xorChars(""));
        tmp[14] = decodeString(xorChars(""));
        lookup = tmp;
    }

    static {
        // Static blocks run in source order, so lookup is already filled when lookup[6] is read
        // here.
        positiveKeywords = new String[]{lookup[6],
                                        decodeString(xorChars("")),
                                        ""};

        negativeKeywords = new String[]{decodeString(xorChars("")),
                                        decodeString(xorChars("")),
                                        ""};
    }
    public static int flag;

    private Filter() {
        //do nothing
    }

    public Filter(String key) {
        // The filter starts with order 0 and inactive, with the type that parsePositive derives
        // from an empty string.
        this(key, 0, "", false);
    }

    public Filter(String key, int order, String typeString, boolean active) {
        setKey(key);
        setOrder(order);
        setPositive(typeString);
        setActive(active);
    }

    public Filter(String key,
                  int order, String typeString, boolean active,
                  long suppression, int timeUnit) {
        this(key, order, typeString, active);
        // The suppression length and time unit go into a new Suppression, which isBlocked then
        // consults first.
        setSuppression(new Suppression(suppression, timeUnit));
    }

    public void addUIDCriteria(String criteria) {
        // Null criteria are dropped, since a naturally ordered TreeSet would throw on null.
        if (criteria != null) {
            uidCriteria.add(criteria);
        }
    }

    public boolean removeUIDCriteria(String criteria) {
        return uidCriteria.remove(criteria);
    }

    public void clearUIDCriteria() {
        uidCriteria.clear();
    }

    private TreeSet getUidCriteria() {
        return uidCriteria;
    }

    /**
     * Joins the criteria in sorted order, then the name and then the key. The text is lowercased,
     * hashed with MessageHash and returned as hex. With criteria "b" and "a" the text begins "ab"
     * either way. If either exception occurs, the stack trace is printed and null is returned.
     */
    public String getUID() {
        int x = flag;
        String retValue = null;
        StringBuffer sb = new StringBuffer();
        for (Iterator it = getUidCriteria().iterator(); it.hasNext();) {
            sb.append((String) it.next());
            // A nonzero flag keeps only the first criterion in the hashed text.
            if (x != 0) {
                break;
            }
        }

        sb.append(getName());
        sb.append(getKey());

        try {
            // Lowercasing makes the UID ignore letter case in criteria and key.
            MessageHash hash = new MessageHash(sb.toString().toLowerCase());
            retValue = hash.toHexString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    private void parsePositive(String positive) {
        // Trimming and lowercasing mean leading spaces and case do not affect the prefix test, and
        // a null argument throws. Anything that does not start with a negative keyword becomes
        // positive.
        String normalizedPositive = positive.trim().toLowerCase();
        if (normalizedPositive.startsWith(negativeKeywords[0]) ||
            normalizedPositive.startsWith(negativeKeywords[1]) ||
            normalizedPositive.startsWith(negativeKeywords[2])) {
            setPositive(false);
            // With flag zero a negative prefix ends here; with a nonzero flag control falls
            // through and the type ends up positive.
            if (flag == 0) {
                return;
            }
        }
        setPositive(true);
    }

    public boolean isBlocked(PredicateSet predicates) {
        int x = flag;
        boolean retValue = false;
        // The predicate set must already be set, because size() is called on it before isActive
        // checks it for null.
        if (getPredicateSet().size() > 0 && isActive()) {
            boolean match = isMatching(predicates);
            if (match) {
                // When a suppression exists and flag is zero, its verdict is the whole result and
                // the type and time frame are never looked at.
                if (suppression != null) {
                    retValue = isSuppressed();
                    if (x == 0) {
                        return retValue;
                    }
                }
                if (match) {
                    // Positive filters block inside their time frame and negative ones block
                    // outside it. With no time-frame set, isTimeFrameActive is true, so a positive
                    // filter blocks and a negative one lets the predicates pass. A nonzero flag
                    // inverts the positive case.
                    if (isPositive()) {
                        retValue = isTimeFrameActive();
                        if (x != 0) {
                            retValue = !isTimeFrameActive();
                        }
                    }
                    else {
                        retValue = !isTimeFrameActive();
                    }
                    // The outcome is logged with lookup[9] as the reason, together with the input
                    // predicates.
                    logBlock(retValue, lookup[9], predicates);
                }
            }
        }

        return retValue;
    }

    public boolean isMatching(PredicateSet predicateSet) {
        return getPredicateSet().findMatch(predicateSet);
    }

    public boolean isSuppressed() {
        boolean retValue = false;
        Suppression suppression = getSuppression();
        if (suppression == null) {
            retValue = false;
        }
        else {
            // Passes this filter to the suppression, which gives the verdict.
            retValue = suppression.suppress(this);
        }
        // Only suppressions with a nonzero duration are logged; a missing one returns false
        // silently.
        if (suppression != null && suppression.nonZeroDuration()) {
            logBlock(retValue, lookup[11], null);
        }
        return retValue;
    }

    /**
     * The message wording depends on whether the filter blocked and on whether the reason is
     * lookup[6]. The prefix names the filter key, the ending depends on whether a predicate set
     * was passed, and the result is logged at INFO.
     */
    private void logBlock(boolean blocked, String reason, PredicateSet ps) {
        int x = flag;
        String msg;
        if (!blocked) {
            msg = lookup[7] + reason;
        }
        else if (reason.equalsIgnoreCase(lookup[6])) {
            msg = reason + lookup[4];
        }
        else {
            msg = reason + "";
        }
        if (x != 0) {
            msg = reason + "";
        }
        String prefix = lookup[3] + getKey() + "" + " " + msg;
        if (ps != null && x == 0) {
            msg = prefix + lookup[5];
        }
        else {
            msg = prefix + lookup[8];
        }
        Log.add(Log.INFO, msg);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public boolean isPositive() {
        return positive;
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    public void setPositive(String typeString) {
        parsePositive(typeString);
    }

    public boolean isTimeFrameActive() {
        // With no time-frame set the filter counts as always in its frame.
        boolean match = true;

        if (getTimeFrameSet() != null) {
            match = getTimeFrameSet().inTimeFrame();
        }

        return match;
    }

    public void setTimeFrameSet(TimeFrameSet timeFrames) {
        this.timeFrames = timeFrames;
    }

    private TimeFrameSet getTimeFrameSet() {
        return timeFrames;
    }

    public void setPredicates(PredicateSet predicates) {
        this.predicates = predicates;
    }

    public PredicateSet getPredicateSet() {
        return predicates;
    }

    public void setSuppression(Suppression suppression) {
        this.suppression = suppression;
    }

    private Suppression getSuppression() {
        return suppression;
    }

    private void setKey(String key) {
        this.key = key;
    }

    private String getKey() {
        return key;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        // A filter is active only when the flag is set and it has at least one predicate, so
        // setActive(true) on a filter without predicates still leaves it inactive.
        return active && hasPredicates();
    }

    private boolean hasPredicates() {
        return (getPredicateSet() != null &&
            getPredicateSet().size() > 0);
    }

    public Element toElement() {
        int x = flag;
        // The suppression is added only when present, while predicates and time frames are added
        // without a check. All of them are added before the children are copied into the new
        // element.
        if (getSuppression() != null) {
            add(getSuppression());
        }
        add(getPredicateSet());
        add(getTimeFrameSet());
        Element filter = new Element(getName());
        filter.addContent(getElementableChildren());
        filter.setAttribute(lookup[13], getKey());
        // The active attribute comes from isActive, so it is false for a filter without predicates
        // even when the flag is set.
        filter.setAttribute(lookup[1], new Boolean(isActive()).toString());
        filter.setAttribute(lookup[14], Integer.toString(getOrder()));
        if (isPositive()) {
            // The type attribute uses the [1] keyword of each table, unlike getNormalizedType,
            // which returns the [0] forms.
            filter.setAttribute(lookup[12], positiveKeywords[1]);
            if (x != 0) {
                filter.setAttribute(lookup[12], negativeKeywords[1]);
            }
        }
        else {
            filter.setAttribute(lookup[12], negativeKeywords[1]);
        }
        // While Log.toggle is set, each call raises the shared flag counter.
        if (Log.toggle) {
            x++;
            flag = x;
        }

        return filter;
    }

    @Override
    public String toString() {
        // The text form is the XML produced by the inherited toXML.
        return super.toXML();
    }

    @Override
    public String getName() {
        return lookup[2];
    }

    /**
     * Maps true to lookup[1] and false to lookup[0], the same two strings the String overload
     * returns.
     */
    public static String getNormalizedActiveStateString(boolean active) {
        if (active) {
            return lookup[1];
        }
        else {
            return lookup[0];
        }
    }

    public static String getNormalizedActiveStateString(String stateString) {
        // Only input whose trimmed, lowercased form starts with lookup[10] maps to lookup[1]; any
        // other input maps to lookup[0].
        if (stateString.trim().toLowerCase().startsWith(lookup[10])) {
            return lookup[1];
        }
        else {
            return lookup[0];
        }
    }

    /**
     * The result defaults to negativeKeywords[0]. A prefix match on any of the three positive
     * keywords yields positiveKeywords[0] instead.
     */
    public static String getNormalizedType(String typeString) {
        String retValue = negativeKeywords[0];
        String normalizedType = typeString.trim().toLowerCase();
        if (normalizedType.startsWith(positiveKeywords[0]) ||
            normalizedType.startsWith(positiveKeywords[1]) ||
            normalizedType.startsWith(positiveKeywords[2])) {
            retValue = positiveKeywords[0];
        }
        return retValue;
    }
    /**
     * Only single-character input is changed, by XOR with 8; longer and empty input come back
     * unchanged.
     */
    private static char[] xorChars(String name) {
        char[] ret = name.toCharArray();
        int factor = 8;
        if (ret.length == 1) {
            ret[0] ^= factor;
        }
        return ret;
    }

    /**
     * Position modulo 5 picks one of five XOR keys. XOR is its own inverse, so running the same
     * keys twice restores the input.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ 101);
                break;
            case 1:
                chars[i] = (char) (chars[i] ^ 1);
                break;
            case 2:
                chars[i] = (char) (chars[i] ^ 47);
                break;
            case 3:
                chars[i] = (char) (chars[i] ^ 21);
                break;
            default:
                chars[i] = (char) (chars[i] ^ 8);
                break;
            }
        }
        return new String(chars).intern();
    }
}
