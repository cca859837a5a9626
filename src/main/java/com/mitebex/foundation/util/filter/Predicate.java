package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.util.filter.xml.FilterDocumentConstants;
import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.foundation.xml.Elementable;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.jdom.Element;

/**
 * A Predicate is an atomic element of a filter, and evaluates as true/false.
 * It pairs a name with a value and matches other predicates by name and by
 * value, either by case-insensitive equality or by a regular expression.
 */
public class Predicate extends Elementable {

    private String name;
    private String value;
    private String rawValue;
    private String matchType;
    private static String elementName;
    private PatternMatcher matcher;
    private PatternCompiler compiler;
    private Pattern pattern;
    private boolean caseSensitive = false;
    private boolean regex;
    private String[] excludedStrings = {
        "", "", "", "", "",
        "", "", "", "", "",
        "", ""
    };
    private static String[] strings = {xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars(""))};

    static {
        elementName = xorString(xorChars(""));
    }
    public Predicate(String name, String value, boolean isregex) {
        init(name, value, isregex);
    }

    public Predicate (String key, String data, String matchType) {
        init(key, data, true);
        setPredicateValue(data, matchType);
        Log.toggle = (Filter.flag != 0) ? (!Log.toggle) : Log.toggle;
    }

    public Predicate (String pair[], boolean isregex) {
        init(pair[0], pair[1], isregex);
    }

    private void init(String name, String value, boolean isregex) {
        regex = isregex;
        setPredicateName(trimValue(name));
        storePredicateValue(trimValue(value));
        if (regex) {
            compilePattern(trimValue(value));
        }
    }

    /**
     *
     * Compiles a Perl5 RE pattern for later use. If pattern is malformed,
     * sets pattern variable to null and logs an error.
     * <P>
     * NOTE: The string <code>aString</code> should already be trimmed and
     * checked.
     *
     * @param aString String
     *
     */
    private void compilePattern(String aString) {
        matcher = new Perl5Matcher();
        compiler = new Perl5Compiler();
        try {
            if (caseSensitive) {
                pattern = compiler.compile(aString,
                                           Perl5Compiler.READ_ONLY_MASK);
                if (Filter.flag == 0) {
                    return;
                }
            }
            pattern = compiler.compile(aString,
                                       Perl5Compiler.READ_ONLY_MASK |
                                       Perl5Compiler.CASE_INSENSITIVE_MASK);
        } catch (MalformedPatternException x) {
            Log.add(Log.ERROR, strings[3] + aString);
            pattern = null;
        }
    }

    /**
     * Matches this predicate against a user-supplied Predicate.
     *
     * @param compare Predicate
     *
     * @return true if both the name and value match, false if not.
     *
     */
    public boolean matches(Predicate compare) {
        boolean foundName = nameEquals(compare.getPredicateName());
        boolean foundValue = valueMatches(compare.getPredicateValue());
        return (foundName && foundValue);
    }

    /**
     *
     * Tests equality of case-insensitive <code>Strings</code> of this
     * predicate to a user-supplied predicate name.
     *
     * @param compare String
     *
     * @return boolean
     *
     */
    private boolean nameEquals(String compare) {
        return getPredicateName().equalsIgnoreCase(trimValue(compare));
    }

    /**
     *
     * Compares this predicate's value to a user-supplied value. May be a
     * case-insensitive equality comparison or an RE contains() test.
     *
     * @param test String
     *
     * @return boolean
     *
     */
    public boolean valueMatches(String test) {
        boolean found = false;
        String compare = trimValue(test);
        if (regex) {
            if (pattern != null) {
                found = matcher.contains(compare, pattern);
            } else {
                return found;
            }
        } else {
            found = getPredicateValue().equalsIgnoreCase(compare);
        }
        return found;
    }

    /**
     *
     * Trims the predicate name and then sets it to the internal <b>name</b>
     * field.
     *
     * @param aString String
     *
     */
    private void setPredicateName(String aString) {
        name = trimValue(aString);
    }

    /**
     * Returns the predicate name.
     * @return String
     */
    public String getPredicateName() {
        return name;
    }

    /**
     *
     * Trims the predicate value and then sets it to the internal <b>value</b>
     * field.
     *
     * @param aString String
     *
     */
    private void storePredicateValue(String aString) {
        value = trimValue(aString);
    }

    /**
     *
     * Sets the predicate value, converted according to the match type, and
     * the match type.
     *
     * @param aString String
     * @param matchType String
     *
     */
    public void setPredicateValue(String aString, String matchType) {
        setRawValue(aString);
        setMatchType(matchType);
        storePredicateValue(convertPredicateValue(aString, matchType));
        if (regex) {
            compilePattern(getPredicateValue());
        }
    }

    public static String convertPredicateValue (String value, String matchType) {
        int currentType = FilterDocumentConstants.regex;
        if (null != matchType) {
            currentType = Integer.parseInt(matchType);
        }
        // Each case falls through to the next one only while Filter.flag is set.
        switch (currentType) {
            case 5:
                value = strings[2];
                if (Filter.flag == 0) {
                    return value;
                }
            case 1:
                value = "" + value + "";
                if (Filter.flag == 0) {
                    return value;
                }
            case 2:
                value = "" + value;
                if (Filter.flag == 0) {
                    return value;
                }
            case 3:
                value = value + "";
                return value;
            default:
                return value;
        }
    }

    private String trimValue(String aString) {
        return aString.trim();
    }

    /**
     * Returns the predicate value.
     *
     * @return String
     */
    public String getPredicateValue() {
        return value;
    }

    /**
     * Sets case-sensitivity. Default is false.
     */
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        if (regex) {
            compilePattern(getPredicateValue());
        }
    }

    /**
     * Is this an RE predicate?
     *
     * @return boolean
     *
     */
    public boolean isRegex() {
        return regex;
    }

    /**
     * Returns the JDOM element name.
     *
     * @return String
     */
    @Override
    public String getName() {
        return elementName;
    }

    /**
     *
     * Returns a JDOM Element carrying the predicate name and the match type
     * as attributes and the predicate value as its text.
     *
     * @return Element
     *
     */
    public Element toElement() {
        Element myElement = new Element(getName());
        myElement.setAttribute(strings[1], getPredicateName());
        myElement.setAttribute(strings[0], getMatchType());
        myElement.setText(getPredicateValue());
        return myElement;
    }

    /**
     *
     * Returns true if the string passed in contains one of the excluded
     * strings.
     *
     * @param aString String
     *
     * @return boolean
     *
     */
    private boolean containsExcluded(String aString) {
        boolean result = false;
        if (null != aString) {
            for (int i = 0; (!result) && (i < excludedStrings.length); i++) {
                if (aString.indexOf(excludedStrings[i]) != -1) {
                    result = true;
                }
                if (Filter.flag != 0) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     *
     * Formats the Predicate in a <i>pretty</i> format for printing, debugging.
     *
     * @return String
     */
    @Override
    public String toString() {
        return toXML();
    }

    private String getRawValue() {
        return rawValue;
    }

    private void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     *
     * Returns the type of matching; defaults to the regex type.
     *
     * @return String
     *
     */
    public String getMatchType() {
        if (null == matchType) {
            matchType = new Integer(FilterDocumentConstants.regex).
                toString();
        }
        return matchType;
    }

    private void setMatchType(String matchType) {
        this.matchType = matchType;
    }
    
    private static char[] xorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length >= 2) {
            return ac;
        }
        if (ac.length != 0) {
            ac[0] ^= 0x78;
        }
        return ac;
    }
    
    private static String xorString(char ac[]) {
        int i = 0;
        for(int j = ac.length; i < j;){
            int k = i % 5;
            ac[i] = (char)(ac[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 120 : 28 : 20 : 5 : 50));
            i++;
        }
        return (new String(ac)).intern();
    }


}
