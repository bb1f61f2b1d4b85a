/*
 * Robolectric tests that drive the login form, the saved accounts screen and the data fetch screen
 * against the local HTTP server from TestPanel. Each test then checks which activity was started
 * next, which toast or field error appeared and what ContentRepository stored. Every test begins
 * on a fresh database, because forgetDatabase runs both before and after it, and with a remote
 * config that points at the panel. The screens do their work on AsyncTask threads and post results
 * back to the main looper. For that reason the tests never assert right after a click: until, idle
 * and nextStarted pump the main looper and poll. save inserts accounts straight into the
 * repository, so the list and auto-login tests need no typing.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.PlaylistLoginActivity;
import com.google.gson.Gson;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.DnsModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.database.dao.ContentRepository;

/** The login form, the saved accounts list and the data fetch, driven against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The process-wide repository, fetched again after each forget so that it is bound to the new
     * database file.
     */
    private ContentRepository repo;
    /**
     * Base URL of the panel; save stores it as both the domain and the resolve-before-domain of
     * every account.
     */
    private String panel;

    @Before
    public void pointAtPanel() throws Exception {
        forgetDatabase();
        // Must come after forgetDatabase; an instance fetched earlier would still point at the
        // previous test's database.
        repo = ContentRepository.getInstance(RuntimeEnvironment.getApplication());
        TestPanel.useInRemoteConfig();
        panel = TestPanel.url();
    }

    /**
     * Each test gets its own database file: once the screens' background writes are done, close and
     * forget the process-wide instance (also before a test, in case a late write opened it again).
     */
    @After
    public void forgetDatabase() throws Exception {
        // AsyncTask declares this pool as a plain Executor, but on Android it is a
        // ThreadPoolExecutor, so the cast gives access to the active count and the queue.
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits for three idle checks in a row, 20 ms apart, for at most 100 rounds (about 2 s). A
        // single check could land in the gap between one task ending and the next being queued.
        // For example, busy, idle, idle, busy resets the count to zero. If the pool is still busy
        // after 100 rounds, the database is forgotten anyway.
        for (int quiet = 0, i = 0; quiet < 3 && i < 100; i++) {
            quiet = background.getActiveCount() == 0 && background.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        TestDatabase.forget();
    }

    // ---- the login form ------------------------------------------------------------------------

    @Test
    public void goodLoginStoresTheConnectionAndUserInfoAndOpensTheFetch() throws Exception {
        // login returns as soon as the click is made; the panel check and the store run in the
        // background, so nextStarted polls for the hand-off.
        Activity form = login("Home", "demo", "demo123");
        Intent next = nextStarted();
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        ConnectionInfoModel sent = next.getParcelableExtra("connectionInfoModel");
        // only fails unless exactly one row exists, so a duplicate insert during login would be
        // caught here.
        ConnectionInfoModel stored = only(repo.getActiveConnectionsList());
        // The fetch must receive the stored row's uid, not an unsaved copy of the form data.
        assertEquals(stored.getUid(), sent.getUid());
        assertEquals("Home", stored.getFriendly_name());
        assertEquals(panel, stored.getDomain_url());
        assertEquals(panel, stored.getResolvebeforedomain());
        assertEquals("demo", stored.getUsername());
        assertEquals(4102444800L, stored.getExpire_date());
        assertEquals("Active", repo.getXstreamUserInfo(stored.getUid()).getAccount_status());
        assertEquals("No", repo.getXstreamUserInfo(stored.getUid()).getIs_trial());
        // After handing off to the fetch, the form finishes itself.
        assertTrue(form.isFinishing());
    }

    @Test
    public void wrongPasswordOrExpiredAccountShowsItsErrorAndStoresNothing() throws Exception {
        // The panel rejects this password; the same form instance is reused below for the expired
        // account.
        Activity form = login("Home", "demo", "wrong");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(form.getString(R.string.str_error_unknown), ShadowToast.getTextOfLatestToast());
        // After the failure the login button is visible again, so the user can retry.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_login).getVisibility());

        // Clears the previous toast; otherwise the next until would return at once on the old
        // message.
        ShadowToast.reset();
        fill(form, "Old", "expired", "expired123");
        form.findViewById(R.id.btn_login).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(form.getString(R.string.str_error_account_no_longer_active), ShadowToast.getTextOfLatestToast());

        // Neither failure stored a row or started an activity.
        assertTrue(repo.getActiveConnectionsList().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anErrorPageOrAStatusThatIsNoTextIsRefusedByTheFormAndTheSavedList() throws Exception {
        // Kept in a one-element array that is passed to oddPanel; the test later replaces reply[0]
        // and expects the next answer to change.
        String[] reply = {"<html>502 Bad Gateway</html>"};
        HttpServer odd = TestPanel.oddPanel(reply);
        try {
            // The port comes from the server's bound address.
            String oddUrl = "http://127.0.0.1:" + odd.getAddress().getPort();
            RemoteConfigModel config = MyApplication.getRemoteConfig();
            // A single server entry, so the form asks for no server choice, unlike
            // withSeveralServersTheChosenOneIsUsed.
            config.setDnsArray(Arrays.asList(new Gson().fromJson("{\"dnsTitle\":\"Odd\",\"mUrl\":\"" + oddUrl + "\"}", DnsModel.class)));
            // Saved through the pref manager before the form is built, so the form reads this
            // server list.
            MyApplication.getInstance().getPrefManager().saveRemoteConfig(config);
            Activity form = login("Home", "demo", "demo123");
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(form.getString(R.string.str_error_unknown), ShadowToast.getTextOfLatestToast());

            // A user_info whose status is the number 1 rather than text; both the form and the
            // saved list must refuse it as inactive.
            reply[0] = "{\"user_info\":{\"username\":\"demo\",\"status\":1}}";
            ShadowToast.reset();
            form.findViewById(R.id.btn_login).performClick();
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(form.getString(R.string.str_error_account_no_longer_active), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(repo.getActiveConnectionsList().isEmpty());

            // A stored account pointed at the same server, so a long press on the saved list
            // checks it against the same reply.
            ConnectionInfoModel saved = save("Home", "demo", "demo123", false);
            saved.setDomain_url(oddUrl);
            repo.saveConnection(saved);
            ShadowToast.reset();
            savedList().findViewHolderForAdapterPosition(0).itemView.performLongClick();
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(form.getString(R.string.str_error_account_no_longer_active), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // stop(0) closes at once; inside finally it runs even when an assertion fails.
            odd.stop(0);
        }
    }

    @Test
    public void anEmptyFieldOrASpaceShowsItsMessageInOrder() {
        // setup drives the activity through create, start and resume.
        Activity form = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        // Lets startup work posted to the main looper finish before the first click.
        idle();
        View login = form.findViewById(R.id.btn_login);
        // With every field empty only the friendly name is flagged, because the checks run in
        // order: name, user name, password, then spaces in the user name, then spaces in the
        // password.
        login.performClick();
        assertEquals(form.getString(R.string.login_enter_friendly_name), error(form, R.id.et_xstream_name));
        fill(form, "Home", "", "demo123");
        login.performClick();
        assertEquals(form.getString(R.string.login_enter_user_name), error(form, R.id.et_user_name));
        fill(form, "Home", "demo", "");
        login.performClick();
        assertEquals(form.getString(R.string.login_enter_password), error(form, R.id.et_password));
        // A space inside the user name is rejected with its own message, separate from the
        // empty-field one.
        fill(form, "Home", "de mo", "demo123");
        login.performClick();
        assertEquals(form.getString(R.string.login_enter_user_namevalid), error(form, R.id.et_user_name));
        fill(form, "Home", "demo", "demo 123");
        login.performClick();
        assertEquals(form.getString(R.string.login_enter_pass_valid), error(form, R.id.et_password));
        // No validation failure reaches the repository.
        assertTrue(repo.getActiveConnectionsList().isEmpty());
    }

    @Test
    public void withSeveralServersTheChosenOneIsUsed() throws Exception {
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        Gson gson = new Gson();
        // Two entries: "Closed" first and the panel second, so the test proves the pick matters.
        config.setDnsArray(Arrays.asList(gson.fromJson("{\"dnsTitle\":\"Closed\",\"mUrl\":\"http://127.0.0.1:9\"}", DnsModel.class),
                gson.fromJson("{\"dnsTitle\":\"Local panel\",\"mUrl\":\"" + panel + "\"}", DnsModel.class)));
        MyApplication.getInstance().getPrefManager().saveRemoteConfig(config);
        Activity form = login("Home", "demo", "demo123");
        // The warning is asserted with no waiting, so the form shows it on the click itself
        // without background work.
        assertEquals(form.getString(R.string.select_server_warning), ShadowToast.getTextOfLatestToast());

        // Opens the server popup that option then searches.
        form.findViewById(R.id.rl_server_name).performClick();
        option(form.findViewById(R.id.rl_server_name), "Local panel").performClick();
        assertEquals("Local panel", ((TextView) form.findViewById(R.id.tv_vpn_server_name)).getText().toString());
        form.findViewById(R.id.btn_login).performClick();
        assertEquals(FetchDataActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stored domain is the chosen server, not the first entry.
        assertEquals(panel, only(repo.getActiveConnectionsList()).getDomain_url());
    }

    @Test
    public void aDefaultProfileLogsInByItself() throws Exception {
        // A default profile makes building the form enough to start the fetch.
        ConnectionInfoModel saved = save("Home", "demo", "demo123", true);
        Robolectric.buildActivity(CustomLoginActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getUid(), ((ConnectionInfoModel) next.getParcelableExtra("connectionInfoModel")).getUid());
        assertEquals("Active", repo.getXstreamUserInfo(saved.getUid()).getAccount_status());
        // Auto-login reuses the saved row rather than inserting another.
        assertEquals(1, repo.getActiveConnectionsList().size());
    }

    @Test
    public void theLastSavedAccountLogsInByItselfWithoutASecondRow() throws Exception {
        // Not marked as default, yet as the only saved account it still logs in by itself.
        ConnectionInfoModel saved = save("Home", "demo", "demo123", false);
        Robolectric.buildActivity(CustomLoginActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getUid(), ((ConnectionInfoModel) next.getParcelableExtra("connectionInfoModel")).getUid());
        assertEquals(saved.getUid(), only(repo.getActiveConnectionsList()).getUid());
    }

    @Test
    public void anAccountFetchedWithinTwelveHoursOpensTheDashboardWithoutFetching() throws Exception {
        ConnectionInfoModel saved = save("Home", "demo", "demo123", true);
        // 3,600,000 ms is one hour before now; the test expects this to count as fresh enough to
        // skip the fetch.
        saved.setLast_live_updated_time(System.currentTimeMillis() - 3600000L);
        // save inserted the row before the timestamp was set, so the row is written again.
        repo.saveConnection(saved);
        Robolectric.buildActivity(CustomLoginActivity.class).setup();
        assertEquals(DashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anErrorPageToTheDefaultProfileCheckIsRefused() throws Exception {
        HttpServer odd = TestPanel.oddPanel(new String[]{"<html>502 Bad Gateway</html>"});
        try {
            ConnectionInfoModel saved = save("Home", "demo", "demo123", true);
            // The default account is pointed at the error-page server so its check gets HTML back.
            saved.setDomain_url("http://127.0.0.1:" + odd.getAddress().getPort());
            repo.saveConnection(saved);
            Activity form = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(form.getString(R.string.str_error_unknown), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Instead of leaving, the form shows its input area for a manual login.
            assertEquals(View.VISIBLE, form.findViewById(R.id.ll_main_data).getVisibility());
        } finally {
            odd.stop(0);
        }
    }

    @Test
    public void aManualLoginAfterAFailedDefaultCheckStoresTheNewAccount() throws Exception {
        // The default account's password is wrong, so its automatic check fails first.
        save("Home", "demo", "wrong", true);
        Activity form = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(form.getString(R.string.str_error_unknown), ShadowToast.getTextOfLatestToast());

        fill(form, "Office", "demo", "demo123");
        form.findViewById(R.id.btn_login).performClick();
        Intent next = nextStarted();
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Office", ((ConnectionInfoModel) next.getParcelableExtra("connectionInfoModel")).getFriendly_name());
        // Two rows: the failed default stays, and Office is added beside it.
        assertEquals(2, repo.getActiveConnectionsList().size());
    }

    // ---- the fetch -----------------------------------------------------------------------------

    @Test
    public void theFetchFillsEveryTableAndOpensTheDashboard() throws Exception {
        ConnectionInfoModel saved = save("Home", "demo", "demo123", false);
        // Built the way the form hands off, with the account under the "connectionInfoModel"
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchDataActivity.class).putExtra("connectionInfoModel", saved);
        Robolectric.buildActivity(FetchDataActivity.class, intent).setup();
        Intent next = nextStarted();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getUid(), ((ConnectionInfoModel) next.getParcelableExtra("connectionInfoModel")).getUid());

        long uid = saved.getUid();
        // These counts match the catalogue TestPanel serves for the demo account.
        assertEquals(9, repo.countLiveChannels(uid));
        assertEquals(2, repo.getRadioChannels().size());
        assertEquals(2, repo.countLive247Channels(uid));
        assertEquals(4, repo.countVod(uid));
        assertEquals(2, repo.countSeries(uid));
        List<EPGModel> guide = repo.getEpgByChannel("news.one");
        long now = System.currentTimeMillis();
        // The first guide entry for this channel must span the current time, and it must belong to
        // this account.
        assertTrue(guide.get(0).getStart_time() <= now && now < guide.get(0).getEnd_time());
        assertEquals(uid, guide.get(0).getConnection_id());

        ConnectionInfoModel stamped = only(repo.getActiveConnectionsList());
        assertTrue(stamped.isOnline());
        // The live stamp was written within the last 60,000 ms, that is, by this fetch.
        assertTrue(now - stamped.getLast_live_updated_time() < 60000);
        assertTrue(stamped.getLast_vod_updated_time() > 0 && stamped.getLast_series_updated_time() > 0 && stamped.getLast_live_updated_time247() > 0);
    }

    @Test
    public void aFailedFetchShowsItsErrorAndOpensNothing() throws Exception {
        ConnectionInfoModel saved = save("Old", "expired", "expired123", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchDataActivity.class).putExtra("connectionInfoModel", saved);
        Activity fetch = Robolectric.buildActivity(FetchDataActivity.class, intent).setup().get();
        TextView status = fetch.findViewById(R.id.txt_fetch_status);
        // The progress view turning GONE marks the end of the fetch.
        until(() -> fetch.findViewById(R.id.progress_fetch).getVisibility() == View.GONE);
        // Compared with the message formatted with an empty argument, so the test does not depend
        // on the reason text.
        assertTrue(status.getText().toString().startsWith(fetch.getString(R.string.fetch_failed, "")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A failed fetch leaves no live channels behind.
        assertEquals(0, repo.countLiveChannels(saved.getUid()));
    }

    // ---- the saved accounts list ---------------------------------------------------------------

    @Test
    public void theSavedListShowsTheAccountsAndALongPressOpensOne() throws Exception {
        save("Home", "demo", "demo123", false);
        ConnectionInfoModel office = save("Office", "demo", "demo123", false);
        RecyclerView grid = savedList();
        // Rows appear in insertion order.
        assertEquals("Home", text(grid, 0));
        assertEquals("Office", text(grid, 1));

        // A long press opens the account at once, while a short click opens its options (see
        // deleteInTheOptionsRemovesOneAccount).
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Intent next = nextStarted();
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(office.getUid(), ((ConnectionInfoModel) next.getParcelableExtra("connectionInfoModel")).getUid());
    }

    @Test
    public void theLastLoginIsTheAccountOpenedLastAndOutlastsItsFetch() throws Exception {
        login("Home", "demo", "demo123");
        fetchToTheDashboard(nextStarted());
        // getConnections is expected here to hold just the account opened last.
        assertEquals("Home", only(repo.getConnections()).getFriendly_name());

        ConnectionInfoModel office = save("Office", "demo", "demo123", false);
        savedList().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        fetchToTheDashboard(nextStarted());
        assertEquals(office.getUid(), only(repo.getConnections()).getUid());
        // Only one row may carry the last-login flag after switching accounts.
        assertEquals(1, repo.getActiveConnectionsList().stream().filter(ConnectionInfoModel::isLast_login).count());
        // The fetch's own write of update times keeps Office as the last login.
        assertTrue(only(repo.getConnections()).getLast_live_updated_time() > 0);
    }

    @Test
    public void deleteInTheOptionsRemovesOneAccount() throws Exception {
        save("Home", "demo", "demo123", false);
        save("Office", "demo", "demo123", false);
        RecyclerView grid = savedList();

        // A short click opens the options popup for this row.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        option(grid, R.string.str_delete).performClick();
        // Deletion runs in the background, so the test waits for both the repository and the
        // adapter to drop to one row.
        until(() -> repo.getActiveConnectionsList().size() == 1 && grid.getAdapter().getItemCount() == 1);
        assertEquals("Office", only(repo.getActiveConnectionsList()).getFriendly_name());
    }

    @Test
    public void setAsDefaultInTheOptionsMakesThatAccountTheDefault() throws Exception {
        save("Home", "demo", "demo123", true);
        save("Office", "demo", "demo123", false);
        RecyclerView grid = savedList();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        option(grid, R.string.set_as_default_profile).performClick();
        // Index 1 is Office, by insertion order.
        until(() -> repo.getActiveConnectionsList().get(1).isIs_default_login_profile());
        assertTrue(!repo.getActiveConnectionsList().get(0).isIs_default_login_profile());
    }

    @Test
    public void addAndLoginReturnToTheFormWithoutAutoLogin() throws Exception {
        save("Home", "demo", "demo123", false);
        // The grid's context is the list activity that savedList built.
        Activity list = (Activity) savedList().getContext();
        list.findViewById(R.id.ll_add_new_user_top).performClick();
        Intent add = nextStarted();
        assertEquals(CustomLoginActivity.class.getName(), add.getComponent().getClassName());
        // The "add" action is what tells the form not to log in by itself.
        assertEquals("add", add.getStringExtra("action"));
        // Login also returns to the form.
        list.findViewById(R.id.ll_login).performClick();
        assertEquals(CustomLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The form is built with the add intent the list produced.
        Activity form = Robolectric.buildActivity(CustomLoginActivity.class, add).setup().get();
        idle();
        // The sleep between two idles gives any automatic login time to post its start; a single
        // idle could pass before anything was posted.
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_main_data).getVisibility());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static Activity login(String name, String user, String password) {
        // Idling before filling lets the form's startup work finish first.
        Activity form = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        idle();
        fill(form, name, user, password);
        form.findViewById(R.id.btn_login).performClick();
        return form;
    }

    /**
     * Every field is overwritten, empty strings included, which the validation test relies on.
     */
    private static void fill(Activity form, String name, String user, String password) {
        ((EditText) form.findViewById(R.id.et_xstream_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
    }

    private static String error(Activity form, int id) {
        // getError is null when the field has no error, so this returns null then.
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** A stored account of the panel, as the login form stores it. */
    private ConnectionInfoModel save(String name, String user, String password, boolean defaultProfile) {
        // Mirrors the form's stored fields: the panel URL as both domain and
        // resolve-before-domain, with type "portal".
        ConnectionInfoModel model = new ConnectionInfoModel();
        model.setFriendly_name(name);
        model.setDomain_url(panel);
        model.setResolvebeforedomain(panel);
        model.setUsername(user);
        model.setPassword(password);
        model.setType("portal");
        model.setIs_default_login_profile(defaultProfile);
        repo.insertConnection(model);
        // insertConnection gives back no id, so the uid is looked up by name and domain; tests
        // keep names distinct per panel for this reason.
        model.setUid(repo.findConnectionIdByNameAndDomain(name, panel));
        return model;
    }

    /** Runs the started fetch until it opens the dashboard. */
    private static void fetchToTheDashboard(Intent fetch) throws Exception {
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        // The fetch runs against the panel until it starts the dashboard.
        Robolectric.buildActivity(FetchDataActivity.class, fetch).setup();
        assertEquals(DashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The saved accounts screen as the login form opens it, once its grid shows. */
    private static RecyclerView savedList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistLoginActivity.class)
                .putExtra("isfromautologin", true).putExtra("is_logout_or_switch_p", true);
        Activity list = Robolectric.buildActivity(PlaylistLoginActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycler_connections);
        // Waiting for visible children ensures findViewHolderForAdapterPosition returns rows
        // rather than null.
        until(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);
        return grid;
    }

    /** The row of the open options popup that shows the given label. */
    private static View option(View anchor, int label) {
        // Resolves the string resource through the anchor's context, then matches by text.
        return option(anchor, anchor.getContext().getString(label));
    }

    private static View option(View anchor, String label) {
        // Takes the most recently shown popup, so this must run after the click that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recycler_popup);
        // Lets the popup's list lay out its rows before they are read.
        idle();
        // Only rows that are laid out are searched; matching is by exact text.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (label.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                return options.getChildAt(i);
            }
        }
        // Fails the test with the missing label rather than returning null.
        throw new AssertionError("no option " + label);
    }

    private static String text(RecyclerView grid, int position) {
        // Reads the name view of a row that is already bound.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_connection_name)).getText().toString();
    }

    private static ConnectionInfoModel only(List<ConnectionInfoModel> connections) {
        // Fails unless exactly one account is present.
        assertEquals(1, connections.size());
        return connections.get(0);
    }

    private static Intent nextStarted() throws Exception {
        // A one-slot array lets the lambda keep the intent; getNextStartedActivity consumes it, so
        // the same call that finds it must also hold it.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idle() {
        // Advances the paused main looper's clock by 100 ms, running everything due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (the screens' work posted from background threads) until the condition holds, for up to 20 s. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Up to 200 rounds, each an idle, a check and a 100 ms sleep, which comes to about 20 s
        // plus the idle time. The condition is checked right after each idle.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
