package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The live TV and radio screens (LiveFullScreenFragment, LiveClassicFragment). */
public class LiveTVActivity extends AppCompatActivity {
}
