/*
 * Serves one ThemeItemFragment per theme, each built with the height and width passed in.
 */
package app.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import app.dashboard.ThemeItemFragment;
import com.purple.iptv.player.models.ThemeModel;
import java.util.ArrayList;

/** The pages of the theme picker: one ThemeItemFragment cell of the pager's size per theme. */
public class ThemePagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final ArrayList<ThemeModel> themes;
    private final int height;
    private final int width;

    public ThemePagerAdapter(FragmentManager fragmentManager, Context context, ArrayList<ThemeModel> themes, int height, int width) {
        // With this behaviour only the page on screen is resumed; the pages beside it stay
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.themes = themes;
        this.height = height;
        this.width = width;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. The state adapter destroys pages that move out of
        // range and keeps only their saved state.
        return ThemeItemFragment.newInstance(themes.get(position), context, height, width);
    }

    @Override
    public int getCount() {
        return themes.size();
    }
}
