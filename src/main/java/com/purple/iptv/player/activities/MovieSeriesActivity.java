package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.SeriesInfoModel;

import app.dashboard.MovieSeriesListFragment;

/**
 * The movie and series lists (MovieSeriesListFragment). Extras: "connectionInfoModel"; "media_type"
 * movie or series with "selectedModel" (a VodModel or SeriesModel holding the category id and name),
 * seasons with "season_number", or episodes; "poster_image" (the series poster, for episodes). The
 * seasons and episodes come from MyApplication.getSeriesInfo(), set by the details screen.
 */
public class MovieSeriesActivity extends AppCompatActivity {
    public ConnectionInfoModel connectionInfoModel;
    public BaseModel selectedModel;
    public String mediaType;
    public String accountKey;
    public SeriesInfoModel seriesInfoModel;
    public String seasonNumber;
    public String displayMode;
    public String categoryName;
    private MovieSeriesListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which restores the fragment that reads them.
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        selectedModel = getIntent().getParcelableExtra("selectedModel");
        mediaType = getIntent().getStringExtra("media_type");
        seasonNumber = getIntent().getStringExtra("season_number");
        accountKey = getIntent().getStringExtra("poster_image");
        seriesInfoModel = MyApplication.getInstance().getSeriesInfo();
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = MovieSeriesListFragment.newInstance(mediaType, null);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        } else {
            fragment = (MovieSeriesListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null && fragment.handleKeyEvent(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }
}
