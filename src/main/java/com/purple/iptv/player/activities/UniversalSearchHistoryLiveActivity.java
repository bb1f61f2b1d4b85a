package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Universal search, history and favourites (SearchHistoryLiveFragment). */
public class UniversalSearchHistoryLiveActivity extends AppCompatActivity {
}
