/*
 * Hosts one settings page, chosen by the integer in the "req_tag" extra and headed by the
 * "req_name" string. For the refresh tag, onCreate hands off at once to FetchDataActivity and
 * finishes. For any other tag it sets the header and, on a first creation, puts the fragment built
 * by createPage into the container. Key presses and permission results go to whatever fragment is
 * in that container, looked up again on each call rather than held in a field.
 */
package com.purple.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;

import app.dashboard.AccountInfoFragment;
import app.dashboard.AppListFragment;
import app.dashboard.PlaceholderFragment;
import app.dashboard.SupportUsFragment;
import app.dashboard.TimeFormatFragment;
import app.dashboard.UpdateFragment;

/**
 * Shows one settings page, chosen by the req_tag that callers send, under a header that shows their
 * req_name. A tag whose page the app doesn't hold gets PlaceholderFragment; Refresh Data (17) opens the fetch.
 */
public class SettingsFragmentActivity extends AppCompatActivity {
    /**
     * Tag values shared with callers such as SettingListActivity. A tag missing from the switch in
     * createPage gets the placeholder page.
     */
    public static final int TAG_ACCOUNT = 1;
    public static final int TAG_REFRESH_DATA = 17;
    public static final int TAG_APP_LIST = 22;
    public static final int TAG_TIME_FORMAT = 24;
    public static final int TAG_SUPPORT_US = 25;
    public static final int TAG_UPDATE = 26;

    /**
     * Built in onCreate after the layout is set, and public for outside use.
     */
    public ViewHolder viewHolder;
    private String reqName;
    private int reqTag;

    /** The views of the host around the page. */
    public static class ViewHolder {
        public final TextView headerView;

        /**
         * Must run after setContentView, because findViewById finds nothing before the layout is
         * set; onCreate keeps that order.
         */
        ViewHolder(AppCompatActivity activity) {
            headerView = activity.findViewById(R.id.tv_settings_header);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fragment);
        viewHolder = new ViewHolder(this);
        reqName = getIntent().getStringExtra("req_name");
        // Defaults to 0 when the extra is absent, and 0 matches no case in createPage, so such a
        // launch shows the placeholder page.
        reqTag = getIntent().getIntExtra("req_tag", 0);
        if (reqTag == TAG_REFRESH_DATA) {
            // Refresh Data copies the connection's account again; the fetch then opens the dashboard.
            startActivity(new Intent(this, FetchDataActivity.class).putExtra("connectionInfoModel", connection()));
            // Finishing before the header or any fragment is set up leaves no page behind this
            // hand-off. The return stops the rest of onCreate from running on a finishing
            // activity.
            finish();
            return;
        }
        viewHolder.headerView.setText(reqName);
        // Only on a first creation: after a recreation the fragment manager restores the page that
        // was in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, createPage()).commit();
        }
    }

    /**
     * Each page gets the tag as a string, so TAG_UPDATE gives "26". Only the account page receives
     * the connection, and only the app list receives the header name.
     */
    private Fragment createPage() {
        String tag = String.valueOf(reqTag);
        switch (reqTag) {
            case TAG_ACCOUNT:
                return AccountInfoFragment.newInstance(connection());
            case TAG_APP_LIST:
                return AppListFragment.newInstance(reqName, tag);
            case TAG_TIME_FORMAT:
                return TimeFormatFragment.newInstance(tag);
            case TAG_SUPPORT_US:
                return SupportUsFragment.newInstance(tag);
            case TAG_UPDATE:
                return UpdateFragment.newInstance(tag);
            default:
                return new PlaceholderFragment();
        }
    }

    /**
     * Read from the intent on each call rather than stored; null when the caller sent no
     * connection.
     */
    private ConnectionInfoModel connection() {
        return getIntent().getParcelableExtra("connectionInfoModel");
    }

    /**
     * Whatever fragment is in the container at this moment; null when nothing has been placed
     * there.
     */
    private Fragment currentPage() {
        return getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment page = currentPage();
        // Only the app-list page gets the first say over keys. When it reports the key as handled,
        // the default handling, such as back closing the screen, is skipped.
        if (page instanceof AppListFragment && ((AppListFragment) page).handleParentKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Permissions asked through this activity (the APK download's) are answered to the page. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is then also passed to the current page, checked for null because the
        // container may be empty.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment page = currentPage();
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
