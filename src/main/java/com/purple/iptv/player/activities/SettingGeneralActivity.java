/*
 * Hosts the general settings screen: it keeps the connection from the "connectionInfoModel" extra
 * in a public field and, on a first creation only, puts the aspect fragment and the playback
 * fragment into their two containers in one transaction.
 */
package com.purple.iptv.player.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;

import app.dashboard.AspectSettingFragment;
import app.dashboard.PlaybackSettingsFragment;

/** The general settings: the aspect-ratio option and the playback (resume) choice. */
public class SettingGeneralActivity extends AppCompatActivity {
    /**
     * Read from the launching intent in onCreate; it stays null when the caller sent no such
     * extra.
     */
    public ConnectionInfoModel connectionInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_general);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        // Runs only on a first creation, because after a recreation the fragment manager restores
        // both fragments itself. Replacing them again would throw away the restored fragments and
        // their state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.general_aspect_container, new AspectSettingFragment().newInstance())
                    .replace(R.id.general_playback_container, new PlaybackSettingsFragment().newInstance())
                    .commit();
        }
    }
}
