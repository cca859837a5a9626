package com.mitebex.foundation.util.filter;

import com.mitebex.foundation.util.filter.xml.FilterDocumentConstants;
import com.mitebex.foundation.xml.Elementable;

import java.util.Calendar;

import org.jdom.Element;

/**
 * A TimeFrame is a period in which a {@link Filter} is in force. It has a
 * start, given by year, month, day of month or weekday, hour, minute and
 * second, and a length. A start field that is left out (-1) recurs when a
 * coarser field is given, or takes its minimum when only coarser fields are
 * given: hour 9 alone starts the frame at 9:00:00 every day, weekday Monday
 * alone at 0:00:00 every Monday.
 */
public class TimeFrame extends Elementable {

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;
    private static final int[] MINIMUM = {-1,
        FilterDocumentConstants.ELEMENT_MONTH_VALUE_MIN, FilterDocumentConstants.ELEMENT_DAY_VALUE_MIN,
        FilterDocumentConstants.ELEMENT_HOUR_VALUE_MIN, FilterDocumentConstants.ELEMENT_MINUTE_VALUE_MIN,
        FilterDocumentConstants.ELEMENT_SECOND_VALUE_MIN};

    private String name;
    private int[] start;
    private int weekday;
    private Duration duration;

    /**
     * Fields left out are -1.
     *
     * @param name String, may be null
     * @param year int
     * @param month int, 1 to 12
     * @param day int, day of month 1 to 31
     * @param weekday int, {@link FilterDocumentConstants#SUNDAY} to {@link FilterDocumentConstants#SATURDAY}
     * @param hour int
     * @param minute int
     * @param second int
     * @param duration Duration, the length of the frame
     */
    public TimeFrame(String name, int year, int month, int day, int weekday,
                     int hour, int minute, int second, Duration duration) {
        this.name = name;
        this.weekday = weekday;
        this.duration = duration;
        start = new int[] {year, month, day, hour, minute, second};
        int finest = -1;
        for (int i = 0; i < start.length; i++) {
            if (start[i] != -1 || (i == DAY && weekday != -1)) {
                finest = i;
            }
        }
        for (int i = finest + 1; i < start.length; i++) {
            start[i] = MINIMUM[i];
        }
    }

    /**
     * Returns true if now lies between the latest start that is not later
     * than now and the end of the frame that it starts.
     *
     * @return boolean
     */
    public boolean inTimeFrame() {
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        int limit = day.get(Calendar.HOUR_OF_DAY) * 3600 + day.get(Calendar.MINUTE) * 60
            + day.get(Calendar.SECOND);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long earliest = now - (duration.getEndTimeMillis(now) - now) - FilterDocumentConstants.DAY_TO_MILLIS;
        while (day.getTimeInMillis() > earliest) {
            if (dateMatches(day)) {
                int time = latestTime(limit);
                if (time >= 0) {
                    day.set(Calendar.HOUR_OF_DAY, time / 3600);
                    day.set(Calendar.MINUTE, time / 60 % 60);
                    day.set(Calendar.SECOND, time % 60);
                    return duration.inDuration(day.getTimeInMillis());
                }
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
            limit = 24 * 3600 - 1;
        }
        return false;
    }

    private boolean dateMatches(Calendar day) {
        return (start[YEAR] == -1 || start[YEAR] == day.get(Calendar.YEAR))
            && (start[MONTH] == -1 || start[MONTH] == day.get(Calendar.MONTH) + 1)
            && (start[DAY] == -1 || start[DAY] == day.get(Calendar.DAY_OF_MONTH))
            && (weekday == -1 || weekday == day.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * Returns the latest start time of day, in seconds, that is not later
     * than <code>limit</code>, or -1 if there is none.
     */
    private int latestTime(int limit) {
        for (int h = FilterDocumentConstants.ELEMENT_HOUR_VALUE_MAX; h >= 0; h--) {
            if ((start[HOUR] != -1 && h != start[HOUR]) || h * 3600 > limit) {
                continue;
            }
            for (int m = FilterDocumentConstants.ELEMENT_MINUTE_VALUE_MAX; m >= 0; m--) {
                if ((start[MINUTE] != -1 && m != start[MINUTE]) || h * 3600 + m * 60 > limit) {
                    continue;
                }
                for (int s = FilterDocumentConstants.ELEMENT_SECOND_VALUE_MAX; s >= 0; s--) {
                    int time = h * 3600 + m * 60 + s;
                    if ((start[SECOND] == -1 || s == start[SECOND]) && time <= limit) {
                        return time;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public String getName() {
        return FilterDocumentConstants.ELEMENT_TIMEFRAME;
    }

    public Element toElement() {
        Element element = new Element(getName());
        if (name != null) {
            element.setAttribute(FilterDocumentConstants.ELEMENT_TIMEFRAME_ATTRIBUTE_NAME, name);
        }
        Element startElement = new Element(FilterDocumentConstants.ELEMENT_START);
        startElement.setAttribute(FilterDocumentConstants.ELEMENT_START_ATTRIBUTE_DURATION,
                                  Long.toString(duration.getLength()));
        if (duration.getUnitString() != null) {
            startElement.setAttribute(FilterDocumentConstants.ELEMENT_START_ATTRIBUTE_UNIT,
                                      duration.getUnitString());
        }
        addField(startElement, FilterDocumentConstants.ELEMENT_YEAR, start[YEAR]);
        if (start[MONTH] != -1) {
            addField(startElement, FilterDocumentConstants.ELEMENT_MONTH, FilterDocumentConstants.mapMonth(start[MONTH]));
        }
        addField(startElement, FilterDocumentConstants.ELEMENT_DAY, start[DAY]);
        if (weekday != -1) {
            addField(startElement, FilterDocumentConstants.ELEMENT_DAY, FilterDocumentConstants.mapDOW(weekday));
        }
        addField(startElement, FilterDocumentConstants.ELEMENT_HOUR, start[HOUR]);
        addField(startElement, FilterDocumentConstants.ELEMENT_MINUTE, start[MINUTE]);
        addField(startElement, FilterDocumentConstants.ELEMENT_SECOND, start[SECOND]);
        element.addContent(startElement);
        return element;
    }

    private static void addField(Element parent, String name, int value) {
        if (value != -1) {
            addField(parent, name, Integer.toString(value));
        }
    }

    private static void addField(Element parent, String name, String value) {
        parent.addContent(new Element(name).setText(value));
    }
}
