/*
 * Robolectric tests that start DashBoardActivity with a stored account and a theme code, then
 * check which dashboard fragment fills fl_dashboard, what the header and preview show, and which
 * screen each button starts. account() and channel() store data through the shared
 * ContentRepository. launch() writes the theme into AppPreferences, builds the activity with the
 * connection as the "connectionInfoModel" extra, and drops the starts made during setup. As a
 * result, started() only returns intents fired by later clicks. Remote config changes are made on
 * the model and saved through prefs before the activity is started. The preview tests hook
 * ShadowMediaPlayer to capture the player and fire its error listener.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.SettingListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.views.SevenDashboardTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.dashboard.DashboardEightFragment;
import app.dashboard.DashboardFragment;
import app.dashboard.DashboardFragment2;
import app.dashboard.DashboardFragment3;
import app.database.dao.ContentRepository;
import app.util.AppConstants;
import app.util.CastState;
import app.util.EpgRefresher;
import app.xstream.net.AppPreferences;

/** DashBoardActivity with the dashboards L11, L12, L13 and L8, driven through their buttons (and L5's and L7's tiles on a TV screen). */
@RunWith(RobolectricTestRunner.class)
public class DashboardATest {

    /** 2026-01-01 12:00 UTC, the account's expiry as the panel gives it (epoch seconds). */
    private static final long EXPIRY = 1767268800L;
    /**
     * The exact text tv_expire_date must show for EXPIRY: two-digit day, short month name,
     * four-digit year.
     */
    private static final String EXPIRY_TEXT = "01 Jan 2026";

    /**
     * Taken once per test instance; every helper below reads and writes through these same three
     * objects.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentRepository repo = ContentRepository.getInstance(app);
    private final AppPreferences prefs = MyApplication.getInstance().getPrefManager();

    @After
    public void closeDatabase() throws Exception {
        // JUnit runs @After methods whether the test passed or failed, so this runs after every
        // test.
        TestDatabase.forget();
    }

    /** A fetched account: the connection, logged in last, and its user info with the expiry. */
    private ConnectionInfoModel account() {
        // The name "Home" is what the header tests expect in tv_account_name.
        ConnectionInfoModel connection = TestPanel.demoAccount("Home");
        connection.setExpire_date(EXPIRY);
        // Marks this as the logged-in connection; the logout test later checks that no active
        // connection keeps this flag.
        connection.setLast_login(true);
        TestPanel.store(connection);
        XstreamUserInfoModel info = new XstreamUserInfoModel();
        // The user info is linked to the connection only by its uid, and the expiry is stored as
        // decimal seconds in a string.
        info.setConnection_id(connection.getUid());
        info.setExpiry_date(String.valueOf(EXPIRY));
        repo.saveXstreamUserInfo(info);
        return connection;
    }

    /**
     * Saves exactly one channel per call as a one-element list, with the category used as both id
     * and name. For example, channel(c, "101", "live", "News") stores stream 101 in group "News".
     * The preview tests then expect a source URL ending in "101.ts" and "News" as the group name.
     */
    private void channel(ConnectionInfoModel connection, String streamId, String type, String category) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(connection.getUid());
        channel.setStream_id(streamId);
        channel.setName("Channel " + streamId);
        channel.setStream_type(type);
        channel.setCategory_id(category);
        channel.setCategory_name(category);
        List<LiveChannelModel> list = new ArrayList<>();
        list.add(channel);
        repo.saveLiveChannelsList(list);
    }

    /**
     * Tests change the returned model and then save it with prefs.saveRemoteConfig before starting
     * the activity.
     */
    private RemoteConfigModel config() {
        return MyApplication.getRemoteConfig();
    }

    /** Starts DashBoardActivity as the login does, with the user's theme code applied. */
    private DashBoardActivity start(String theme, ConnectionInfoModel connection) {
        // Returns only the activity; tests that pause and resume the dashboard call launch() to
        // keep the controller.
        return launch(theme, connection).get();
    }

    private ActivityController<DashBoardActivity> launch(String theme, ConnectionInfoModel connection) {
        // Both preferences are set so the given code is used; the remote-default test builds the
        // activity without these calls.
        prefs.setUserThemeApplied(true);
        prefs.setUserThemeAppliedDefaultLayout(theme);
        Intent intent = new Intent(app, DashBoardActivity.class).putExtra("connectionInfoModel", connection);
        // Robolectric's setup() drives the activity through create, start, postCreate, resume and
        // visible before returning.
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class, intent).setup();
        // Clears starts made during setup. Without this, started() could return an intent from the
        // launch, and the assertNull(started()) checks would fail.
        shadowOf(app).clearNextStartedActivities();
        return controller;
    }


    /**
     * Assumes the id is a TextView; any other view type throws ClassCastException.
     */
    private static String text(DashBoardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click runs posted work, such as dialogs and activity
     * starts, before the caller asserts.
     */
    private static void click(DashBoardActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Robolectric's getNextStartedActivity removes and returns the oldest queued intent, or null
     * when none is queued.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The started screen, its component checked, with the connection it was sent. */
    private static Intent assertStarted(Intent intent, Class<?> screen, ConnectionInfoModel connection) {
        // Fails with a NullPointerException when nothing was started, since the intent is used
        // without a null check.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ConnectionInfoModel sent = intent.getParcelableExtra("connectionInfoModel");
        // The connection comes back parcelled, so it is compared by uid rather than by identity.
        assertEquals(connection.getUid(), sent.getUid());
        return intent;
    }

    private void assertSettingsPage(ConnectionInfoModel connection, String reqName, int reqTag) {
        Intent intent = assertStarted(started(), SettingsFragmentActivity.class, connection);
        assertEquals(reqName, intent.getStringExtra("req_name"));
        // The default of -1 makes a missing req_tag fail against every expected tag.
        assertEquals(reqTag, intent.getIntExtra("req_tag", -1));
    }

    private static void answer(boolean yes) {
        // Clicks the positive button for true and the negative one for false on the most recent
        // dialog, then idles so its handler runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void everyTileOfL5L7L8AndL11IsWhollyOnATvScreenWithItsIcon() {
        ConnectionInfoModel connection = account();
        for (String theme : new String[] {"L5", "L7", "L8", "L11"}) {
            // Each pass starts a fresh activity and walks only the view of the fragment placed in
            // fl_dashboard.
            View root = start(theme, connection).getSupportFragmentManager().findFragmentById(R.id.fl_dashboard).getView();
            assertTilesOnScreen(theme, root);
        }
    }

    /** Each shown control lies wholly on screen; each tile's icon has a size. */
    private static void assertTilesOnScreen(String theme, View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only focusable views are checked, as those are the tiles a remote can move to.
        if (view.isFocusable()) {
            Rect shown = new Rect();
            String name = theme + " " + view;
            // getGlobalVisibleRect returns false for a view clipped away entirely. The shown
            // rectangle must also be at least the view's own size. For example, a tile 200 px wide
            // with only 150 px on screen fails.
            assertTrue(name, view.getGlobalVisibleRect(shown) && shown.width() >= view.getWidth() && shown.height() >= view.getHeight());
            // Index 1 of getCompoundDrawables is the top drawable; its bounds must be non-empty,
            // and a missing top drawable throws here.
            if (view instanceof SevenDashboardTextView) assertFalse(name, ((TextView) view).getCompoundDrawables()[1].getBounds().isEmpty());
        }
        if (view instanceof ViewGroup) {
            // Depth-first recursion over every child keeps the same theme label for failure
            // messages.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertTilesOnScreen(theme, ((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void eachThemeCodeShowsItsDashboardWithTheAccountNameAndExpiry() throws Exception {
        ConnectionInfoModel connection = account();
        // Each row pairs a theme code with the fragment class expected in fl_dashboard.
        Object[][] dashboards = {{"L11", DashboardFragment.class}, {"L12", DashboardFragment3.class},
                {"L13", DashboardFragment2.class}, {"L8", DashboardEightFragment.class}};
        for (Object[] dashboard : dashboards) {
            DashBoardActivity activity = start((String) dashboard[0], connection);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_dashboard);
            assertEquals(dashboard[1], shown.getClass());
            assertEquals("Home", text(activity, R.id.tv_account_name));
            // The expiry text is awaited rather than read once, while the account name is asserted
            // right after start.
            TestLooper.await(() -> EXPIRY_TEXT.equals(text(activity, R.id.tv_expire_date)));
            // The L12 flag must be true only for the L12 row and false for the other three.
            assertEquals("L12".equals(dashboard[0]), prefs.isLayoutL12());
        }
    }

    @Test
    public void anAccountWithoutExpiryIsUnlimited() {
        ConnectionInfoModel connection = account();
        // Only the connection sent in the intent is changed to zero. The expected text is the
        // unlimited string, read without waiting.
        connection.setExpire_date(0);
        assertEquals(app.getString(R.string.str_unlimited), text(start("L13", connection), R.id.tv_expire_date));
    }

    @Test
    public void withoutAUserThemeTheRemoteDefaultLayoutDecidesThenL1() {
        ConnectionInfoModel connection = account();
        RemoteConfigModel config = config();
        // The remote default is given in lower case, and the dashboard still resolves it to the L8
        // fragment.
        config.setTheme_default_layout("l8");
        prefs.saveRemoteConfig(config);
        // Built directly instead of through launch(), so no user theme code is written by this
        // test.
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent(app, DashBoardActivity.class).putExtra("connectionInfoModel", connection)).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_dashboard) instanceof DashboardEightFragment);
        assertFalse(prefs.isLayoutL12());

        config.setTheme_default_layout("");
        prefs.saveRemoteConfig(config);
        // With the remote default layout cleared, the static appliedThemeCode falls back to "L1".
        assertEquals("L1", DashBoardActivity.appliedThemeCode());
    }

    @Test
    public void twelveShowsTheSubProfileNameAndTheCodeLoginExpiry() {
        RemoteConfigModel config = config();
        // Multi-profile is switched on before account() so the sub-profile name can replace "Home"
        // in the header.
        config.setMulti_profile("true");
        prefs.saveRemoteConfig(config);
        ConnectionInfoModel connection = account();
        connection.setSub_profile_name("Kids");
        connection.setIscodemode("true");
        // In code mode the expiry comes from this JSON, whose userInfo.expDate holds EXPIRY as a
        // string. It is expected as EXPIRY_TEXT right after start, with no wait.
        connection.setCodelogindata("{\"userInfo\":{\"expDate\":\"" + EXPIRY + "\"}}");
        DashBoardActivity activity = start("L12", connection);
        assertEquals("Kids", text(activity, R.id.tv_account_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_account_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_plname).getVisibility());
        assertEquals(EXPIRY_TEXT, text(activity, R.id.tv_expire_date));
    }

    @Test
    public void headerIconsFollowTheRemoteConfig() {
        ConnectionInfoModel connection = account();
        RemoteConfigModel config = config();
        config.setShowWIFI(false);
        config.setShowSettings(true);
        config.setShowAppList(false);
        config.setPrivate_menu(true);
        config.setRemind_me(true);
        // With the app mode "M3U" and multi-profile off, switch account is gone and logout is
        // shown.
        config.setApp_mode("M3U");
        prefs.saveRemoteConfig(config);
        DashBoardActivity activity = start("L13", connection);
        int[] gone = {R.id.iv_wifi, R.id.iv_app_list, R.id.iv_switch_account};
        int[] shown = {R.id.iv_setting, R.id.iv_lock_app_list, R.id.iv_reminder_list, R.id.iv_logout};
        for (int id : gone) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        for (int id : shown) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());

        // multi-profile wins over the logout mode: the account is left by switching
        config.setMulti_profile("true");
        prefs.saveRemoteConfig(config);
        activity = start("L13", connection);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_switch_account).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_logout).getVisibility());
    }

    @Test
    public void tickerShowsTheStoredNotificationWhenTheRemoteConfigAllowsIt() {
        ConnectionInfoModel connection = account();
        // The stored notification is JSON with a title and a msg; both are expected verbatim in
        // the ticker.
        prefs.setStoreNotificationModel("{\"title\":\"Notice\",\"msg\":\"Maintenance tonight\"}");
        RemoteConfigModel config = config();
        config.setDashbord_ticker(true);
        prefs.saveRemoteConfig(config);
        DashBoardActivity activity = start("L11", connection);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_tickerinfo).getVisibility());
        assertEquals("Notice", text(activity, R.id.txt_tickertitle));
        assertEquals("Maintenance tonight", text(activity, R.id.txttickertext));
        // A TextView only scrolls a marquee while selected, so the ticker text must be in the
        // selected state.
        assertTrue(activity.findViewById(R.id.txttickertext).isSelected());

        // Same stored notification, but with the ticker turned off the whole container must be
        // GONE.
        config.setDashbord_ticker(false);
        prefs.saveRemoteConfig(config);
        activity = start("L11", connection);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_tickerinfo).getVisibility());
    }

    @Test
    public void previewPlaysTheFirstChannelMovesOnAfterAnErrorAndOpensFullScreen() throws Exception {
        ConnectionInfoModel connection = account();
        channel(connection, "101", "live", "News");
        channel(connection, "102", "live", "News");
        // Every data source gets an empty MediaInfo, so the shadow player accepts the stream URLs
        // set by the dashboard.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A one-element array lets the lambda record the shadow of the most recently created
        // player.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        DashBoardActivity activity = start("L8", connection);
        // The expected source URL is this prefix plus the stream id plus ".ts".
        String live = TestPanel.url() + "/live/demo/demo123/";
        TestLooper.await(() -> player[0].getSourceUri() != null);
        assertEquals(live + "101.ts", player[0].getSourceUri().toString());

        // After one error on 101, the preview is expected to move on to 102, the next stored
        // channel, and reach STARTED.
        player[0].invokeErrorListener(1, 0);
        TestLooper.await(() -> (live + "102.ts").equals(player[0].getSourceUri().toString()));
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // The full-screen start carries the channel now playing (102, not the first one) and its
        // group "News".
        click(activity, R.id.fl_player);
        Intent intent = assertStarted(started(), LiveTVActivity.class, connection);
        assertEquals("live_fullscreen", intent.getStringExtra("media_type"));
        assertEquals("News", intent.getStringExtra("currentlySelectedGroupName"));
        LiveChannelWithEpgModel playing = intent.getParcelableExtra("currentPlayingChannel");
        assertEquals("102", playing.getLiveTVModel().getStream_id());
    }

    @Test
    public void previewRetriesTheNextChannelAfterTheSavedOneAndStopsAtTheListsEnd() throws Exception {
        ConnectionInfoModel connection = account();
        channel(connection, "101", "live", "News");
        channel(connection, "102", "live", "News");
        // Makes 101 the saved channel, so playback starts there and the next channel after it is
        // 102.
        repo.setDefaultLiveChannel(connection.getUid(), "101");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        String live = TestPanel.url() + "/live/demo/demo123/";
        // Both themes run against the same stored channels and the same captured-player slot.
        for (String theme : new String[] {"L8", "L11"}) {
            ActivityController<DashBoardActivity> dashboard = launch(theme, connection);
            TestLooper.await(() -> player[0].getSourceUri() != null);
            assertEquals(live + "101.ts", player[0].getSourceUri().toString());

            player[0].invokeErrorListener(1, 0);
            TestLooper.await(() -> (live + "102.ts").equals(player[0].getSourceUri().toString()));
            // A second error at the list's last channel shows txt_no_content, while the source
            // stays 102 and does not wrap back to 101.
            player[0].invokeErrorListener(1, 0);
            View noContent = dashboard.get().findViewById(R.id.txt_no_content);
            TestLooper.await(() -> noContent.getVisibility() == View.VISIBLE);
            assertEquals(live + "102.ts", player[0].getSourceUri().toString());

            dashboard.pause().resume();   // back from another screen: the last played channel again
            TestLooper.await(() -> (live + "101.ts").equals(player[0].getSourceUri().toString()));
        }
    }

    @Test
    public void previewClickedBeforeAChannelIsFoundOpensNothing() {
        for (String theme : new String[] {"L8", "L11"}) {
            // With a null connection no channel is found; clicking the preview must not start any
            // activity.
            click(start(theme, null), R.id.fl_player);
            assertNull(started());
        }
    }

    @Test
    public void previewShowsAChannelFoundAfterAnEmptyLookupAndOpensItAgain() throws Exception {
        ConnectionInfoModel connection = account();
        // The controllers are kept so both dashboards stay alive until the channel is added.
        List<ActivityController<DashBoardActivity>> dashboards = new ArrayList<>();
        for (String theme : new String[] {"L8", "L11"}) {
            ActivityController<DashBoardActivity> dashboard = launch(theme, connection);
            View noContent = dashboard.get().findViewById(R.id.txt_no_content);
            TestLooper.await(() -> noContent.getVisibility() == View.VISIBLE);
            dashboards.add(dashboard);
        }
        // The channel is stored only after both dashboards have shown the empty state.
        channel(connection, "101", "live", "News");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        for (ActivityController<DashBoardActivity> dashboard : dashboards) {
            // Pausing and resuming makes each dashboard look again; it must now hide the empty
            // text and open the found channel on click.
            dashboard.pause().resume();
            View noContent = dashboard.get().findViewById(R.id.txt_no_content);
            TestLooper.await(() -> noContent.getVisibility() == View.GONE);
            click(dashboard.get(), R.id.fl_player);
            assertStarted(started(), LiveTVActivity.class, connection);
        }
    }

    @Test
    public void previewWithoutChannelsSaysSoAndOpensNothing() throws Exception {
        DashBoardActivity activity = start("L11", account());
        View noContent = activity.findViewById(R.id.txt_no_content);
        TestLooper.await(() -> noContent.getVisibility() == View.VISIBLE);
        // With no channels the preview has no click listener at all, rather than one that ignores
        // clicks.
        assertFalse(activity.findViewById(R.id.fl_player).hasOnClickListeners());
    }

    @Test
    public void radioIconAppearsWithRadioChannelsAndOpensThem() throws Exception {
        ConnectionInfoModel connection = account();
        // One stored channel of type "radio_streams" is enough to make iv_radio turn visible,
        // which the test awaits.
        channel(connection, "201", "radio_streams", "Radio");
        DashBoardActivity activity = start("L12", connection);
        View radio = activity.findViewById(R.id.iv_radio);
        TestLooper.await(() -> radio.getVisibility() == View.VISIBLE);
        click(activity, R.id.iv_radio);
        Intent intent = assertStarted(started(), LiveTVActivity.class, connection);
        assertEquals("radio_streams", intent.getStringExtra("media_type"));
    }

    @Test
    public void contentButtonsOpenTheCategoriesOfTheirMediaType() {
        ConnectionInfoModel connection = account();
        DashBoardActivity activity = start("L11", connection);
        // Two parallel arrays: buttons[i] must open categories of types[i]; for example,
        // ll_24_7channel at index 1 expects "24_7".
        int[] buttons = {R.id.ll_livetv, R.id.ll_24_7channel, R.id.ll_movies, R.id.ll_series, R.id.ll_epg, R.id.ll_catch_up};
        String[] types = {"live", "24_7", "movie", "series", "epg", "catch_up"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            assertEquals(types[i], assertStarted(started(), CategoryListActivity.class, connection).getStringExtra("media_type"));
        }
    }

    @Test
    public void catchUpNeedsTheRemotePermission() {
        RemoteConfigModel config = config();
        // With cloud catch-up off, the catch-up button starts nothing and shows the no_permission
        // toast instead.
        config.setCloudcatchup(false);
        prefs.saveRemoteConfig(config);
        DashBoardActivity activity = start("L13", account());
        click(activity, R.id.ll_catch_up);
        assertNull(started());
        assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsButtonsOpenTheirSettingsPages() {
        ConnectionInfoModel connection = account();
        DashBoardActivity activity = start("L8", connection);
        click(activity, R.id.ll_account);
        // Each settings button is matched to its req_name and a fixed req_tag: 1, 17, 22 and 23.
        assertSettingsPage(connection, AppConstants.REQ_ACCOUNT, 1);
        click(activity, R.id.ll_refreshdata);
        assertSettingsPage(connection, AppConstants.REQ_REFRESH_DATA, 17);
        click(activity, R.id.ll_app_list);
        assertSettingsPage(connection, AppConstants.REQ_APP_LIST, 22);
        click(activity, R.id.iv_lock_app_list);
        assertSettingsPage(connection, AppConstants.REQ_PRIVATE_APP_LIST, 23);
        // The settings tile goes to SettingListActivity, not to SettingsFragmentActivity like the
        // buttons above.
        click(activity, R.id.ll_settings);
        assertStarted(started(), SettingListActivity.class, connection);
    }

    @Test
    public void searchFavouritesAndHistoryOpenTheUniversalLists() {
        ConnectionInfoModel connection = account();
        DashBoardActivity activity = start("L13", connection);
        // ll_search and iv_search both open universal search, so the first two types are the same.
        int[] buttons = {R.id.ll_search, R.id.iv_search, R.id.ll_favourite, R.id.ll_recent};
        String[] types = {"universal_search", "universal_search", "universal_favourite", "universal_history"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            assertEquals(types[i], assertStarted(started(), UniversalSearchHistoryLiveActivity.class, connection).getStringExtra("media_type"));
        }
    }

    @Test
    public void multiScreenOpensWithTheConnection() {
        ConnectionInfoModel connection = account();
        DashBoardActivity activity = start("L8", connection);
        click(activity, R.id.ll_multi_screen);
        assertStarted(started(), MultiScreenActivity.class, connection);
    }

    @Test
    public void logoutAfterConfirmingLeavesTheAccountForTheLoginScreen() {
        ConnectionInfoModel connection = account();
        DashBoardActivity activity = start("L12", connection);
        // Set to true beforehand so the test can see the confirmed logout reset it.
        EpgRefresher.isRunning = true;
        click(activity, R.id.iv_logout);
        // Declining the dialog must start nothing.
        answer(false);
        assertNull(started());

        click(activity, R.id.iv_logout);
        answer(true);
        // Advances the main looper clock by one second so tasks scheduled within that time run
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = started();
        assertEquals(CustomLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_logout_or_switch_p", false));
        assertTrue(activity.isFinishing());
        assertFalse(EpgRefresher.isRunning);
        // After logout, none of the active connections is still marked as the last login.
        assertTrue(repo.getActiveConnectionsList().stream().noneMatch(ConnectionInfoModel::isLast_login));
    }

    @Test
    public void switchAccountAndPlaylistLeaveTheAccountToo() {
        DashBoardActivity activity = start("L8", account());
        // Switching accounts goes straight to the login screen with no confirmation dialog.
        click(activity, R.id.iv_switch_account);
        assertEquals(CustomLoginActivity.class.getName(), started().getComponent().getClassName());

        activity = start("L8", account());
        click(activity, R.id.llplaylist);
        // The playlist button asks first, and only the positive answer leads to the login screen.
        answer(true);
        assertEquals(CustomLoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void recordingsGoToThePluginWhenInstalledElseToItsSettingsPage() throws Exception {
        ConnectionInfoModel connection = account();
        DashBoardActivity activity = start("L13", connection);
        click(activity, R.id.ll_recording);
        Intent intent = assertStarted(started(), SettingsFragmentActivity.class, connection);
        // Without the plugin installed, the recording button opens settings page 12 with
        // "Recording Plugin" as reqfor.
        assertEquals(12, intent.getIntExtra("req_tag", -1));
        assertEquals("Recording Plugin", intent.getStringExtra("reqfor"));

        // Registers an activity in the plugin package that handles SEND of any MIME type in the
        // default category, so the package manager can resolve the share to it.
        ComponentName plugin = new ComponentName(CastState.recordingPluginPackage, CastState.recordingPluginPackage + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(plugin);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(plugin, filter);
        click(activity, R.id.ll_recording);
        // With the plugin resolvable, the click starts a chooser whose EXTRA_INTENT is aimed at
        // the plugin component.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(plugin, share.getComponent());
        Bundle list = share.getBundleExtra("showrecordinglist");
        assertEquals("showrecordinglist", list.getString("reqtype"));
        // The colour model is passed as a string that must contain "selected_color".
        assertTrue(list.getString("colorModelforrecording").contains("selected_color"));
        assertEquals(app.getPackageName(), share.getStringExtra("pkgname"));
        assertEquals(prefs.getRecordingStoragePath(), share.getStringExtra("path"));
    }

    @Test
    public void recordingsWithTwoPluginTargetsOpenOneChooserWithBoth() throws Exception {
        DashBoardActivity activity = start("L13", account());
        List<ComponentName> plugins = new ArrayList<>();
        // Two activities in the plugin package each get the same SEND filter, so both resolve.
        for (String name : new String[] {".ShareActivity", ".ListActivity"}) {
            ComponentName plugin = new ComponentName(CastState.recordingPluginPackage, CastState.recordingPluginPackage + name);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(plugin);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("*/*");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(plugin, filter);
            plugins.add(plugin);
        }
        click(activity, R.id.ll_recording);
        Intent chooser = started();
        List<ComponentName> targets = new ArrayList<>();
        targets.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent());
        // The targets are the chooser's main intent plus every EXTRA_INITIAL_INTENTS entry.
        for (Parcelable more : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) targets.add(((Intent) more).getComponent());
        assertEquals(new HashSet<>(plugins), new HashSet<>(targets));
        // Set equality plus a size of exactly 2 means each plugin appears once, and the next
        // assertion proves only one chooser was started.
        assertEquals(2, targets.size());
        assertNull(started());
    }

    @Test
    public void wifiAndSystemSettingsOpenTheDevicePages() {
        DashBoardActivity activity = start("L13", account());
        click(activity, R.id.iv_wifi);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());
        click(activity, R.id.iv_setting);
        assertEquals(Settings.ACTION_SETTINGS, started().getAction());

        // Once the TV settings package is installed, the settings icon targets its MainSettings
        // component instead of the generic settings action.
        shadowOf(app.getPackageManager()).addPackage("com.android.tv.settings");
        click(activity, R.id.iv_setting);
        assertEquals("com.android.tv.settings.MainSettings", started().getComponent().getClassName());
    }

    @Test
    public void clearCacheAfterConfirmingDeletesTheCache() throws Exception {
        DashBoardActivity activity = start("L12", account());
        File cached = new File(app.getCacheDir(), "images/logo.png");
        // mkdirs and createNewFile must both return true, so the file is new in a fresh images
        // directory.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(activity, R.id.ll_clear_cache);
        answer(true);
        // After confirming, the images directory itself is gone, not just the file.
        assertFalse(cached.getParentFile().exists());
        assertEquals(app.getString(R.string.clear_catch_clear_catch_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vpnOpensItsPageWhenOnAndTheAdNeverUnlocksIt() {
        ConnectionInfoModel connection = account();
        RemoteConfigModel config = config();
        config.setIs_vpn_on(true);
        prefs.saveRemoteConfig(config);
        DashBoardActivity activity = start("L11", connection);
        click(activity, R.id.ll_vpn);
        // With VPN on, the click opens the VPN page (tag 19) directly without showing any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertSettingsPage(connection, AppConstants.REQ_VPN, 19);

        config.setIs_vpn_on(false);
        prefs.saveRemoteConfig(config);
        activity = start("L11", connection);
        click(activity, R.id.ll_vpn);
        // With VPN off, nothing starts and only the no_permission toast is shown.
        assertNull(started());
        assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
    }
}
