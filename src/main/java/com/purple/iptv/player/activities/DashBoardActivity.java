package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Shows one of the dashboards for the logged-in connection. */
public class DashBoardActivity extends AppCompatActivity {
}
