package com.midalio.android.fate_it.utils;

import static org.junit.Assert.assertEquals;

import com.midalio.android.fate_it.Drive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void shortTimeShowsClockForTodayAndDateOtherwise() {
        String today = TimeUtil.getDateString();
        assertEquals("08:05", TimeUtil.formatShortTime(today + " 08:05:00"));
        assertEquals("03-09", TimeUtil.formatShortTime("2001-03-09 08:05:00"));
        assertEquals("", TimeUtil.formatShortTime("null"));
        assertEquals("garbage", TimeUtil.formatShortTime("garbage"));
    }
}
