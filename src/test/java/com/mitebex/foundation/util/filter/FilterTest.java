/*
 * Tests the filter package. Each Filter holds a PredicateSet, and isBlocked checks it against a
 * message that is itself a PredicateSet of name and value pairs. A FilterController over a
 * FilterSequence reports the message as filtered when one of its filters blocks it. Separate tests
 * cover matching rules, time frames, suppression, the active flag, ordering within a sequence, and
 * the XML readers. The filter and message helpers build the fixtures, so each test states only the
 * predicates it needs.
 */
package com.mitebex.foundation.util.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mitebex.foundation.util.APXMLPredicateSet;
import com.mitebex.foundation.util.filter.xml.FilterDocumentConstants;
import com.mitebex.foundation.util.filter.xml.FilterReader;
import com.mitebex.foundation.util.filter.xml.TimeFrameReader;
import com.mitebex.foundation.xml.APXMLObject;

import java.io.StringReader;
import java.util.Calendar;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class FilterTest {

    /**
     * The filter's predicates are exactly the arguments, and positive is set after construction.
     * With no predicates the filter holds an empty set.
     */
    private static Filter filter(String key, boolean positive, Predicate... predicates) {
        Filter filter = new Filter(key, 0, "", true);
        filter.setPositive(positive);
        PredicateSet set = new PredicateSet();
        for (Predicate p : predicates) {
            set.add(p);
        }
        filter.setPredicates(set);
        return filter;
    }

    /**
     * Reads the arguments as alternating name and value, so message("host", "alpha", "severity",
     * "minor") gives two predicates that are not regular expressions. Callers pass an even count,
     * because an odd one reads past the end of the array.
     */
    private static PredicateSet message(String... pairs) {
        PredicateSet set = new PredicateSet();
        for (int i = 0; i < pairs.length; i += 2) {
            set.add(new Predicate(pairs[i], pairs[i + 1], false));
        }
        return set;
    }

    /**
     * Returns the weekday daysFromToday away, counted 0 for Sunday to 6 for Saturday, since
     * Calendar.DAY_OF_WEEK runs from 1 to 7. For example, weekday(-1) is yesterday.
     */
    private static int weekday(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * The readers take a JDOM Element, so the XML text is parsed and only its root is returned.
     */
    private static Element parse(String xml) throws Exception {
        return new SAXBuilder().build(new StringReader(xml)).getRootElement();
    }

    @Test
    public void secondFilterOfSequenceBlocksAMessageTheFirstLetsPass() throws Exception {
        Filter first = filter("first", true, new Predicate("host", "alpha", false));
        Filter second = filter("second", true, new Predicate("message_text", "disk.*full", true));
        FilterSequence sequence = new FilterSequence();
        sequence.addFilter(first);
        sequence.addFilter(second);
        FilterController controller = new FilterController(sequence);

        // APXMLPredicateSet turns the transaction's data tags into predicates. Host beta fails the
        // first filter. "Disk /var full" matches the second filter's regex despite the capital D,
        // so the controller filters the message.
        PredicateSet blocked = new APXMLPredicateSet(new APXMLObject("<transaction><header><method>Add</method>"
            + "</header><data><host>beta</host><message_text>Disk /var full</message_text></data></transaction>"));
        assertFalse(first.isBlocked(blocked));
        assertTrue(second.isBlocked(blocked));
        assertTrue(controller.isFiltered(blocked));
        // "disk ok" matches neither filter, so the sequence lets the message through.
        assertFalse(controller.isFiltered(message("host", "beta", "message_text", "disk ok")));
    }

    @Test
    public void predicatesMatchByNameAndByExactValueOrRegex() {
        // Names compare without regard to case. Exact values also ignore case and surrounding
        // spaces, so " ALPHA " matches while the longer "alphabet" and the name "hostname" do not.
        Predicate exact = new Predicate("Host", "alpha", false);
        assertTrue(exact.matches(new Predicate("HOST", " ALPHA ", false)));
        assertFalse(exact.matches(new Predicate("host", "alphabet", false)));
        assertFalse(exact.matches(new Predicate("hostname", "alpha", false)));
        // The anchored regex matches "Critical" from its start, ignoring case, but not "not
        // critical", where the match would start later.
        Predicate regex = new Predicate("severity", "^crit", true);
        assertTrue(regex.matches(new Predicate("severity", "Critical", false)));
        assertFalse(regex.matches(new Predicate("severity", "not critical", false)));

        // The filter blocks only when both of its predicates find a match in the message. A minor
        // severity fails, and so does a missing severity. The order of pairs in the message does
        // not matter.
        Filter both = filter("both", true, exact, regex);
        assertFalse(both.isBlocked(message("host", "alpha", "severity", "minor")));
        assertFalse(both.isBlocked(message("host", "alpha")));
        assertTrue(both.isBlocked(message("severity", "critical", "host", "alpha")));
    }

    @Test
    public void matchTypeAndCaseSensitivityShapeTheRegex() {
        // The match type is passed as the string form of FilterDocumentConstants.matchAll, and the
        // predicate then accepts any value, whatever its own value is.
        Predicate all = new Predicate("host", "alpha", String.valueOf(FilterDocumentConstants.matchAll));
        assertTrue(all.valueMatches("beta"));
        Predicate regex = new Predicate("host", "alpha", true);
        // With case sensitivity turned on, the regex accepts only the exact case.
        regex.setCaseSensitive(true);
        assertTrue(regex.valueMatches("alpha"));
        assertFalse(regex.valueMatches("ALPHA"));
    }

    @Test
    public void timeFramesDecidePositiveAndNegativeFilters() {
        TimeFrameSet inside = new TimeFrameSet();
        // Each frame sets only a weekday, with its other numeric fields at -1. The one-hour frame
        // starting yesterday is expected not to cover now, while the two-day frame from today is
        // expected to cover it.
        inside.add(new TimeFrame(null, -1, -1, -1, weekday(-1), -1, -1, -1,
                                 new Duration(1, FilterDocumentConstants.HOUR)));
        // Cloned before the second frame is added, so outside keeps only yesterday's one-hour
        // frame.
        TimeFrameSet outside = (TimeFrameSet) inside.clone();
        inside.add(new TimeFrame(null, -1, -1, -1, weekday(0), -1, -1, -1,
                                 new Duration(2, FilterDocumentConstants.DAY)));
        assertTrue(inside.inTimeFrame());
        assertFalse(outside.inTimeFrame());

        PredicateSet msg = message("host", "alpha");
        // For the same matching message, a positive filter blocks only inside its time frames and
        // a negative filter blocks only outside them.
        for (boolean positive : new boolean[] {true, false}) {
            Filter f = filter("tf", positive, new Predicate("host", "alpha", false));
            f.setTimeFrameSet(inside);
            assertEquals(positive, f.isBlocked(msg));
            f.setTimeFrameSet(outside);
            assertEquals(!positive, f.isBlocked(msg));
        }
        // a negative filter without time frames never blocks
        assertFalse(filter("neg", false, new Predicate("host", "alpha", false)).isBlocked(msg));
    }

    @Test
    public void suppressionBlocksRepeatsWithinItsDurationOnly() throws Exception {
        Filter f = filter("sup", true, new Predicate("host", "alpha", false));
        // The first matching message passes and opens a 300 ms window, and repeats inside the
        // window are blocked. After the 400 ms sleep the next message passes again and opens a new
        // window.
        f.setSuppression(new Suppression(300, FilterDocumentConstants.MILLISECONDS));
        PredicateSet msg = message("host", "alpha");
        assertFalse(f.isBlocked(msg));
        assertTrue(f.isBlocked(msg));
        assertTrue(f.isBlocked(msg));
        Thread.sleep(400);
        assertFalse(f.isBlocked(msg));
        assertTrue(f.isBlocked(msg));
    }

    @Test
    public void inactiveFiltersBlockNothing() {
        // The inactive filter matches the message but is skipped. The filter with no predicates
        // blocks nothing either.
        Filter off = filter("off", true, new Predicate("host", "alpha", false));
        off.setActive(false);
        FilterSequence sequence = new FilterSequence();
        sequence.addFilter(off);
        sequence.addFilter(filter("empty", true));
        assertFalse(new FilterController(sequence).isFiltered(message("host", "alpha")));
    }

    @Test
    public void insertAndRemoveKeepTheOrder() {
        FilterSequence sequence = new FilterSequence();
        // The test expects the insert position to count in the same one-based orders as get and
        // getOrder. From b,d, inserting a at 0 gives a,b,d, and inserting c at 3 puts c before d.
        Filter a = new Filter("a"), b = new Filter("b"), c = new Filter("c"), d = new Filter("d");
        sequence.addFilter(b);
        sequence.addFilter(d);
        sequence.addFilter(0, a);
        sequence.addFilter(3, c);
        Filter[] expected = {a, b, c, d};
        for (int i = 1; i <= 4; i++) {
            assertSame(expected[i - 1], sequence.get(i));
            assertEquals(i, sequence.get(i).getOrder());
        }
        // Removing order 2 takes out b. The test expects c and d to be renumbered 2 and 3, and get
        // past the last order to return null.
        sequence.removeFilter(2);
        assertSame(c, sequence.get(2));
        assertEquals(2, c.getOrder());
        assertSame(d, sequence.getLast());
        assertEquals(3, d.getOrder());
        assertNull(sequence.get(4));
    }

    @Test
    public void readersBuildFiltersAndTimeFrames() throws Exception {
        // The reader takes order, the active flag, a one-hour suppression and a host predicate
        // from the element. Host beta does not match, the first alpha passes, and the repeat
        // within the hour is suppressed.
        Filter f = new FilterReader(parse("<filter order='7' active='true'><suppression duration='1' unit='hour'/>"
            + "<predicates><predicate name='host' type='1'>alpha</predicate></predicates></filter>"), null).getFilter();
        assertEquals(7, f.getOrder());
        assertFalse(f.isBlocked(message("host", "beta")));
        assertFalse(f.isBlocked(message("host", "alpha")));
        assertTrue(f.isBlocked(message("host", "alpha")));

        // mapDOW turns today's weekday number into the day text the reader expects, and a two-day
        // frame starting today covers now.
        String today = FilterDocumentConstants.mapDOW(weekday(0));
        assertTrue(new TimeFrameReader(parse("<timeframe><start duration='2' unit='day'><day>" + today
            + "</day></start></timeframe>")).getTimeFrame().inTimeFrame());
        try {
            // Hour 24 is refused: getTimeFrame throws JDOMException instead of returning a frame.
            new TimeFrameReader(parse("<timeframe><start duration='1'><hour>24</hour></start></timeframe>")).getTimeFrame();
            throw new AssertionError("hour 24 was accepted");
        } catch (JDOMException expected) {
            // refused
        }
    }
}
