package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Plays the URL that it is given. */
public class VideoPlayerActivity extends AppCompatActivity {
}
