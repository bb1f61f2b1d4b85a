package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The details of a movie or series (MovieSeriesDetailFragment). */
public class MovieSeriesDetailActivity extends AppCompatActivity {
}
