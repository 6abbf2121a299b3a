package com.welvedor.util;

/**
 * Tells the system and the browser that run the applet, from the Java system properties.
 */
public class BrowserDetect {

    public static boolean isMacOS() {
        return System.getProperty("os.name").startsWith("Mac");
    }

    /**
     * Every system that is neither Windows nor Mac counts as Unix.
     */
    public static boolean isUnix() {
        // For example, Linux and SunOS both count as Unix.
        return !System.getProperty("os.name").startsWith("Windows") && !isMacOS();
    }

    public static boolean isNetscape() {
        // True when the vendor contains the word anywhere.
        return System.getProperty("java.vendor").indexOf("Netscape") >= 0;
    }
}
