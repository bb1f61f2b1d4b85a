/*
 * Lists the names of the settings pages from a string array and, on a tap, starts the page for
 * that row. The row position indexes two parallel arrays. A null name sends the user to
 * SettingGeneralActivity, and any other name goes with its tag to SettingsFragmentActivity, which
 * picks the page by that tag. The connection from the launching intent is forwarded in either
 * case.
 */
package com.purple.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;

import app.util.AppConstants;

/** Lists the settings pages and opens each, passing the connection on. */
public class SettingListActivity extends AppCompatActivity {
    /**
     * Indexed by list position, in step with REQ_TAGS and with the entries of
     * R.array.settings_pages. Row 0, marked by null, is the general page, and the string array
     * must not hold more rows than these arrays do.
     */
    private static final String[] REQ_NAMES = {null, AppConstants.REQ_TIME_FORMAT, AppConstants.REQ_APP_LIST,
            AppConstants.REQ_SUPPORT_US, AppConstants.REQ_UPDATE};
    /**
     * The 0 at row 0 is never sent, since the null name routes that row to SettingGeneralActivity
     * instead.
     */
    private static final int[] REQ_TAGS = {0, SettingsFragmentActivity.TAG_TIME_FORMAT, SettingsFragmentActivity.TAG_APP_LIST,
            SettingsFragmentActivity.TAG_SUPPORT_US, SettingsFragmentActivity.TAG_UPDATE};

    private ConnectionInfoModel connectionInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        ListView list = findViewById(R.id.list_settings);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.row_setting, getResources().getStringArray(R.array.settings_pages)));
        // The tapped position is used directly as the array index, so the order of the string
        // array decides which page each row opens.
        list.setOnItemClickListener((parent, view, position, id) -> open(position));
    }

    private void open(int position) {
        Intent intent;
        // For example, position 2 gives REQ_APP_LIST with TAG_APP_LIST (22), which
        // SettingsFragmentActivity turns into an AppListFragment.
        if (REQ_NAMES[position] == null) {
            intent = new Intent(this, SettingGeneralActivity.class);
        } else {
            intent = new Intent(this, SettingsFragmentActivity.class);
            intent.putExtra("req_name", REQ_NAMES[position]);
            intent.putExtra("req_tag", REQ_TAGS[position]);
        }
        // Forwarded on both branches, and forwarded as null when this screen itself received no
        // connection.
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        startActivity(intent);
    }
}
