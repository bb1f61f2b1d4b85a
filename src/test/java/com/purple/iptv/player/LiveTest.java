/*
 * Stores an xstream account with five channels before each test, then drives the category list,
 * live, 24/7 and video player screens through Robolectric and checks what they list, play and
 * store. Playback is checked through the player's current media item URI, of the form
 * /live/demo/demo123/<stream id>.ts on TestPanel.url(), and some URLs are also fetched over HTTP
 * to confirm the panel answers 200. waitFor polls with real sleeps because loads finish off the
 * main thread, and row() lays a list out so that its rows can be read or clicked. After each test,
 * the database is forgotten and two static flags are reset.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.LiveTVActivity247;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.ExternalPlayerModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelModel247;
import com.purple.iptv.player.models.PlayerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.dao.ContentRepository;
import app.util.AppConstants;
import app.util.EpgRefresher;
import panel.PanelServer;

/** Live TV, radio, 24/7, the guide and catch-up, against the panel stand-in's account demo/demo123. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentRepository repo = ContentRepository.getInstance(app);
    /**
     * Set anew before each test. intent() puts this object into every screen intent, so a change
     * made to it before a screen opens reaches that screen.
     */
    private ConnectionInfoModel connection;

    @Before
    public void storeAccount() {
        connection = TestPanel.demoAccount("Demo");
        connection.setType("xstream");
        TestPanel.store(connection);
        // the panel's live.json: number, stream id, name, category, type, EPG id, archive
        List<LiveChannelModel> channels = new ArrayList<>();
        channels.add(channel(1, "101", "News One", "News", "live", "news.one", "1"));
        channels.add(channel(2, "102", "World News", "News", "live", "world.news", "0"));
        channels.add(channel(3, "201", "Sports Live", "Sports", "live", "sports.live", "1"));
        channels.add(channel(6, "401", "Jazz Radio", "Radio", "radio_streams", "", "0"));
        channels.add(channel(7, "402", "Talk Radio", "Radio", "radio_streams", "", "0"));
        // Three live channels in News and Sports, and two in Radio. The category id and name are
        // the same string, and num is what tuning by number matches.
        repo.saveLiveChannels(channels, connection.getUid());
    }

    /** Each test gets its own database file: close and forget the process-wide instance. */
    @After
    public void closeDatabase() throws Exception {
        TestDatabase.forget();
        // Both flags are static, so a value one test sets would otherwise carry into the next; the
        // category-key test sets isXstreamMode.
        LiveTVActivity.openCatchUp = false;
        AppConstants.isXstreamMode = false;
    }

    private LiveChannelModel channel(long num, String id, String name, String category, String type, String epg, String archive) {
        LiveChannelModel model = new LiveChannelModel();
        model.setConnection_id(connection.getUid());
        model.setNum(num);
        model.setStream_id(id);
        model.setName(name);
        model.setCategory_id(category);
        model.setCategory_name(category);
        model.setStream_type(type);
        model.setEpg_channel_id(epg);
        // An archive of 1 marks News One and Sports Live as keeping catch-up; the radio channels
        // have an empty EPG id.
        model.setTv_archive(archive);
        return model;
    }

    /**
     * category is null for the category lists and for radio, and the extra then holds null.
     */
    private Intent intent(Class<? extends Activity> screen, String mediaType, String category) {
        return new Intent(app, screen).putExtra("connectionInfoModel", connection).putExtra("media_type", mediaType)
                .putExtra("currentlySelectedGroupName", category);
    }

    /**
     * Uses real time, not looper time: up to 15 seconds of polls. Each poll idles the main looper
     * so posted results land, then sleeps 20 ms so background threads can run. On timeout, the
     * test fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The list laid out, scrolled to the position so that its row exists at any list length, and that row. */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the list's posted updates
        // Scrolling before layout lets the list bind the requested position. The exact 800 by 2000
        // measure gives it a size without a parent.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would surface here as a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.text_channel_name)).getText().toString();
    }

    /**
     * Null while nothing is loaded; otherwise the URI of the player's current media item.
     */
    private static String playing(LiveTVActivity activity) {
        return activity.player.getCurrentMediaItem() == null ? null
                : activity.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /**
     * Only the status code is read, and disconnect runs in finally even if reading the code
     * throws.
     */
    private static int get(String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try {
            return http.getResponseCode();
        } finally {
            http.disconnect();
        }
    }

    /**
     * Ready when the channel adapter is set or the empty-category view shows, so opening an empty
     * category does not time out.
     */
    private LiveTVActivity openLive(String mediaType, String category) throws InterruptedException {
        LiveTVActivity activity = Robolectric.buildActivity(LiveTVActivity.class, intent(LiveTVActivity.class, mediaType, category)).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_channels)).getAdapter() != null
                || activity.findViewById(R.id.live_classic_no_channel).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Calls onKeyDown directly, skipping focus and key dispatch, so only the activity's own key
     * handling runs.
     */
    private static void press(LiveTVActivity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void categoryOpensItsChannels() throws Exception {
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class, intent(CategoryListActivity.class, "live", null)).setup().get();
        RecyclerView list = categories.findViewById(R.id.recycler_categories);
        assertEquals(4, list.getAdapter().getItemCount());   // All, Favourites, News, Sports
        assertEquals("All", ((TextView) row(list, 0).findViewById(R.id.text_category_name)).getText().toString());
        // All counts all five channels, the two radio ones included, although Radio has no row in
        // this list.
        assertEquals("5", ((TextView) row(list, 0).findViewById(R.id.text_category_count)).getText().toString());
        // Row 2 is News. The click only queues an intent, which is then used to build the live
        // screen.
        row(list, 2).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveTVActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("News", opened.getStringExtra("currentlySelectedGroupName"));

        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, opened).setup().get();
        RecyclerView channels = live.findViewById(R.id.recycler_channels);
        waitFor(() -> channels.getAdapter() != null);
        // News holds News One and World News, in that order.
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals("News One", name(channels, 0));
        assertEquals("World News", name(channels, 1));
        assertEquals("News", ((TextView) live.findViewById(R.id.text_channel_category_name)).getText().toString());
    }

    @Test
    public void twentyFourSevenCategoryOpensItsChannelsOnThePlayer() {
        LiveChannelModel247 model = new LiveChannelModel247();
        model.setConnection_id(connection.getUid());
        model.setNum(8);
        model.setStream_id("501");
        model.setName("Action Classics 24/7");
        model.setCategory_id("5");
        model.setCategory_name("24/7 Movies");
        model.setStream_type("live");
        repo.saveLive247Channel(model);
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class, intent(CategoryListActivity.class, "24_7", null)).setup().get();
        RecyclerView list = categories.findViewById(R.id.recycler_categories);
        // All, Favourites and the stored 24/7 category make three rows, and row 2 is the stored
        // category.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 2).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveTVActivity247.class.getName(), opened.getComponent().getClassName());

        LiveTVActivity247 screen = Robolectric.buildActivity(LiveTVActivity247.class, opened).setup().get();
        // The 24/7 screen lists its one channel and starts playing 501 by itself.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_247_channels)).getAdapter().getItemCount());
        assertEquals(TestPanel.url() + "/live/demo/demo123/501.ts", screen.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void channelPlaysItsPanelUrl() throws Exception {
        LiveTVActivity activity = openLive("live", "News");
        String first = TestPanel.url() + "/live/demo/demo123/101.ts";
        assertEquals(first, playing(activity));   // the category's first channel starts by itself
        // The panel serves the same URL with status 200.
        assertEquals(200, get(first));

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);   // opens the channel list
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_channel).getVisibility());
        // Clicking row 1 switches playback to World News, 102, and updates
        // currentlyPlayingChannel.
        row(activity.findViewById(R.id.recycler_channels), 1).performClick();
        assertEquals(TestPanel.url() + "/live/demo/demo123/102.ts", playing(activity));
        assertEquals("102", activity.currentlyPlayingChannel.getLiveTVModel().getStream_id());
    }

    @Test
    public void tuningByNumberPlaysThatChannel() throws Exception {
        LiveTVActivity activity = openLive("live", "News");
        press(activity, KeyEvent.KEYCODE_3);
        // A digit key first shows the typed number.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_channel_by_number)).getText().toString());
        // Three seconds of looper time let the delayed tune run. Channel number 3 is Sports Live,
        // so playback goes to 201 and the category becomes Sports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> activity.currentlyPlayingChannel.getLiveTVModel().getNum() == 3);
        assertEquals(TestPanel.url() + "/live/demo/demo123/201.ts", playing(activity));
        assertEquals("Sports", activity.currentCategory);
        assertEquals("Sports Live", ((TextView) activity.findViewById(R.id.live_classic_channel_name)).getText().toString());

        press(activity, KeyEvent.KEYCODE_9);   // no channel 9
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> activity.findViewById(R.id.text_channel_by_number_not_found).getVisibility() == View.VISIBLE);
        // An unknown number shows the not-found view and leaves 201 playing.
        assertEquals(TestPanel.url() + "/live/demo/demo123/201.ts", playing(activity));
    }

    @Test
    public void categoryArrowsStepThroughTheCategories() throws Exception {
        LiveTVActivity activity = openLive("live", "News");   // All, Favourites, News, Sports
        RecyclerView channels = activity.findViewById(R.id.recycler_channels);
        activity.findViewById(R.id.iv_right_category).performClick();
        // The waits check both the category and the item count, because the list reloads after the
        // category changes: Sports has one channel and News has two.
        waitFor(() -> "Sports".equals(activity.currentCategory) && channels.getAdapter().getItemCount() == 1);
        assertEquals("Sports Live", name(channels, 0));
        activity.findViewById(R.id.iv_left_category).performClick();
        waitFor(() -> "News".equals(activity.currentCategory) && channels.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.iv_left_category).performClick();   // Favourites: none yet
        waitFor(() -> activity.findViewById(R.id.live_classic_no_channel).getVisibility() == View.VISIBLE);
        assertEquals("Favourites", activity.currentCategory);
    }

    @Test
    public void categoryKeysStayPutWhenEveryCategoryIsSkipped() throws Exception {
        AppConstants.isXstreamMode = true;   // only categories named with "24" are stepped to: here none
        LiveTVActivity activity = openLive("live", "News");
        activity.findViewById(R.id.iv_left_category).performClick();
        activity.findViewById(R.id.iv_right_category).performClick();
        // Neither arrow leaves News when no category qualifies.
        assertEquals("News", activity.currentCategory);

        LiveTVActivity radio = openLive("radio_streams", null);
        shadowOf(radio).setCurrentFocus(row(radio.findViewById(R.id.recycler_channels), 0));   // a channel row has focus
        // With a channel row focused, the left and right keys must also stay on Radio.
        press(radio, KeyEvent.KEYCODE_DPAD_LEFT);
        press(radio, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Radio", radio.currentCategory);
    }

    @Test
    public void externalPlayerGetsThePanelUrlWhenInstalled() throws Exception {
        ExternalPlayerModel vlc = new ExternalPlayerModel();
        vlc.setPlayer_name("VLC");
        vlc.setPlayer_package_name("org.videolan.vlc");
        repo.saveExternalPlayer(vlc);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.videolan.vlc";
        shadowOf(app.getPackageManager()).installPackage(installed);
        LiveTVActivity activity = openLive("live", "News");
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView channels = activity.findViewById(R.id.recycler_channels);
        // A long press on row 1, World News, opens the channel menu, where item 1 is the stored
        // external player.
        row(channels, 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // Play with VLC
        Intent view = shadowOf(app).getNextStartedActivity();
        // The player gets an ACTION_VIEW intent limited to its package, with World News's panel
        // URL as the data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("org.videolan.vlc", view.getPackage());
        assertEquals(TestPanel.url() + "/live/demo/demo123/102.ts", view.getData().toString());

        // Once the package is removed, the same choice starts nothing and shows a toast naming the
        // missing package.
        shadowOf(app.getPackageManager()).removePackage("org.videolan.vlc");
        row(channels, 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(activity.getString(R.string.live_player_not_installed, "org.videolan.vlc"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteOnAndOff() throws Exception {
        LiveTVActivity activity = openLive("live", "News");
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView channels = activity.findViewById(R.id.recycler_channels);
        row(channels, 1).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The first menu item reads "add" for a channel that is not a favourite, and "remove" once
        // it is one.
        assertEquals(activity.getString(R.string.live_favourite_add), menu.getItems()[0].toString());
        menu.clickOnItem(0);
        // The choice is stored at once: the Favourites filter returns World News, and the row
        // shows its star.
        assertEquals("World News", repo.getLiveChannelsByFilter(connection.getUid(), "Favourites").get(0).getLiveTVModel().getName());
        assertEquals(View.VISIBLE, row(channels, 1).findViewById(R.id.iv_favourite).getVisibility());

        row(channels, 1).performLongClick();
        menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.live_favourite_remove), menu.getItems()[0].toString());
        menu.clickOnItem(0);
        assertTrue(repo.getLiveChannelsByFilter(connection.getUid(), "Favourites").isEmpty());
    }

    @Test
    public void infoBarShowsNowAndNextFromThePanelGuide() throws Exception {
        // Fetches the panel's guide into the database; the test goes on once the refresh no longer
        // reports that it is running.
        EpgRefresher.refresh(connection, app);
        waitFor(() -> !EpgRefresher.isRunning);
        List<EPGModel> guide = new ArrayList<>();
        for (EPGModel epg : repo.getAllEpg()) {
            // Keeps the News One programmes that have not ended. The first two are expected as now
            // and next on the info bar, so at least two are required.
            if (epg.getEpg_channel_id().equals("news.one") && epg.getEnd_time() > System.currentTimeMillis()) guide.add(epg);
        }
        assertTrue(guide.size() >= 2);

        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class, intent(CategoryListActivity.class, "epg", null)).setup().get();
        row(categories.findViewById(R.id.recycler_categories), 2).performClick();   // News: its channels with a guide
        Intent opened = shadowOf(app).getNextStartedActivity();
        LiveTVActivity activity = Robolectric.buildActivity(LiveTVActivity.class, opened).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_channels)).getAdapter() != null);
        // Clicking the player opens the info bar for the first channel, News One.
        activity.findViewById(R.id.player_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_info).getVisibility());
        assertEquals("News One", ((TextView) activity.findViewById(R.id.live_classic_channel_name)).getText().toString());
        assertEquals(guide.get(0).getProgramme_title(), ((TextView) activity.findViewById(R.id.live_classic_current_epg_name)).getText().toString());
        assertEquals(guide.get(1).getProgramme_title(), ((TextView) activity.findViewById(R.id.live_classic_next_epg_name)).getText().toString());
        // With guide data present, the no-guide text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.live_classic_no_epg).getVisibility());
    }

    /**
     * Times are epoch milliseconds, the same scale as System.currentTimeMillis.
     */
    private EPGModel programme(String channel, long start, long end, String title) {
        EPGModel epg = new EPGModel();
        epg.setConnection_id(connection.getUid());
        epg.setEpg_channel_id(channel);
        epg.setStart_time(start);
        epg.setEnd_time(end);
        epg.setProgramme_title(title);
        return epg;
    }

    @Test
    public void infoBarFollowsTheBrowsedChannelIntoSmallerCategories() throws Exception {
        // News One is in Morning (from now-1h to now+1h), with Noon and Evening next. World News
        // has only World Today, running until now+3h, so its next slots are empty.
        long now = System.currentTimeMillis(), hour = 3600000L;
        List<EPGModel> guide = new ArrayList<>();
        guide.add(programme("news.one", now - hour, now + hour, "Morning"));
        guide.add(programme("news.one", now + hour, now + 2 * hour, "Noon"));
        guide.add(programme("news.one", now + 2 * hour, now + 3 * hour, "Evening"));
        guide.add(programme("world.news", now - hour, now + 3 * hour, "World Today"));
        repo.saveEpgList(guide);
        LiveTVActivity activity = openLive("live", "News");
        TextView next = activity.findViewById(R.id.live_classic_next_epg_name);
        TextView secondNext = activity.findViewById(R.id.live_classic_sec_next_epg_name);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);   // the info bar: News One
        assertEquals("Noon", next.getText().toString());
        assertEquals("Evening", secondNext.getText().toString());
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);   // World News has one programme left
        assertEquals("World Today", ((TextView) activity.findViewById(R.id.live_classic_current_epg_name)).getText().toString());
        // Empty strings, not News One's titles, show that the info bar cleared the next slots when
        // it moved to World News.
        assertEquals("", next.getText().toString());
        assertEquals("", secondNext.getText().toString());

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);   // plays World News, the second channel
        assertEquals(TestPanel.url() + "/live/demo/demo123/102.ts", playing(activity));
        activity.onBackPressed();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);   // the channel list
        // The list switches to Sports, a one-channel category, while World News keeps playing.
        activity.findViewById(R.id.iv_right_category).performClick();   // Sports: one channel
        RecyclerView channels = activity.findViewById(R.id.recycler_channels);
        waitFor(() -> "Sports".equals(activity.currentCategory) && channels.getAdapter().getItemCount() == 1);
        activity.onBackPressed();
        activity.findViewById(R.id.player_view).performClick();
        // The info bar follows the browsed list and names Sports Live, not the playing channel.
        assertEquals("Sports Live", ((TextView) activity.findViewById(R.id.live_classic_channel_name)).getText().toString());
        activity.onBackPressed();

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        activity.findViewById(R.id.iv_left_category).performClick();
        waitFor(() -> "News".equals(activity.currentCategory) && channels.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.iv_left_category).performClick();   // Favourites: none
        waitFor(() -> activity.findViewById(R.id.live_classic_no_channel).getVisibility() == View.VISIBLE);
        activity.onBackPressed();
        activity.findViewById(R.id.player_view).performClick();
        // After the list has passed through Sports and an empty Favourites, UP then CENTER on the
        // info bar must still play 102.
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(TestPanel.url() + "/live/demo/demo123/102.ts", playing(activity));
    }

    @Test
    public void catchUpListsThePanelProgrammesAndPlaysTheTimeshiftUrl() throws Exception {
        LiveTVActivity activity = openLive("catch_up", "News");   // News One keeps an archive
        RecyclerView shows = activity.findViewById(R.id.recycler_catch_up_channels);
        waitFor(() -> shows.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_catch_up).getVisibility());
        // The list holds News One's archived programmes, and it must not be empty.
        int count = shows.getAdapter().getItemCount();
        assertTrue(count > 0);
        // newest first: the last one started today, cycling through the channel's three titles
        String title = ((TextView) row(shows, count - 1).findViewById(R.id.text_catch_up_title)).getText().toString();
        assertEquals("Headlines", title);   // the programme at midnight

        // Row 0 is the newest programme. Clicking it starts the video player instead of playing in
        // this screen.
        row(shows, 0).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("catchup", player.getStringExtra("whatfrom"));
        String url = ((PlayerModel) player.getParcelableExtra("player_model")).getMedia_url();
        // The timeshift URL carries the account's credentials, stream 101 and a start time, and
        // ends with duration=30.
        assertTrue(url, url.startsWith(TestPanel.url() + "/streaming/timeshift.php?username=demo&password=demo123&stream=101&start="));
        assertTrue(url, url.endsWith("&duration=30"));
        // The panel answers 200 for this URL, and the video player then plays it unchanged.
        assertEquals(200, get(url));

        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
        assertEquals(url, video.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void radioListsSearchesSortsAndRefreshesFromThePanel() throws Exception {
        LiveTVActivity activity = openLive("radio_streams", null);
        RecyclerView list = activity.findViewById(R.id.recycler_channels);
        // The header shows the radiochannels string as the category name.
        assertEquals(activity.getString(R.string.radiochannels), ((TextView) activity.findViewById(R.id.text_channel_category_name)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // The first radio channel, 401, starts by itself.
        assertEquals(TestPanel.url() + "/live/demo/demo123/401.ts", playing(activity));

        // Opening search and typing "talk" filters the list to Talk Radio, and cancelling restores
        // both channels.
        activity.findViewById(R.id.live_search).performClick();
        ((TextView) activity.findViewById(R.id.et_search)).setText("talk");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Talk Radio", name(list, 0));
        activity.findViewById(R.id.btn_search_cancel).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.live_menu).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.linear_sorting).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);   // name Z to A
        assertEquals("Talk Radio", name(list, 0));
        assertEquals("Jazz Radio", name(list, 1));

        activity.findViewById(R.id.live_menu).performClick();
        // Refresh reloads the account from the panel, finishes this screen and starts the live
        // category list.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.linear_refresh).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(9, repo.countLiveChannels(connection.getUid()));   // every stream of the panel's account
        // Stream 402 keeps its Radio category after the reload.
        assertEquals("Radio", repo.getLiveChannelWithEpgByStreamId(connection.getUid(), "402").getLiveTVModel().getCategory_name());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live", next.getStringExtra("media_type"));
        waitFor(() -> !EpgRefresher.isRunning);   // the refresh also fetched the guide
        assertTrue(repo.getAllEpg().size() > 0);
    }

    @Test
    public void radioRefreshKeepsNonAsciiNames() throws Exception {
        File data = Files.createTempDirectory("panel").toFile();   // the panel's data, one radio renamed
        for (String file : new String[]{"accounts.json", "categories.json", "vod.json", "series.json", "epg.json", "media.ts"}) {
            Files.copy(new File("stubs/panel/data", file).toPath(), new File(data, file).toPath());
        }
        String live = new String(Files.readAllBytes(new File("stubs/panel/data/live.json").toPath()), StandardCharsets.UTF_8);
        // The file is read and written as UTF-8, so the accented name reaches the server intact.
        Files.write(new File(data, "live.json").toPath(), live.replace("Talk Radio", "Rádio Fala Ñandú").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets a free port be picked, and port() reports it. The new domain reaches the
        // screen through the connection that intent() puts in the intent.
        connection.setDomain_url("http://127.0.0.1:" + PanelServer.start(0, data).port());

        LiveTVActivity activity = openLive("radio_streams", null);
        activity.findViewById(R.id.live_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.linear_refresh).performClick();
        waitFor(() -> activity.isFinishing());
        waitFor(() -> !EpgRefresher.isRunning);
        // After the refresh, stream 402's name must come back with its non-ASCII letters
        // unchanged.
        assertEquals("Rádio Fala Ñandú", repo.getLiveChannelWithEpgByStreamId(connection.getUid(), "402").getLiveTVModel().getName());
    }
}
