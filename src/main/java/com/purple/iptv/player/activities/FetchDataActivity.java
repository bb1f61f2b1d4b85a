package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Copies the account's content from the panel into the database, then opens the dashboard. */
public class FetchDataActivity extends AppCompatActivity {
}
