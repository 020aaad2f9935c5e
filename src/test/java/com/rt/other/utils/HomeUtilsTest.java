package com.rt.other.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TimeZone;

/**
 * The utils with rules of their own: password strength (true = acceptable) and the camera's
 * time zone value (sign reversed).
 */
public class HomeUtilsTest {

    @Test
    public void weakPasswords() {
        assertFalse(Utils.isWeakPasswords("8888"));
        assertFalse(Utils.isWeakPasswords("12345678"));
        assertFalse(Utils.isWeakPasswords("abcdefgh"));
        assertTrue(Utils.isWeakPasswords("abc12345"));
    }

    @Test
    public void timeZoneSignIsReversed() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            assertEquals(43200, Utils.getTimeZoneValue());
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            assertEquals(-28800, Utils.getTimeZoneValue());
            assertEquals("UTC+08:00", Utils.getSyncTimeZone());
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
