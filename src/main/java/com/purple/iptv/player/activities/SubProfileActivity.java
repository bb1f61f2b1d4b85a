package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The account's sub-profiles (list and add). */
public class SubProfileActivity extends AppCompatActivity {
}
