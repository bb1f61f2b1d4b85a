/*
 * Robolectric tests for the sub-profile screen when the remote config turns multi_profile on with
 * a limit of three profiles. Before each test, a parent "Home" connection is stored and its uid
 * read back by name and domain. addSubProfile inserts children linked through parent_profile_id,
 * and subProfiles reads them back in the order the tests index them. Each test opens
 * SubProfileActivity for the parent and polls with waitFor, which alternates looper idling with
 * real sleeps for up to ten seconds. It then checks the fragment in fragment_container, the next
 * started intent, the latest toast or the stored profile flags.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.dashboard.AddSubProfileFragment;
import app.dashboard.ProfileItemFragment;
import app.dashboard.SubProfileListFragment;
import app.dashboard.ThemeItemFragment;
import app.database.dao.ContentRepository;
import app.util.AppConstants;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.SubProfileActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.ThemeModel;
import com.sun.net.httpserver.HttpServer;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sub-profiles (multi_profile on): the list, opening a profile, its options, adding one with a theme, switching. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentRepository repo;
    /**
     * The parent account, whose uid is filled in after insertion; every sub-profile and intent
     * refers to it.
     */
    private ConnectionInfoModel parent;

    @Before
    public void accountWithSubProfilesOn() {
        RemoteConfigModel config = TestPanel.useInRemoteConfig();
        config.setMulti_profile("true");
        config.setSub_user_profile_max_limit("3");
        // The config must be saved before any activity is built, since the three-profile limit and
        // the multi_profile switch decide which tiles and buttons appear.
        MyApplication.getInstance().getPrefManager().saveRemoteConfig(config);
        repo = ContentRepository.getInstance(app);
        parent = connection("Home", null, 0, "demo123");
        repo.insertConnection(parent);
        // The uid is looked up after inserting and written back to the model, so children get the
        // stored id as their parent id.
        parent.setUid(repo.findConnectionIdByNameAndDomain("Home", TestPanel.url()));
    }

    @After
    public void closeDatabase() throws Exception {
        TestDatabase.forget();
    }

    private ConnectionInfoModel connection(String name, String subProfile, long parentId, String password) {
        ConnectionInfoModel model = new ConnectionInfoModel();
        // Sub-profiles get a formatted friendly name: "Home" with "Dad" becomes "Home ( Dad ) ",
        // as the add test asserts.
        model.setFriendly_name(subProfile == null ? name : AddSubProfileFragment.formatFriendlyName(name, subProfile));
        model.setDomain_url(TestPanel.url());
        // The password decides the username: a password starting with "demo" logs in as "demo",
        // anything else as "expired". The inactive-account test relies on this with "expired123".
        model.setUsername(password.startsWith("demo") ? "demo" : "expired");
        model.setPassword(password);
        model.setType("portal");
        model.setIs_sub_profile(subProfile != null);
        model.setParent_profile_id(parentId);
        model.setSub_profile_name(subProfile);
        model.setSub_profile_ic_name("L5");
        // With -1 the tests expect opening the profile to go through FetchDataActivity rather than
        // straight to the dashboard.
        model.setLast_live_updated_time(-1);
        return model;
    }

    private ConnectionInfoModel addSubProfile(String name, boolean isDefault, long updated, String password) {
        ConnectionInfoModel model = connection("Home", name, parent.getUid(), password);
        model.setIs_default_sub_login_profile(isDefault);
        model.setLast_live_updated_time(updated);
        repo.insertConnection(model);
        return model;
    }

    private List<ConnectionInfoModel> subProfiles() {
        return repo.getConnectionsByParent(parent.getUid());
    }

    private SubProfileActivity open(boolean afterSwitch) {
        Intent intent = new Intent(app, SubProfileActivity.class)
                .putExtra("connectionInfoModel", parent)
                .putExtra("is_logout_or_switch_p", afterSwitch);
        return Robolectric.buildActivity(SubProfileActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second real-time deadline. Past it the test fails instead of hanging on a
        // condition that never holds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each round advances the main looper by 50 ms of virtual time, then sleeps 10 ms of
            // real time so work outside the looper can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static Fragment page(SubProfileActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static RecyclerView grid(SubProfileActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycler_connections);
        // Ready only when the grid is visible, has an adapter and shows a child for every item, so
        // getChildAt(i) lines up with adapter position i.
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array rather than read again.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Long-presses a tile and picks the popup row with the given label. */
    private void choose(RecyclerView grid, int tile, int label) throws InterruptedException {
        // A long press opens the options popup. The wait for three rows ensures the popup list has
        // bound before its labels are compared.
        grid.getChildAt(tile).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.recycler_popup);
        waitFor(() -> rows.getChildCount() == 3);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(app.getString(label))) {
                row.performClick();
                return;
            }
        }
        // Reached only if none of the rows carries the requested label.
        fail("no popup row " + app.getString(label));
    }

    @Test
    public void listShowsTheProfilesAndTheAddTileUpToTheLimit() throws Exception {
        addSubProfile("Kids", false, -1, "demo123");
        addSubProfile("Dad", false, -1, "demo123");
        SubProfileActivity activity = open(false);

        RecyclerView grid = grid(activity);
        // Two profiles plus the add tile make three children, because two is below the limit of
        // three.
        assertEquals(3, grid.getChildCount());
        assertEquals("Kids", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_profile_name)).getText().toString());
        assertEquals(app.getString(R.string.add_profiles), ((TextView) grid.getChildAt(2).findViewById(R.id.txt_profile_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add_new_user_top).getVisibility());
        assertEquals(app.getString(R.string.change_playlist), ((TextView) activity.findViewById(R.id.txt_0)).getText().toString());

        // The third child is the add tile, and tapping it replaces the list with
        // AddSubProfileFragment.
        grid.getChildAt(2).performClick();
        waitFor(() -> page(activity) instanceof AddSubProfileFragment);
    }

    @Test
    public void atTheLimitNoAddTileAndWithoutProfilesTheEmptyPrompt() throws Exception {
        SubProfileActivity empty = open(false);
        // With no sub-profiles the empty prompt shows and the "who is watching" header is hidden.
        waitFor(() -> empty.findViewById(R.id.ll_no_user_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.txt_whoiswatching).getVisibility());

        addSubProfile("Kids", false, -1, "demo123");
        addSubProfile("Dad", false, -1, "demo123");
        addSubProfile("Mum", false, -1, "demo123");
        // Three profiles reach the limit: the grid holds only them, and the top add button is
        // hidden too.
        SubProfileActivity full = open(false);
        assertEquals(3, grid(full).getChildCount());
        assertEquals(View.GONE, full.findViewById(R.id.ll_add_new_user_top).getVisibility());
    }

    @Test
    public void openingAProfileWithoutDataChecksThePanelThenFetches() throws Exception {
        addSubProfile("Kids", false, -1, "demo123");
        SubProfileActivity activity = open(false);

        // Opening a profile without data first checks the account with the panel; the status
        // stored for the opened uid is then "Active". After that it starts FetchDataActivity and
        // finishes the list activity.
        grid(activity).getChildAt(0).performClick();

        Intent started = nextStarted();
        assertEquals(FetchDataActivity.class.getName(), started.getComponent().getClassName());
        ConnectionInfoModel opened = started.getParcelableExtra("connectionInfoModel");
        assertEquals("Kids", opened.getSub_profile_name());
        assertEquals("Active", repo.getXstreamUserInfo(opened.getUid()).getAccount_status());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDefaultProfileOpensByItselfUnlessComingFromASwitch() throws Exception {
        addSubProfile("Kids", false, -1, "demo123");
        // Dad is the default and was updated a minute ago, so, outside a switch, it opens directly
        // on the dashboard.
        addSubProfile("Dad", true, System.currentTimeMillis() - 60_000, "demo123");

        SubProfileActivity afterSwitch = open(true);
        grid(afterSwitch);
        // A non-event cannot be awaited, so the test runs a fixed twenty rounds before checking
        // that nothing was started.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        open(false);
        Intent started = nextStarted();
        assertEquals(DashBoardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Dad", started.<ConnectionInfoModel>getParcelableExtra("connectionInfoModel").getSub_profile_name());
    }

    @Test
    public void anInactiveAccountIsRefusedAndNothingOpens() throws Exception {
        addSubProfile("Kids", false, -1, "expired123");
        SubProfileActivity activity = open(false);

        grid(activity).getChildAt(0).performClick();

        // loginAttempted marks that the account check finished, so the toast and started-activity
        // checks run only after it.
        waitFor(() -> activity.loginAttempted);
        assertEquals(app.getString(R.string.str_error_account_no_longer_active), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aStatusThatIsNoTextIsRefusedLikeAnInactiveAccount() throws Exception {
        // The server answers with a numeric status of 1 instead of text, and the profile is
        // refused with the same toast as an inactive account.
        HttpServer odd = TestPanel.oddPanel(new String[]{"{\"user_info\":{\"username\":\"demo\",\"status\":1}}"});
        try {
            ConnectionInfoModel kids = connection("Home", "Kids", parent.getUid(), "demo123");
            // Only this profile points at the local server, by its port on 127.0.0.1.
            kids.setDomain_url("http://127.0.0.1:" + odd.getAddress().getPort());
            repo.insertConnection(kids);
            SubProfileActivity activity = open(false);

            grid(activity).getChildAt(0).performClick();

            waitFor(() -> activity.loginAttempted);
            assertEquals(app.getString(R.string.str_error_account_no_longer_active), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // The server is stopped even when an assertion fails, so its port is released.
            odd.stop(0);
        }
    }

    @Test
    public void optionsSetAndRemoveTheDefaultAndDelete() throws Exception {
        addSubProfile("Kids", false, -1, "demo123");
        addSubProfile("Dad", true, -1, "demo123");
        // Opened after a switch, so the default Dad does not open by itself while the options are
        // used.
        SubProfileActivity activity = open(true);

        Fragment list = page(activity);
        choose(grid(activity), 0, R.string.set_as_default_profile);
        // Changing the default rebuilds the list page, so the wait compares fragment identity
        // rather than grid contents.
        waitFor(() -> page(activity) != list);
        assertTrue(subProfiles().get(0).isIs_default_sub_login_profile());
        // Setting Kids as default clears the flag on Dad: at most one profile stays default here.
        assertFalse(subProfiles().get(1).isIs_default_sub_login_profile());
        assertEquals("Default profile set successfully", ShadowToast.getTextOfLatestToast());

        Fragment reloaded = page(activity);
        choose(grid(activity), 0, R.string.remove_as_default_profile);
        waitFor(() -> page(activity) != reloaded);
        assertFalse(subProfiles().get(0).isIs_default_sub_login_profile());
        assertFalse(subProfiles().get(1).isIs_default_sub_login_profile());

        RecyclerView grid = grid(activity);
        // Deleting the second tile (Dad) leaves Kids plus the add tile, so the grid drops to two
        // items.
        choose(grid, 1, R.string.str_delete);
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertEquals(1, subProfiles().size());
        assertEquals("Kids", subProfiles().get(0).getSub_profile_name());
    }

    @Test
    public void addingAProfileStoresItsNameThemeAndDefault() throws Exception {
        addSubProfile("Kids", true, -1, "demo123");
        SubProfileActivity activity = open(true);
        grid(activity);
        activity.findViewById(R.id.ll_add_new_user_top).performClick();
        waitFor(() -> page(activity) instanceof AddSubProfileFragment && activity.findViewById(R.id.dots_indicator) != null
                && ((ViewPager) activity.findViewById(R.id.purpleViewPager)).getAdapter() != null);
        ViewPager pager = activity.findViewById(R.id.purpleViewPager);
        assertEquals(AppConstants.THEME_NAMES.length, pager.getAdapter().getCount());
        // The pager has one page per theme and starts on the middle page, length / 2.
        assertEquals(AppConstants.THEME_NAMES.length / 2, pager.getCurrentItem());

        pager.setCurrentItem(1);
        ((EditText) activity.findViewById(R.id.et_user_profile_name)).setText("Dad");
        // Tapping txt_remember asks for the new profile to become the default, which then clears
        // Kids' default flag.
        activity.findViewById(R.id.txt_remember).performClick();
        activity.findViewById(R.id.btn_add_profile).performClick();

        waitFor(() -> page(activity) instanceof SubProfileListFragment);
        assertEquals("User profile added successfully.", ShadowToast.getTextOfLatestToast());
        List<ConnectionInfoModel> profiles = subProfiles();
        assertEquals(2, profiles.size());
        ConnectionInfoModel added = profiles.get(1);
        assertEquals("Dad", added.getSub_profile_name());
        assertEquals("Home ( Dad ) ", added.getFriendly_name());
        // The theme at pager position 1 is stored as the profile's icon name.
        assertEquals(AppConstants.THEME_NAMES[1], added.getSub_profile_ic_name());
        // The new profile takes the username from the parent account.
        assertEquals("demo", added.getUsername());
        assertTrue(added.isIs_default_sub_login_profile());
        assertFalse(profiles.get(0).isIs_default_sub_login_profile());

        grid(activity).getChildAt(1).performClick();   // the new profile has no data yet: it opens through the fetch
        Intent started = nextStarted();
        assertEquals(FetchDataActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(added.getUid(), started.<ConnectionInfoModel>getParcelableExtra("connectionInfoModel").getUid());
    }

    @Test
    public void anEmptyOrAlreadyUsedNameIsRefused() throws Exception {
        addSubProfile("Kids", false, -1, "demo123");
        SubProfileActivity activity = open(true);
        grid(activity);
        activity.findViewById(R.id.ll_add_new_user_top).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_add_profile) != null);
        EditText name = activity.findViewById(R.id.et_user_profile_name);

        // A name of only spaces counts as empty and is refused at once, with no wait needed.
        name.setText("   ");
        activity.findViewById(R.id.btn_add_profile).performClick();
        assertEquals(app.getString(R.string.login_enter_profile_name), name.getError().toString());

        name.setText("Kids");
        // The old error is cleared first, so waitFor can see the duplicate-name error, which
        // arrives later.
        name.setError(null);
        activity.findViewById(R.id.btn_add_profile).performClick();
        waitFor(() -> name.getError() != null);
        assertEquals(app.getString(R.string.already_profile_exist_error), name.getError().toString());
        assertEquals(1, subProfiles().size());
    }

    @Test
    public void theAppliedMarkerFollowsTheAppliedTheme() throws Exception {
        for (String theme : AppConstants.THEME_NAMES) {
            // Opening every theme's jpg asset makes the test throw early if any image is missing.
            app.getAssets().open(theme + ".jpg").close();
        }
        MyApplication.getInstance().getPrefManager().setUserThemeApplied(true);
        // With applied layout L7, the asserts expect the applied marker on pager position 2 and
        // not on position 0.
        MyApplication.getInstance().getPrefManager().setUserThemeAppliedDefaultLayout("L7");
        SubProfileActivity activity = open(true);
        waitFor(() -> activity.findViewById(R.id.ll_no_user_found).getVisibility() == View.VISIBLE);
        // With no profiles, the empty prompt leads to the add page and its theme pager.
        activity.findViewById(R.id.ll_no_user_found).performClick();
        waitFor(() -> activity.findViewById(R.id.purpleViewPager) != null
                && ((ViewPager) activity.findViewById(R.id.purpleViewPager)).getAdapter() != null);
        ViewPager pager = activity.findViewById(R.id.purpleViewPager);

        assertEquals(View.GONE, appliedMarkerOfCurrentPage(activity, pager, 0));
        assertEquals(View.VISIBLE, appliedMarkerOfCurrentPage(activity, pager, 2));
    }

    private static int appliedMarkerOfCurrentPage(SubProfileActivity activity, ViewPager pager, int position) throws InterruptedException {
        // Switches without animation, then waits for a resumed ThemeItemFragment with a view among
        // the page's child fragments. The resumed one is taken as the visible page's cell.
        pager.setCurrentItem(position, false);
        Fragment[] current = new Fragment[1];
        waitFor(() -> {
            current[0] = null;
            for (Fragment cell : page(activity).getChildFragmentManager().getFragments()) {
                if (cell instanceof ThemeItemFragment && cell.isResumed() && cell.getView() != null) current[0] = cell;
            }
            return current[0] != null && pager.getCurrentItem() == position;
        });
        return current[0].getView().findViewById(R.id.txt_applied).getVisibility();
    }

    @Test
    public void aProfileOrThemeCellTheSystemRecreatesShowsItsThemeAgain() {
        ThemeModel theme = new ThemeModel();
        theme.setTheme_name(AppConstants.THEME_NAMES[1]);
        theme.setTheme_thumb(AppConstants.THEME_THUMBS[1]);
        Intent intent = new Intent(app, SubProfileActivity.class).putExtra("connectionInfoModel", parent);
        Fragment[] cells = {ProfileItemFragment.newInstance(theme, app, 300, 200), ThemeItemFragment.newInstance(theme, app, 300, 200)};
        // Expected image width and height for each cell after recreation, read from the layout
        // params of iv_product_image.
        int[][] sizes = {{140, 240}, {190, 290}};
        for (int i = 0; i < cells.length; i++) {
            ActivityController<SubProfileActivity> shown = Robolectric.buildActivity(SubProfileActivity.class, intent).setup();
            shown.get().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, cells[i]).commitNow();
            Bundle saved = new Bundle();
            shown.saveInstanceState(saved).pause().stop().destroy();   // the process is killed in the background

            // setup(saved) restores the fragment into the new activity, so the cell rebuilds its
            // theme only from what it saved.
            SubProfileActivity again = Robolectric.buildActivity(SubProfileActivity.class, intent).setup(saved).get();
            ImageView image = again.findViewById(R.id.iv_product_image);
            assertEquals(sizes[i][0], image.getLayoutParams().width);
            assertEquals(sizes[i][1], image.getLayoutParams().height);
        }
    }

    @Test
    public void changePlaylistReturnsToTheLoginScreen() throws Exception {
        // The flag is cleared first so the later assertion shows the click itself set it.
        MyApplication.getInstance().getPrefManager().setLogoutOrSwitchClicked(false);
        SubProfileActivity activity = open(false);
        // ll_switch_profile is the change-playlist action. It starts the login screen with the
        // switch flag and finishes the profile list.
        activity.findViewById(R.id.ll_switch_profile).performClick();

        Intent started = nextStarted();
        assertEquals(CustomLoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_logout_or_switch_p", false));
        assertTrue(MyApplication.getInstance().getPrefManager().isLogoutSwitchClicked());
        assertTrue(activity.isFinishing());
    }
}
