package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The aspect-ratio and playback settings pages. */
public class SettingGeneralActivity extends AppCompatActivity {
}
