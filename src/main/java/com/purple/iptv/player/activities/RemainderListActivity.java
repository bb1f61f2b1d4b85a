package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The stored programme reminders. */
public class RemainderListActivity extends AppCompatActivity {
}
