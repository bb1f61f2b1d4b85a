/*
 * Shows the device's launcher apps in a grid sorted by display name and starts an app when its
 * tile is clicked. Creating the view starts a background task. Before it runs, the grid is hidden
 * and a progress bar shown; in the background the package manager is queried; afterwards the
 * progress bar is hidden and the grid filled. The index of the selected tile is tracked so the
 * host activity's key handling can move focus out of the grid from the first row.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ExternalPlayerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.ExternalPlayerAdapter;
import app.utils.AppUtils;
import app.xstream.net.ApkDownloader;
import app.xstream.net.DeviceUtil;

public class AppListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Column count used on TV devices; handleParentKey also treats positions below this count as
     * the first row.
     */
    private static final int TV_COLUMN_COUNT = 6;

    private String param1Value;
    private String param2Value;

    private VerticalGridView appGrid;
    private ProgressBar loadingBar;
    private SettingsFragmentActivity activity;
    private ApkDownloader helper;
    /**
     * Last position reported by the grid's selection listener; it is 0 before any selection.
     */
    private int selectedIndex = 0;

    private void loadInstalledApps() {
        new AppLoadTask().execute();
    }

    private void bindViews(View view) {
        appGrid = view.findViewById(R.id.recycler_app_list);
        loadingBar = view.findViewById(R.id.progressBar);
    }

    /**
     * Tests the FLAG_SYSTEM bit of the application flags.
     */
    private boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static AppListFragment newInstance(String customParam1, String customParam2) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, customParam1);
        args.putString(ARG_PARAM2, customParam2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StaticFieldLeak")
    public class AppLoadTask extends AsyncTask<Void, Void, Void> {
        private List<ExternalPlayerModel> apps;

        private AppLoadTask() {
        }

        @RequiresApi(api = 26)
        private void collectLaunchableApps() {
            // Every activity answering ACTION_MAIN with CATEGORY_LAUNCHER is collected, so an app
            // with several launcher activities appears once per activity.
            apps = new ArrayList<>();
            PackageManager packageManager = activity.getPackageManager();
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolvedApps = packageManager.queryIntentActivities(launcherIntent, 0);
            // DisplayNameComparator orders entries by their loaded labels, so the grid reads
            // alphabetically by the name shown to the user.
            Collections.sort(resolvedApps, new ResolveInfo.DisplayNameComparator(packageManager));
            for (int i = 0; i < resolvedApps.size(); i++) {
                ResolveInfo entry = resolvedApps.get(i);
                AppUtils.log("field1234_", String.valueOf(entry.activityInfo.packageName));
                ExternalPlayerModel appNode = new ExternalPlayerModel();
                appNode.setPlayer_name(entry.loadLabel(packageManager).toString());
                appNode.setPlayer_package_name(entry.activityInfo.packageName);
                apps.add(appNode);
            }
        }

        @RequiresApi(api = 26)
        @Override
        public Void doInBackground(Void... voids) {
            // Any exception is logged and swallowed. If it comes before apps is assigned, apps
            // stays null and populateGrid hides the grid; if it comes later, the entries collected
            // so far are shown.
            try {
                collectLaunchableApps();
            } catch (Exception e) {
                AppUtils.log("field1234_ee", String.valueOf(e));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress bar is hidden whatever the result, so an empty result leaves neither
            // the bar nor the grid visible.
            loadingBar.setVisibility(View.GONE);
            populateGrid(apps);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            appGrid.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.requestFocus();
        }
    }

    private void populateGrid(List<ExternalPlayerModel> players) {
        // A null or empty list keeps the grid hidden, and no adapter is set.
        if (players == null || players.size() <= 0) {
            appGrid.setVisibility(View.GONE);
            return;
        }

        appGrid.setVisibility(View.VISIBLE);
        ExternalPlayerAdapter adapter = new ExternalPlayerAdapter(activity, players, new ExternalPlayerAdapter.ItemListener() {
            @Override
            public void onItemClick(ExternalPlayerAdapter.ViewHolder holder, int position) {
                // The clicked position indexes the same list given to the adapter, and the launch
                // intent is requested by that entry's package name.
                ExternalPlayerModel entry = players.get(position);
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(entry.getPlayer_package_name());
                activity.startActivity(launchIntent);
            }

            @Override
            public void onItemSelected(ExternalPlayerAdapter.ViewHolder holder, int position) {

            }
        });

        // TV devices get a six-column grid through the leanback view; other devices get a
        // five-column GridLayoutManager.
        if (DeviceUtil.isTvDevice(activity)) {
            appGrid.setNumColumns(TV_COLUMN_COUNT);
        } else {
            appGrid.setLayoutManager(new GridLayoutManager(activity, 5));
        }

        appGrid.setAdapter(adapter);

        // Records every selection so handleParentKey knows whether focus sits in the first row.
        // For example, selecting the tile at position 7 stores 7, so a later up key is left to the
        // grid.
        appGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                selectedIndex = position;
            }
        });
    }

    // Moves focus up out of the grid when DPAD_UP is pressed on the first row
    public boolean handleParentKey(int key, KeyEvent event) {
        // Actions other than ACTION_DOWN are reported unhandled, so each press is acted on once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Focus jumps to the activity's header only when the focused view is the app list's parent
        // and the selection index is 0 to 5.
        if (key == KeyEvent.KEYCODE_DPAD_UP && activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.parent_app_list && selectedIndex < TV_COLUMN_COUNT) {
            activity.viewHolder.headerView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a SettingsFragmentActivity; its package manager and header view are
        // used later.
        activity = (SettingsFragmentActivity) getActivity();

        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_app_list, container, false);
        bindViews(view);
        // The load starts on each view creation, so returning to this fragment rebuilds the list.
        loadInstalledApps();
        return view;
    }
}
