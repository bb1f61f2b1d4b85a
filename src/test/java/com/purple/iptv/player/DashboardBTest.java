/*
 * Starts DashBoardActivity under Robolectric with a stored demo account and a theme code, then
 * checks which dashboard fragment fills the container, what the header shows and which screen each
 * tile or icon starts. The helpers store the account, channels and remote config first, and
 * start() then builds the activity, so any setting a test changes must be saved before the start
 * it should affect. Several tests start twice to compare the dashboard before and after a change.
 * click() idles the main looper and takes the next started intent, which the assert helpers
 * compare by class name and extras. Preview tests hook ShadowMediaPlayer creation to watch the
 * first player's source and state.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.database.AppDatabase;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelModel247;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.views.MarqueeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dashboard.DashboardFiveFragment;
import app.dashboard.DashboardMastermindFragment;
import app.dashboard.DashboardPurpleFragment;
import app.dashboard.DashboardSevenFragment;
import app.dashboard.DashboardTeqiqFragment;
import app.database.dao.ContentRepository;
import app.util.AppConstants;
import app.util.CastState;
import app.util.EpgRefresher;

/** The Five (L5), Seven (L7), Mastermind, Purple (L1) and Teqiq dashboards, started through DashBoardActivity. */
@RunWith(RobolectricTestRunner.class)
public class DashboardBTest {

    /** 1 Jan 2030, noon UTC: the same day in every time zone the tests may run in. */
    private static final String EXPIRY = "1893499200";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentRepository repo = ContentRepository.getInstance(app);
    /**
     * Null until a test stores its own account. Otherwise start() stores one with expire date 1 on
     * first use. channels() reads its uid, so it must be set before channels() is called.
     */
    private ConnectionInfoModel connection;
    /**
     * Both this field and controller are replaced on each start() call, so view(), click() and
     * dashboard() act on the most recently started dashboard.
     */
    private DashBoardActivity activity;
    private ActivityController<DashBoardActivity> controller;

    @After
    public void closeDatabase() throws Exception {
        TestDatabase.forget();
    }

    /** A fetched account: the connection and its user info, stored as the login stores them. */
    private ConnectionInfoModel account(long expireDate) {
        ConnectionInfoModel model = TestPanel.demoAccount("Demo account");
        // A nonzero expire date makes the header show the user info's EXPIRY: account(1) shows 01
        // Jan 2030, while account(0) shows the unlimited text.
        model.setExpire_date(expireDate);
        // Marked as the last login; the logout test checks that this flag turns false.
        model.setLast_login(true);
        TestPanel.store(model);
        XstreamUserInfoModel info = new XstreamUserInfoModel();
        // The user info is tied to the account by its uid. EXPIRY is the value the header test
        // expects as 01 Jan 2030.
        info.setConnection_id(model.getUid());
        info.setExpiry_date(EXPIRY);
        repo.saveXstreamUserInfo(info);
        return model;
    }

    /**
     * Stores one channel per id for the current connection, all in category 1 named News, so
     * full-screen intents report News as the group.
     */
    private void channels(String type, String... ids) {
        List<LiveChannelModel> list = new ArrayList<>();
        for (String id : ids) {
            LiveChannelModel channel = new LiveChannelModel();
            channel.setConnection_id(connection.getUid());
            channel.setStream_id(id);
            channel.setName("Channel " + id);
            channel.setStream_type(type);
            channel.setCategory_id("1");
            channel.setCategory_name("News");
            list.add(channel);
        }
        repo.saveLiveChannels(list, connection.getUid());
    }

    /**
     * Tests change this config, pass it to save(), then call start() again. The flags are checked
     * on a dashboard started after the save, as the ticker, catch-up, VPN and reminder tests do by
     * starting once before it and once after.
     */
    private static RemoteConfigModel config() {
        return MyApplication.getRemoteConfig();
    }

    private static void save(RemoteConfigModel config) {
        MyApplication.getInstance().getPrefManager().saveRemoteConfig(config);
    }

    /** Starts the dashboard of a theme code with the stored account, and lets its background loads finish. */
    private DashBoardActivity start(String theme) {
        // If the test chose no account, one with expire date 1 is stored here, so the header shows
        // the dated expiry.
        if (connection == null) connection = account(1);
        // A null theme leaves the theme preferences as they are. Otherwise the code selects the
        // dashboard fragment, as the theme test maps L1, L5, L7, Mastermind and Teqiq to their
        // fragments.
        if (theme != null) {
            MyApplication.getInstance().getPrefManager().setUserThemeApplied(true);
            MyApplication.getInstance().getPrefManager().setUserThemeAppliedDefaultLayout(theme);
        }
        Intent intent = new Intent(app, DashBoardActivity.class).putExtra("connectionInfoModel", connection);
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // and the header views exist before the wait below.
        controller = Robolectric.buildActivity(DashBoardActivity.class, intent).setup();
        activity = controller.get();
        TextView expiry = activity.findViewById(R.id.tv_expire_date);
        // Tests go on only once the expiry text is non-empty. With account(1) it becomes 01 Jan
        // 2030 and with account(0) the unlimited text, so both kinds of account pass this wait.
        TestLooper.await(() -> expiry.getText().length() > 0);
        return activity;
    }


    private Fragment dashboard() {
        // Returns the fragment now in the fl_dashboard container, which the theme code chose.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_dashboard);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Idling the main looper runs the work the click posted. getNextStartedActivity then takes the
     * next queued intent, or returns null when the click started nothing, which the no-permission
     * and not-installed tests rely on.
     */
    private Intent click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // A null intent fails with the message "nothing started" rather than with a null pointer
        // on the next line.
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private void assertOpens(Class<?> screen, String mediaType, Intent intent) {
        assertScreen(screen, intent);
        // The connection is matched by uid, so the opened screen must receive the same stored
        // account the dashboard was started with.
        assertEquals(connection.getUid(), ((ConnectionInfoModel) intent.getParcelableExtra("connectionInfoModel")).getUid());
        // A null mediaType asserts that the extra is absent, because getStringExtra returns null
        // for a missing key.
        assertEquals(mediaType, intent.getStringExtra("media_type"));
    }

    private void assertSettingsPage(String reqName, int reqTag, Intent intent) {
        assertOpens(SettingsFragmentActivity.class, null, intent);
        assertEquals(reqName, intent.getStringExtra("req_name"));
        // A missing req_tag reads as -1, which matches none of the tags these tests expect (1, 6,
        // 12, 19, 22 and 23).
        assertEquals(reqTag, intent.getIntExtra("req_tag", -1));
    }

    // the header and the choice of dashboard

    @Test
    public void eachThemeCodeShowsItsDashboardWithTheAccountNameAndExpiry() {
        // codes and dashboards are parallel arrays; for example, index 2 pairs L7 with
        // DashboardSevenFragment.
        String[] codes = {"L1", "L5", "L7", "Mastermind", "Teqiq"};
        Class<?>[] dashboards = {DashboardPurpleFragment.class, DashboardFiveFragment.class, DashboardSevenFragment.class,
                DashboardMastermindFragment.class, DashboardTeqiqFragment.class};
        for (int i = 0; i < codes.length; i++) {
            // Each pass starts a fresh dashboard with the same account. The code is used as the
            // assertion message, so a failure names its theme.
            start(codes[i]);
            assertEquals(codes[i], dashboards[i], dashboard().getClass());
            assertEquals("Demo account", text(R.id.tv_account_name));
            assertEquals("01 Jan 2030", text(R.id.tv_expire_date));
        }
    }

    @Test
    public void anAccountWithoutExpiryShowsUnlimited() {
        // An expire date of 0 makes the header show the unlimited text in place of the user info's
        // date.
        connection = account(0);
        start("Mastermind");
        assertEquals(app.getString(R.string.str_unlimited), text(R.id.tv_expire_date));
    }

    @Test
    public void remoteConfigFlagsShowAndHideHeaderIconsAndTiles() {
        RemoteConfigModel config = config();
        config.setShowWIFI(false);
        config.setShowAppList(true);
        config.setPrivate_menu(true);
        save(config);
        start("Mastermind");
        // The setting icon stays visible with showWIFI off, so only the wifi icon follows that
        // flag.
        assertEquals(View.GONE, view(R.id.iv_wifi).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_setting).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_app_list).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_lock_app_list).getVisibility());
        // the shipped config fixes the app to one Xtream account: logout, no account switch
        assertEquals(View.VISIBLE, view(R.id.iv_logout).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_switch_account).getVisibility());
    }

    @Test
    public void theStoredNotificationRunsInTheTickerWhenTheConfigAllowsIt() {
        // The notification is stored as JSON with a title and a msg. The first dashboard, started
        // under the default config, hides the ticker, and only after dashbord_ticker is saved does
        // a second start show it.
        MyApplication.getInstance().getPrefManager().setStoreNotificationModel("{\"title\":\"News\",\"msg\":\"Maintenance tonight\"}");
        start("L5");
        assertEquals(View.GONE, view(R.id.rl_tickerinfo).getVisibility());
        RemoteConfigModel config = config();
        config.setDashbord_ticker(true);
        save(config);
        start("L5");
        assertEquals(View.VISIBLE, view(R.id.rl_tickerinfo).getVisibility());
        assertEquals("News", text(R.id.txt_tickertitle));
        MarqueeView ticker = (MarqueeView) view(R.id.txttickertext);
        assertEquals("Maintenance tonight", ticker.getText().toString());
        assertTrue(ticker.isSelected());
    }

    // radio

    @Test
    public void theRadioIconAppearsWithRadioChannelsAndOpensTheRadioList() {
        // The first dashboard has no radio channels. After one radio_streams channel is stored,
        // the second dashboard shows the icon, which is awaited because it may appear only after
        // start() returns.
        start("L1");
        assertEquals(View.GONE, view(R.id.iv_radio).getVisibility());
        channels("radio_streams", "901");
        start("L1");
        TestLooper.await(() -> view(R.id.iv_radio).getVisibility() == View.VISIBLE);
        // Reads the fragment's own flag directly to confirm that it agrees with the visible icon.
        assertTrue(((DashboardPurpleFragment) dashboard()).radioAvailable);
        assertOpens(LiveTVActivity.class, "radio_streams", click(R.id.iv_radio));
    }

    // the live preview

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private String streamUrl(String id) {
        String url = TestPanel.url() + "/live/demo/demo123/" + id + ".ts";
        // MediaInfo(1000, 0) gives this URL a 1000 ms duration and no preparation delay, so the
        // shadow player can prepare it when the dashboard sets it as the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return url;
    }

    /**
     * Only players.get(0) is read. index 0 is the first player created since the list was last
     * cleared, so after an error the preview must load the next channel on that same player. The
     * wait ends only when that player holds this URL and has reached STARTED.
     */
    private void awaitPlaying(String url) {
        TestLooper.await(() -> !players.isEmpty() && players.get(0).getDataSource() != null
                && players.get(0).getDataSource().equals(DataSource.toDataSource(app, Uri.parse(url)))
                && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void thePreviewPlaysTheFirstChannelAndMovesOnAfterAnError() {
        // The listener is set before start(), so the preview's player is recorded when the
        // dashboard creates it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        connection = account(1);
        // Channels are saved as 101 then 102; with no last played channel, the preview begins with
        // 101.
        channels("live", "101", "102");
        String first = streamUrl("101");
        String second = streamUrl("102");
        start("L5");
        awaitPlaying(first);
        assertEquals(View.GONE, view(R.id.progressBar_player).getVisibility());
        // An error on the playing stream must move the preview on to 102, the category's next
        // channel.
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        awaitPlaying(second);
    }

    @Test
    public void withoutChannelsThePreviewSaysSoAndIgnoresClicks() {
        // start() stores an account without channels, so the preview has nothing to play.
        start("L7");
        TestLooper.await(() -> view(R.id.txt_no_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.progressBar_player).getVisibility());
        // With no click listener on the player frame, a tap cannot open a channel that does not
        // exist.
        assertFalse(view(R.id.fl_player).hasOnClickListeners());
    }

    @Test
    public void tappingThePreviewOpensItsChannelFullScreen() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        connection = account(1);
        channels("live", "101", "102");
        String url = streamUrl("101");
        start("L7");
        awaitPlaying(url);
        // The tap must carry the playing channel 101 and its group News, the category that
        // channels() gives every channel.
        Intent intent = click(R.id.fl_player);
        assertOpens(LiveTVActivity.class, "live_fullscreen", intent);
        LiveChannelWithEpgModel channel = intent.getParcelableExtra("currentPlayingChannel");
        assertEquals("101", channel.getLiveTVModel().getStream_id());
        assertEquals("News", intent.getStringExtra("currentlySelectedGroupName"));
    }

    @Test
    public void aFailingLastPlayedChannelGivesWayToTheNextAndTheEndOfTheCategoryStopsThePreview() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        connection = account(1);
        channels("live", "101", "102");
        // 101 is set as the last played channel, so the preview begins there.
        repo.setDefaultLiveChannel(connection.getUid(), "101");
        String first = streamUrl("101");
        String second = streamUrl("102");
        // L7 and L5 run the same sequence. players is cleared first, so index 0 is the new
        // dashboard's player.
        for (String theme : new String[]{"L7", "L5"}) {
            players.clear();
            start(theme);
            awaitPlaying(first);
            players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            awaitPlaying(second);
            // A second error, on 102, the last channel of News, ends the category: the preview
            // must show the no-content text and hide its progress bar rather than play on.
            players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            TestLooper.await(() -> view(R.id.txt_no_content).getVisibility() == View.VISIBLE);
            assertEquals(theme, View.GONE, view(R.id.progressBar_player).getVisibility());

            controller.pause().resume();   // back from another screen: the last played channel again
            awaitPlaying(first);
            // Replaying 101 must also hide the no-content text left over from the end of the
            // category.
            TestLooper.await(() -> view(R.id.txt_no_content).getVisibility() == View.GONE);
        }
    }

    @Test
    public void tappingThePreviewBeforeItsChannelIsLoadedDoesNothing() {
        connection = account(0);
        // the preview's background load has not run yet
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        for (String theme : new String[]{"L7", "L5"}) {
            start(theme);
            // Without a loaded channel, a tap starts nothing, for both L7 and L5.
            assertNull(theme, click(R.id.fl_player));
        }
    }

    @Test
    public void aDashboardRestoredInANewProcessShowsNoPreviewInsteadOfCrashing() {
        for (String theme : new String[]{"L5", "L7"}) {
            start(theme);
            // a new process: the connection kept in the static field is gone when the system restores the screen
            DashBoardActivity.connectionInfoModel = null;
            // recreate() destroys the activity and rebuilds it from its saved state. The new
            // instance replaces activity, so view() reads from it.
            activity = controller.recreate().get();
            TestLooper.await(() -> view(R.id.txt_no_content).getVisibility() == View.VISIBLE);
            assertEquals(theme, View.GONE, view(R.id.progressBar_player).getVisibility());
        }
    }

    // content buttons

    @Test
    public void liveTv247MoviesAndSeriesOpenTheirCategories() {
        // start() runs first, so connection is set before the 24/7 channel is stored for it.
        start("L5");
        LiveChannelModel247 movie = new LiveChannelModel247();
        movie.setConnection_id(connection.getUid());
        movie.setStream_id("501");
        movie.setCategory_id("5");
        movie.setStream_type("live");
        movie.setCategory_name("24/7 Movies");
        repo.saveLive247Channel(movie);
        Intent tile = click(R.id.ll_247);
        assertOpens(CategoryListActivity.class, "live", tile);
        // The 24/7 tile starts the same category screen with media type live and sets the static
        // is247Selected flag. A list built from that intent reports mediaType 24_7, so the flag,
        // not the extra, tells the two apart.
        assertTrue(AppConstants.is247Selected);
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, tile).setup().get();
        assertEquals("24_7", list.mediaType);
        // Position 2 holds the stored 24/7 category, after the two entries the list puts first.
        assertEquals("24/7 Movies", ((LiveChannelModel247) list.categories.get(2)).getCategory_name());
        tile = click(R.id.ll_livetv);
        assertOpens(CategoryListActivity.class, "live", tile);
        // Clicking Live TV clears the flag again, so the next list built from its intent reports
        // live.
        assertFalse(AppConstants.is247Selected);
        assertEquals("live", Robolectric.buildActivity(CategoryListActivity.class, tile).setup().get().mediaType);
        assertOpens(CategoryListActivity.class, "movie", click(R.id.ll_movies));
        assertOpens(CategoryListActivity.class, "series", click(R.id.ll_series));
    }

    @Test
    public void epgOpensAndCatchUpOpensOnlyWhenTheConfigAllowsIt() {
        start("Teqiq");
        assertOpens(CategoryListActivity.class, "epg", click(R.id.ll_epg));
        assertOpens(CategoryListActivity.class, "catch_up", click(R.id.ll_catch_up));
        // Catch-up opens under the default config. Once cloudcatchup is saved as false, a new
        // dashboard starts nothing and shows the no-permission toast.
        RemoteConfigModel config = config();
        config.setCloudcatchup(false);
        save(config);
        start("Teqiq");
        assertNull(click(R.id.ll_catch_up));
        assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFavouritesAndHistoryOpenTheUniversalScreen() {
        start("Mastermind");
        // All three open the same screen and differ only in media_type.
        assertOpens(UniversalSearchHistoryLiveActivity.class, "universal_search", click(R.id.iv_search));
        assertOpens(UniversalSearchHistoryLiveActivity.class, "universal_favourite", click(R.id.ll_favourite));
        assertOpens(UniversalSearchHistoryLiveActivity.class, "universal_history", click(R.id.ll_recent));
    }

    @Test
    public void multiScreenOpensWithTheConnection() {
        start("L7");
        assertOpens(MultiScreenActivity.class, null, click(R.id.ll_multi_screen));
    }

    @Test
    public void settingsAndTheSettingsPagesOpen() {
        start("Mastermind");
        // Settings pages are told apart by req_name and req_tag: account is 1, the app list 22 and
        // the private app list 23.
        assertOpens(SettingListActivity.class, null, click(R.id.ll_settings));
        assertSettingsPage(AppConstants.REQ_ACCOUNT, 1, click(R.id.ll_account));
        assertSettingsPage(AppConstants.REQ_APP_LIST, 22, click(R.id.ll_app_list));
        assertSettingsPage(AppConstants.REQ_PRIVATE_APP_LIST, 23, click(R.id.iv_lock_app_list));
    }

    @Test
    public void remoteSupportOpensItsSettingsPage() {
        start("L5");
        assertSettingsPage(AppConstants.REQ_REMOTE_SUPPORT, 6, click(R.id.ll_remotesupport));
    }

    @Test
    public void theVpnNeedsTheConfigSinceTheAdNeverUnlocksIt() {
        start("L1");
        // Under the default config, the VPN tile starts nothing, shows the no-permission toast and
        // opens no dialog.
        assertNull(click(R.id.ll_vpn));
        assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RemoteConfigModel config = config();
        // With is_vpn_on saved, a new dashboard opens the VPN settings page, tag 19.
        config.setIs_vpn_on(true);
        save(config);
        start("L1");
        assertSettingsPage(AppConstants.REQ_VPN, 19, click(R.id.ll_vpn));
    }

    @Test
    public void systemAndWifiSettingsOpenTheTvSettingsAppWhenInstalled() {
        start("Teqiq");
        // Before the TV settings package is installed, the wifi and system tiles use the generic
        // settings actions.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(R.id.ll_wifi_setting).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.ll_android_setting).getAction());
        PackageInfo tvSettings = new PackageInfo();
        tvSettings.packageName = "com.android.tv.settings";
        // Once that package is installed, the header's setting icon starts its MainSettings
        // component directly.
        shadowOf(app.getPackageManager()).installPackage(tvSettings);
        assertEquals(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"),
                click(R.id.iv_setting).getComponent());
    }

    @Test
    public void recordingsGoToThePluginWhenInstalledElseToItsSettingsPage() {
        start("Mastermind");
        Intent page = click(R.id.ll_recording);
        // No recording plugin is installed yet, so the tile opens settings page 12, marked
        // Recording Plugin.
        assertSettingsPage(AppConstants.REQ_RECORDING_PLUGIN, 12, page);
        assertEquals("Recording Plugin", page.getStringExtra("reqfor"));

        PackageInfo plugin = new PackageInfo();
        plugin.packageName = CastState.recordingPluginPackage;
        shadowOf(app.getPackageManager()).installPackage(plugin);
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = CastState.recordingPluginPackage;
        share.activityInfo.name = CastState.recordingPluginPackage + ".ShareActivity";
        // The plugin's activity is registered for ACTION_SEND of any type, and a new dashboard is
        // started after the install.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), share);
        start("L7");
        Intent chooser = click(R.id.ll_recording);
        // The click starts a chooser. Its target is the plugin's share activity, carrying this
        // app's package as pkgname and a bundle whose reqtype is showrecordinglist.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(share.activityInfo.name, target.getComponent().getClassName());
        assertEquals(app.getPackageName(), target.getStringExtra("pkgname"));
        assertEquals("showrecordinglist", target.getBundleExtra("showrecordinglist").getString("reqtype"));
    }

    @Test
    public void recordingsOfferEveryShareTargetOfThePluginInOneChooser() {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = CastState.recordingPluginPackage;
        shadowOf(app.getPackageManager()).installPackage(plugin);
        for (String name : new String[]{".ShareActivity", ".ListActivity"}) {
            ResolveInfo share = new ResolveInfo();
            share.activityInfo = new ActivityInfo();
            share.activityInfo.packageName = CastState.recordingPluginPackage;
            share.activityInfo.name = CastState.recordingPluginPackage + name;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), share);
        }
        start("Teqiq");
        Intent chooser = click(R.id.ll_recording);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // One target goes in EXTRA_INTENT and the other in EXTRA_INITIAL_INTENTS. Both names are
        // gathered into a set, so their order does not matter.
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        Set<String> targets = new HashSet<>();
        targets.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent().getClassName());
        targets.add(((Intent) others[0]).getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList(CastState.recordingPluginPackage + ".ShareActivity",
                CastState.recordingPluginPackage + ".ListActivity")), targets);
        // Only the one chooser may be started.
        assertNull("a second chooser", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void confirmedLogoutForgetsTheLastLoginAndOpensTheLoginScreen() {
        start("Teqiq");
        // The flag is set by hand so that the test can see whether logout stops the guide refresh.
        EpgRefresher.isRunning = true;
        view(R.id.iv_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, and the flag stays set.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(EpgRefresher.isRunning);
        view(R.id.iv_logout).performClick();
        // The positive button logs out: the activity finishes, the refresh flag is cleared, the
        // login screen starts and the account is no longer the last login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestLooper.await(activity::isFinishing);
        assertFalse(EpgRefresher.isRunning);
        assertScreen(CustomLoginActivity.class, shadowOf(app).getNextStartedActivity());
        // get(0) reads the single connection that start() stored.
        assertFalse(AppDatabase.getAppDatabase(app).connectionDao().getAll().get(0).isLast_login());
    }

    @Test
    public void theReminderIconFollowsTheConfigAndOpensTheReminderList() {
        start("L1");
        // The reminder icon is hidden under the default config. Saving remind_me as true shows it
        // on a new dashboard, and it opens the reminder list with catch_up.
        assertEquals(View.GONE, view(R.id.iv_reminder_list).getVisibility());
        RemoteConfigModel config = config();
        config.setRemind_me(true);
        save(config);
        start("L1");
        assertEquals(View.VISIBLE, view(R.id.iv_reminder_list).getVisibility());
        assertOpens(RemainderListActivity.class, "catch_up", click(R.id.iv_reminder_list));
    }

    @Test
    public void onDemandStartsTheOnDemandAppOrSaysItIsMissing() {
        start("Teqiq");
        // With the on-demand package absent, the tile starts nothing and shows the not-installed
        // toast.
        assertNull(click(R.id.ll_app_list));
        assertEquals(app.getString(R.string.str_error_app_not_installed), ShadowToast.getTextOfLatestToast());
        PackageInfo onDemand = new PackageInfo();
        onDemand.packageName = "com.teqiq.teqiqondemand";
        shadowOf(app.getPackageManager()).installPackage(onDemand);
        ComponentName main = new ComponentName("com.teqiq.teqiqondemand", "com.teqiq.teqiqondemand.Main");
        // The component with a MAIN and LAUNCHER filter gives the installed package a launch
        // entry, which the click then starts.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        assertEquals(main, click(R.id.ll_app_list).getComponent());
    }
}
