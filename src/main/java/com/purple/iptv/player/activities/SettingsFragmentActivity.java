package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Shows one settings page, chosen by the req_tag that callers send. */
public class SettingsFragmentActivity extends AppCompatActivity {
}
