package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.dashboard.AddSubProfileFragment;
import app.dashboard.SubProfileListFragment;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;

/** The account's sub-profiles (list and add). */
public class SubProfileActivity extends AppCompatActivity {

    /** The account whose sub-profiles are shown (extra "connectionInfoModel"). */
    public ConnectionInfoModel parentConnection;
    /** The account is a code login: its switch button logs out. */
    public boolean isCodeMode;
    /** Sent after a logout or switch (extra "is_logout_or_switch_p"): the default profile is not opened by itself. */
    public boolean skipDefaultProfile;
    /** A profile check failed here: the list opens no profile by itself again. */
    public boolean loginAttempted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_profile);
        parentConnection = getIntent().getParcelableExtra("connectionInfoModel");
        skipDefaultProfile = getIntent().getBooleanExtra("is_logout_or_switch_p", false);
        isCodeMode = FetchDataActivity.isCodeLogin(parentConnection);
        if (savedInstanceState == null) {
            showFragment(2);
        }
    }

    /** 1 opens the add-profile page, 2 (re)loads the profile list. */
    public void showFragment(int page) {
        Fragment fragment = page == 1 ? AddSubProfileFragment.newInstance(parentConnection)
                : SubProfileListFragment.newInstance(parentConnection);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof SubProfileListFragment && ((SubProfileListFragment) fragment).handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
