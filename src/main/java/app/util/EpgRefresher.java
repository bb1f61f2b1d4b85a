package app.util;

/** The EPG refresh that runs while an account is logged in. */
public class EpgRefresher {
    /** True while a refresh runs; leaving the account (logout, switch) clears it. */
    public static boolean isRunning;
}
