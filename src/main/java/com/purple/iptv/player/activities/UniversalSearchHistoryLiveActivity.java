/*
 * Builds a tabbed result screen from ContentRepository rows for one connection. loadLists fetches
 * favourites, history or a name search and sorts the rows by kind into five lists. refreshList
 * then rebuilds one tab per non-empty list, and showTab puts a new SearchHistoryLiveFragment for
 * the chosen kind into the container. The tabs are rebuilt on creation, on each search change and
 * on every return to the screen, keeping the last shown label selected while its tab still exists.
 * tabTypes and tabLabels run parallel to the tab positions and are what showTab reads.
 */
package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannel247WithEpgModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.views.SearchEditTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dashboard.SearchHistoryLiveFragment;
import app.database.dao.ContentRepository;

/**
 * Search, recently watched and favourites over live, 24/7, movies and series, by media_type
 * ("universal_search", "universal_history", "universal_favourite"): one tab per kind that has rows,
 * each a SearchHistoryLiveFragment. The search runs on the name as it is typed.
 */
public class UniversalSearchHistoryLiveActivity extends AppCompatActivity {

    /**
     * Read from the launching intent; when it is null, loadLists leaves every list empty and no
     * tab is built.
     */
    public ConnectionInfoModel connectionInfoModel;
    public String mediaType;
    /**
     * These lists are cleared and refilled by each loadLists call, and are passed to every new
     * fragment, so they hold the rows of the last query.
     */
    public ArrayList<LiveChannelWithEpgModel> liveList = new ArrayList<>();
    public ArrayList<VodModel> vodList = new ArrayList<>();
    public ArrayList<SeriesModel> seriesList = new ArrayList<>();
    /** Channels of the live table that are not live TV (radio). */
    public ArrayList<LiveChannelWithEpgModel> unknownList = new ArrayList<>();
    /**
     * Filled from the rows and counted for the 24/7 tab.
     */
    public ArrayList<LiveChannel247WithEpgModel> live247List = new ArrayList<>();
    /** The label of the tab shown, and its position. */
    public String currentLabel;
    public TabLayout tabLayout;
    /**
     * The position last shown by showTab.
     */
    public int selectedTab;
    private SearchEditTextView searchText;
    private TextView emptyText;
    /**
     * Parallel lists indexed by tab position: the kind key that is handed to the fragment, and the
     * plain label, without its count, that is used to find the same tab again after a rebuild.
     */
    private final List<String> tabTypes = new ArrayList<>();
    private final List<String> tabLabels = new ArrayList<>();
    /**
     * Selecting a tab shows its list. refreshList detaches this listener while it builds or
     * selects tabs, so that those steps do not call showTab against lists that are half built.
     */
    private final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            showTab(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs are built again from the database, so no saved tab fragment is restored
        super.onCreate(null);
        setContentView(R.layout.activity_universal_search_history_live);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        // A launch without media_type is treated as the search screen.
        if (mediaType == null) mediaType = "universal_search";
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(tabListener);
        emptyText = findViewById(R.id.text_no_result);
        searchText = findViewById(R.id.et_search);
        TextView title = findViewById(R.id.text_search_title);
        if ("universal_favourite".equals(mediaType)) {
            title.setText(R.string.search_favourite_title);
        } else if ("universal_history".equals(mediaType)) {
            title.setText(R.string.search_history_title);
        } else {
            title.setText(R.string.search_title);
            searchText.setVisibility(View.VISIBLE);
            // Every change of the search text reruns the query and keeps the current tab, provided
            // that tab still has results.
            searchText.setSearchListener(text -> refreshList(currentLabel));
            searchText.requestFocus();
        }
        // A null label means the first tab will be shown.
        refreshList(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // what was watched or marked meanwhile shows on return
        refreshList(currentLabel);
    }

    /** Loads the rows again and shows the tab with this label (the first tab when it has none). */
    public void refreshList(String label) {
        loadLists();
        // Detached so that removeAllTabs and the addTab calls fire no selection callback before
        // the lists and labels are rebuilt.
        tabLayout.removeOnTabSelectedListener(tabListener);
        tabLayout.removeAllTabs();
        tabTypes.clear();
        tabLabels.clear();
        // The call order fixes the tab order. For example, when only movies and series have rows,
        // movies becomes position 0 and series position 1.
        addTab("live", R.string.search_tab_live, liveList.size());
        addTab("24_7", R.string.search_tab_247, live247List.size());
        addTab("movie", R.string.search_tab_movies, vodList.size());
        addTab("series", R.string.search_tab_series, seriesList.size());
        addTab("Unknown", R.string.search_tab_unknown, unknownList.size());
        tabLayout.addOnTabSelectedListener(tabListener);
        // With no tabs at all, the old fragment is removed and the current label is cleared, so a
        // later refresh starts again from the first tab.
        if (tabTypes.isEmpty()) {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_search_container);
            // commitNow removes the fragment before this method returns, so onKeyDown no longer
            // finds it.
            if (shown != null) getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
            currentLabel = null;
            tabLayout.setVisibility(View.GONE);
            boolean typed = searchText.getText().toString().trim().length() > 0;
            emptyText.setText("universal_favourite".equals(mediaType) ? R.string.search_no_favourites
                    : "universal_history".equals(mediaType) ? R.string.search_no_history : R.string.search_nothing_found);
            // On the search screen the empty message appears only once something has been typed,
            // so an untouched box shows nothing. Favourites and history always show it when they
            // have no rows.
            emptyText.setVisibility(typed || !"universal_search".equals(mediaType) ? View.VISIBLE : View.GONE);
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        // indexOf gives -1 for a null label or for a label whose tab has gone, and max turns that
        // into 0, the first tab. For example, label Series with tabs [Movies, Series] gives 1.
        int index = Math.max(0, tabLabels.indexOf(label));
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        // The tab is selected with the listener off, and showTab then runs exactly once either
        // way, so the fragment is rebuilt with the fresh lists even when the tab was already
        // selected.
        if (tab != null && !tab.isSelected()) {
            tabLayout.removeOnTabSelectedListener(tabListener);
            tab.select();
            tabLayout.addOnTabSelectedListener(tabListener);
        }
        showTab(index);
    }

    /** The rows of this screen's kind, sorted into the lists of the tabs. */
    private void loadLists() {
        liveList.clear();
        live247List.clear();
        vodList.clear();
        seriesList.clear();
        unknownList.clear();
        // Without a connection there is no uid to query, so the lists stay empty.
        if (connectionInfoModel == null) return;
        ContentRepository repository = ContentRepository.getInstance(this);
        long uid = connectionInfoModel.getUid();
        List<BaseModel> models;
        if ("universal_favourite".equals(mediaType)) {
            models = repository.getFavouriteItems(uid);
        } else if ("universal_history".equals(mediaType)) {
            models = repository.getHistoryItems(uid);
        } else {
            String query = searchText.getText().toString().trim();
            // An empty or blank query returns no rows rather than the whole catalogue.
            models = query.isEmpty() ? Collections.<BaseModel>emptyList() : repository.searchBaseModels(uid, query);
        }
        for (BaseModel model : models) {
            if (model instanceof LiveChannelWithEpgModel) {
                LiveChannelWithEpgModel channel = (LiveChannelWithEpgModel) model;
                // A null stream type counts as live TV. Any other value than "live" goes to the
                // Unknown tab.
                String type = channel.getLiveTVModel().getStream_type();
                if (type == null || "live".equals(type)) liveList.add(channel);
                else unknownList.add(channel);
            } else if (model instanceof LiveChannel247WithEpgModel) {
                live247List.add((LiveChannel247WithEpgModel) model);
            } else if (model instanceof VodModel) {
                vodList.add((VodModel) model);
            } else if (model instanceof SeriesModel) {
                seriesList.add((SeriesModel) model);
            }
        }
    }

    private void addTab(String type, int labelRes, int count) {
        // Kinds with no rows get no tab, so tab positions shift to match only the kinds that are
        // present.
        if (count == 0) return;
        String label = getString(labelRes);
        TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_search_tab, tabLayout, false);
        // The visible text is the label followed by the count, for example the movies label then "
        // (12)".
        view.setText(label + " (" + count + ")");
        tabTypes.add(type);
        tabLabels.add(label);
        // Added unselected; refreshList decides which tab ends up selected.
        tabLayout.addTab(tabLayout.newTab().setCustomView(view), false);
    }

    private void showTab(int index) {
        selectedTab = index;
        currentLabel = tabLabels.get(index);
        // commitNow puts the new fragment in place before this method returns, so a key press
        // right afterwards reaches it. Each call builds a fresh fragment from the current lists.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_search_container,
                SearchHistoryLiveFragment.newInstance(tabTypes.get(index), liveList, vodList, seriesList, unknownList, this)).commitNow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_search_container);
        // The fragment gets the first say over keys; only keys it does not handle reach the
        // default handling.
        if (shown instanceof SearchHistoryLiveFragment && ((SearchHistoryLiveFragment) shown).onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }
}
