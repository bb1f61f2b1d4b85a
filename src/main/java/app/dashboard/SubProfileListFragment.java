/*
 * Shows the sub-profiles stored under the host activity's parent connection in a single horizontal
 * row and opens one of them, either automatically or on click. loadConnections reads them on a
 * pool thread and adds an add-profile tile when the remote limit allows. It then tries the default
 * profile and, failing that, the last-used one. Every chosen profile ends in goNext, but portal
 * profiles first go through loginCallback, which posts the username and password to the domain's
 * player API and calls goNext only for an Active account. goNext records the login and, after a
 * short delay, starts the dashboard or the data-fetch screen and finishes the host. A long press
 * opens a popup to set or remove the default flag or to delete the profile; selectedModel is the
 * shared field linking a chosen profile to the login callback.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.PlaylistLoginActivity;
import com.purple.iptv.player.activities.SubProfileActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapters.ConnectionsAdapter;
import app.adapters.PopupListAdapter;
import app.database.dao.ContentRepository;
import app.utils.AppUtils;
import app.xstream.net.ApiRequestTask;
import app.xstream.net.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Must be hosted by SubProfileActivity: onCreate casts the host, and most methods read its
 * parentConnection, isCodeMode, skipDefaultProfile or loginAttempted fields or call its
 * showFragment.
 */
public class SubProfileListFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SubProfileListFragment";
    // the fragment initialization parameters
    private static final String ARG_MODEL = "param1";
    private static final String ARG_EXTRA = "param2";
    /**
     * Filled from the arguments in onCreate; both stay null without arguments, and argExtra stays
     * null when the one-argument newInstance was used.
     */
    private Object argModel;
    private String argExtra;

    /**
     * Cached host set in onCreate; every later method uses it as the Context and for the shared
     * flags, so they all assume onCreate has already run.
     */
    private SubProfileActivity activity;

    /**
     * noUserLayout is shown only for an empty result, and addUserLayout only while canAddProfile
     * allows another profile.
     */
    private LinearLayout noUserLayout, addUserLayout, switchProfileLayout, vpnLayout;
    private HorizontalGridView connectionsGrid;
    private ProgressBar progressBar;
    private PopupWindow optionsPopup;
    private ImageView appLogo;
    /**
     * Replaced on every load and may end with an extra add-profile placeholder; positions from the
     * adapter callbacks are looked up in this list.
     */
    private List<ConnectionInfoModel> connections;
    private TextView whoIsWatchingText, statusText;
    /**
     * The profile being opened. findDefaultProfile, checkLastLoggedPlaylist and
     * onConnectionItemClick set it, and loginCallback later reads it for the form body, the saved
     * user info and goNext, so it must not change between starting a portal check and its result.
     */
    private ConnectionInfoModel selectedModel;
    /**
     * Filled by onPopupItemSelected just before deleteSubProfile, whose background step reads
     * pendingName and pendingDomain when it runs.
     */
    private String pendingType = "", pendingName = "", pendingDomain = "";

    /**
     * Read once in onCreate; it may be null, which canAddProfile treats as no room for more
     * profiles.
     */
    private RemoteConfigModel remoteConfig;

    public SubProfileListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment.
     */
    public static SubProfileListFragment newInstance(ConnectionInfoModel connectionInfoModel) {
        // The model goes into the arguments bundle as a Parcelable; ARG_EXTRA stays absent, so
        // argExtra reads back as null.
        SubProfileListFragment fragment = new SubProfileListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MODEL, connectionInfoModel);
        fragment.setArguments(args);
        return fragment;
    }

    public static SubProfileListFragment newInstance(ConnectionInfoModel connectionInfoModel, String media_type) {
        // Same as the one-argument factory, plus the media type string under ARG_EXTRA.
        SubProfileListFragment fragment = new SubProfileListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MODEL, connectionInfoModel);
        args.putString(ARG_EXTRA, media_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // doing it here lets initViews and loadConnections, which run later, use activity.
        activity = (SubProfileActivity) getActivity();
        remoteConfig = MyApplication.getRemoteConfig();
        // Arguments are absent only when the public constructor is used directly.
        if (getArguments() != null) {
            argModel = getArguments().getParcelable(ARG_MODEL);
            argExtra = getArguments().getString(ARG_EXTRA);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; initViews must fill the view fields before onViewCreated starts
        // loadConnections.
        View aView = inflater.inflate(R.layout.fragment_sub_profile_list,
                container,
                false);

        // find view using aView
        initViews(aView);
        return aView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The popup may still be showing over a grid item; dismissing it keeps it from outliving
        // the view it was anchored to.
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }
    }


    /**
     * Compares the stored profile count with the remote limit string, and a null config or limit
     * gives false. Example: limit "4" with 3 profiles gives true, with 4 gives false. A limit that
     * is not a plain integer makes Integer.parseInt throw NumberFormatException. loadConnections
     * calls this before appending the placeholder, so the placeholder is not counted.
     */
    public boolean canAddProfile(RemoteConfigModel remoteConfigModel, List<ConnectionInfoModel> connections) {
        if (remoteConfigModel == null || remoteConfigModel.getSub_user_profile_max_limit() == null)
            return false;
        return connections.size() < Integer.parseInt(remoteConfigModel.getSub_user_profile_max_limit());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because onPreExecute immediately changes the
        // visibility of noUserLayout, connectionsGrid and progressBar.
        loadConnections();
    }


    /**
     * Returns false for every key, so no key is reported as handled here.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        event.getAction();
        return false;
    }


    // region on click

    @Override
    public void onClick(View view) {
        // Both the top add button and the empty-state layout open the profile-creation screen
        // through showFragment(1), the same call used when the add-profile tile is clicked.
        if (view.getId() == R.id.ll_add_new_user_top || view.getId() == R.id.ll_no_user_found) {
           activity.showFragment(1);
        } else if (view.getId() == R.id.ll_switch_profile) {
            // Stored before leaving; loadConnections checks this flag and does not reopen the
            // last-used profile while it is set.
            MyApplication.getInstance().getPrefManager().setLogoutOrSwitchClicked(true);
            // In code mode the parent login is logged out through DeviceUtil. Otherwise the user
            // goes to a login screen, which is the custom one when the remote config enables it,
            // with is_logout_or_switch_p set to true.
            if (activity.isCodeMode) {
                switchProfile();
            } else {
                activity.startActivity(AppUtils.isCustomLoginEnabled(remoteConfig) ? new Intent(activity, CustomLoginActivity.class).putExtra("is_logout_or_switch_p", true) : new Intent(activity, PlaylistLoginActivity.class).putExtra("is_logout_or_switch_p", true));

                // Finishing the host takes this profile list off the back stack once the login
                // screen has started.
                requireActivity().finish();
            }
        }
    }
    // endregion on click

    // region load connection

    @SuppressLint("StaticFieldLeak")
    private void loadConnections() {
        // Runs a full refresh: a query on a pool thread, then, on the main thread, a rebuild of
        // the grid and, unless blocked, an automatic open. deleteSubProfile calls it again, so
        // each call starts from a new list.
        Log.e(TAG, "handleconnections: ...............1");
        // Reset here and again in onPreExecute. The query result replaces it in doInBackground and
        // may be null, which onPostExecute treats the same as an empty list.
        connections = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                connections = new ArrayList<>();
                noUserLayout.setVisibility(View.GONE);
                connectionsGrid.setVisibility(View.GONE);
                // While loading only the progress bar is visible, and it takes focus so focus sits
                // on a visible view while the grid is gone.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.requestFocus();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Only profiles whose parent is the host's parentConnection uid are loaded.
                connections = ContentRepository.getInstance(activity).getConnectionsByParent(activity.parentConnection.getUid());

                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                Log.e(TAG, "handleconnections: ...............2");
                progressBar.setVisibility(View.GONE);
                // Null and empty results both show the empty state and hide the heading; nothing
                // opens automatically, and selectedModel keeps its previous value.
                if (connections == null || connections.isEmpty()) {
                    Log.e(TAG, "handleconnections: ...............7");
                    noUserLayout.setVisibility(View.VISIBLE);
                    connectionsGrid.setVisibility(View.GONE);
                    whoIsWatchingText.setVisibility(View.GONE);
                } else {
                    Log.e(TAG, "handleconnections: ...............2.1:--->" + connections.size());
                        // The top add button follows the same limit as the placeholder tile below.
                        if (canAddProfile(remoteConfig, connections)) {
                            addUserLayout.setVisibility(View.VISIBLE);
                        } else {
                            addUserLayout.setVisibility(View.GONE);
                        }

                    // The placeholder tile is added only when fewer than five profiles are stored
                    // and the limit allows one more. Example: limit "8" with 6 profiles shows the
                    // top button but no tile; limit "4" with 3 profiles shows both, and the grid
                    // gets 4 items.
                    if (connections.size() < 5) {
                        if (canAddProfile(remoteConfig, connections)) {
                            ConnectionInfoModel addUserModel = new ConnectionInfoModel();
                            addUserModel.setFriendly_name(activity.getResources().getString(R.string.add_profiles));
                            addUserModel.setSub_profile_name(activity.getResources().getString(R.string.add_profiles));
                            // The icon is stored as the drawable resource id converted to a
                            // string.
                            addUserModel.setSub_profile_ic_name(String.valueOf(R.drawable.bg_add_new_user));
                            connections.add(addUserModel);
                        }

                    }
                    Log.e(TAG, "handleconnections: ...............3");
                    whoIsWatchingText.setVisibility(View.VISIBLE);
                    noUserLayout.setVisibility(View.GONE);

                    connectionsGrid.setVisibility(View.VISIBLE);
                    // The placeholder is always the last item, and the click callback passes it on
                    // to onConnectionItemClick like any other position.
                    ConnectionsAdapter adapter = new ConnectionsAdapter(activity, connections,
                            new ConnectionsAdapter.ConnectionItemListener() {
                                @Override
                                public void onItemLongClick(ConnectionsAdapter.ConnectionViewHolder holder,
                                              int position) {
                                    ConnectionInfoModel playlistModel =
                                            connections.get(position);
                                    showPopupMenu(holder.itemView, playlistModel);
                                }

                                @Override
                                public void onItemClick(ConnectionsAdapter.ConnectionViewHolder holder,
                                              int position) {
                                    onConnectionItemClick(position);
                                }
                            }, true);
                    // On TV devices the leanback grid is set to one row; elsewhere a one-span
                    // horizontal GridLayoutManager gives the same single scrolling row.
                    if (DeviceUtil.isTvDevice(activity)) {
                        connectionsGrid.setNumRows(1);
                        connectionsGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        connectionsGrid.setLayoutManager(new GridLayoutManager(
                                activity, 1,
                                RecyclerView.HORIZONTAL, false));
                    }
                    connectionsGrid.setAdapter(adapter);

                    // region set default playlist
                    Log.e(TAG, selectedModel != null ? "onPostExecute: currentlySelectedSubProConnectionModel:" + selectedModel.toString() : "onPostExecute: currentlySelectedSubProConnectionModel: is null");
                    // findDefaultProfile is evaluated first, so it sets selectedModel whenever a
                    // default exists even if skipDefaultProfile or loginAttempted then stop the
                    // automatic open. In that case the else branch runs, and
                    // checkLastLoggedPlaylist may replace selectedModel.
                    if (findDefaultProfile(connections) && selectedModel != null && !activity.skipDefaultProfile && !activity.loginAttempted) {
                        Log.e(TAG, "handleconnections: ...............4");
                        // Online means the last live update is under 12 hours old, 12*60*60*1000 =
                        // 43,200,000 ms. Example: 10 hours ago is 36,000,000 ms, which gives
                        // online; 13 hours ago is 46,800,000 ms, which gives offline; -1 always
                        // gives offline. goNext reads this flag.
                        if (selectedModel.getLast_live_updated_time() != -1 && System.currentTimeMillis() - selectedModel.getLast_live_updated_time() < 12 * 60 * 60 * 1000) {
                            Log.e(TAG, "checklastloggedplaylist: called...................4");
                            selectedModel.setOnline(true);
                        } else {
                            Log.e(TAG, "checklastloggedplaylist: called...................5");
                            selectedModel.setOnline(false);
                        }
                        // Code-mode profiles skip the server check; only type portal is checked,
                        // and any other type also goes straight to goNext.
                        if (selectedModel.getIscodemode() != null && selectedModel.getIscodemode().equalsIgnoreCase("true")) {
                            Log.e(TAG, "handleConnectionClick: its code mode");
                        } else if (selectedModel.getType().equals("portal")) {
                            // The check URL is the stored domain followed by /player_api.php; the
                            // credentials go in the form body built by loginCallback, not in the
                            // URL.
                            String url = selectedModel.getDomain_url() + "/" +
                                    "player_api.php";
                            AppUtils.log("auth1234_", url);
                            // Portal profiles are checked against the server first. goNext then
                            // runs only from loginCallback.onSuccess, and only for an active
                            // account. The return keeps goNext below from also running.
                            new ApiRequestTask(activity, 11111, url, null, loginCallback).execute();
                            return;
                        } else {
                            Log.e(TAG, "handleconnections: ...............5");
                        }
                        goNext(selectedModel);
                    } else {
                        Log.e(TAG, "handleconnections: ...............6");
                        // The last-used profile is reopened only if the user did not just press
                        // switch or logout and no earlier portal check has ended without opening a
                        // profile.
                        if (!MyApplication.getInstance().getPrefManager().isLogoutSwitchClicked() && !activity.loginAttempted) {
                            checkLastLoggedPlaylist(connections);
                        }
                    }
                    // endregion set default playlist
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Takes the first profile flagged as default in list order, stores it in selectedModel as a
     * side effect, and returns true; without a match, selectedModel is left as it was.
     */
    @SuppressLint("StaticFieldLeak")
    private boolean findDefaultProfile(List<ConnectionInfoModel> connections) {
        if (connections == null || connections.isEmpty()) {
            return false;
        }

        for (ConnectionInfoModel connection : connections) {
            if (connection.isIs_default_sub_login_profile()) {
                selectedModel = connection;
                return true;
            }
        }
        return false;
    }

    /**
     * Finds every view the other methods use and wires the three clickable layouts to onClick;
     * loadConnections relies on these fields being set.
     */
    private void initViews(View aView) {
        noUserLayout = aView.findViewById(R.id.ll_no_user_found);
        addUserLayout = aView.findViewById(R.id.ll_add_new_user_top);
        vpnLayout = aView.findViewById(R.id.ll_vpn_top);
        connectionsGrid = aView.findViewById(R.id.recycler_connections);
        progressBar = aView.findViewById(R.id.progress_playlist);
        appLogo = aView.findViewById(R.id.app_logo_top);
        whoIsWatchingText = aView.findViewById(R.id.txt_whoiswatching);
        statusText = aView.findViewById(R.id.txt_0);
        // The heading starts INVISIBLE, keeping its space in the layout, and loadConnections shows
        // it only when profiles exist.
        whoIsWatchingText.setVisibility(View.INVISIBLE);

        switchProfileLayout = aView.findViewById(R.id.ll_switch_profile);

        noUserLayout.setOnClickListener(this);
        addUserLayout.setOnClickListener(this);
        switchProfileLayout.setOnClickListener(this);
        DeviceUtil.loadImage(activity,
                "app_logo",
                appLogo, R.drawable.logo_wide);


        // The label matches what onClick does for ll_switch_profile: a logout in code mode, a
        // return to the login screen otherwise.
        if (activity.isCodeMode) {
            statusText.setText("Logout");
        } else {
            statusText.setText(activity.getResources().getString(R.string.change_playlist));
        }

    }

    // endregion load connection


    // region on connection item click

    private void onConnectionItemClick(int position) {
        // Stored first, because a portal check reads selectedModel later in loginCallback.
        selectedModel = connections.get(position);
        // The add-profile placeholder is recognised by ConnectionsAdapter.isAddProfileItem and
        // opens the creation screen instead of a profile.
        if (selectedModel != null && ConnectionsAdapter.isAddProfileItem(selectedModel, activity)) {
            activity.showFragment(1);
        } else {
            // region call api and go on home
            if (selectedModel != null) {

                Log.e(TAG, "handleConnectionClick: called..........1:" + selectedModel.toString());

                // Unlike the automatic paths, a click does not recompute the 12-hour online flag,
                // so goNext uses whatever isOnline value the model already holds. Code-mode and
                // non-portal profiles go straight to goNext.
                if (selectedModel.getIscodemode() != null && selectedModel.getIscodemode().equalsIgnoreCase("true")) {
                    Log.e(TAG, "handleConnectionClick: its code mode");
                } else if (selectedModel.getType().equals("portal")) {
                    String url = selectedModel.getDomain_url() + "/" +
                            "player_api.php";
                    AppUtils.log("auth1234_", url);
                    // The return leaves the rest to loginCallback, which calls goNext only for an
                    // active account.
                    new ApiRequestTask(activity, 11111, url, null, loginCallback).execute();
                    return;
                }
                goNext(selectedModel);
                // endregion call api and go on home
            }
        }
    }

    // endregion on connection item click

    // region check last played playlist

    private void checkLastLoggedPlaylist(List<ConnectionInfoModel> connections) {
        // Finds the first profile flagged as last logged in and opens it by the same rules as the
        // default-profile path in loadConnections; without one, nothing opens and the user picks
        // from the grid.
        Log.e(TAG, "checklastloggedplaylist: called...................1");

        boolean hasConnectionToPlay = false;
        if (connections != null && !connections.isEmpty()) {
            for (ConnectionInfoModel model : connections) {
                if (model.isLast_sub_profile_login()) {
                    hasConnectionToPlay = true;
                    selectedModel = model;
                    break;
                }
            }
        }
        Log.e(TAG, "checklastloggedplaylist: called...................2");
        // The chosen profile is flagged as last login, so if it is offline, goNext takes its
        // refresh branch: both timestamps are set to now and the dashboard opens without a fetch.
        if (hasConnectionToPlay && selectedModel != null) {
            Log.e(TAG, "checklastloggedplaylist: called...................3");
            if (selectedModel.getLast_live_updated_time() != -1 && System.currentTimeMillis() - selectedModel.getLast_live_updated_time() < 12 * 60 * 60 * 1000) {
                Log.e(TAG, "checklastloggedplaylist: called...................4");
                selectedModel.setOnline(true);
            } else {
                Log.e(TAG, "checklastloggedplaylist: called...................5");
                selectedModel.setOnline(false);
            }

            Log.e(TAG, "checklastloggedplaylist: called...................6");
            if (selectedModel.getIscodemode() != null && selectedModel.getIscodemode().equalsIgnoreCase("true")) {
                Log.e(TAG, "handleConnectionClick: its code mode");
            } else if (selectedModel.getType().equals("portal")) {
                Log.e(TAG, "checklastloggedplaylist: called...................7");
                String url = selectedModel.getDomain_url() + "/" + "player_api.php";
                AppUtils.log("auth1234_", url);
                // As in the other paths, the return leaves goNext to loginCallback.onSuccess.
                new ApiRequestTask(activity, 11111, url, null, loginCallback).execute();
                return;
            } else {
                Log.e(TAG, "checklastloggedplaylist: called...................8");
            }
            goNext(selectedModel);
        }

    }

    // endregion check last played playlist

    // region go next

    private void goNext(ConnectionInfoModel connectionInfoModel) {
        // Does nothing for null. It records the parent and the chosen profile as last logged in,
        // then 200 ms later on the main thread starts the next screen and finishes the host; the
        // delay does not wait for the update tasks to end.
        if (connectionInfoModel != null) {
            Log.e(TAG, "goNext: called............1" + connectionInfoModel.toString());
            Handler handler = new Handler(Looper.getMainLooper());
            Log.e(TAG, "goNext: called............3");
            // Writes the parent first and then, from that task's onPostExecute, the chosen profile
            // through updateConnectionStatus.
            updateConnectionAsync(activity.parentConnection, true, connectionInfoModel);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isOnline comes from the 12-hour check on the automatic paths; only an
                    // offline profile reaches the branches below.
                    boolean isExpired = !connectionInfoModel.isOnline();
                    Log.e(TAG, "goNext: called............4" + isExpired);
                    if (isExpired) {
                        Log.e(TAG, "goNext: called............5");
                        Intent intent;
                        // A profile already flagged as last login gets the current time on both
                        // models, is written again, and then opens the dashboard.
                        if (connectionInfoModel.isLast_sub_profile_login()) {
                            connectionInfoModel.setLast_live_updated_time(System.currentTimeMillis());
                            activity.parentConnection.setLast_live_updated_time(System.currentTimeMillis());
                            updateConnectionAsync(activity.parentConnection, true, connectionInfoModel);

                            Log.e(TAG, "goNext: called............6");
                            intent = new Intent(activity, DashBoardActivity.class);
                        } else {
                            Log.e(TAG, "goNext: called............7");
                            // A profile with -1 goes to a fetch task that starts its own screen
                            // and finishes the host; the return is needed because intent is never
                            // assigned on this path.
                            if (connectionInfoModel.getLast_live_updated_time() == -1) {
                                if (activity.isCodeMode) {
                                    launchCodeModeFetch(connectionInfoModel);
                                } else {
                                    launchFavouriteFetch(connectionInfoModel);

                                }
                                return;
                            } else {
                                // An offline profile with an older timestamp opens the dashboard
                                // without a refresh.
                                intent = new Intent(activity, DashBoardActivity.class);
                            }

                        }
                        // The model is passed under the key connectionInfoModel, the same key the
                        // fetch screens receive.
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        startActivity(intent);
                        activity.finish();
                    } else {
                        Log.e(TAG, "goNext: called............8:" + connectionInfoModel.toString());
                        Intent intent;
                        // An online profile always opens the dashboard directly.
                        intent = new Intent(activity, DashBoardActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        startActivity(intent);
                        activity.finish();
                    }
                }
            }, 200L);

        }
    }

    // endregion go next

    // region update favourite and codemode
    @SuppressLint("StaticFieldLeak")
    private void launchFavouriteFetch(ConnectionInfoModel connectionInfoModel) {
        // Clears the EPG stored for this connection on a pool thread, then opens FetchDataActivity
        // with the model and finishes the host.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                AppUtils.log("previouslyFavourite123_" + "login123_model", String.valueOf(connectionInfoModel));

                int previouslyFavourite = ContentRepository.getInstance(activity).getFavouriteItems(connectionInfoModel.getUid()).size();

                AppUtils.log("previouslyFavourite123_" + "login123_", String.valueOf(previouslyFavourite));

                // The delete finishes before FetchDataActivity starts, because onPostExecute runs
                // only after doInBackground returns.
                ContentRepository.getInstance(activity).deleteEpgByConnection(connectionInfoModel);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent intent = new Intent(activity, FetchDataActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
                activity.finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @SuppressLint("StaticFieldLeak")
    private void launchCodeModeFetch(ConnectionInfoModel connectionInfoModel) {
        Log.e(TAG, "goToFetchDatacodemode: goToFetchDatacodemode:" + connectionInfoModel.toString());
        // Same sequence as launchFavouriteFetch without the favourite lookup; the fetch screen
        // also gets media_type set to live.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ContentRepository.getInstance(activity).deleteEpgByConnection(connectionInfoModel);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent intent = new Intent(activity, FetchDataActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "live");
                startActivity(intent);
                activity.finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    // endregion update favourite and codemode

    // region long press/click popup menu

    private void showPopupMenu(View anchorView, ConnectionInfoModel connectionInfoModel) {

        // Only one popup exists at a time: any earlier one is dismissed before optionsPopup is
        // replaced.
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }

        // Inflated without a parent, so the popup's size comes from popup_dialog_width and
        // WRAP_CONTENT; the last constructor argument makes the popup focusable.
        final View aMainView = ((LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_popup, null);

        RecyclerView popupList = aMainView.findViewById(R.id.recycler_popup);
        popupList.setLayoutManager(new LinearLayoutManager(activity));
        optionsPopup = new PopupWindow(aMainView,
                (int) activity.getResources().getDimension(R.dimen.popup_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ArrayList<String> aItems = new ArrayList<>();

        // The first item's text follows the profile's current default flag, and
        // onPopupItemSelected matches this exact text to choose between setting and removing.
        aItems.add(connectionInfoModel.isIs_default_sub_login_profile() ? activity.getString(R.string.remove_as_default_profile) : activity.getString(R.string.set_as_default_profile)); // Default
        aItems.add(activity.getString(R.string.str_delete)); // Delete
        // Close matches none of the branches in onPopupItemSelected, so it only dismisses the
        // popup.
        aItems.add(activity.getString(R.string.popup_close));
        PopupListAdapter adapter = new PopupListAdapter(activity, aItems,
                (aItemText, aPosition)
                        -> onPopupItemSelected(aItems, connectionInfoModel, aItemText, aPosition));

        popupList.setAdapter(adapter);

        if (optionsPopup != null && anchorView != null) {
            // Offsets are in pixels: 100 to the right and up by half the anchor's height. Example:
            // a 240 px item gives a y offset of -120, so the popup overlaps the item's lower half.
            optionsPopup.showAsDropDown(anchorView, 100, -(anchorView.getHeight() / 2));
        }
    }

    private void onPopupItemSelected(ArrayList<String> popupItems, ConnectionInfoModel connectionInfoModel, PopupListAdapter.PopupItemListener adapterPopupItem, int adapterPosition) {
        // The choice is found by comparing the item's string with resource strings, so the texts
        // built in showPopupMenu and the ones compared here must stay identical.
        String aSelectedItem = popupItems.get(adapterPosition);


        if (aSelectedItem.equals(activity.getString(R.string.str_delete))) {
            // Type playlist maps to m3u, and every other type maps to xstream.
            pendingType = connectionInfoModel.getType().equals("playlist") ? "m3u" : "xstream";
            pendingName = connectionInfoModel.getFriendly_name();
            pendingDomain = connectionInfoModel.getDomain_url();
            deleteSubProfile(connectionInfoModel);
        } else if (aSelectedItem.equals(activity.getString(R.string.set_as_default_profile))) {
            setDefaultProfile(true, connectionInfoModel);
        } else if (aSelectedItem.equals(activity.getString(R.string.remove_as_default_profile))) {
            setDefaultProfile(false, connectionInfoModel);
        }
        // Dismissed for every choice, including Close; the tasks started above keep running.
        optionsPopup.dismiss();
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteSubProfile(ConnectionInfoModel connectionInfoModel) {
        // Deletes by the friendly name and domain in the pending fields plus the profile's
        // sub_profile_name, on a pool thread, then reloads the grid, which may bring back the
        // empty state.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ContentRepository.getInstance(activity).deleteSubProfileConnection(pendingName, pendingDomain, connectionInfoModel.getSub_profile_name());
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                loadConnections();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void setDefaultProfile(boolean isDefault, ConnectionInfoModel connectionInfoModel) {
        // First clears the default flag on every stored child of the parent and saves each, then,
        // only when isDefault is true, flags and saves the chosen profile. Example: choosing B
        // while A is default leaves A false and B true; removing leaves none flagged.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                List<ConnectionInfoModel> connections = ContentRepository.getInstance(activity).getConnectionsByParent(activity.parentConnection.getUid());
                if (connections != null && !connections.isEmpty()) {
                    for (ConnectionInfoModel connection : connections) {
                        connection.setIs_default_sub_login_profile(false);
                        ContentRepository.getInstance(activity).saveConnection(connection);
                    }
                }
                if (isDefault) {
                    connectionInfoModel.setIs_default_sub_login_profile(true);
                    ContentRepository.getInstance(activity).saveConnection(connectionInfoModel);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // Unlike a delete, this does not reload the list here; it calls showFragment(2) on
                // the host instead.
                Toast.makeText(activity, isDefault ? "Default profile set successfully" : "Default profile removed successfully", Toast.LENGTH_SHORT).show();
                {
                    activity.showFragment(2);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    // endregion long press/click popup menu

    // region switch profile

    @SuppressLint("StaticFieldLeak")
    private void switchProfile() {
        // Logging out of the parent connection is left wholly to DeviceUtil.logout, with the
        // remote config passed along.
        DeviceUtil.logout(activity, activity.parentConnection, remoteConfig);
    }

    @SuppressLint("StaticFieldLeak")
    private void updateConnectionAsync(ConnectionInfoModel currentConnection, boolean isConnectionModel, ConnectionInfoModel model) {
        // Saves currentConnection through updateLastLoginPlaylist on a pool thread, then chains
        // updateConnectionStatus for model, so the two writes run one after the other and not in
        // parallel.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                ContentRepository.getInstance(activity).updateLastLoginPlaylist(currentConnection);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                updateConnectionStatus(model, false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void updateConnectionStatus(ConnectionInfoModel connectionInfoModel, boolean isDefaultProfile) {
        // Saves the given profile through updateLastLoginPlaylist on a pool thread; nothing
        // follows on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                ContentRepository.getInstance(activity).updateLastLoginPlaylist(connectionInfoModel);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // endregion switch profile


    private ApiRequestTask.ApiCallback loginCallback = new ApiRequestTask.ApiCallback() {
        // One callback instance serves every portal check this fragment makes, so these fields
        // keep their values from one check to the next; onSuccess resets errorMessage after
        // showing it.
        public String errorMessage=null;
        public String status=null;
        private ProgressDialog dialog;
        private boolean isActiveAccount = false;

        @Override
        public void onStart() {
            // Shows a modal, non-cancelable dialog. It stays up until onError or onSuccess
            // dismisses it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage(activity.getString(R.string.str_checking));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // Sends selectedModel's username and password as multipart form fields, so
            // selectedModel must already point at the profile being checked.
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart("username",
                            selectedModel.getUsername())
                    .addFormDataPart("password",
                            selectedModel.getPassword())
                    .build();
        }

        @Override
        public void onResponse(String response) {
            // A null response leaves every field unchanged. Otherwise the outcome is stored for
            // onSuccess: isActiveAccount for an Active status, or errorMessage for any other
            // status, a missing user_info or JSON that cannot be parsed.
            if (response != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);

                    if (jsonObject.has("user_info")) {
                        JSONObject userInfoObject, serverInfoObject;
                        userInfoObject = jsonObject.getJSONObject("user_info");
                        // A user_info object without a status returns early with no error message.
                        // onSuccess then decides only by isActiveAccount.
                        if (!userInfoObject.has("status")) {
                            return;
                        }
                        XstreamUserInfoModel xstreamUserInfoModel = new XstreamUserInfoModel();
                        if (userInfoObject.has("username")) {
                            xstreamUserInfoModel.setUser_name(userInfoObject.getString("username"));
                        }


                        // status is taken only when it is a JSON string; otherwise the field keeps
                        // its earlier value.
                        if (userInfoObject.has("status") && userInfoObject.get("status") instanceof String) {
                            status = userInfoObject.getString("status");
                            xstreamUserInfoModel.setAccount_status(userInfoObject.getString("status"));
                        }
                        if (userInfoObject.has("exp_date") && userInfoObject.get("exp_date") instanceof String) {
                            xstreamUserInfoModel.setExpiry_date(userInfoObject.getString("exp_date"));
                        }
                        if (userInfoObject.has("is_trial")) {
                            String is_trial = userInfoObject.getString("is_trial");
                            // is_trial "0" becomes No; any other value, such as "1", becomes Yes.
                            xstreamUserInfoModel.setIs_trial(is_trial != null && is_trial.equalsIgnoreCase("0") ? "No" : "Yes");
                        }
                        if (userInfoObject.has("active_cons")) {
                            xstreamUserInfoModel.setActive_connection(userInfoObject.getString("active_cons"));
                        }
                        if (userInfoObject.has("created_at")) {
                            xstreamUserInfoModel.setCreated_at(userInfoObject.getString("created_at"));
                        }
                        if (userInfoObject.has("max_connections")) {
                            xstreamUserInfoModel.setMax_connection(userInfoObject.getString("max_connections"));
                        }
                        if (userInfoObject.has("allowed_output_formats") && userInfoObject.get("allowed_output_formats") instanceof JSONArray) {
                            ArrayList<String> allowedOutputsFormats = new ArrayList<>();
                            JSONArray array = userInfoObject.getJSONArray("allowed_output_formats");
                            for (int i = 0; i < array.length(); i++) {
                                String format = String.valueOf(array.get(i));
                                if (!format.equalsIgnoreCase("rtmp")) {
                                    allowedOutputsFormats.add(format);
                                }
                            }

                        }

                        if (jsonObject.has("server_info")) {
                            serverInfoObject = jsonObject.getJSONObject("server_info");
                            if (serverInfoObject.has("timezone")) {
                                xstreamUserInfoModel.setTimezone(serverInfoObject.getString("timezone"));
                            }
                        }
                        // Active is matched ignoring case, and only then is the user info saved,
                        // keyed by the profile's uid. Example: "active" passes, while "Expired"
                        // sets the no-longer-active message.
                        if ("Active".equalsIgnoreCase(status)) {
                            isActiveAccount = true;
                            xstreamUserInfoModel.setConnection_id(selectedModel.getUid());
                            ContentRepository.getInstance(activity).saveXstreamUserInfo(xstreamUserInfoModel);

                        } else {
                            errorMessage = activity.getString(R.string.str_error_account_no_longer_active);
                        }
                    } else {
                        errorMessage = activity.getString(R.string.str_error_unknown);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported with the generic unknown-error message.
                    errorMessage = activity.getString(R.string.str_error_unknown);
                }
            }
        }

        @Override
        public void onError(String errMessage) {
            // Dismisses the dialog from onStart, shows the error text, and sets loginAttempted so
            // that loadConnections skips its automatic open from then on.
            Log.e(TAG, "onError: called:" + errMessage);
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(activity, errMessage, Toast.LENGTH_LONG).show();
            activity.loginAttempted = true;
            activity.showFragment(2);
        }

        @Override
        public void onSuccess() {
            // Decides by the state onResponse left: no error and an active account opens the
            // profile through goNext, which finishes the host. Every other case shows a message,
            // sets loginAttempted and calls showFragment(2), as onError does.
            AppUtils.log("test123_", String.valueOf(errorMessage));
            if (dialog != null) {
                dialog.dismiss();
            }
            if (errorMessage==null) {
                if (isActiveAccount) {
                    goNext(selectedModel);
                    return;
                } else {
                    Toast.makeText(activity, activity.getString(R.string.str_error_account_no_longer_active), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                // Cleared after showing, so the next check starts without this message.
                errorMessage=null;
            }
            activity.loginAttempted = true;
            activity.showFragment(2);

        }
    };

}
