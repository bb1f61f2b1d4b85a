/*
 * Drives the settings screens under Robolectric. Each test seeds the preferences, the package
 * manager shadow or the database, starts a host activity with a connection of uid 7, then clicks
 * views and checks stored values, toasts and the intents handed to the shadow application.
 * SettingsFragmentActivity picks its page from the req_name and req_tag extras, while
 * SettingGeneralActivity, SettingListActivity and RemainderListActivity are built directly.
 * Started intents queue on the shadow application, so each nextStarted call takes the next one not
 * yet read. TestDatabase.forget runs after every test.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertArrayEquals;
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingGeneralActivity;
import com.purple.iptv.player.activities.SettingListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModelforsc;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.dashboard.AppListFragment;
import app.dashboard.PlaceholderFragment;
import app.dashboard.SupportUsFragment;
import app.database.dao.ContentRepository;
import app.events.TimeSettingsChangedEvent;
import app.util.AppConstants;
import app.xstream.net.AppPreferences;
import app.xstream.net.DeviceUtil;

/** The settings pages, each started through its host activity with the extras its callers send. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The running application's preference manager. Tests write configuration through it before
     * building a page, because the pages read it when they are created.
     */
    private final AppPreferences prefs = MyApplication.getInstance().getPrefManager();

    /**
     * JUnit runs this after every test, passed or failed.
     */
    @After
    public void closeDatabase() throws Exception {
        TestDatabase.forget();
    }

    /**
     * Builds a new connection with uid 7 on each call. Several tests check that 7 is passed on in
     * started intents, and the reminder test stores rows for 7 and 8 so that only the uid 7 row
     * may appear.
     */
    private static ConnectionInfoModel connection() {
        ConnectionInfoModel model = new ConnectionInfoModel();
        model.setUid(7);
        model.setFriendly_name("demo");
        return model;
    }

    /** A settings page opened the way the dashboards open it. */
    private static AppCompatActivity settingsPage(String reqName, int reqTag) {
        // setup takes the activity through create, start and resume, so the chosen fragment is
        // already in the container when the test looks for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class);
        intent.putExtra("connectionInfoModel", connection());
        intent.putExtra("req_name", reqName);
        intent.putExtra("req_tag", reqTag);
        return Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
    }

    private static AppCompatActivity generalPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingGeneralActivity.class);
        intent.putExtra("connectionInfoModel", connection());
        return Robolectric.buildActivity(SettingGeneralActivity.class, intent).setup().get();
    }

    /**
     * Returns the fragment currently in settings_container, or null if none was added.
     */
    private static Fragment page(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }


    /**
     * Returns null once every started intent has been read, which tests use to prove that a click
     * opened nothing.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Starts from the current configuration, so fields not set here keep their values. It replaces
     * only the contact and version fields and must be called before the page is built, since the
     * page reads the configuration on creation.
     */
    private void saveConfig(String email, String whatsapp, String apkUrl, String storeUrl, long code, String name) {
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        config.setSupport_email(email);
        config.setSupport_whatsapp(whatsapp);
        config.setVersion_url_apk(apkUrl);
        config.setVersion_url(storeUrl);
        config.setVersion_code(code);
        config.setVersion_name(name);
        prefs.saveRemoteConfig(config);
    }

    @Test
    public void appListShowsInstalledAppsAndLaunchesThePickedOne() throws Exception {
        // Registers a fake package whose activity answers MAIN with the LAUNCHER category, so it
        // counts as a launchable app.
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = notes.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = notes.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "Notes";
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        packages.addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(notes, launcher);

        AppCompatActivity activity = settingsPage(AppConstants.REQ_APP_LIST, 22);
        assertTrue(page(activity) instanceof AppListFragment);
        RecyclerView grid = activity.findViewById(R.id.recycler_app_list);
        // Waits until the grid is shown, then idles the main looper for 100 ms so pending main
        // thread work runs before the rows are read.
        TestLooper.await(() -> grid.getVisibility() == View.VISIBLE);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));

        View row = null;
        // Finds the row by its label rather than its position, since other installed apps may be
        // listed as well.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_app_name);
            if ("Notes".contentEquals(name.getText())) {
                row = grid.getChildAt(i);
            }
        }
        assertNotNull("Notes listed", row);
        // The click must start an activity in the picked package.
        row.performClick();
        assertEquals(notes.getPackageName(), nextStarted().getComponent().getPackageName());
    }

    @Test
    public void aspectRatioToggleIsStored() {
        AppCompatActivity activity = generalPage();
        View aspect = activity.findViewById(R.id.ll_aspect);
        assertFalse(aspect.isSelected());

        // The first click turns the option on: the value is stored, the row is selected and the
        // enable toast is shown.
        aspect.performClick();
        assertTrue(prefs.isShowAspectRatio());
        assertTrue(aspect.isSelected());
        assertEquals(app.getString(R.string.setting_other_aspect_enable), ShadowToast.getTextOfLatestToast());

        // A new page is built so the selected state is shown to come from the stored preference,
        // not from the first view.
        View shownAgain = generalPage().findViewById(R.id.ll_aspect);
        assertTrue(shownAgain.isSelected());
        shownAgain.performClick();
        assertFalse(prefs.isShowAspectRatio());
        assertEquals(app.getString(R.string.setting_other_aspect_disable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playbackChoiceIsStoredAndShownAgain() {
        AppCompatActivity activity = generalPage();
        // Choosing yes stores the mode "resume" and also marks the playback choice as saved.
        activity.findViewById(R.id.ll_rp_yes).performClick();
        assertEquals("resume", prefs.getPlaybackMode());
        assertTrue(prefs.isPlaybackSaved());

        View yes = generalPage().findViewById(R.id.ll_rp_yes);
        assertTrue(yes.isSelected());
        // Clicking the row that is already selected changes nothing and only shows a toast.
        yes.performClick();
        assertEquals("Oops, Already selected", ShadowToast.getTextOfLatestToast());

        // These clicks go to the first page. The no row stores "startover" and keeps the saved
        // flag, while the at startup row clears that flag.
        activity.findViewById(R.id.ll_rp_no).performClick();
        assertEquals("startover", prefs.getPlaybackMode());
        assertTrue(prefs.isPlaybackSaved());
        activity.findViewById(R.id.ll_rp_atstarup).performClick();
        assertFalse(prefs.isPlaybackSaved());
    }

    @Test
    public void supportOpensTheContactsOfTheRemoteConfig() {
        // Only the email and phone are set, and the version fields get harmless values.
        saveConfig("help@panel.test", "15550001", "", "", 1, "");
        AppCompatActivity activity = settingsPage(AppConstants.REQ_SUPPORT_US, SettingsFragmentActivity.TAG_SUPPORT_US);
        assertTrue(page(activity) instanceof SupportUsFragment);

        activity.findViewById(R.id.ll_mail).performClick();
        // The mail row starts a wrapping intent, and the SENDTO intent with the mailto address
        // sits in its EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@panel.test", mail.getDataString());

        activity.findViewById(R.id.ll_whatsapp).performClick();
        // The phone number is appended as the phone query parameter of a send link.
        assertEquals("https://api.whatsapp.com/send?phone=15550001", nextStarted().getDataString());

        activity.findViewById(R.id.ll_web).performClick();
        // The web row opens another settings page with SUPPORT_WEB and tag 21, which the tag test
        // shows is a placeholder page.
        Intent web = nextStarted();
        assertEquals(AppConstants.SUPPORT_WEB, web.getStringExtra("req_name"));
        assertEquals(21, web.getIntExtra("req_tag", 0));
    }

    @Test
    public void supportToastsWhenAContactOrItsAppIsMissing() {
        // With an empty email, the skype row shows the contact missing toast and the mail row
        // starts nothing.
        saveConfig("", "15550001", "", "", 1, "");
        AppCompatActivity activity = settingsPage(AppConstants.REQ_SUPPORT_US, SettingsFragmentActivity.TAG_SUPPORT_US);
        activity.findViewById(R.id.ll_skype).performClick();
        assertEquals(app.getString(R.string.str_error_contact_detail_not_available), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_mail).performClick();
        assertNull(nextStarted());

        // From here, starting an intent that no activity resolves fails. The phone link has no
        // handler, so the page falls back to the app not installed toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.ll_whatsapp).performClick();
        assertEquals(app.getString(R.string.str_error_app_not_installed), ShadowToast.getTextOfLatestToast());

        // The back button finishes the host activity.
        activity.findViewById(R.id.tv_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    public static class TimeEvents {
        int count;

        @Subscribe
        public void onTimeSettingsChanged(TimeSettingsChangedEvent event) {
            count++;
        }
    }

    @Test
    public void timeFormatAndZoneAreStoredAndAnnounced() {
        TimeEvents events = new TimeEvents();
        EventBus.getDefault().register(events);
        // The default bus is shared by the whole process, so unregistering in finally keeps this
        // subscriber from counting events in later tests even if an assertion fails.
        try {
            AppCompatActivity activity = settingsPage(AppConstants.REQ_TIME_FORMAT, SettingsFragmentActivity.TAG_TIME_FORMAT);
            RecyclerView formats = activity.findViewById(R.id.recycler_sf);
            // The second row is the 12 hour format, which stores the 12 hour label and gives the
            // pattern hh:mm a.
            formats.getChildAt(1).performClick();
            assertEquals(app.getString(R.string.setting_12_hour), prefs.getTimeFormat());
            assertEquals("hh:mm a", DeviceUtil.getTimeFormat(app).toPattern());
            assertEquals(1, events.count);

            // Reset goes back to the 24 hour label and posts a second event.
            activity.findViewById(R.id.tv_btn_reset).performClick();
            assertEquals(app.getString(R.string.setting_24_hour), prefs.getTimeFormat());
            assertEquals(2, events.count);

            AppCompatSpinner zones = activity.findViewById(R.id.mytimezonespinner);
            // The zone is picked by its GMT name, not by a fixed index in the spinner.
            for (int i = 0; i < zones.getCount(); i++) {
                if ("Asia/Tokyo".equals(((com.purple.iptv.player.models.SpinnerModel) zones.getItemAtPosition(i)).getGmtName())) {
                    zones.setSelection(i);
                }
            }
            // Spinner selection callbacks are posted to the main looper, so it is idled before the
            // change button reads the selection.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.findViewById(R.id.tv_changetimezone).performClick();
            assertEquals("Asia/Tokyo", prefs.getTimeZone());
            assertEquals(3, events.count);
            // Changing the zone stores it, posts a third event and closes the page.
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void updateDownloadsTheApkFromThePanelAndHandsItToTheInstaller() throws Exception {
        // The APK link points at the test panel. With these values the page reports that an update
        // is available.
        saveConfig("", "", TestPanel.url() + "/apk/update.apk", "", 1, "");
        AppCompatActivity activity = settingsPage(AppConstants.REQ_UPDATE, SettingsFragmentActivity.TAG_UPDATE);
        TextView message = activity.findViewById(R.id.text_msg);
        assertEquals(app.getString(R.string.update_latest_version_available), message.getText().toString());

        activity.findViewById(R.id.tv_btn_update).performClick();
        Intent[] install = new Intent[1];
        // The download is still running when the click returns, so the test polls until an intent
        // is started. The one element array lets the lambda hand that intent back out.
        TestLooper.await(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The file in the app's external downloads folder must match, byte for byte, the one the
        // test panel serves from its stub data.
        assertArrayEquals(Files.readAllBytes(new File("stubs/panel/data/apk/update.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateCheckAndTheStoreOrApkChoice() {
        // With these version values the page says it is up to date and hides the update button.
        saveConfig("", "", "", "", 4657, "1.0");
        AppCompatActivity upToDate = settingsPage(AppConstants.REQ_UPDATE, SettingsFragmentActivity.TAG_UPDATE);
        assertEquals(app.getString(R.string.update_up_to_date), ((TextView) upToDate.findViewById(R.id.text_msg)).getText().toString());
        assertEquals(View.GONE, upToDate.findViewById(R.id.tv_btn_update).getVisibility());

        saveConfig("", "", TestPanel.url() + "/apk/update.apk", "https://store.test/app", 2, "1.1");
        AppCompatActivity activity = settingsPage(AppConstants.REQ_UPDATE, SettingsFragmentActivity.TAG_UPDATE);
        // With both an APK link and a store page, the click shows a choice dialog. Its positive
        // button opens a market details link, not the configured store URL, and the dialog closes.
        activity.findViewById(R.id.tv_btn_update).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper before the started intent is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.example.app", nextStarted().getDataString());
        assertFalse(choice.isShowing());

        saveConfig("", "", "", "https://store.test/app", 2, "1.1");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // A browser is registered for exactly the store URL, and unresolved starts now fail. The
        // click can only open that page because the browser resolves it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.test/app")), browser);
        shadowOf(app).checkActivities(true);
        settingsPage(AppConstants.REQ_UPDATE, SettingsFragmentActivity.TAG_UPDATE).findViewById(R.id.tv_btn_update).performClick();
        assertEquals("https://store.test/app", nextStarted().getDataString());

        saveConfig("", "", "", null, 2, "1.1");   // no apk, no store page and no store app: nothing to open
        settingsPage(AppConstants.REQ_UPDATE, SettingsFragmentActivity.TAG_UPDATE).findViewById(R.id.tv_btn_update).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void eachTagOpensItsPageAndOthersThePlaceholder() {
        // Tag 21 gives the placeholder page, and its header shows the req_name it was sent. The
        // unknown tag 20 falls back to the placeholder too.
        AppCompatActivity web = settingsPage(AppConstants.SUPPORT_WEB, 21);
        assertTrue(page(web) instanceof PlaceholderFragment);
        assertEquals(AppConstants.SUPPORT_WEB, ((TextView) web.findViewById(R.id.tv_settings_header)).getText().toString());
        assertTrue(page(settingsPage("Premium", 20)) instanceof PlaceholderFragment);

        Intent intent = new Intent(app, SettingListActivity.class);
        intent.putExtra("connectionInfoModel", connection());
        ListView list = Robolectric.buildActivity(SettingListActivity.class, intent).setup().get().findViewById(R.id.list_settings);
        // In the settings list, item 0 opens the general page and item 2 opens the app list page
        // with tag 22. The connection is passed along unchanged.
        shadowOf(list).performItemClick(0);
        assertEquals(SettingGeneralActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(list).performItemClick(2);
        Intent appList = nextStarted();
        assertEquals(SettingsFragmentActivity.class.getName(), appList.getComponent().getClassName());
        assertEquals(22, appList.getIntExtra("req_tag", 0));
        assertEquals(7, ((ConnectionInfoModel) appList.getParcelableExtra("connectionInfoModel")).getUid());
    }

    @Test
    public void accountShowsTheStoredUserInfoOfTheConnectionOrSaysThereIsNone() {
        // Without stored user info for the connection, the page shows the no info text.
        AppCompatActivity page = settingsPage(AppConstants.REQ_ACCOUNT, SettingsFragmentActivity.TAG_ACCOUNT);
        assertEquals(app.getString(R.string.account_no_info), ((TextView) page.findViewById(R.id.text_account_info)).getText().toString());

        XstreamUserInfoModel info = new XstreamUserInfoModel();
        info.setConnection_id(connection().getUid());
        info.setUser_name("demo");
        info.setAccount_status("Active");
        info.setExpiry_date("4102488000");   // 1 Jan 2100, noon UTC: the same day in every time zone
        info.setIs_trial("No");
        info.setActive_connection("0");
        info.setMax_connection("2");
        info.setCreated_at("1704110400");
        // The row is stored for connection 7, and a new page is built because the page reads the
        // info on creation.
        ContentRepository.getInstance(app).saveXstreamUserInfo(info);
        page = settingsPage(AppConstants.REQ_ACCOUNT, SettingsFragmentActivity.TAG_ACCOUNT);
        // Both timestamps are epoch seconds, shown as two digit day, short month name and year.
        assertEquals(app.getString(R.string.account_info, "demo", "Active", "01 Jan 2100", "No", "0", "2", "01 Jan 2024"),
                ((TextView) page.findViewById(R.id.text_account_info)).getText().toString());
    }

    @Test
    public void refreshDataRunsTheFetchForTheConnection() {
        // Building this page at once starts the data fetch for the connection and finishes itself.
        AppCompatActivity page = settingsPage(AppConstants.REQ_REFRESH_DATA, SettingsFragmentActivity.TAG_REFRESH_DATA);
        Intent fetch = nextStarted();
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        assertEquals(7, ((ConnectionInfoModel) fetch.getParcelableExtra("connectionInfoModel")).getUid());
        assertTrue(page.isFinishing());
    }

    @Test
    public void reminderListShowsTheConnectionsStoredReminders() {
        ContentRepository repo = ContentRepository.getInstance(app);
        // One reminder is stored for each of connections 7 and 8. The list must hold only the uid
        // 7 row, which shows that it is filtered by connection.
        for (long connectionId : new long[]{7, 8}) {
            LiveChannelModelforsc reminder = new LiveChannelModelforsc();
            reminder.setConnection_id(connectionId);
            reminder.setStream_id("101");
            reminder.setProgramme_title("News " + connectionId);
            reminder.setStart_time(1_700_000_000_000L);
            repo.saveLiveChannelForSc(reminder);
        }
        Intent intent = new Intent(app, RemainderListActivity.class);
        intent.putExtra("connectionInfoModel", connection());
        intent.putExtra("media_type", "catch_up");
        AppCompatActivity activity = Robolectric.buildActivity(RemainderListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_reminders);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("News 7"));
        // The empty state text stays hidden while the list has a reminder.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_reminders).getVisibility());
    }
}
