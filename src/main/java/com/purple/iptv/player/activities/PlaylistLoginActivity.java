package com.purple.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.dashboard.LoginConnectionListFragment;

/**
 * Lists the saved accounts (LoginConnectionListFragment). "is_logout_or_switch_p" (after a logout,
 * a switch or a login from the form) keeps the default profile from logging in by itself.
 */
public class PlaylistLoginActivity extends AppCompatActivity {

    public boolean isSwitchingProfile;
    public boolean is_logout_or_switch_p;
    public RemoteConfigModel remoteConfigModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_login);
        is_logout_or_switch_p = getIntent().getBooleanExtra("is_logout_or_switch_p", false);
        remoteConfigModel = MyApplication.getRemoteConfig();
        if (savedInstanceState == null) {
            showPage(2);
        }
    }

    /** 1: the login form, to add an account; 2: the saved accounts list (shown again, reloaded). */
    public void showPage(int page) {
        if (page == 1) {
            startActivity(new Intent(this, CustomLoginActivity.class).putExtra("action", "add"));
            finish();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, LoginConnectionListFragment.newInstance(null, null))
                    .commit();
        }
    }
}
