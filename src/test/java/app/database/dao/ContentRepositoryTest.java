/*
 * Robolectric tests that run the ContentRepository singleton against a real Room database, with a
 * separate database file for each test. They cover adding, updating and deleting connections and
 * sub-profiles, the default and last-login flags and update times, category lists with counts and
 * sort orders, favourites, watched episodes, clearing the history, and live channels with their
 * guide data. Each test saves data through the repository and then checks it with the repository's
 * own queries. The helper builders fill in only the fields the queries read, and the content
 * helpers use connection 1.
 */
package app.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.TestDatabase;
import com.purple.iptv.player.TestLooper;
import com.purple.iptv.player.models.AppDesignModel;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.HistoryModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.WatchedEpisodeHistoryModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The repository rules the screens rest on, through ContentRepository.getInstance(context) as they call it. */
@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so each test fetches the repository again
     * after the previous test's forget().
     */
    private final ContentRepository repo = ContentRepository.getInstance(app);

    /** Each test gets its own database file: close and forget the process-wide instance. */
    @After
    public void closeDatabase() throws Exception {
        TestDatabase.forget();
    }

    /**
     * A parent id of 0 marks a main profile; is_sub_profile is derived from it, so the two fields
     * always agree.
     */
    private static ConnectionInfoModel connection(String name, String subProfile, long parent) {
        ConnectionInfoModel model = new ConnectionInfoModel();
        model.setFriendly_name(name);
        // Every connection shares this domain, so the lookups by name and domain below tell
        // connections apart by name alone.
        model.setDomain_url("http://panel");
        model.setSub_profile_name(subProfile);
        model.setIs_sub_profile(parent != 0);
        model.setParent_profile_id(parent);
        // The value -1 marks a time that was never updated; the third test checks that B keeps it.
        model.setLast_live_updated_time(-1);
        return model;
    }

    /**
     * This returns null when no active connection has the name; the caller then dereferences it
     * and the test fails.
     */
    private ConnectionInfoModel stored(String name) {
        // It searches only the active list, which the sub-profile test shows excludes
        // sub-profiles.
        for (ConnectionInfoModel model : repo.getActiveConnectionsList()) {
            if (model.getFriendly_name().equals(name)) return model;
        }
        return null;
    }

    // connections

    @Test
    public void newConnectionIsInsertedThenUpdatedThenDeletedByNameAndDomain() {
        repo.insertConnection(connection("Home", null, 0));
        // The uid that Room generated is found again through the name and domain pair.
        long uid = repo.findConnectionIdByNameAndDomain("Home", "http://panel");
        assertEquals(uid, stored("Home").getUid());

        XstreamUserInfoModel info = new XstreamUserInfoModel();
        info.setConnection_id(uid);
        info.setAccount_status("Active");
        // The user info is keyed by the connection's uid, and the next line reads it back with the
        // same uid.
        repo.saveXstreamUserInfo(info);
        assertEquals("Active", repo.getXstreamUserInfo(uid).getAccount_status());

        ConnectionInfoModel changed = stored("Home");
        changed.setUsername("bob");
        // The model keeps its uid, so saving it updates the existing row; the size of 1 shows no
        // second row was added.
        repo.saveConnection(changed);
        assertEquals(1, repo.getActiveConnectionsList().size());
        assertEquals("bob", stored("Home").getUsername());

        repo.deleteConnectionByNameAndDomain("Home", "http://panel");
        assertTrue(repo.getActiveConnectionsList().isEmpty());
    }

    @Test
    public void subProfilesAreListedByParentAndDeletedOneByOne() {
        repo.insertConnection(connection("Home", null, 0));
        long parent = repo.findConnectionIdByNameAndDomain("Home", "http://panel");
        // Sub-profiles reuse the parent's name and domain and differ only in sub_profile_name.
        repo.insertConnection(connection("Home", "Kids", parent));
        repo.insertConnection(connection("Home", "Adults", parent));

        assertEquals(2, repo.getConnectionsByParent(parent).size());
        // The two sub-profiles are listed under their parent but are not counted as active
        // connections.
        assertEquals(1, repo.getActiveConnectionsList().size());

        // Only the named sub-profile is deleted; its sibling and the parent remain.
        repo.deleteSubProfileConnection("Home", "http://panel", "Kids");
        List<ConnectionInfoModel> left = repo.getConnectionsByParent(parent);
        assertEquals(1, left.size());
        assertEquals("Adults", left.get(0).getSub_profile_name());
        assertEquals(1, repo.getActiveConnectionsList().size());
    }

    @Test
    public void lastLoginDefaultProfileAndUpdateTimesAreStoredPerConnection() {
        repo.insertConnection(connection("A", null, 0));
        repo.insertConnection(connection("B", null, 0));

        // After activation, getConnections returns A alone, although B is stored too.
        repo.activateConnection(stored("A"));
        assertEquals(1, repo.getConnections().size());
        assertEquals("A", repo.getConnections().get(0).getFriendly_name());

        // Making B the default clears the flag on A, so at most one connection is the default.
        repo.setDefaultLoginProfile(stored("B"), true);
        assertTrue(stored("B").isIs_default_login_profile());
        assertFalse(stored("A").isIs_default_login_profile());

        // The update goes by uid, so only A changes and B keeps -1.
        repo.updateLastUpdateTime(1234L, stored("A").getUid());
        assertEquals(1234L, stored("A").getLast_live_updated_time());
        assertEquals(-1L, stored("B").getLast_live_updated_time());

        ConnectionInfoModel b = stored("B");
        b.setLast_live_updated_time(5678L);
        // updateLastLoginPlaylist writes the changed model, so B's new time is stored.
        repo.updateLastLoginPlaylist(b);
        assertEquals(5678L, stored("B").getLast_live_updated_time());
    }

    // content lists

    private static VodModel vod(String id, String name, String category, int index) {
        VodModel model = new VodModel();
        model.setConnection_id(1);
        model.setStream_id(id);
        model.setName(name);
        model.setCategory_id(category);
        model.setCategory_name(category);
        // default_category_index sets the default category order: Drama 1, Action 2, Comedy 3.
        model.setDefault_category_index(index);
        return model;
    }

    private static List<String> categoryRows(List<VodModel> rows) {
        List<String> out = new ArrayList<>();
        // Each row becomes "name:count", for example "Drama:2".
        for (VodModel row : rows) out.add(row.getCategory_name() + ":" + row.getChannel_count_per_group());
        return out;
    }

    @Test
    public void categoryListsStartWithAllAndFavouritesAndFollowTheSortOrder() {
        repo.saveVodList(Arrays.asList(vod("1", "Zeta", "Drama", 1), vod("2", "Alpha", "Drama", 1),
                vod("3", "Beta", "Action", 2), vod("4", "Gamma", "Comedy", 3)), 1);
        repo.setVodFavourite(1, "3", true);

        // With true, the list opens with All (all 4 items) and Favourites (1, stream 3), followed
        // by the categories in index order.
        assertEquals(Arrays.asList("All:4", "Favourites:1", "Drama:2", "Action:1", "Comedy:1"),
                categoryRows(repo.getVodWithCounts(1, true)));
        // Sort code 3 orders category names A to Z; false leaves out the All and Favourites rows.
        MyApplication.getInstance().getPrefManager().setCurrentlyMoviesCatSort(3);
        assertEquals(Arrays.asList("Action:1", "Comedy:1", "Drama:2"), categoryRows(repo.getVodWithCounts(1, false)));
        // Sort code 4 reverses that order to Z to A.
        MyApplication.getInstance().getPrefManager().setCurrentlyMoviesCatSort(4);
        assertEquals(Arrays.asList("Drama:2", "Comedy:1", "Action:1"), categoryRows(repo.getVodWithCounts(1, false)));
    }

    @Test
    public void favouritesAreListedUnderTheFavouritesCategoryUntilCleared() {
        repo.saveVodList(Arrays.asList(vod("1", "Zeta", "Drama", 1), vod("2", "Alpha", "Drama", 1)), 1);
        repo.setVodFavourite(1, "2", true);

        // "Favourites" and "All" work as category names, although no item is stored under either.
        List<VodModel> favourites = repo.getVodByCategory(1, "Favourites");
        assertEquals(1, favourites.size());
        assertEquals("Alpha", favourites.get(0).getName());
        assertEquals(2, repo.getVodByCategory(1, "All").size());
        // getFavouriteItems returns a BaseModel list; here it holds the one favourite movie.
        List<BaseModel> all = repo.getFavouriteItems(1);
        assertEquals(1, all.size());

        // Removing the favourite flag empties the Favourites category again.
        repo.setVodFavourite(1, "2", false);
        assertTrue(repo.getVodByCategory(1, "Favourites").isEmpty());
    }

    @Test
    public void watchedEpisodesAreKeptPerConnection() {
        // The ids 1, 1 and 2 save "S01E01" twice and "S01E02" once; the first two are both kept as
        // separate rows of connection 1.
        for (long connection : new long[]{1, 1, 2}) {
            WatchedEpisodeHistoryModel model = new WatchedEpisodeHistoryModel();
            model.setConnection_id(connection);
            model.setEpisodename("S01E0" + connection);
            repo.saveWatchedEpisode(model);
        }
        assertEquals(2, repo.getWatchedEpisodes(1).size());
        assertEquals("S01E02", repo.getWatchedEpisodes(2).get(0).getEpisodename());
    }

    @Test
    public void clearingTheHistoryEmptiesItAndKeepsTheAppDesign() {
        HistoryModel watched = new HistoryModel();
        watched.setConnection_id(1);
        watched.setStream_id("10");
        watched.setStream_type("live");
        repo.insertHistory(1, watched);
        AppDesignModel design = new AppDesignModel();
        design.setType("logo");
        design.setByteArray(new byte[]{1});
        repo.saveAppDesign(design);

        // The clear runs asynchronously, so the test waits with TestLooper.await until the history
        // is empty instead of checking at once.
        repo.clearHistoryAsync();
        TestLooper.await(() -> repo.getHistoryItems(1).isEmpty());
        // The app design rows survive the clear.
        assertEquals(1, repo.getAppDesignBytes("logo").length);
    }

    // live channels and EPG

    private static LiveChannelModel channel(String id, String name, String category) {
        LiveChannelModel model = new LiveChannelModel();
        model.setConnection_id(1);
        model.setStream_id(id);
        model.setName(name);
        model.setStream_type("live");
        model.setCategory_id(category);
        model.setCategory_name(category);
        // The guide id is the lowercase name, which is how the programmes below refer to "news"
        // and "sport".
        model.setEpg_channel_id(name.toLowerCase());
        return model;
    }

    private static EPGModel programme(String channel, String title, long start, long end) {
        EPGModel model = new EPGModel();
        model.setConnection_id(1);
        model.setEpg_channel_id(channel);
        model.setProgramme_title(title);
        model.setStart_time(start);
        model.setEnd_time(end);
        return model;
    }

    @Test
    public void aChannelCarriesItsGuideAndKnowsWhatIsOnNowAndNext() {
        repo.saveLiveChannels(Arrays.asList(channel("10", "News", "Info"), channel("11", "Sport", "Fun")), 1);
        // The times are relative to now, so "Now" started an hour ago and ends in an hour.
        long now = System.currentTimeMillis(), hour = 3_600_000L;
        repo.saveEpgList(Arrays.asList(programme("news", "Earlier", now - 2 * hour, now - hour),
                programme("news", "Now", now - hour, now + hour), programme("news", "Next", now + hour, now + 2 * hour),
                programme("sport", "Match", now - hour, now + hour)));

        // Filtering by the category "Info" returns only News, which carries all three of its
        // programmes, including the one already over.
        List<LiveChannelWithEpgModel> info = repo.getLiveChannelsByFilter(1, "Info");
        assertEquals(1, info.size());
        assertEquals(3, info.get(0).getEpg_list().size());
        assertEquals(2, repo.getLiveChannelsByFilter(1, "All").size());
        // getCurrentEpg returns the programme whose span covers the present.
        assertEquals("Now", repo.getCurrentEpg("news").getProgramme_title());
        // The upcoming list starts at the current programme, so "Earlier", which has already
        // ended, does not lead it.
        List<EPGModel> upcoming = repo.getEpgByChannel("news");
        assertEquals(Arrays.asList("Now", "Next"), Arrays.asList(upcoming.get(0).getProgramme_title(), upcoming.get(1).getProgramme_title()));
    }

    @Test
    public void theLastPlayedChannelIsTheOnlyDefaultOfItsConnection() {
        repo.saveLiveChannels(Arrays.asList(channel("10", "News", "Info"), channel("11", "Sport", "Fun")), 1);
        // A connection has no default channel until one is set.
        assertNull(repo.getDefaultLiveChannel(1));
        repo.setDefaultLiveChannel(1, "10");
        // Setting a second default replaces the first, so only Sport remains the default.
        repo.setDefaultLiveChannel(1, "11");
        assertEquals("Sport", repo.getDefaultLiveChannel(1).getLiveTVModel().getName());
    }
}
