package com.rt.jiguang;

/**
 * Small helpers from the push sample.
 */
public class ExampleUtil {

    /**
     * True for null, "" or a string of blanks only.
     */
    public static boolean isEmpty(String s) {
        if (null == s)
            return true;
        if (s.length() == 0)
            return true;
        if (s.trim().length() == 0)
            return true;
        return false;
    }
}
