package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Plays a trailer. */
public class TrailerActivity extends AppCompatActivity {
}
