package netscape.security;

/**
 * Stand-in for the Netscape browser's privilege manager, which no package registry serves. Inside
 * that browser it granted the applet rights such as clipboard access; a plain JVM has no such
 * rights to grant, so this does nothing.
 */
public class PrivilegeManager {

    /**
     * Grants nothing here, unlike Netscape's.
     */
    public static void enablePrivilege(String target) {
    }
}
