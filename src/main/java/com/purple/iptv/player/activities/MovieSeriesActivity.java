package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The movie and series lists (MovieSeriesListFragment). */
public class MovieSeriesActivity extends AppCompatActivity {
}
