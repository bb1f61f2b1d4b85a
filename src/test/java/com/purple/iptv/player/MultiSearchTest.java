/*
 * Robolectric tests that drive the multi-screen tile activity and the combined search, favourites
 * and history activity against one xstream-type account stored through TestPanel and
 * ContentRepository. Before each test, storeAccount writes three live channels (two in News, one
 * in Sports), one movie and one series for that account. Every activity is launched through start,
 * which records its controller so closeScreensAndDatabase can take it down before
 * TestDatabase.forget drops the stored data. Multi-screen tests answer alert dialogs with
 * chooseInDialog and find tiles by child index in the flow layout. Search tests read the tab
 * labels and the recycler grid, after idling the main looper and forcing a layout so that every
 * row has a view holder.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fof.android.vlcplayer.VLCPlayer;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.views.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dashboard.MultiScreenFragment;
import app.database.dao.ContentRepository;

/** Multi-screen tiles and the search, recently watched and favourites screen, over an account of the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MultiSearchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller made by start, so the After method can tear down all activities a
     * test opened, including any started from captured intents.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ContentRepository repo;
    private ConnectionInfoModel connection;

    @Before
    public void storeAccount() {
        repo = ContentRepository.getInstance(app);
        connection = TestPanel.demoAccount("Demo");
        // The live stream URLs asserted later, such as /live/demo/demo123/102.ts, are built from
        // this account's settings.
        connection.setType("xstream");
        TestPanel.store(connection);
        // Within News the order is stream 101 "News One", then 102 "World News". A News channel
        // choice of 1 therefore means stream 102, which is the URL the tile test expects.
        repo.saveLiveChannels(Arrays.asList(channel(1, "101", "News One", "News"), channel(2, "102", "World News", "News"),
                channel(3, "201", "Sports Live", "Sports")), connection.getUid());
        // "Night News" matches a search for "news" and "Harbour Lights" does not. So "news" yields
        // a Movies tab but no Series tab.
        VodModel movie = new VodModel();
        movie.setConnection_id(connection.getUid());
        movie.setStream_id("1002");
        movie.setName("Night News");
        movie.setCategory_id("10");
        movie.setContainer_extension("mp4");
        repo.saveVodItems(Arrays.asList(movie));
        SeriesModel series = new SeriesModel();
        series.setConnection_id(connection.getUid());
        series.setSeries_id("2001");
        series.setName("Harbour Lights");
        series.setCategory_id("20");
        repo.saveSeriesItems(Arrays.asList(series));
    }

    @After
    public void closeScreensAndDatabase() throws Exception {
        // Activities are taken through pause, stop and destroy before the database is forgotten,
        // so none is left running against data from this test.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        TestDatabase.forget();
    }

    private LiveChannelModel channel(long num, String id, String name, String category) {
        LiveChannelModel model = new LiveChannelModel();
        model.setConnection_id(connection.getUid());
        model.setNum(num);
        model.setStream_id(id);
        model.setName(name);
        model.setCategory_id(category);
        // Category id and name hold the same text, so "Sports" passed as the group name in the
        // history test names the same group as the channel's category id.
        model.setCategory_name(category);
        model.setStream_type("live");
        return model;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the returned activity is already visible and
        // has processed its intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private Intent intent(Class<? extends Activity> screen, String mediaType) {
        // The multi-screen passes a null media type; the search screen's mode comes from this
        // extra ("universal_search", "universal_favourite" or "universal_history").
        return new Intent(app, screen).putExtra("connectionInfoModel", connection).putExtra("media_type", mediaType);
    }

    private static void chooseInDialog(int position) {
        // The latest dialog is always the one clicked, so nested dialogs are answered in the order
        // they open. Idling the looper afterwards runs the work the click posted before the next
        // step or assertion.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // multi-screen

    private MultiScreenActivity openMultiScreen() {
        MultiScreenActivity screen = start(MultiScreenActivity.class, intent(MultiScreenActivity.class, null));
        chooseInDialog(0);   // the layout dialog: two tiles side by side
        return screen;
    }

    private static View tile(MultiScreenActivity screen, int index) {
        // Tile index is the child index in flow_multi_screen, so it is valid only for indices
        // below the tile count of the chosen layout.
        return ((ViewGroup) screen.findViewById(R.id.flow_multi_screen)).getChildAt(index);
    }

    /** News (after All and Favourites), then its channel at the position. */
    private static void chooseNewsChannel(MultiScreenActivity screen, int index, int channel) {
        tile(screen, index).findViewById(R.id.frame_add).performClick();
        chooseInDialog(2);
        // The channel position counts within the News group: 0 is "News One" (101), 1 is "World
        // News" (102).
        chooseInDialog(channel);
    }

    @Test
    public void layoutChosenGivesItsTilesAndStaysTheDefault() {
        MultiScreenActivity screen = start(MultiScreenActivity.class, intent(MultiScreenActivity.class, null));
        chooseInDialog(2);   // 4 screens (2 x 2)
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.flow_multi_screen)).getChildCount());
        // The third dialog row (index 2) is stored as default layout 3.
        assertEquals(3, MyApplication.getInstance().getPrefManager().getMultiScreenDefaultLayout());
        FlowLayout flow = screen.findViewById(R.id.flow_multi_screen);
        // Measured exactly at 800 by 600, a 2 by 2 grid gives each tile 400 by 300. Tile 3, the
        // bottom-right one, therefore starts at left 400 and top 300.
        flow.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 800, 600);
        assertEquals(400, tile(screen, 3).getLeft());
        assertEquals(300, tile(screen, 3).getTop());
        assertEquals(400, tile(screen, 3).getWidth());
    }

    @Test
    public void choosingAChannelPlaysItsUrlMutedInTheTile() {
        MultiScreenActivity screen = openMultiScreen();
        chooseNewsChannel(screen, 1, 1);
        VLCPlayer player = tile(screen, 1).findViewById(R.id.vlc_player);
        // The player shows the stream URL and then a "muted" line: a newly chosen channel starts
        // without sound.
        assertEquals(TestPanel.url() + "/live/demo/demo123/102.ts\nmuted", player.getText().toString());
        assertFalse(screen.getTile(1).isAudioEnabled());
        // Only the filled tile hides its add frame; the untouched tile 0 still offers it.
        assertEquals(View.GONE, tile(screen, 1).findViewById(R.id.frame_add).getVisibility());
        assertEquals(View.VISIBLE, tile(screen, 0).findViewById(R.id.frame_add).getVisibility());
    }

    @Test
    public void tappingAPlayingTileGivesItTheSoundAndMutesTheOthers() {
        MultiScreenActivity screen = openMultiScreen();
        chooseNewsChannel(screen, 0, 0);
        chooseNewsChannel(screen, 1, 1);
        MultiScreenFragment first = screen.getTile(0), second = screen.getTile(1);
        // Tapping a tile's overlay gives that tile the sound and mutes the other one. Tapping the
        // tile that already has the sound, as the third tap does, mutes it and leaves no tile with
        // audio.
        tile(screen, 0).findViewById(R.id.dummyviews).performClick();
        assertTrue(first.isAudioEnabled());
        assertFalse(second.isAudioEnabled());
        tile(screen, 1).findViewById(R.id.dummyviews).performClick();
        assertFalse(first.isAudioEnabled());
        assertTrue(second.isAudioEnabled());
        tile(screen, 1).findViewById(R.id.dummyviews).performClick();
        assertFalse(second.isAudioEnabled());
    }

    // search, recently watched, favourites

    private static RecyclerView grid(Activity screen) {
        RecyclerView grid = screen.findViewById(R.id.recycler_list);
        // The 50 ms idle lets delayed work such as filtering after a text change run before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A fixed 800 by 2000 layout lays out real rows, so findViewHolderForAdapterPosition
        // returns holders. The height fits all rows of these small data sets.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 2000);
        return grid;
    }

    /** The names the grid shows, channel rows and poster tiles alike. */
    private static List<String> names(Activity screen) {
        RecyclerView grid = grid(screen);
        List<String> names = new ArrayList<>();
        // Relies on every adapter position having a holder after the layout in grid; a position
        // without one would throw here.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.text_channel_name);
            // Channel rows carry text_channel_name, while movie and series tiles only have
            // tv_media_name, so whichever exists is read.
            names.add((name != null ? name : (TextView) row.findViewById(R.id.tv_media_name)).getText().toString());
        }
        return names;
    }

    private static List<String> tabs(UniversalSearchHistoryLiveActivity screen) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < screen.tabLayout.getTabCount(); i++) {
            // Each tab label lives in the tab's custom TextView and includes the hit count, for
            // example "Live TV (2)".
            tabs.add(((TextView) screen.tabLayout.getTabAt(i).getCustomView()).getText().toString());
        }
        return tabs;
    }

    private UniversalSearchHistoryLiveActivity search(String text) {
        UniversalSearchHistoryLiveActivity screen = start(UniversalSearchHistoryLiveActivity.class,
                intent(UniversalSearchHistoryLiveActivity.class, "universal_search"));
        ((TextView) screen.findViewById(R.id.et_search)).setText(text);
        return screen;
    }

    @Test
    public void searchFindsChannelsAndTitlesByName() {
        UniversalSearchHistoryLiveActivity screen = search("news");
        // "news" matches "News One", "World News" and "Night News" regardless of case, but not
        // "Sports Live" or the series. Tabs without hits are left out, so only Live TV (2) and
        // Movies (1) appear.
        assertEquals(Arrays.asList("Live TV (2)", "Movies (1)"), tabs(screen));
        assertEquals(Arrays.asList("News One", "World News"), names(screen));
        // Selecting the second tab swaps the grid to the movie results.
        screen.tabLayout.getTabAt(1).select();
        assertEquals(Arrays.asList("Night News"), names(screen));

        // the tab's view made again, as a pager or the back stack does, lists the same rows
        FragmentManager fragments = screen.getSupportFragmentManager();
        Fragment tab = fragments.findFragmentById(R.id.frame_search_container);
        // Detaching and attaching in separate committed transactions destroys and rebuilds the tab
        // fragment's view. The check after it shows the rows are rebuilt from the fragment's own
        // state.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        assertEquals(Arrays.asList("Night News"), names(screen));

        ((TextView) screen.findViewById(R.id.et_search)).setText("harbour");
        assertEquals(Arrays.asList("Series (1)"), tabs(screen));
        assertEquals(Arrays.asList("Harbour Lights"), names(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.text_no_result).getVisibility());
    }

    @Test
    public void searchWithoutMatchShowsNothingFound() {
        UniversalSearchHistoryLiveActivity screen = search("zebra");
        // With no match there are no tabs, the message reads "Nothing found", and no result
        // fragment is placed in the container.
        assertEquals(0, screen.tabLayout.getTabCount());
        TextView empty = screen.findViewById(R.id.text_no_result);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Nothing found", empty.getText().toString());
        assertEquals(null, screen.getSupportFragmentManager().findFragmentById(R.id.frame_search_container));
    }

    @Test
    public void resultOpensItsScreen() {
        UniversalSearchHistoryLiveActivity screen = search("world");
        // "world" matches only "World News" (stream 102), so position 0 is that channel. Its click
        // starts LiveTVActivity in "live_fullscreen" mode, and starting it plays the 102 URL.
        grid(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveTVActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("live_fullscreen", opened.getStringExtra("media_type"));
        LiveTVActivity live = start(LiveTVActivity.class, opened);
        assertEquals(TestPanel.url() + "/live/demo/demo123/102.ts", live.player.getCurrentMediaItem().playbackProperties.uri.toString());

        ((TextView) screen.findViewById(R.id.et_search)).setText("night");
        // A movie tile reacts to a click on its frame_vod child, not on the row itself. It starts
        // the detail screen with the movie passed as "media_model".
        grid(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame_vod).performClick();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MovieSeriesDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Night News", ((VodModel) opened.getParcelableExtra("media_model")).getName());
    }

    @Test
    public void favouritesAndRecentsListWhatWasMarkedAndWatched() {
        // Favourites are marked by stream id and series id: 102 is "World News", 2001 is "Harbour
        // Lights". So only Live TV and Series tabs show, one item each.
        repo.setLiveChannelFavourite(connection.getUid(), "102", true);
        repo.setSeriesFavourite(connection.getUid(), "2001", true);
        UniversalSearchHistoryLiveActivity favourites = start(UniversalSearchHistoryLiveActivity.class,
                intent(UniversalSearchHistoryLiveActivity.class, "universal_favourite"));
        assertEquals(Arrays.asList("Live TV (1)", "Series (1)"), tabs(favourites));
        assertEquals(Arrays.asList("World News"), names(favourites));

        UniversalSearchHistoryLiveActivity recents = start(UniversalSearchHistoryLiveActivity.class,
                intent(UniversalSearchHistoryLiveActivity.class, "universal_history"));
        // The history mode has its own empty message, distinct from the search's "Nothing found".
        assertEquals("Nothing watched yet", ((TextView) recents.findViewById(R.id.text_no_result)).getText().toString());
        // Opening LiveTVActivity on stream 201 records "Sports Live" as watched. A new history
        // screen is then started so its list is read after that record exists.
        start(LiveTVActivity.class, intent(LiveTVActivity.class, "live").putExtra("currentlySelectedGroupName", "Sports")
                .putExtra("currentPlayingChannel", repo.getLiveChannelWithEpgByStreamId(connection.getUid(), "201")));
        recents = start(UniversalSearchHistoryLiveActivity.class, intent(UniversalSearchHistoryLiveActivity.class, "universal_history"));
        assertEquals(Arrays.asList("Live TV (1)"), tabs(recents));
        assertEquals(Arrays.asList("Sports Live"), names(recents));
    }
}
