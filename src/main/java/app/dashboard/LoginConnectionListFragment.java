/*
 * Shows the saved playlist connections on the login screen and decides, when the view is created,
 * whether to log in automatically, resume the last playlist or show the list. If an online user is
 * stored, bindData asks the server for that user's lists, and onlineUserCallback inserts each
 * entry into the local repository before LoadConnectionsTask reads the local list and
 * setupConnectionViews builds the grid. Portal connections are checked by posting their
 * credentials to the domain plus "/player_api.php" through portalLoginCallback, and only an active
 * account reaches gotoNext. gotoNext opens the dashboard or the data fetch screen.
 * selectedConnection, connectionsList and the deleting fields are shared by the background tasks
 * and callbacks. Each of those is set before the step that reads it.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.PlaylistLoginActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.SubProfileActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.OnlineUserModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.views.LiveVerticalGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core.state.ConnectionStateHolder;
import app.adapters.ConnectionListAdapter;
import app.adapters.PopupListAdapter;
import app.xstream.net.ApiRequestTask;
import app.xstream.net.DeviceUtil;
import app.database.dao.ContentRepository;
import app.util.AppConstants;
import app.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

/**
 * Handles clicks for the login, logout, add-user and no-user layouts registered in initViews; the
 * VPN layout uses a separate method reference instead of this listener.
 */
public class LoginConnectionListFragment extends Fragment implements View.OnClickListener{
    private static final String LOG_TAG = "LoginConnectionListFrag";
    // 12 hours
    public static final long LIVE_VALID_MS = 43200000L;
    /**
     * Views looked up in initViews; the tasks and callbacks below switch them between the list,
     * the empty-list message and the progress spinner.
     */
    private LinearLayout noUserFoundLayout, addNewUserLayout, vpnLayout;
    private LiveVerticalGridView connectionsGrid;
    private ProgressBar progressBar;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Only one connection popup is kept; showConnectionPopup dismisses the previous one before
     * creating a new one.
     */
    private PopupWindow popupWindow;
    private String param1;
    private String param2;
    /**
     * Host set in onCreate; this fragment reads its isSwitchingProfile, is_logout_or_switch_p and
     * remoteConfigModel fields and calls its showPage.
     */
    private PlaylistLoginActivity activity;
    private LinearLayout loginLayout, logoutLayout;
    private View onlineView;
    private TextView onlineUsernameView;
    /**
     * Refreshed from preferences on every bindData call; the request bodies of onlineUserCallback
     * and deleteCallback read its user id.
     */
    private OnlineUserModel onlineUser;
    private ImageView appLogoView;
    /**
     * Written on worker threads by LoadConnectionsTask and autoLogin, then read on the main thread
     * in their onPostExecute; adapter positions index into this list.
     */
    public List<ConnectionInfoModel> connectionsList;
    /**
     * Filled by checkLastLoggedPlaylist, which takes its first element as the connection to
     * resume.
     */
    public List<ConnectionInfoModel> lastLoggedConnections;
    /**
     * The connection that portalLoginCallback and gotoNext act on. It must be set before a portal
     * request starts, because getRequestBody and onResponse read its credentials and uid. Set by
     * checkIfDefaultConnection, checkLastLoggedPlaylist and a long click on a grid item.
     */
    private ConnectionInfoModel selectedConnection;
    /**
     * These three are set together in onPopupItemSelected. They are read by deleteCallback's
     * request body and by deleteConnectionAndReload, so they must not change between the server
     * delete and the local delete.
     */
    private String deletingUrl = "";
    private String deletingType = "";
    private String deletingName = "";
    private ConnectionStateHolder connectionStateHolder;
    /**
     * Read once when the fragment object is built and read again in initViews, so the view setup
     * uses the config current at that time.
     */
    private RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
    /**
     * Set when a portal login fails while default login is enabled. The failure path calls
     * bindData, which reloads the list into setupConnectionViews. Without this flag,
     * setupConnectionViews would start the same default-profile login again each time.
     */
    private boolean defaultLoginFailed = false;
    /**
     * Set by setupConnectionViews just before it calls checkLastLoggedPlaylist. When that finds no
     * connections, this flag stops it calling bindData, which would reload the list and reach
     * setupConnectionViews again.
     */
    private boolean autoLoginRequested = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * arguments come from the bundle instead.
     */
    public LoginConnectionListFragment() {
    }
    /**
     * Stores both strings in the arguments bundle, which survives fragment recreation and is read
     * back in onCreate.
     */
    public static LoginConnectionListFragment newInstance(String param1, String param2) {
        LoginConnectionListFragment fragment = new LoginConnectionListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever getActivity() returns must be a PlaylistLoginActivity, or this cast throws
        // ClassCastException.
        activity = (PlaylistLoginActivity) getActivity();
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before any branch below, since every path ends in a task or callback
        // that changes their visibility.
        View view = inflater.inflate(R.layout.fragment_login_connection_list_fragment, container, false);
        initViews(view);
        Log.e(LOG_TAG, "onCreateView: .............1");
        // The order of checks decides the start-up path. Switching profile always shows the list.
        // Default login, when enabled and not after logout or switch, goes to autoLogin. After
        // logout or switch the list is shown. With no stored online user, the last logged playlist
        // is resumed. Otherwise the list is shown.
        if(!activity.isSwitchingProfile) {
            Log.e(LOG_TAG, "onCreateView: .............2");
            if(LoginHelper.isDefaultLoginEnabled(remoteConfig) && !activity.is_logout_or_switch_p){
                Log.e(LOG_TAG, "onCreateView: .............3");
                autoLogin();
            } else {
                if (activity.is_logout_or_switch_p) {
                    Log.e(LOG_TAG, "onCreateView: .............4");
                    bindData();
                } else {
                    Log.e(LOG_TAG, "onCreateView: .............5");
                    // With no online account, the fragment tries to reopen the last used playlist
                    // before showing anything.
                    if (MyApplication.getInstance().getPrefManager().getOnlineUser() == null) {
                        Log.e(LOG_TAG, "onCreateView: .............7");
                        checkLastLoggedPlaylist();
                    } else {
                        Log.e(LOG_TAG, "onCreateView: .............6");
                        bindData();
                    }
                }
            }
        } else {
            Log.e(LOG_TAG, "onCreateView: .............6");
            bindData();
        }
        return view;
    }
    /**
     * Sets up the header for the current online user and then loads the connection list. Every
     * path ends in LoadConnectionsTask, either directly or after onlineUserCallback has synced the
     * server lists into the repository.
     */
    private void bindData() {
        Log.e(LOG_TAG, "bindData: called");
        DeviceUtil.loadImage(activity, "app_logo", appLogoView, R.drawable.logo_wide);
        onlineUser = MyApplication.getInstance().getPrefManager().getOnlineUser();
        AppUtils.log("userMiodel123", String.valueOf(onlineUser));
        // A null or empty user id is treated as logged out: the login button shows and the
        // username, online marker and logout button hide.
        if(onlineUser != null && onlineUser.getUserId()!= null && !onlineUser.getUserId().equalsIgnoreCase("")) {
            onlineUsernameView.setVisibility(View.VISIBLE);
            onlineView.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            onlineUsernameView.setText(onlineUser.getUserId());
        } else {
            onlineUsernameView.setVisibility(View.GONE);
            onlineView.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
        // While switching profile, neither login nor logout is offered, whatever the online state.
        if(activity.isSwitchingProfile) {
            loginLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }

        // The server path needs a user id and the host's remote config. onlineUserCallback starts
        // LoadConnectionsTask from both onSuccess and onError, so either branch ends in
        // setupConnectionViews.
        if (onlineUser != null && onlineUser.getUserId() != null && activity.remoteConfigModel != null) {
            AppUtils.log("online123_getOnlineData", String.valueOf(activity.remoteConfigModel.getOnlineGetList()));
            new ApiRequestTask(activity, 11111, activity.remoteConfigModel.getOnlineGetList(), null, onlineUserCallback).execute();
        } else {
            new LoadConnectionsTask().execute();
        }
    }

    /**
     * Looks up every view field, registers this fragment as click listener and configures the VPN
     * button. It must run before any task touches the views.
     */
    private void initViews(View view) {
        remoteConfig = MyApplication.getRemoteConfig();
        noUserFoundLayout = view.findViewById(R.id.ll_no_user_found);
        addNewUserLayout = view.findViewById(R.id.ll_add_new_user_top);
        vpnLayout = view.findViewById(R.id.ll_vpn_top);
        connectionsGrid = view.findViewById(R.id.recycler_connections);
        progressBar = view.findViewById(R.id.progress_playlist);
        loginLayout = view.findViewById(R.id.ll_login);
        logoutLayout = view.findViewById(R.id.ll_logout);
        onlineView = view.findViewById(R.id.online_view);
        onlineUsernameView = view.findViewById(R.id.tv_online_username);
        appLogoView = view.findViewById(R.id.app_logo_top);
        noUserFoundLayout.setOnClickListener(this);
        addNewUserLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        setupVpnButton();
    }
    /**
     * Reads the active connections on a worker thread, marks each one online or offline by the age
     * of its last live update, then builds the grid on the main thread. It is started with
     * execute(), which runs tasks one after another on AsyncTask's serial executor, unlike the
     * thread-pool tasks elsewhere in this class.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadConnectionsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The shared field is replaced here. onPostExecute and the adapter callbacks read the
            // new list.
            connectionsList = ContentRepository.getInstance(activity).getActiveConnectionsList();
            if(connectionsList!= null) {
                for (int i = 0; i < connectionsList.size(); i++) {
                    ConnectionInfoModel connectionInfoModel = connectionsList.get(i);
                    // Example: if the last update was 13 hours ago, the difference is 46,800,000
                    // ms, which is not under LIVE_VALID_MS, so the connection is marked offline.
                    if (connectionInfoModel.getLast_live_updated_time() != -1 && ((System.currentTimeMillis() - connectionInfoModel.getLast_live_updated_time())) < LIVE_VALID_MS) {
                        connectionInfoModel.setOnline(true);
                    } else {
                        connectionInfoModel.setOnline(false);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppUtils.log("connection123_", String.valueOf(connectionsList));
            AppUtils.log("connection123_size", String.valueOf(connectionsList.size()));
            setupConnectionViews();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query: it hides the list and the empty message
            // and shows the spinner with focus.
            noUserFoundLayout.setVisibility(View.GONE);
            connectionsGrid.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.requestFocus();
        }
    }
    @SuppressLint("StaticFieldLeak")
    private void checkLoggedInConnection() {
            new AsyncTask<Void, Void, Void>() {
                ConnectionInfoModel connection;

                @Override
                protected Void doInBackground(Void... voids) {
                    connection = ContentRepository.getInstance(activity).getLastConnection();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    progressBar.setVisibility(View.GONE);
                    noUserFoundLayout.setVisibility(View.GONE);
                    connectionsGrid.setVisibility(View.VISIBLE);
                    AppUtils.log("auth1234_", String.valueOf(connection));
                    if (connection != null) {
                        selectedConnection = connection;
                        AppUtils.log("auth1234_", String.valueOf(connection));
                        if (selectedConnection.getLast_live_updated_time() != -1 && ((System.currentTimeMillis() - selectedConnection.getLast_live_updated_time())) < LIVE_VALID_MS) {
                            selectedConnection.setOnline(true);
                        } else {
                            selectedConnection.setOnline(false);
                        }
                        if (selectedConnection.getType().equals("portal")) {
                            String url = connection.getDomain_url() + "/player_api.php";
                            AppUtils.log("auth1234_", url);
                            new ApiRequestTask(activity, 11111, url, null, portalLoginCallback).execute();
                        } else {
                            gotoNext(selectedConnection);
                        }
                    } else {
                        bindData();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressBar.setVisibility(View.VISIBLE);
                    noUserFoundLayout.setVisibility(View.GONE);
                    connectionsGrid.setVisibility(View.GONE);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Syncs the online user's server-side lists into the local repository. onResponse turns every
     * "m3u" and "xstream" entry into a local connection, and onSuccess or onError then loads the
     * local list. Its status, error and result fields are filled in but not read by the shown
     * code.
     */
    private ApiRequestTask.ApiCallback onlineUserCallback = new ApiRequestTask.ApiCallback() {
        OnlineUserModel result;
        public String status = "";
        public boolean error;

        @Override
        public void onStart() {
            // Shows the spinner while the server request runs, the same way LoadConnectionsTask
            // does.
            noUserFoundLayout.setVisibility(View.GONE);
            connectionsGrid.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.requestFocus();
        }

        @Override
        public void onResponse(String response) {
            try {
                // Any exception while parsing, including a non-JSON body, is caught below and
                // logged. Entries inserted before the failure stay in the repository.
                JSONObject mainObject = new JSONObject(response);
                if (mainObject.has("error")) {
                    error = mainObject.getBoolean("error");
                }
                if (mainObject.has("status")) {
                    status = mainObject.getString("status");
                }
                result = new OnlineUserModel();
                ArrayList<OnlineUserModel.M3uList> m3uLists;
                if (mainObject.has("m3u")) {
                    // If "m3u" is missing or not an array, no playlist entries are added and the
                    // "xstream" part is still parsed.
                    if (mainObject.get("m3u") instanceof JSONArray) {
                        JSONArray m3uArray = mainObject.getJSONArray("m3u");
                        m3uLists = new ArrayList<>();
                        for (int i = 0; i < m3uArray.length(); i++) {
                            // Array items that are not objects are skipped, so a mixed array still
                            // yields its object entries.
                            if (m3uArray.get(i) instanceof JSONObject) {
                                JSONObject m3uObject = m3uArray.getJSONObject(i);
                                OnlineUserModel.M3uList m3uList = new OnlineUserModel.M3uList();
                                // Keys that are absent leave the matching model field unset; each
                                // key is read with getString, so a value of another JSON type is
                                // turned into its string form.
                                if (m3uObject.has("_id")) {
                                    m3uList.setId(m3uObject.getString("_id"));
                                }
                                if (m3uObject.has("name")) {
                                    m3uList.setName(m3uObject.getString("name"));
                                }
                                if (m3uObject.has("userid")) {
                                    m3uList.setUserid(m3uObject.getString("userid"));
                                }
                                if (m3uObject.has("url")) {
                                    m3uList.setUrl(m3uObject.getString("url"));
                                }
                                if (m3uObject.has("epg")) {
                                    m3uList.setEpg_url(m3uObject.getString("epg"));
                                }
                                if (m3uObject.has("useragent")) {
                                    m3uList.setUserAgent(m3uObject.getString("useragent"));
                                }
                                m3uLists.add(m3uList);
                                // Each entry is written to the repository as soon as it is parsed,
                                // not after the whole response is read.
                                addM3uConnection(m3uList);
                            }
                        }
                        result.setM3uArrayList(m3uLists);
                    }
                }

                if (mainObject.has("xstream")) {
                    // Unlike the "m3u" loop, each element here is read with getJSONObject, so a
                    // non-object element throws. The catch below ends the loop, and later xstream
                    // entries are not added.
                    if (mainObject.get("xstream") instanceof JSONArray) {
                        JSONArray xstreamArray = mainObject.getJSONArray("xstream");
                        ArrayList<OnlineUserModel.XstreamList> xstreamLists = new ArrayList<>();
                        for (int i = 0; i < xstreamArray.length(); i++) {
                            JSONObject xstreamObject = xstreamArray.getJSONObject(i);
                            OnlineUserModel.XstreamList xstreamList = new OnlineUserModel.XstreamList();
                            if (xstreamObject.has("_id")) {
                                xstreamList.setId(xstreamObject.getString("_id"));
                            }
                            if (xstreamObject.has("name")) {
                                xstreamList.setName(xstreamObject.getString("name"));
                            }
                            if (xstreamObject.has("userid")) {
                                xstreamList.setUserid(xstreamObject.getString("userid"));
                            }
                            if (xstreamObject.has("url")) {
                                xstreamList.setUrl(xstreamObject.getString("url"));
                            }
                            if (xstreamObject.has("username")) {
                                xstreamList.setUsername(xstreamObject.getString("username"));
                            }
                            if (xstreamObject.has("pwd")) {
                                xstreamList.setPwd(xstreamObject.getString("pwd"));
                            }
                            if (xstreamObject.has("useragent")) {
                                xstreamList.setUserAgent(xstreamObject.getString("useragent"));
                            }
                            xstreamLists.add(xstreamList);
                            // The server's "pwd" value becomes the local connection password
                            // through addXstreamConnection.
                            addXstreamConnection(xstreamList);
                        }
                        result.setXstreamArrayList(xstreamLists);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.log("fetch1231_eee", String.valueOf(e));
            }
        }

        @Override
        public void onError(String error) {
            new LoadConnectionsTask().execute();
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // Sends the user id as a multipart form field; the callers check that onlineUser and
            // its id are not null before starting this request.
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("userid", onlineUser.getUserId())
                    .build();
        }

        @Override
        public void onSuccess() {

            // Loads the local list again, now including the connections that onResponse inserted.
            new LoadConnectionsTask().execute();
        }
    };
    /**
     * Deletes the selected connection from the online account and then locally. onStart shows a
     * non-cancelable dialog, and onSuccess hands off to deleteConnectionAndReload.
     */
    private ApiRequestTask.ApiCallback deleteCallback = new ApiRequestTask.ApiCallback() {

        public boolean error;
        OnlineUserModel result;
        public String status = "";
        private ProgressDialog progressDialog;

        @Override
        public void onStart() {
            // The dialog cannot be cancelled, so the user cannot pick another action while the
            // server delete runs.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.str_deleting));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject mainObject = new JSONObject(response);
                if (mainObject.has("error")) {
                    error = mainObject.getBoolean("error");
                }
                if (mainObject.has("status")) {
                    status = mainObject.getString("status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // The type, url and user id tell the server which list entry to remove. The values
            // come from onPopupItemSelected, where type is "m3u" or "xstream" and url is the
            // connection's stored domain.
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("userid", onlineUser.getUserId())
                    .addFormDataPart("type", deletingType)
                    .addFormDataPart("url", deletingUrl)
                    .build();
        }

        @Override
        public void onSuccess() {
            if (progressDialog != null)
                progressDialog.dismiss();
            // deleteConnectionAndReload uses the same deletingName and deletingUrl, then reloads
            // the list from the server or from local storage.
            deleteConnectionAndReload();
        }
    };
    /**
     * Checks that the portal account of selectedConnection is still active. onResponse records the
     * outcome in accountActive and errorMessage, and onSuccess reads them, so it relies on
     * onResponse running first. An active account saves its user info and continues to gotoNext;
     * any other outcome rebuilds the list and shows a message.
     */
    private ApiRequestTask.ApiCallback portalLoginCallback = new ApiRequestTask.ApiCallback() {
        private ProgressDialog progressDialog;
        // errorMessage is set to null again at the end of onSuccess, so a later login attempt does
        // not report an old error.
        public String errorMessage = null;
        public String accountStatus = null;
        private boolean accountActive = false;

        @Override
        public void onStart() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.str_checking));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onResponse(String response) {
            // A null body sets neither field, so onSuccess decides by accountActive alone.
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("user_info")) {
                        JSONObject user_info = jsonObject.getJSONObject("user_info");
                        // If user_info has no status, the method returns without setting an error,
                        // and onSuccess falls through to the accountActive check.
                        if (!user_info.has("status"))
                            return;
                        XstreamUserInfoModel userInfoModel = new XstreamUserInfoModel();
                        if (user_info.has("username"))
                            userInfoModel.setUser_name(user_info.getString("username"));
                        // Only a JSON string status is stored; a status of another type leaves
                        // accountStatus unchanged, so the "Active" check below fails unless it
                        // already held that value.
                        if (user_info.has("status") && user_info.get("status") instanceof String) {
                            accountStatus = user_info.getString("status");
                            userInfoModel.setAccount_status(user_info.getString("status"));
                        }
                        if (user_info.has("exp_date") && user_info.get("exp_date") instanceof String) {
                            userInfoModel.setExpiry_date(user_info.getString("exp_date"));
                        }
                        // Only the exact value "0" (any case) becomes "No"; "1", "true" or any
                        // other string becomes "Yes".
                        if (user_info.has("is_trial")) {
                            String is_trial = user_info.getString("is_trial");
                            if (is_trial != null && is_trial.equalsIgnoreCase("0")) {
                                userInfoModel.setIs_trial("No");
                            } else {
                                userInfoModel.setIs_trial("Yes");
                            }
                        }
                        if (user_info.has("active_cons"))
                            userInfoModel.setActive_connection(user_info.getString("active_cons"));
                        if (user_info.has("created_at"))
                            userInfoModel.setCreated_at(user_info.getString("created_at"));
                        if (user_info.has("max_connections"))
                            userInfoModel.setMax_connection(user_info.getString("max_connections"));
                        if (user_info.has("allowed_output_formats") && user_info.get("allowed_output_formats") instanceof JSONArray) {
                            ArrayList<String> allowedOutputFormatsList = new ArrayList<>();
                            JSONArray jsonArray = user_info.getJSONArray("allowed_output_formats");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String format = String.valueOf(jsonArray.get(i));
                                if (!format.equalsIgnoreCase("rtmp"))
                                    allowedOutputFormatsList.add(format);
                            }
                        }
                        // The timezone comes from server_info, a sibling of user_info, not from
                        // user_info itself.
                        if (jsonObject.has("server_info")) {
                            JSONObject server_info = jsonObject.getJSONObject("server_info");
                            if (server_info.has("timezone"))
                                userInfoModel.setTimezone(server_info.getString("timezone"));
                        }
                        // The check ignores case, so "active" passes; a value such as "Expired"
                        // gives the no-longer-active message.
                        if ("Active".equalsIgnoreCase(accountStatus)) {
                            accountActive = true;
                            // The saved user info is keyed to the connection's uid, which ties the
                            // account details to this playlist in the repository.
                            userInfoModel.setConnection_id(selectedConnection.getUid());
                            ContentRepository.getInstance(activity).saveXstreamUserInfo(userInfoModel);
                        } else {
                            errorMessage = activity.getString(R.string.str_error_account_no_longer_active);
                        }
                    } else {
                        // A body without user_info is reported as an unknown error.
                        errorMessage = activity.getString(R.string.str_error_unknown);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMessage = activity.getString(R.string.str_error_unknown);
                }
            }
        }

        @Override
        public void onError(String error) {
            // On a transport error the dialog closes and the message is shown. The default login
            // is marked as failed so the reload started by bindData does not retry it.
            if (progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            if (LoginHelper.isDefaultLoginEnabled(remoteConfig))
                defaultLoginFailed = true;
            bindData();
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // The saved username and password of selectedConnection are sent as form fields, so
            // selectedConnection must already point at the portal being checked.
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", selectedConnection.getUsername())
                    .addFormDataPart("password", selectedConnection.getPassword())
                    .build();
        }

        @Override
        public void onSuccess() {
            AppUtils.log("test123_", String.valueOf(errorMessage));
            if (progressDialog != null)
                progressDialog.dismiss();
            if (errorMessage == null) {
                if (accountActive) {
                    gotoNext(selectedConnection);
                } else {
                    if (LoginHelper.isDefaultLoginEnabled(remoteConfig))
                        defaultLoginFailed = true;
                    bindData();
                    Toast.makeText(activity, activity.getString(R.string.str_error_account_no_longer_active), Toast.LENGTH_LONG).show();
                }
            } else {
                if (LoginHelper.isDefaultLoginEnabled(remoteConfig))
                    defaultLoginFailed = true;
                bindData();
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
            errorMessage = null;
        }
    };

    /**
     * Opens the next screen for a chosen connection and saves it as the last login. An online
     * connection opens the dashboard. An offline one that is not the last login opens the fetch
     * screen. An offline last login has its timestamp refreshed and opens the dashboard. A null
     * argument does nothing.
     */
    private void gotoNext(ConnectionInfoModel connectionInfoModel) {
        if (connectionInfoModel != null) {

            Log.e(LOG_TAG, "goNext: called............1" + connectionInfoModel.toString());
            if (activity.isSwitchingProfile) {
                Log.e(LOG_TAG, "goNext: called............2");
                // When a profile switch ends in a login, this flag is stored in preferences before
                // leaving the screen.
                MyApplication.getInstance().getPrefManager().setLogoutOrSwitchClicked(true);
            }
            Log.e(LOG_TAG, "goNext: called............3");
            // saveConnection runs on the thread pool and this method does not wait for it.
            saveConnection(connectionInfoModel);
            Log.e(LOG_TAG, "goNext: called............4" + !connectionInfoModel.isOnline());
            if (!connectionInfoModel.isOnline()) {
                Log.e(LOG_TAG, "goNext: called............5");
                if (!connectionInfoModel.isLast_login()) {
                    Log.e(LOG_TAG, "goNext: called............7");
                    openFetchDataScreen(connectionInfoModel);
                } else {
                    // Setting the live update time to now means the connection counts as online
                    // for the next 12 hours: a check 2 hours later gives 7,200,000 ms, under
                    // LIVE_VALID_MS.
                    connectionInfoModel.setLast_live_updated_time(System.currentTimeMillis());
                    // The connection is saved a second time so the stored record has the new
                    // timestamp.
                    saveConnection(connectionInfoModel);
                    Log.e(LOG_TAG, "goNext: called............6");
                    Intent dashboard_intent = new Intent(activity, DashBoardActivity.class);
                    dashboard_intent.putExtra("connectionInfoModel", connectionInfoModel);
                    startActivity(dashboard_intent);
                    // The host is finished after starting the dashboard, so Back does not return
                    // to this login screen.
                    activity.finish();
                }
            } else {
                Log.e(LOG_TAG, "goNext: called............8");
                Intent dashboard_intent = new Intent(activity, DashBoardActivity.class);
                dashboard_intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(dashboard_intent);
                activity.finish();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void saveConnection(ConnectionInfoModel connection) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ContentRepository.getInstance(activity).updateLastLoginPlaylist(connection);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void openFetchDataScreen( ConnectionInfoModel connection) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                AppUtils.log("previouslyFavourite123_login123_model", String.valueOf(connection));
                AppUtils.log("previouslyFavourite123_login123_", String.valueOf(ContentRepository.getInstance(activity).getFavouriteItems( connection.getUid()).size()));
                ContentRepository.getInstance(activity).deleteEpgByConnection(connection);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent fetchIntent = new Intent(activity, FetchDataActivity.class);
                fetchIntent.putExtra("connectionInfoModel", connection);
                startActivity(fetchIntent);
                activity.finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the custom login screen and finishes the host, so this screen leaves the back stack.
     */
    private void openCustomLogin() {
        Intent intent = new Intent(activity, CustomLoginActivity.class);
        startActivity(intent);
        activity.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_login:
                AppUtils.log("login123_","linear_login");
                // Auto login is switched off before the manual login screen opens.
                MyApplication.getInstance().getPrefManager().setAutoLogin(false);
                openCustomLogin();
                break;
            case R.id.ll_add_new_user_top:
            case R.id.ll_no_user_found:
                // Normally the host shows its add-connection page. While switching profile, the
                // custom login screen opens with action "add" instead and the host finishes.
                if(!activity.isSwitchingProfile) {
                    activity.showPage(1);
                } else {
                    activity.startActivity(new Intent(activity, CustomLoginActivity.class).putExtra("action", "add"));
                    activity.finish();
                }
                break;
            case R.id.ll_logout:
                // Logging out clears the stored online account before the login screen opens, so
                // bindData later treats the user as logged out.
                MyApplication.getInstance().getPrefManager().clearOnlinePrefs();
                openCustomLogin();
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void autoLogin() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                connectionsList = ContentRepository.getInstance(activity).getActiveConnectionsList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.e(LOG_TAG, "onPostExecute: handleautologin.......1" );
                if (connectionsList != null && !connectionsList.isEmpty()) {
                    Log.e(LOG_TAG, "onPostExecute: handleautologin.......2" );
                    // checkIfDefaultConnection assigns selectedConnection when it returns true, so
                    // the null check and the branches below act on the default profile.
                    if (checkIfDefaultConnection(connectionsList) && !activity.is_logout_or_switch_p && selectedConnection != null) {
                        Log.e(LOG_TAG, "onPostExecute: handleautologin.......3" );
                        // Example: a default profile last updated 30 minutes ago gives 1,800,000
                        // ms, under LIVE_VALID_MS, so it is marked online and gotoNext will open
                        // the dashboard directly.
                        if (selectedConnection.getLast_live_updated_time() != -1 && ((System.currentTimeMillis() - selectedConnection.getLast_live_updated_time())) < LIVE_VALID_MS) {
                            selectedConnection.setOnline(true);
                        } else {
                            selectedConnection.setOnline(false);
                        }
                        if (selectedConnection.getType().equals("portal")) {
                            Log.e(LOG_TAG, "onPostExecute: handleautologin.......4" );
                            String url = selectedConnection.getDomain_url() + "/player_api.php";
                            AppUtils.log("auth1234_", url);
                            new ApiRequestTask(activity, 11111, url, null, portalLoginCallback).execute();
                        } else {
                            Log.e(LOG_TAG, "onPostExecute: handleautologin.......5" );
                            gotoNext(selectedConnection);
                        }
                        // The return keeps bindData from also running while the login for the
                        // default profile is in progress.
                        return;
                    }
                    Log.e(LOG_TAG, "onPostExecute: handleautologin.......6 mContext.is_logout_or_switch_p:-->"+activity.is_logout_or_switch_p);
                    // With no online user, the last logged playlist is tried instead of showing
                    // the list.
                    if (MyApplication.getInstance().getPrefManager().getOnlineUser() == null) {
                        checkLastLoggedPlaylist();
                        return;
                    }
                } else {
                    Log.e(LOG_TAG, "onPostExecute: handleautologin.......7" );
                }
                bindData();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Selects the default login profile, if the list has one.
    private boolean checkIfDefaultConnection(List<ConnectionInfoModel> connections) {
        // The first flagged connection wins. If two are flagged, the earlier one in list order is
        // selected. An empty list, or one with no flag, returns false and leaves
        // selectedConnection unchanged.
        for (ConnectionInfoModel connection : connections) {
            if (connection.isIs_default_login_profile()) {
                selectedConnection = connection;
                return true;
            }
        }
        return false;
    }

    /**
     * The VPN button shows only when the remote config exists, has VPN switched on and passes
     * AppUtils.isVpnSupported; a null config hides it.
     */
    private void setupVpnButton() {
        RemoteConfigModel remoteConfigModel = MyApplication.getRemoteConfig();
        if(remoteConfigModel != null && remoteConfigModel.isIs_vpn_on() && AppUtils.isVpnSupported(remoteConfigModel)) {
            vpnLayout.setVisibility(View.VISIBLE);
            vpnLayout.setOnClickListener(this::openSettings);
        } else
            vpnLayout.setVisibility(View.GONE);
    }
    /**
     * Opens the settings screen with the VPN request name and tag extras; this screen stays open
     * underneath.
     */
    private void openSettings(View view) {
        Intent intent = new Intent(activity, SettingsFragmentActivity.class);
        intent.putExtra("req_name", AppConstants.REQ_VPN);
        intent.putExtra("req_tag", 19);
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private void checkLastLoggedPlaylist() {
        Log.e(LOG_TAG, "checklastloggedplaylist: called......1" );
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                lastLoggedConnections = ContentRepository.getInstance(activity).getConnections();
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(lastLoggedConnections!= null && !lastLoggedConnections.isEmpty()){
                    Log.e(LOG_TAG, "checklastloggedplaylist: called......2" );
                    // The first element returned by getConnections is taken as the playlist to
                    // resume.
                    selectedConnection = lastLoggedConnections.get(0);
                    if (selectedConnection.getLast_live_updated_time() != -1 && ((System.currentTimeMillis() - selectedConnection.getLast_live_updated_time())) < LIVE_VALID_MS) {
                        Log.e(LOG_TAG, "checklastloggedplaylist: called......3" );
                        selectedConnection.setOnline(true);
                    } else {
                        Log.e(LOG_TAG, "checklastloggedplaylist: called......4" );
                        selectedConnection.setOnline(false);
                    }
                    // In multi-profile mode the profile choice comes first. The connection and the
                    // host's logout-or-switch flag are passed on, and the host finishes.
                    if (DeviceUtil.isMultiProfile(remoteConfig)) {
                        Log.e(LOG_TAG, "handleConnectionClick: sub user availbel" );
                        activity.startActivity(new Intent(activity, SubProfileActivity.class)
                                .putExtra("connectionInfoModel", selectedConnection)
                                .putExtra("is_logout_or_switch_p", activity.is_logout_or_switch_p));
                        requireActivity().finish();
                    } else {
                        // Only portal connections are checked with the server before opening;
                        // other types go to gotoNext directly.
                        if (selectedConnection.getType().equals("portal")) {
                            Log.e(LOG_TAG, "checklastloggedplaylist: called......5" );
                            String url = selectedConnection.getDomain_url() + "/player_api.php";
                            AppUtils.log("auth1234_", url);
                            new ApiRequestTask(activity, 11111, url, null, portalLoginCallback).execute();
                        } else {
                            Log.e(LOG_TAG, "checklastloggedplaylist: called......6" );
                            gotoNext(selectedConnection);
                        }
                    }
                } else {
                    Log.e(LOG_TAG, "checklastloggedplaylist: called......7" );
                    // When setupConnectionViews started this lookup, bindData is skipped, since it
                    // would reload the list and call setupConnectionViews again.
                    if(!autoLoginRequested)
                        bindData();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Run 1000 ms after the grid is configured in setupConnectionViews, replacing the spinner with
     * the grid.
     */
    private void showRecyclerView() {
        progressBar.setVisibility(View.GONE);
        connectionsGrid.setVisibility(View.VISIBLE);
    }
    @SuppressLint("StaticFieldLeak")
    private void deleteConnectionAndReload() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // The row is matched by friendly name and domain; deletingUrl holds the
                // connection's domain_url, not a full playlist URL.
                ContentRepository.getInstance(activity).deleteConnectionByNameAndDomain(deletingName, deletingUrl);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (onlineUser != null && onlineUser.getUserId() != null && activity.remoteConfigModel != null) {
                    AppUtils.log("online123_getOnlineData", String.valueOf(activity.remoteConfigModel.getOnlineGetList()));
                    new ApiRequestTask(activity, 11111, activity.remoteConfigModel.getOnlineGetList(), null, onlineUserCallback).execute();
                } else {
                    new LoadConnectionsTask().execute();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    /**
     * Turns a server "m3u" entry into a local "playlist" connection with fixed defaults: EPG mode
     * Normal, offset 0, channel numbering on, offline and expiry -1. Only the domain part of its
     * URL is stored. It inserts on the caller's thread.
     */
    private void addM3uConnection(OnlineUserModel.M3uList m3uList) {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setFriendly_name(m3uList.getName());
        connection.setDomain_url(AppUtils.extractDomain(m3uList.getUrl()));
        connection.setEpg_url(m3uList.getEpg_url());
        connection.setVod_url("");
        connection.setType("playlist");
        connection.setEpg_mode("Normal");
        connection.setEpg_offset("0");
        connection.setGroup_channel_numbering("Yes");
        connection.setOnline(false);
        connection.setExpire_date(-1);
        ContentRepository.getInstance(activity).insertConnection(connection);
    }
    /**
     * Turns a server "xstream" entry into a local "portal" connection with its username and
     * password and the same defaults as addM3uConnection. No EPG or VOD URL is set.
     */
    private void addXstreamConnection(OnlineUserModel.XstreamList xstreamList) {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setFriendly_name(xstreamList.getName());
        connection.setDomain_url(AppUtils.extractDomain(xstreamList.getUrl()));
        connection.setUsername(xstreamList.getUsername());
        connection.setPassword(xstreamList.getPwd());
        connection.setType("portal");
        connection.setEpg_mode("Normal");
        connection.setEpg_offset("0");
        connection.setGroup_channel_numbering("Yes");
        connection.setOnline(false);
        connection.setExpire_date(-1);
        ContentRepository.getInstance(activity).insertConnection(connection);
    }
    /**
     * Logs in with selectedConnection, which the long-click handler sets just before calling this.
     * Multi-profile mode opens the sub-profile screen. Otherwise a portal goes through the account
     * check and other types go straight to gotoNext. A null selection shows an unknown-error
     * message.
     */
    private void onConnectionItemClick(int position) {
        if (selectedConnection != null) {
            if (DeviceUtil.isMultiProfile(remoteConfig)) {
                Log.e(LOG_TAG, "handleConnectionClick: sub user availbel" );
                activity.startActivity(new Intent(activity, SubProfileActivity.class)
                        .putExtra("connectionInfoModel", selectedConnection)
                        .putExtra("is_logout_or_switch_p", activity.is_logout_or_switch_p));
                requireActivity().finish();
            } else {
                if (selectedConnection.getType().equals("portal")) {
                    String url = selectedConnection.getDomain_url() + "/player_api.php";
                    AppUtils.log("auth1234_", url);
                    new ApiRequestTask(activity, 11111, url, null, portalLoginCallback).execute();
                } else {
                    gotoNext(selectedConnection);
                }
            }
        } else
            Toast.makeText(activity, activity.getResources().getString(R.string.str_error_unknown), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the grid when the list has entries, then decides whether to log in without user
     * action. A tap opens the item's popup menu and a long press logs in with that item. An empty
     * or null list shows the no-user layout instead.
     */
    private void setupConnectionViews() {
        if (activity != null && connectionsList != null && connectionsList.size() > 0) {
            noUserFoundLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the grid's layout space while hidden, unlike GONE; showRecyclerView
            // reveals it after the delay below.
            connectionsGrid.setVisibility(View.INVISIBLE);
            ConnectionListAdapter connectionListAdapter = new ConnectionListAdapter(activity, connectionsList, new ConnectionListAdapter.ConnectionClickListener() {
                @Override
                public void onItemClick(ConnectionListAdapter.ConnectionViewHolder holder, int position) {
                    // The adapter position indexes connectionsList, the same list passed to the
                    // adapter.
                    ConnectionInfoModel connectionInfoModel = connectionsList.get(position);
                    showConnectionPopup(holder.itemView, connectionInfoModel);
                }

                @Override
                public void onItemLongClick(ConnectionListAdapter.ConnectionViewHolder holder, int position) {
                    selectedConnection = connectionsList.get(position);
                    onConnectionItemClick(position);
                }
            }, activity.isSwitchingProfile);
            // On TV devices the grid's own column settings give two columns; elsewhere a
            // two-column GridLayoutManager is used.
            if (DeviceUtil.isTvDevice(activity)) {
                connectionsGrid.setNumColumns(2);
                connectionsGrid.setColumnWidth(0);
            } else
                connectionsGrid.setLayoutManager(new GridLayoutManager(activity, 2));
            connectionsGrid.setAdapter(connectionListAdapter);

            Log.e(LOG_TAG, "setRecycler: is_default_failed :"+defaultLoginFailed);
            Log.e(LOG_TAG, "setRecycler: isenableautologin(remoteConfigModel) :"+LoginHelper.isDefaultLoginEnabled(remoteConfig));
            // This call also assigns selectedConnection when a default profile exists, so
            // selectedConnection already points at the default before the condition below.
            Log.e(LOG_TAG, "setRecycler: checkifdefaultconnection(mConnectionsList) :"+checkIfDefaultConnection(connectionsList));
            Log.e(LOG_TAG, "setRecycler: mContext.is_logout_or_switch_p:"+activity.is_logout_or_switch_p);
            Log.e(LOG_TAG, "setRecycler: currentlySelectedConnectionModel:"+selectedConnection);
            Log.e(LOG_TAG, "setRecycler: is_sub_user_profile(remoteConfigModel):"+  DeviceUtil.isMultiProfile(remoteConfig));
            Log.e(LOG_TAG, "setRecycler: ......................1" );
            // Default login starts only when it is enabled, has not failed in this fragment, a
            // default profile exists and the screen was not opened by logout or switch.
            if (!defaultLoginFailed && LoginHelper.isDefaultLoginEnabled(remoteConfig) && checkIfDefaultConnection(connectionsList) && !activity.is_logout_or_switch_p && selectedConnection != null) {
                Log.e(LOG_TAG, "setRecycler: ......................2" );
                if (selectedConnection.getType().equals("portal")) {
                    Log.e(LOG_TAG, "setRecycler: ......................3" );
                    String url = selectedConnection.getDomain_url() + "/player_api.php";
                    AppUtils.log("auth1234_", url);
                    new ApiRequestTask(activity, 11111, url, null, portalLoginCallback).execute();
                } else {
                    Log.e(LOG_TAG, "setRecycler: ......................4" );
                    gotoNext(selectedConnection);
                }
            } else {
                Log.e(LOG_TAG, "setRecycler: ......................5" );
                // With an online user in multi-profile mode, an already selected sub-profile
                // leaves the list on screen. Otherwise the last playlist is resumed, and
                // autoLoginRequested stops an empty result from reloading the list.
                if(MyApplication.getInstance().getPrefManager().getOnlineUser() != null && DeviceUtil.isMultiProfile(remoteConfig)) {
                    if(MyApplication.getInstance().getPrefManager().isSubProfileSelected()) {
                        Log.e(LOG_TAG, "setRecycler: ......................7" );
                    } else {
                        Log.e(LOG_TAG, "setRecycler: ......................6" );
                        autoLoginRequested = true;
                        checkLastLoggedPlaylist();
                    }
                } else {
                    Log.e(LOG_TAG, "setRecycler: ......................8" );
                    // In multi-profile mode with app mode "Xstream" and no sub-profile chosen, the
                    // last playlist is resumed even without an online user.
                    if(remoteConfig != null && remoteConfig.getApp_mode().equals("Xstream") && DeviceUtil.isMultiProfile(remoteConfig) && !MyApplication.getInstance().getPrefManager().isSubProfileSelected()) {
                        Log.e(LOG_TAG, "setRecycler: app is xstream " );
                        checkLastLoggedPlaylist();
                    }
                }
            }
            // The grid appears 1000 ms after setup, whichever branch ran above.
            connectionsGrid.postDelayed(this::showRecyclerView, 1000);
        } else {
            // An empty or null list, or no host activity, shows the no-user layout and hides the
            // spinner and grid.
            progressBar.setVisibility(View.GONE);
            noUserFoundLayout.setVisibility(View.VISIBLE);
            connectionsGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a popup menu under the tapped connection. It has a default-profile toggle when default
     * login is enabled, then delete and close. The popup is created focusable, so it takes key and
     * touch input until dismissed.
     */
    private void showConnectionPopup(View v, ConnectionInfoModel connectionInfoModel) {
        if (popupWindow != null)
            popupWindow.dismiss();
        LayoutInflater layoutInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.layout_popup, null);
        RecyclerView recyclerView = popView.findViewById(R.id.recycler_popup);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        popupWindow = new PopupWindow(popView, (int) activity.getResources().getDimension(R.dimen.popup_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ArrayList<String> stringArrayList = new ArrayList<String>();

        if(LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
            // The label reflects the connection's current flag: a default profile offers removal,
            // any other offers setting it.
            stringArrayList.add(connectionInfoModel.isIs_default_login_profile() ? activity.getString(R.string.remove_as_default_profile) : activity.getString(R.string.set_as_default_profile));
        }
        stringArrayList.add(activity.getString(R.string.str_delete));
        stringArrayList.add(activity.getString(R.string.popup_close));
        PopupListAdapter popupListAdapter = new PopupListAdapter(activity, stringArrayList, (holder, i) -> {
            onPopupItemSelected(stringArrayList, connectionInfoModel, holder, i);
        });
        recyclerView.setAdapter(popupListAdapter);
        if (popupWindow != null && v != null) {
            // The popup is shifted 100 px right and up by half the anchor's height; for a 200 px
            // item that is a y offset of -100.
            popupWindow.showAsDropDown(v, 100, -(v.getHeight()/2));
        }
    }
    /**
     * Compares the chosen label with the string resources. The close entry matches none of them,
     * so it only dismisses the popup.
     */
    private void onPopupItemSelected(ArrayList<String> stringArrayList, ConnectionInfoModel connectionInfoModel, PopupListAdapter.PopupItemListener holder, int i) {
        if (stringArrayList.get(i).equals(activity.getString(R.string.str_delete))) {
            // Only "playlist" maps to "m3u"; a "portal" connection, or any other type, is sent as
            // "xstream".
            deletingType = connectionInfoModel.getType().equals("playlist") ? "m3u" : "xstream";
            deletingName = connectionInfoModel.getFriendly_name();
            deletingUrl = connectionInfoModel.getDomain_url();
            // With an online user, the server entry is removed first and deleteCallback then
            // deletes locally; otherwise only the local row is deleted.
            if (onlineUser != null && activity.remoteConfigModel != null) {
                new ApiRequestTask(activity, 11111, activity.remoteConfigModel.getOnlineDeleteListItem(), null, deleteCallback).execute();
            } else {
                deleteConnectionAndReload();
            }
        } else if (stringArrayList.get(i).equals(activity.getString(R.string.set_as_default_profile))) {
            setDefaultProfile(true, connectionInfoModel);
        } else if (stringArrayList.get(i).equals(activity.getString(R.string.remove_as_default_profile))) {
            setDefaultProfile(false, connectionInfoModel);
        }
        // The popup is dismissed after every choice, including the ones that start background
        // work.
        popupWindow.dismiss();
    }

    @SuppressLint("StaticFieldLeak")
    private void setDefaultProfile(boolean isDefault, ConnectionInfoModel connectionInfoModel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<ConnectionInfoModel> connections = ContentRepository.getInstance(activity).getActiveConnectionsList();
                if(connections != null  && !connections.isEmpty()) {
                    for(ConnectionInfoModel connection:connections) {
                        ContentRepository.getInstance(activity).setDefaultLoginProfile(connection, false);
                    }
                }
                if(isDefault)
                    ContentRepository.getInstance(activity).setDefaultLoginProfile(connectionInfoModel, true);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Toast.makeText(activity, isDefault ? "Default profile set successfully" : "Default profile removed successfully", Toast.LENGTH_SHORT).show();
                // The flag is set before showPage(2), so the checks of is_logout_or_switch_p in
                // this fragment will not start a default-profile login because of this change.
                activity.is_logout_or_switch_p = true;
                activity.showPage(2);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
