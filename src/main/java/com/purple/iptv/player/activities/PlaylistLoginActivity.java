package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Lists the saved accounts (LoginConnectionListFragment). */
public class PlaylistLoginActivity extends AppCompatActivity {
}
