package com.purple.iptv.player.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;

import app.dashboard.MovieSeriesDetailFragment;

/**
 * The details of a movie or series (MovieSeriesDetailFragment). Extras: "connectionInfoModel",
 * "media_model" (the VodModel or SeriesModel) and "adapterpos" (its row in the list it came from).
 */
public class MovieSeriesDetailActivity extends AppCompatActivity {
    public ConnectionInfoModel connectionInfoModel;
    public int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which restores the fragment that reads them.
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        selectedPosition = getIntent().getIntExtra("adapterpos", -1);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BaseModel model = getIntent().getParcelableExtra("media_model");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MovieSeriesDetailFragment.newInstance(model, null)).commit();
        }
    }
}
