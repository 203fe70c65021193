/*
 * Checks the date labels from Utills as plain JUnit tests, building each expected string with the
 * same pattern that Utills uses.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;

import com.jaltevia.ntstestpreparation.common.Utills;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateLabelsTest {

    private static Date daysFromNow(int days) {
        Calendar cal = Calendar.getInstance();
        // Fixing the time at midday keeps each date well inside its calendar day.
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return cal.getTime();
    }

    private static String format(String pattern, Date date) {
        // Uses default-locale formatting, as Utills does, so weekday and month names match.
        return new SimpleDateFormat(pattern).format(date);
    }

    @Test
    public void todayShowsTheTimeAndTheLastSixDaysTheirWeekday() {
        Date today = daysFromNow(0);
        assertEquals(format("hh:mm a", today), Utills.GetMSGtDateTime(today));
        Date sixDaysAgo = daysFromNow(-6);
        assertEquals(format("EE", sixDaysAgo), Utills.GetMSGtDateTime(sixDaysAgo));
    }

    @Test
    public void aWeekOrMoreAgoShowsTheDateAndALaterDayKeepsItsDashedForm() {
        Date weekAgo = daysFromNow(-7);
        assertEquals(format("dd MMM yy", weekAgo), Utills.GetMSGtDateTime(weekAgo));
        Date tomorrow = daysFromNow(1);
        // Tomorrow is not before today, so the dashed form stays.
        assertEquals(format("dd-MM-yyyy", tomorrow), Utills.GetMSGtDateTime(tomorrow));
    }

    @Test
    public void serverTimesParseWithDf1() throws Exception {
        Date parsed = Utills.df1.parse("2026-03-04 05:06:07");
        assertEquals("04 Mar 2026", Utills.GetMSGtDate(parsed));
    }
}
