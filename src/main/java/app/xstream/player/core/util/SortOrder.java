package app.xstream.player.core.util;

/** Sort codes: 1 list order, 2 recently added, 3 name A-Z, 4 name Z-A. */
public class SortOrder {
    /** Movies and series open sorted by date added. */
    public static final int DEFAULT_VOD_SORT = 2;
}
