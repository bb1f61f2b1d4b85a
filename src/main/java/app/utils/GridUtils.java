package app.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The column count of the movie and series grids. */
public class GridUtils {

    /** One column per 180 dp of screen width, at least one. */
    public static int getColumnCount() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(1, (int) (dm.widthPixels / dm.density / 180.0F));
    }
}
