package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The 24/7 channels. */
public class LiveTVActivity247 extends AppCompatActivity {
}
