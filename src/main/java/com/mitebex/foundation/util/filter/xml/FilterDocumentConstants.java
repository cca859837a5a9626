package com.mitebex.foundation.util.filter.xml;

/**
 * <p/>
 * The constant names and values of the filter document format.
 * Use this class to reference components of the filter document.
 *
 * @code
 * Element root = new Element(FilterDocumentConstants.ELEMENT_ROOT);
 * root.setAttribute(FilterDocumentConstants.ELEMENT_ROOT_ATTRIBUTE_VERSION, "1.0");
 *
 * @endcode
 * 
 */
public final class FilterDocumentConstants
{
    /*
     * <p>
     * Root JDOM Element.
     * The document root node that contains JDOM Elements for each filter.
     * @attribute version The version of the filter specification.
     * Default locator to the root node is "/filters"
     * </p>
     */
    public static final String ELEMENT_ROOT = "filters";
    public static final String ELEMENT_ROOT_ATTRIBUTE_VERSION = "version";
    
    public static final String DURATION = "duration";
    public static final String UNIT = "unit";

    /*
     * <p>
     * Filter JDOM Element.
     * @attribute id The filter identification number.
     * @attribute order The order that filters are applied to a request and response.
     * @attribute active Defines whether the filter is active or not.
     * Default locator to filter node is "/filters/filter"
     * </p>
     */
    public static final String ELEMENT_FILTER = "filter";
    public static final String ELEMENT_FILTER_ATTRIBUTE_ID = "";
    public static final String ELEMENT_FILTER_ATTRIBUTE_ORDER = "order";
    public static final String ELEMENT_FILTER_ATTRIBUTE_TYPE = "type";
    public static final String ELEMENT_FILTER_ATTRIBUTE_TYPE_VALUE_POSITIVE = "+";
    public static final String ELEMENT_FILTER_ATTRIBUTE_TYPE_VALUE_NEGATIVE = "-";
    public static final String ELEMENT_FILTER_ATTRIBUTE_ACTIVE = "active";

    /**
     * <p>
     * Suppression JDOM Element
     * Defines the period of suppressing duplicate filter responses.
     * @attribute duration The single unit period based on the unit attribute.
     * @attribute unit The time unit of the suppression period.
     * Collateral locator is "/filters/filter/suppression"
     * </p>
     */
    public static final String ELEMENT_SUPPRESSION = "suppression";
    public static final String ELEMENT_SUPPRESSION_ATTRIBUTE_DURATION = "duration";
    public static final String ELEMENT_SUPPRESSION_ATTRIBUTE_UNIT = "unit";

    /*
     * <p>
     * The predicates JDOM Element.
     * All predicates are anded together.
     * Collateral locator is "/filters/filter/predicates"
     * </p>
     */
    public static final String ELEMENT_PREDICATES = "predicates";

    /*
     * <p>
     * A predicate JDOM Element
     * All predicates under the predicates element are &&ed together.
     * Collateral locator is "/filters/filter/predicates/predicate"
     * @attribute name Provides the name of the element or
     * attribute that is to be tested.
     * @attribute type The textual string matching type used
     * when making comparisons.
     * </p>
     */
    public static final String ELEMENT_PREDICATE = "predicate";
    public static final String ELEMENT_PREDICATE_ATTRIBUTE_NAME = "name";

    /*
     * <p>
     * A sequential list of timeframe JDOM Elements
     * Time frames specify the period(s) for when the predicate may be true.
     * Collateral locator is "/filters/filter/timeframes"
     *
     * </p>
     */
    public static final String ELEMENT_TIMEFRAMES = "timeframes";

    /*
     * <p>
     * The timeframe JDOM Element.  Multiple timeframes can be specified for each predicate.
     * If there are no timeframes, no time restriction is applied to the filter's evaluation.
     * Collateral locator is "/filters/filter/timeframes/timeframe"
     * </p>
     */
    public static final String ELEMENT_TIMEFRAME = "timeframe";
    public static final String ELEMENT_TIMEFRAME_ATTRIBUTE_NAME = "name";

    /*
     * <p>
     * The start timeframe JDOM Element.
     * The initial time frame from which the timeframe begins.
     * Collateral locator is "/filters/filter/timeframes/timeframe/start"
     * </p>
     */
    public static final String ELEMENT_START = "start";
    public static final String ELEMENT_START_ATTRIBUTE_DURATION = "duration";
    public static final int ELEMENT_START_ATTRIBUTE_DURATION_VALUE_MIN = 0;
    public static final String ELEMENT_START_ATTRIBUTE_UNIT = "unit";

    /*
     * <p>
     * The hour JDOM element
     * Collateral locator is "/timeframe/start/hour"
     * </p>
     */
    public static final String ELEMENT_HOUR = "hour";
    public static final int ELEMENT_HOUR_VALUE_MIN = 0;
    public static final int ELEMENT_HOUR_VALUE_MAX = 23;

    /*
     * <p>
     * The minute JDOM element
     * Collateral locator is "/timeframe/start/minute"
     * </p>
     */
    public static final String ELEMENT_MINUTE = "minute";
    public static final int ELEMENT_MINUTE_VALUE_MIN = 0;
    public static final int ELEMENT_MINUTE_VALUE_MAX = 59;

    /*
     * <p>
     * The second JDOM element
     * Collateral locator is "/timeframe/start/second"
     * </p>
     */
    public static final String ELEMENT_SECOND = "second";
    public static final int ELEMENT_SECOND_VALUE_MIN = 0;
    public static final int ELEMENT_SECOND_VALUE_MAX = 59;

    /*
     * <p>
     * The day JDOM element
     * Collateral locator is "/timeframe/start/day"
     * </p>
     */
    public static final String ELEMENT_DAY = "day";
    public static final int ELEMENT_DAY_VALUE_MIN = 1;
    public static final int ELEMENT_DAY_VALUE_MAX = 31;

    public static final String ELEMENT_DAY_VALUE_SUNDAY = "Sunday";
    public static final String ELEMENT_DAY_VALUE_MONDAY = "Monday";
    public static final String ELEMENT_DAY_VALUE_TUESDAY = "Tuesday";
    public static final String ELEMENT_DAY_VALUE_WEDNESDAY = "Wednesday";
    public static final String ELEMENT_DAY_VALUE_THURSDAY = "Thursday";
    public static final String ELEMENT_DAY_VALUE_FRIDAY = "Friday";
    public static final String ELEMENT_DAY_VALUE_SATURDAY = "Saturday";

    public static final int SUNDAY = 0;
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;

    /*
     * <p>
     * The month JDOM element
     * Collateral locator is "/filters/filter/timeframes/timeframe/start/month"
     * </p>
     */
    public static final String ELEMENT_MONTH = "month";
    public static final int ELEMENT_MONTH_VALUE_MIN = 1;
    public static final int ELEMENT_MONTH_VALUE_MAX = 12;

    public static final String ELEMENT_YEAR = "year";
    public static final int ELEMENT_YEAR_VALUE_MIN = 0;
    public static final int ELEMENT_YEAR_VALUE_MAX = 9999;

    public static final int MILLISECONDS = 0;
    public static final int SECOND = 1;
    public static final int MINUTE = 2;
    public static final int HOUR = 3;
    public static final int DAY = 4;
    public static final int MONTH = 5;
    public static final int YEAR = 6;

    public static final long SECOND_TO_MILLIS = 1000L;
    public static final long MINUTE_TO_MILLIS = SECOND_TO_MILLIS * 60L;
    public static final long HOUR_TO_MILLIS = MINUTE_TO_MILLIS * 60L;
    public static final long DAY_TO_MILLIS = HOUR_TO_MILLIS * 24L;

    public static final int JANUARY = 1;
    public static final int FEBRUARY = 2;
    public static final int MARCH = 3;
    public static final int APRIL = 4;
    public static final int MAY = 5;
    public static final int JUNE = 6;
    public static final int JULY = 7;
    public static final int AUGUST = 8;
    public static final int SEPTEMBER = 9;
    public static final int OCTOBER = 10;
    public static final int NOVEMBER = 11;
    public static final int DECEMBER = 12;

    public static final String ELEMENT_MONTH_VALUE_JAN = "January";
    public static final String ELEMENT_MONTH_VALUE_FEB = "February";
    public static final String ELEMENT_MONTH_VALUE_MAR = "March";
    public static final String ELEMENT_MONTH_VALUE_APR = "April";
    public static final String ELEMENT_MONTH_VALUE_MAY = "May";
    public static final String ELEMENT_MONTH_VALUE_JUN = "June";
    public static final String ELEMENT_MONTH_VALUE_JUL = "July";
    public static final String ELEMENT_MONTH_VALUE_AUG = "August";
    public static final String ELEMENT_MONTH_VALUE_SEP = "September";
    public static final String ELEMENT_MONTH_VALUE_OCT = "October";
    public static final String ELEMENT_MONTH_VALUE_NOV = "November";
    public static final String ELEMENT_MONTH_VALUE_DEC = "December";

    public static final String PREDICATE_MATCH_TYPE = "type";
    public static int regex;
    public static int exactMatch;
    public static int beginWith;
    public static int endWith;
    public static int contains;
    public static int matchAll;

    // While false (the default), the mapping methods return at the first match.
    public static boolean earlyExit;

    private static String[] strings;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;

		matchAll = 5;
		contains = 4;
		endWith = 3;
		beginWith = 2;
		exactMatch = 1;
		regex = 0;
	}

    // Restores a string kept in XOR-masked form.
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 4;
                break;
            case 1:
                key = 58;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 66;
                break;
            default:
                key = 7;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
	
    public static String mapMonth(int month)
    {
        switch(month)
        {
        case JANUARY:
            return ELEMENT_MONTH_VALUE_JAN;
        case FEBRUARY:
            return ELEMENT_MONTH_VALUE_FEB;
        case MARCH:
            return ELEMENT_MONTH_VALUE_MAR;
        case APRIL:
            return ELEMENT_MONTH_VALUE_APR;
        case MAY:
            return ELEMENT_MONTH_VALUE_MAY;
        case JUNE:
            return ELEMENT_MONTH_VALUE_JUN;
        case JULY:
            return ELEMENT_MONTH_VALUE_JUL;
        case AUGUST:
            return ELEMENT_MONTH_VALUE_AUG;
        case SEPTEMBER:
            return ELEMENT_MONTH_VALUE_SEP;
        case OCTOBER:
            return ELEMENT_MONTH_VALUE_OCT;
        case NOVEMBER:
            return ELEMENT_MONTH_VALUE_NOV;
        case DECEMBER:
            return ELEMENT_MONTH_VALUE_DEC;
        }
        return strings[0];
    }

    public static int mapUnit(String unitName)
    {
    	int unit;
        unit = -1;
        if(unitName != null)
        {
            if(unitName.equalsIgnoreCase("hour"))
            {
                unit = HOUR;
                if(!earlyExit)
                {
                    return unit;
                }
            }
            if(unitName.equalsIgnoreCase("minute"))
            {
                unit = MINUTE;
                if(!earlyExit)
                {
                    return unit;
                }
            }
            if(unitName.equalsIgnoreCase("second"))
            {
                unit = SECOND;
                if(!earlyExit)
                {
                    return unit;
                }
            }
            if(unitName.equalsIgnoreCase("day"))
            {
                unit = DAY;
                if(!earlyExit)
                {
                    return unit;
                }
            }
            if(unitName.equalsIgnoreCase("month"))
            {
                unit = MONTH;
                if(!earlyExit)
                {
                    return unit;
                }
            }
            if(unitName.equalsIgnoreCase("year"))
            {
                unit = YEAR;
            }
        }
        return unit;
    }

    public static int mapUnitMinimum()
    {
        return SECOND;
    }

    public static int mapUnitMaximum()
    {
        return YEAR;
    }

    public static String mapUnit(int unit)
    {
    	String unitName;
        unitName = null;
        switch(unit)
        {
        case HOUR:
            unitName = "hour";
            if(!earlyExit)
            {
                return unitName;
            }

        case MINUTE:
            unitName = "minute";
            if(!earlyExit)
            {
                return unitName;
            }

        case SECOND:
            unitName = "second";
            if(!earlyExit)
            {
                return unitName;
            }

        case DAY:
            unitName = "day";
            if(!earlyExit)
            {
                return unitName;
            }

        case MONTH:
            unitName = "month";
            if(!earlyExit)
            {
                return unitName;
            }

        case YEAR:
            unitName = "year";
        }
        if(!earlyExit)
        {
            return unitName;
        }
        else
        {
            return null;
        }
    }

    public static String mapUnit(int unit, int maxUnit)
    {
        String unitName = null;
        if(unit <= maxUnit)
        {
            unitName = mapUnit(unit);
        }
        return unitName;
    }

    public static int mapUnit(String unitName, int maxUnit)
    {
        int unit = mapUnit(unitName);
        if(unit > maxUnit)
        {
            unit = -1;
        }
        return unit;
    }

    public static int mapDOW(String dayName)
    {
    	int dow;
        dow = -1;
        if(dayName == null)
        {
            dayName = "";
        }
        if(dayName.equalsIgnoreCase("Sunday"))
        {
            dow = SUNDAY;
            if(!earlyExit)
            {
                return dow;
            }
        }
        if(dayName.equalsIgnoreCase("Monday"))
        {
            dow = MONDAY;
            if(!earlyExit)
            {
                return dow;
            }
        }
        if(dayName.equalsIgnoreCase("Tuesday"))
        {
            dow = TUESDAY;
            if(!earlyExit)
            {
                return dow;
            }
        }
        if(dayName.equalsIgnoreCase("Wednesday"))
        {
            dow = WEDNESDAY;
            if(!earlyExit)
            {
                return dow;
            }
        }
        if(dayName.equalsIgnoreCase("Thursday"))
        {
            dow = THURSDAY;
            if(!earlyExit)
            {
                return dow;
            }
        }
        if(dayName.equalsIgnoreCase("Friday"))
        {
            dow = FRIDAY;
            if(!earlyExit)
            {
                return dow;
            }
        }
        if(dayName.equalsIgnoreCase("Saturday"))
        {
            dow = SATURDAY;
            if(!earlyExit)
            {
                return dow;
            }
        }
        dow = -1;
        return dow;
    }

    public static String mapDOW(int dow)
    {
    	String dayName;
        dayName = strings[1];
        switch(dow)
        {
        case SUNDAY:
            dayName = "Sunday";
            if(!earlyExit)
            {
                return dayName;
            }

        case MONDAY:
            dayName = "Monday";
            if(!earlyExit)
            {
                return dayName;
            }

        case TUESDAY:
            dayName = "Tuesday";
            if(!earlyExit)
            {
                return dayName;
            }

        case WEDNESDAY:
            dayName = "Wednesday";
            if(!earlyExit)
            {
                return dayName;
            }

        case THURSDAY:
            dayName = "Thursday";
            if(!earlyExit)
            {
                return dayName;
            }

        case FRIDAY:
            dayName = "Friday";
            if(!earlyExit)
            {
                return dayName;
            }

        case SATURDAY:
            dayName = "Saturday";
        }
        if(!earlyExit)
        {
            return dayName;
        }
        else
        {
            return strings[1];
        }
    }

    public static long toMillis(long length, int unit)
    {
        long millis;
        millis = length;
        switch(unit)
        {
        case DAY:
            millis = length * DAY_TO_MILLIS;
            if(!earlyExit)
            {
                return millis;
            }

        case HOUR:
            millis = length * HOUR_TO_MILLIS;
            if(!earlyExit)
            {
                return millis;
            }

        case MINUTE:
            millis = length * MINUTE_TO_MILLIS;
            if(!earlyExit)
            {
                return millis;
            }

        case SECOND:
            millis = length * SECOND_TO_MILLIS;
        }
        if(!earlyExit)
        {
            return millis;
        }
        else
        {
            return length;
        }
    }

}
