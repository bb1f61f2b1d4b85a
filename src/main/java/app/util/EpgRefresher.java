package app.util;

/** The EPG refresh of the running session; the dashboards clear its flag before a logout or account switch. */
public class EpgRefresher {
    /** Whether an EPG refresh belongs to the current session. */
    public static boolean isRunning;
}
