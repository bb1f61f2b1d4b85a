/*
 * Drives the movie and series screens under Robolectric against the local panel server that
 * TestPanel starts, and checks what each screen shows or starts. Before each test, the demo
 * account is stored so it gets a database id, and three movies are saved under that id. The
 * helpers build activities from intents carrying the connection, the media type and the chosen
 * model. Every controller they make is kept so the teardown can destroy it before the shared
 * database is closed and forgotten. Loading happens off the main thread and is posted back, so
 * checks wait through TestLooper.await instead of reading the screen at once.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.MovieSeriesActivity;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.WatchedEpisodeHistoryModel;
import com.purple.iptv.player.views.PageHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.dao.ContentRepository;

/** Movies and series: the lists, the details from the panel stand-in, favourites, playback and the parental PIN. */
@RunWith(RobolectricTestRunner.class)
public class VodTest {

    /**
     * The Robolectric application, used as the context for every intent and for the repository.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each controller a test opens is added here so the teardown can pause, stop and destroy it
     * even when an assertion has thrown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ContentRepository repo;
    private ConnectionInfoModel connection;

    /**
     * The account must be stored first: movie() reads connection.getUid(), which only holds the
     * database id after TestPanel.store has looked it up.
     */
    @Before
    public void storeAccount() {
        repo = ContentRepository.getInstance(app);
        connection = TestPanel.store(TestPanel.demoAccount("Panel"));
        // Two movies go to category 10 (Action) and one to category 11, so a list of category 10
        // must show exactly two titles.
        repo.saveVodItems(Arrays.asList(
                movie("1002", "Night Chase", "10", "mkv"),
                movie("1001", "The Long Road", "10", "mp4"),
                movie("1101", "Lost Luggage", "11", "mp4")));
    }

    /**
     * Screens are destroyed before the database is forgotten, so no open screen still holds the
     * AppDatabase instance that forget closes and clears; the next test then gets a fresh one.
     */
    @After
    public void closeScreensAndDatabase() throws Exception {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        TestDatabase.forget();
    }

    /**
     * Ties the movie to the stored account's id; the category name is derived from the id alone,
     * e.g. "10" gives Action and "12" gives Comedy, whatever name the screen is later opened with.
     */
    private VodModel movie(String id, String name, String category, String ext) {
        VodModel model = new VodModel();
        model.setConnection_id(connection.getUid());
        model.setStream_id(id);
        model.setName(name);
        model.setCategory_id(category);
        model.setCategory_name(category.equals("10") ? "Action" : "Comedy");
        model.setContainer_extension(ext);
        return model;
    }

    /**
     * Only a category id and name; passed as the selected model, it tells the list screen which
     * category to show.
     */
    private static VodModel category(String id, String name) {
        VodModel model = new VodModel();
        model.setCategory_id(id);
        model.setCategory_name(name);
        return model;
    }

    /**
     * No episodes are stored for this series, so the seasons and episodes the series test expects
     * can only come from what the details screen loads for id 2001.
     */
    private SeriesModel series() {
        SeriesModel model = new SeriesModel();
        model.setConnection_id(connection.getUid());
        model.setSeries_id("2001");
        model.setName("Harbour Lights");
        model.setCategory_id("20");
        return model;
    }

    /**
     * The episode number is left unset; the sort test sets it afterwards.
     */
    private static SeriesInfoModel.Episodes episode(String id, String title, String season) {
        SeriesInfoModel.Episodes episode = new SeriesInfoModel.Episodes();
        episode.setId(id);
        episode.setTitle(title);
        episode.setSeason(season);
        episode.setContainer_extension("mp4");
        return episode;
    }

    // hosts, started as the category list, the list and the details start them

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through creation, start and resume so its views exist before the
        // test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * A null selected model is used for "episodes", whose list is read from the series info the
     * test puts into MyApplication first.
     */
    private MovieSeriesActivity list(String mediaType, BaseModel selected) {
        Intent intent = new Intent(app, MovieSeriesActivity.class)
                .putExtra("connectionInfoModel", connection).putExtra("media_type", mediaType);
        if (selected != null) intent.putExtra("selectedModel", selected);
        return start(MovieSeriesActivity.class, intent);
    }

    /**
     * The position is passed on as "adapterpos", the same extra a tile click puts into the intent
     * it starts.
     */
    private MovieSeriesDetailActivity details(BaseModel model, int position) {
        return start(MovieSeriesDetailActivity.class, new Intent(app, MovieSeriesDetailActivity.class)
                .putExtra("connectionInfoModel", connection).putExtra("media_model", model).putExtra("adapterpos", position));
    }


    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.list_recycler);
    }

    /** The names the grid's tiles show, bound by its adapter. */
    private static List<String> names(Activity activity) {
        // A new holder is made and bound for every adapter position, so the result holds all
        // items, laid out on screen or not.
        RecyclerView grid = grid(activity);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        List<String> names = new ArrayList<>();
        // Before the adapter is attached the result is empty rather than an exception, so await
        // conditions just keep polling.
        if (adapter == null) return names;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_media_name)).getText().toString());
        }
        return names;
    }

    /**
     * Unlike names(), which uses detached holders, this waits until the RecyclerView has laid out
     * a holder at the position and returns that real item view, so a click reaches the adapter's
     * listener.
     */
    private static View tile(Activity activity, int position) {
        TestLooper.await(() -> grid(activity).findViewHolderForAdapterPosition(position) != null);
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The count column of a row of the category list, laid out. */
    private static String countShown(CategoryListActivity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.recycler_categories);
        // A zero measure spec is UNSPECIFIED, and the layout to 1000 by 1000 makes the rows exist
        // as children; child index equals row position only because the list is not scrolled.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        return ((TextView) rows.getChildAt(position).findViewById(R.id.text_category_count)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes one recorded started intent from the queue and gives null once it is
     * empty, so an assertNull proves nothing new was started since the last call.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A depth-first search returning the first match in tree order, or null when none is found.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // jobs

    @Test
    public void categoryListsItsMovies() {
        // Movie 1101 is in category 11, so only the two Action titles may appear.
        MovieSeriesActivity activity = list("movie", category("10", "Action"));
        TestLooper.await(() -> names(activity).size() == 2);
        assertTrue(names(activity).containsAll(Arrays.asList("Night Chase", "The Long Road")));
        PageHeaderView header = activity.findViewById(R.id.page_header_view);
        assertEquals("Movies", header.titleText.getText().toString());
        assertEquals("Action", header.subtitleText.getText().toString());
    }

    @Test
    public void searchNarrowsTheListAndAClickOpensTheFoundTitle() {
        MovieSeriesActivity activity = list("movie", category("10", "Action"));
        TestLooper.await(() -> names(activity).size() == 2);
        PageHeaderView header = activity.findViewById(R.id.page_header_view);
        // The lowercase query still finds "The Long Road", so the assertion shows the filter
        // ignores case.
        header.searchView.setText("road");
        assertEquals(Arrays.asList("The Long Road"), names(activity));

        // The click uses the filtered list, so the started details carry stream 1001 and adapter
        // position 0, not its place among all movies.
        tile(activity, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(MovieSeriesDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", ((VodModel) intent.getParcelableExtra("media_model")).getStream_id());
        assertEquals(0, intent.getIntExtra("adapterpos", -1));

        // a tap on the shown title while the cleared search reloads the list does nothing
        View shown = tile(activity, 0);
        header.searchView.setText("");
        shown.performClick();
        assertNull(nextStarted());
        // Once the full list is back, tile 1 is the second movie and its click reports adapter
        // position 1.
        TestLooper.await(() -> names(activity).size() == 2);
        tile(activity, 1).performClick();
        assertEquals(1, nextStarted().getIntExtra("adapterpos", -1));
    }

    @Test
    public void sortOrdersTheListAndIsKeptForMovies() {
        MovieSeriesActivity activity = list("movie", category("10", "Action"));
        TestLooper.await(() -> names(activity).size() == 2);
        PageHeaderView header = activity.findViewById(R.id.page_header_view);

        header.sortButton.performClick();
        // After dialog item 3 the movie sort preference reads 4 while the series preference still
        // reads 2, so the choice is kept per media type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // Z to A
        TestLooper.await(() -> names(activity).equals(Arrays.asList("The Long Road", "Night Chase")));
        assertEquals(4, MyApplication.getInstance().getPrefManager().getCurrentlyMoviesSort());
        assertEquals(2, MyApplication.getInstance().getPrefManager().getCurrentlySeriesSort());

        // a new list of movies opens in the kept order (the database holds them A to Z)
        MovieSeriesActivity again = list("movie", category("10", "Action"));
        // A fresh screen reads the kept preference, so it opens already in Z to A order without
        // touching the dialog.
        TestLooper.await(() -> names(again).equals(Arrays.asList("The Long Road", "Night Chase")));

        // episodes sort too, and Default gives the series order back
        SeriesInfoModel info = new SeriesInfoModel();
        List<SeriesInfoModel.Episodes> episodes = Arrays.asList(episode("3001", "Bridges", "1"), episode("3002", "Arrival", "1"), episode("3003", "Coast", "2"));
        // i % 2 + 1 gives episode numbers 1, 2, 1 to Bridges, Arrival and Coast, in seasons 1, 1
        // and 2.
        for (int i = 0; i < episodes.size(); i++) episodes.get(i).setEpisode_num(String.valueOf(i % 2 + 1));
        info.setEpisodesList(new ArrayList<>(episodes));
        MyApplication.getInstance().setSeriesInfo(info);
        MovieSeriesActivity all = list("episodes", null);
        TestLooper.await(() -> names(all).size() == 3);
        PageHeaderView episodesHeader = all.findViewById(R.id.page_header_view);
        episodesHeader.sortButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // A to Z
        TestLooper.await(() -> names(all).equals(Arrays.asList("Arrival", "Bridges", "Coast")));
        episodesHeader.sortButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Default
        // Default restores the order the episodes were put into the series info, Bridges, Arrival,
        // Coast.
        TestLooper.await(() -> names(all).equals(Arrays.asList("Bridges", "Arrival", "Coast")));
        // Sorting episodes leaves the movie preference at the 4 chosen above.
        assertEquals(4, MyApplication.getInstance().getPrefManager().getCurrentlyMoviesSort());
    }

    @Test
    public void movieDetailsComeFromThePanel() {
        MovieSeriesDetailActivity activity = details(movie("1001", "The Long Road", "10", "mp4"), 0);
        // The director, cast, duration and rating asserted below are not in the movie model passed
        // in, so they show the screen filled itself from the panel's answer.
        TestLooper.await(() -> text(activity, R.id.tv_name).equals("The Long Road"));
        assertEquals("Mia Stone", text(activity, R.id.tv_directedBy));
        assertEquals("Action", text(activity, R.id.tv_genre));
        assertEquals("Ann Rivers, Tom Hale", text(activity, R.id.tv_cast));
        assertEquals("01:30:00", text(activity, R.id.tv_duration));
        assertEquals(3.7f, ((android.widget.RatingBar) activity.findViewById(R.id.rb)).getRating(), 0.01f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_btn_play).getVisibility());
        // A movie shows Play but hides the series buttons and, for this title, the trailer button.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_series_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_btn_trailer).getVisibility());
    }

    @Test
    public void unknownTitleShowsTheError() {
        // Stream 9999 has no details on the panel, so the screen shows its error view and hides
        // the main content.
        MovieSeriesDetailActivity activity = details(movie("9999", "Gone", "10", "mp4"), 0);
        TestLooper.await(() -> activity.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void seriesDetailsGiveItsSeasonsAndEpisodes() {
        MovieSeriesDetailActivity activity = details(series(), 0);
        // The series buttons only become visible once the series has loaded, which makes them the
        // signal to wait on.
        TestLooper.await(() -> activity.findViewById(R.id.ll_series_btn).getVisibility() == View.VISIBLE);
        assertEquals("Harbour Lights", text(activity, R.id.tv_name));

        // Opening the seasons leaves the loaded series info in MyApplication, which the checks
        // below read.
        activity.findViewById(R.id.tv_btn_seasons).performClick();
        Intent seasons = nextStarted();
        assertEquals(CategoryListActivity.class.getName(), seasons.getComponent().getClassName());
        assertEquals("seasons", seasons.getStringExtra("media_type"));
        SeriesInfoModel info = MyApplication.getInstance().getSeriesInfo();
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(info.getSeasonList().get(0).getSeason_number(),
                info.getSeasonList().get(1).getSeason_number()));

        activity.findViewById(R.id.tv_btn_episodes).performClick();
        Intent episodes = nextStarted();
        assertEquals("episodes", episodes.getStringExtra("media_type"));
        // The intent the details screen built is started as a real screen, proving its extras are
        // enough to show all four episodes.
        MovieSeriesActivity all = start(MovieSeriesActivity.class, episodes);
        TestLooper.await(() -> names(all).size() == 4);
        assertTrue(names(all).get(0).endsWith("Arrival"));
        PageHeaderView header = all.findViewById(R.id.page_header_view);
        assertEquals("All Episodes", header.subtitleText.getText().toString());

        CategoryListActivity seasonList = start(CategoryListActivity.class, seasons);
        RecyclerView rows = seasonList.findViewById(R.id.recycler_categories);
        // This layout lets the row at position 1 be clicked below; countShown lays the list out
        // again on each call.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // Both seasons count two episodes, matching the four episodes of the whole series.
        assertEquals(Arrays.asList("2", "2"), Arrays.asList(countShown(seasonList, 0), countShown(seasonList, 1)));   // episodes per season
        rows.getChildAt(1).performClick();
        Intent secondSeason = nextStarted();
        // The started list carries the clicked row's season number, so season 2 shows only its own
        // two episodes.
        assertEquals("2", secondSeason.getStringExtra("season_number"));
        MovieSeriesActivity season2 = start(MovieSeriesActivity.class, secondSeason);
        TestLooper.await(() -> names(season2).size() == 2);
        assertTrue(names(season2).get(0).endsWith("Plans") && names(season2).get(1).endsWith("Opening Day"));
    }

    @Test
    public void favouriteReachesTheListAndTheDatabase() {
        // Built directly to keep the typed controller for restart later, and still added to
        // started for teardown.
        ActivityController<CategoryListActivity> categories = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent(app, CategoryListActivity.class).putExtra("connectionInfoModel", connection).putExtra("media_type", "movie")).setup();
        started.add(categories);
        assertEquals("0", countShown(categories.get(), 1));   // Favourites
        // Paused and stopped as if another screen covered it, so it can later be brought back with
        // restart.
        categories.pause().stop();
        MovieSeriesActivity listScreen = list("movie", category("10", "Action"));
        TestLooper.await(() -> names(listScreen).size() == 2);
        tile(listScreen, 1).performClick();
        Intent open = nextStarted();
        MovieSeriesDetailActivity detail = start(MovieSeriesDetailActivity.class, open);
        // Which movie tile 1 holds depends on the sort order, so the opened movie is taken from
        // the intent instead of assumed.
        VodModel opened = open.getParcelableExtra("media_model");
        // The favourite button alone is not enough; the main content must also be shown before the
        // click is meaningful.
        TestLooper.await(() -> detail.findViewById(R.id.tv_btn_add_favourite).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.tv_btn_add_favourite).performClick();
        TestLooper.await(() -> detail.findViewById(R.id.tv_btn_remove_favourite).getVisibility() == View.VISIBLE);
        // The favourite is stored under the category name "Favourites" for this account.
        assertEquals(opened.getStream_id(), repo.getVodByCategory(connection.getUid(), "Favourites").get(0).getStream_id());
        // The list screen still open behind the details marks only the changed tile.
        TestLooper.await(() -> tile(listScreen, 1).findViewById(R.id.iv_media_favourite).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tile(listScreen, 0).findViewById(R.id.iv_media_favourite).getVisibility());
        // Bringing the categories back reads the counts again, so the Favourites row goes from 0
        // to 1.
        categories.restart().start().resume();   // back to the categories: the counts are read again
        assertEquals("1", countShown(categories.get(), 1));
        categories.pause().stop();

        // Removing reverses all three effects: the list mark, the stored row and the count.
        detail.findViewById(R.id.tv_btn_remove_favourite).performClick();
        TestLooper.await(() -> tile(listScreen, 1).findViewById(R.id.iv_media_favourite).getVisibility() == View.GONE);
        assertTrue(repo.getVodByCategory(connection.getUid(), "Favourites").isEmpty());
        categories.restart().start().resume();
        assertEquals("0", countShown(categories.get(), 1));
    }

    @Test
    public void playStartsThePlayerOnTheMovieAddress() throws Exception {
        MovieSeriesDetailActivity activity = details(movie("1001", "The Long Road", "10", "mp4"), 0);
        TestLooper.await(() -> text(activity, R.id.tv_name).equals("The Long Road"));
        activity.findViewById(R.id.tv_btn_play).performClick();

        Intent intent = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerModel player = intent.getParcelableExtra("player_model");
        // The address is the panel URL, then /movie/, user, password and stream id with the
        // container extension, e.g. base + "/movie/demo/demo123/1001.mp4".
        assertEquals(TestPanel.url() + "/movie/demo/demo123/1001.mp4", player.getMedia_url());
        assertEquals("The Long Road", player.getMedia_name());
        // A real request to the built address checks that the panel serves it with status 200.
        HttpURLConnection stream = (HttpURLConnection) new URL(player.getMedia_url()).openConnection();
        assertEquals(200, stream.getResponseCode());
        stream.disconnect();
    }

    @Test
    public void itemOfAPlaylistWithoutAccountPlaysItsOwnAddress() {
        // Without user name and password the connection counts as a playlist, and the stream id
        // holds a full address.
        connection.setUsername(null);
        connection.setPassword(null);
        repo.saveVodItems(Arrays.asList(movie("http://example.invalid/film.mp4", "Film", "13", "mp4")));
        MovieSeriesActivity activity = list("movie", category("13", "Playlist"));
        TestLooper.await(() -> names(activity).size() == 1);
        // Here the tile click starts the player directly, not the details screen, with the stream
        // id as the media address.
        tile(activity, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://example.invalid/film.mp4", ((PlayerModel) intent.getParcelableExtra("player_model")).getMedia_url());
    }

    @Test
    public void playedEpisodeIsRecordedAsWatchedOnce() {
        SeriesInfoModel info = new SeriesInfoModel();
        info.setName("Harbour Lights");
        info.setEpisodesList(new ArrayList<>(Arrays.asList(episode("3001", "Arrival", "1"), episode("3002", "The Storm", "1"))));
        MyApplication.getInstance().setSeriesInfo(info);
        MovieSeriesActivity activity = list("episodes", null);
        TestLooper.await(() -> names(activity).size() == 2);

        tile(activity, 0).performClick();
        PlayerModel player = nextStarted().getParcelableExtra("player_model");
        // Episodes use the /series/ path with the episode id and its mp4 extension.
        assertEquals(TestPanel.url() + "/series/demo/demo123/3001.mp4", player.getMedia_url());
        // The history entry is written in the background, so the test waits until exactly one row
        // exists.
        TestLooper.await(() -> repo.getWatchedEpisodes(connection.getUid()).size() == 1);
        WatchedEpisodeHistoryModel watched = repo.getWatchedEpisodes(connection.getUid()).get(0);
        assertEquals("Arrival", watched.getEpisodename());
        assertEquals("3001", watched.getStream_id());
        // Advancing the main looper's clock by two seconds lets delayed posted work run, after
        // which the tile shows the watched mark.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, tile(activity, 0).findViewById(R.id.tv_media_watched).getVisibility());

        tile(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Playing the same episode again must not add a second history row.
        assertEquals(1, repo.getWatchedEpisodes(connection.getUid()).size());

        // the episodes list shows the history when it opens again
        MovieSeriesActivity again = list("episodes", null);
        TestLooper.await(() -> names(again).size() == 2);
        // Only the played episode carries the mark, read from the stored history when the list
        // opens.
        assertEquals(View.VISIBLE, tile(again, 0).findViewById(R.id.tv_media_watched).getVisibility());
        assertEquals(View.GONE, tile(again, 1).findViewById(R.id.tv_media_watched).getVisibility());
    }

    @Test
    public void parentalPinGuardsALockedCategory() {
        // The PIN is saved before the list opens, and the movie below is flagged for parental
        // control in category 12.
        MyApplication.getInstance().getPrefManager().setParentalControlPassword("1234");
        VodModel locked = movie("1201", "Late Show", "12", "mp4");
        locked.setParental_control(true);
        repo.saveVodItems(Arrays.asList(locked));
        MovieSeriesActivity activity = list("movie", category("12", "Adults"));
        TestLooper.await(() -> names(activity).size() == 1);
        tile(activity, 0).performClick();
        // Idling runs the click's posted work so the PIN dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The PIN field is found by type in the dialog's view tree.
        EditText pin = find(dialog.getWindow().getDecorView(), EditText.class);
        pin.setText("0000");
        // A wrong PIN starts nothing and leaves the dialog open for another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertTrue(dialog.isShowing());

        pin.setText("1234");
        // The right PIN closes the dialog and opens the details of the locked movie.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(MovieSeriesDetailActivity.class.getName(), intent.getComponent().getClassName());
    }
}
