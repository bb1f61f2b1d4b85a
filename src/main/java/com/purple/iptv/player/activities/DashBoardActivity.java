package com.purple.iptv.player.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.ads.RewardedAd;
import app.dashboard.DashboardEightFragment;
import app.dashboard.DashboardFragment;
import app.dashboard.DashboardFragment2;
import app.dashboard.DashboardFragment3;
import app.dashboard.DashboardFiveFragment;
import app.dashboard.DashboardMastermindFragment;
import app.dashboard.DashboardPurpleFragment;
import app.dashboard.DashboardSevenFragment;
import app.dashboard.DashboardTeqiqFragment;
import app.util.AppConstants;
import app.xstream.net.AppPreferences;

/**
 * Shows one of the dashboards for the logged-in connection (the "connectionInfoModel" extra),
 * chosen by the applied theme code.
 */
public class DashBoardActivity extends AppCompatActivity {

    /** The connection the dashboard shows; the dashboards read it when they build their views. */
    public static ConnectionInfoModel connectionInfoModel;
    /** The remote configuration: the in-app subscription and ad switches the dashboards check. */
    public RemoteConfigModel remoteConfigModel;
    /** The rewarded ad that unlocks the VPN page (the stand-in of stubs/ads). */
    public RewardedAd rewardedAd = new RewardedAd();

    /** Whether recordings go to a USB (OTG) storage path. */
    public static boolean isOtgPathSelected() {
        return MyApplication.getInstance().getPrefManager().isUsbOtgSelectedPath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        remoteConfigModel = MyApplication.getRemoteConfig();
        if (savedInstanceState == null) {
            Fragment dashboard = dashboardFor(appliedThemeCode());
            if (dashboard != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_dashboard, dashboard).commit();
            }
        }
    }

    /**
     * The applied theme code, as one of AppConstants.THEME_NAMES where it names one: the user's theme
     * if one is applied, else the remote configuration's default layout, else "L1".
     */
    public static String appliedThemeCode() {
        AppPreferences prefs = MyApplication.getInstance().getPrefManager();
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        String code = prefs.isUserThemeApplied() ? prefs.getUserThemeDefaultLayout()
                : config != null ? config.getTheme_default_layout() : null;
        if (code == null || code.isEmpty()) code = "L1";
        for (String name : AppConstants.THEME_NAMES) {
            if (name.equalsIgnoreCase(code)) return name;
        }
        return code;
    }

    /** The dashboard of a theme code (null for a code without one); L12 also sets the L12 layout flag. */
    private Fragment dashboardFor(String code) {
        MyApplication.getInstance().getPrefManager().setLayoutL12("L12".equals(code));
        switch (code) {
            case "L8":
                return DashboardEightFragment.newInstance(null, null);
            case "L11":
                return DashboardFragment.newInstance(null, null);
            case "L12":
                return DashboardFragment3.newInstance(null, null);
            case "L13":
                return DashboardFragment2.newInstance(null, null);
            case "L1":
                return DashboardPurpleFragment.newInstance("", "");
            case "L5":
                return DashboardFiveFragment.newInstance("", "");
            case "L7":
                return DashboardSevenFragment.newInstance("", "");
            case "Mastermind":
                return DashboardMastermindFragment.newInstance("", "");
            case "Teqiq":
                return DashboardTeqiqFragment.newInstance("", "");
            default:
                return null;
        }
    }
}
