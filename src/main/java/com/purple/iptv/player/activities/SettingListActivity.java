package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Lists the settings pages and opens each. */
public class SettingListActivity extends AppCompatActivity {
}
