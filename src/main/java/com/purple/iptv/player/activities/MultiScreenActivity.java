package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Several channels at once (MultiScreenFragment tiles). */
public class MultiScreenActivity extends AppCompatActivity {
}
