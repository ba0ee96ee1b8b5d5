/*
 * Checks CorrectTimeUtils.getTime against three calendar moments in the local time zone: the
 * result is year to minute, then "00" in place of the seconds, then the weekday from Sunday "00".
 */
package com.dalritro.blap.module.deviceinfor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The clock the app sets on the robots (command 139): yyyyMMddHHmm, "00" seconds, weekday Sunday "00" to Saturday "06". */
@RunWith(RobolectricTestRunner.class)
public class CorrectTimeUtilsTest {

    @Test
    public void theTimeSentIsTheMinuteWithSecondsZeroAndTheWeekday() {
        // 6 March 2024 14:37:52 gives "202403061437", "00" for the dropped 52 seconds, and "03"
        // for Wednesday.
        assertEquals("2024030614370003", CorrectTimeUtils.getTime(new GregorianCalendar(2024, Calendar.MARCH, 6, 14, 37, 52).getTime()));
        assertEquals("2024031000050000", CorrectTimeUtils.getTime(new GregorianCalendar(2024, Calendar.MARCH, 10, 0, 5, 0).getTime()));
        // 9 March is a Saturday, "06", and 23:59:59 keeps 23:59 without rounding up.
        assertEquals("2024030923590006", CorrectTimeUtils.getTime(new GregorianCalendar(2024, Calendar.MARCH, 9, 23, 59, 59).getTime()));
    }
}
