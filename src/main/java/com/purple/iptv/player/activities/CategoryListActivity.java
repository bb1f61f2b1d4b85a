package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Lists the categories of one media type and opens the chosen one. */
public class CategoryListActivity extends AppCompatActivity {
}
