package com.purple.iptv.player.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.dashboard.XstreamAutoLoginFragment;

/**
 * The launcher: hosts the login form (XstreamAutoLoginFragment), with the server picker when the
 * remote configuration lists more than one server. Opened to add an account ("action"="add") or
 * after a logout or switch ("is_logout_or_switch_p"), it shows the form without logging in by itself.
 */
public class CustomLoginActivity extends AppCompatActivity {

    /** Set while the form is opened for a new login: the default profile does not log in by itself. */
    public boolean loginInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_login);
        String action = getIntent().getStringExtra("action");
        loginInProgress = "add".equals(action) || getIntent().getBooleanExtra("is_logout_or_switch_p", false);
        if (loginInProgress) {
            MyApplication.getInstance().getPrefManager().setAutoLogin(false);
        }
        if (savedInstanceState == null) {
            RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
            boolean serverPicker = remoteConfig != null && remoteConfig.getDnsArray() != null && remoteConfig.getDnsArray().size() > 1;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, XstreamAutoLoginFragment.newInstance(String.valueOf(serverPicker), action))
                    .commit();
        }
    }

    /** The remote configuration's multi_profile value turns sub-profiles on when it is "true". */
    public static boolean isMultiProfileEnabled(String multiProfile) {
        return "true".equalsIgnoreCase(multiProfile);
    }
}
