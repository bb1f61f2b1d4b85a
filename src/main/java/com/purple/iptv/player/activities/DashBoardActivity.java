package com.purple.iptv.player.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.ads.RewardedAd;
import app.dashboard.DashboardFiveFragment;
import app.dashboard.DashboardMastermindFragment;
import app.dashboard.DashboardPurpleFragment;
import app.dashboard.DashboardSevenFragment;
import app.dashboard.DashboardTeqiqFragment;
import app.xstream.net.AppPreferences;

/** Shows one of the dashboards for the logged-in connection, chosen by the applied theme code. */
public class DashBoardActivity extends AppCompatActivity {

    /** The connection the dashboard shows (the "connectionInfoModel" extra); the dashboards read it. */
    public static ConnectionInfoModel connectionInfoModel;
    /** The remote configuration: in-app subscription status and subscription state. */
    public RemoteConfigModel remoteConfigModel;
    /** The rewarded ad that unlocks the VPN page (stand-in: never loaded). */
    public RewardedAd rewardedAd = new RewardedAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        ConnectionInfoModel extra = getIntent().getParcelableExtra("connectionInfoModel");
        if (extra != null) {
            connectionInfoModel = extra;
        }
        remoteConfigModel = MyApplication.getRemoteConfig();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dashboard_container, dashboardFor(appliedTheme()))
                    .commit();
        }
    }

    /** The user's applied theme, else the remote configuration's default layout, else "L1". */
    private String appliedTheme() {
        AppPreferences prefs = MyApplication.getInstance().getPrefManager();
        if (prefs.isUserThemeApplied()) {
            return prefs.getUserThemeDefaultLayout();
        }
        if (remoteConfigModel != null && remoteConfigModel.getTheme_default_layout() != null) {
            return remoteConfigModel.getTheme_default_layout();
        }
        return "L1";
    }

    /** The dashboard of a theme code (AppConstants.THEME_NAMES); L1, the purple dashboard, for any other. */
    private Fragment dashboardFor(String theme) {
        switch (theme) {
            case "L5":
                return DashboardFiveFragment.newInstance("", "");
            case "L7":
                return DashboardSevenFragment.newInstance("", "");
            case "Mastermind":
                return DashboardMastermindFragment.newInstance("", "");
            case "Teqiq":
                return DashboardTeqiqFragment.newInstance("", "");
            default:
                return DashboardPurpleFragment.newInstance("", "");
        }
    }

    /** Whether recordings go to a USB (OTG) storage path. */
    public static boolean isOtgPathSelected() {
        return MyApplication.getInstance().getPrefManager().isUsbOtgSelectedPath();
    }
}
