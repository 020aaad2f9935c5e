package com.rt.other.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Password, time zone, time and file name helpers.
 */
public class Utils {

    /**
     * True when the password is strong enough: at least 8 characters with both letters and digits.
     * False means the password is weak, e.g. the factory "8888".
     */
    public static boolean isStrongPassword(String pwd) {
        if (pwd == null || pwd.length() < 8) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (Character.isDigit(c)) {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * The phone's time zone as sent to the camera with the phone's clock, e.g. "UTC+08:00".
     */
    public static String getSyncTimeZone() {
        int offset = TimeZone.getDefault().getRawOffset() / 1000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        return String.format(Locale.US, "UTC%c%02d:%02d", sign, offset / 3600, (offset % 3600) / 60);
    }

    /**
     * The phone's time zone offset in seconds with the sign reversed, as the camera counts it:
     * UTC-12:00 is 43200 and UTC+08:00 is -28800.
     */
    public static int getTimeZoneValue() {
        return -TimeZone.getDefault().getRawOffset() / 1000;
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String getTimerByPts(int pts) {
        return SystemUtils.getTimerByPts(pts);
    }

    /**
     * Turns a path on the camera into a flat local file name: the leading "/" is dropped and every
     * other "/" becomes "_", e.g. "/sd/rec/a.jpg" gives "sd_rec_a.jpg".
     */
    public static String formatUrl(String url) {
        String name = url;
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return name.replace("/", "_");
    }
}
