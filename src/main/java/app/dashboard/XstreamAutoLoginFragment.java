/*
 * Logs into an account on one of the servers in the remote config's DNS list and then opens the
 * next screen. It posts the username and password as a multipart form to that server's
 * player_api.php, stores the connection and the returned user_info, and routes on from there. On
 * auto-login, bindData either checks the flagged default profile through handleDefaultLogin or
 * re-logs the last stored connection through ConnectionLoadTask. A manual login goes through
 * onClick, which validates the form and then calls the server picked in the dropdown, or walks
 * dnsList from index 0 when there is no dropdown. The fragment fields username, password,
 * friendlyName, selectedConnection, dnsIndex, dnsCount and fallbackTried are shared by these tasks
 * and the two callbacks. They decide what is sent, whether a row is inserted, which server is
 * tried next and which callback is used.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.PlaylistLoginActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.DnsModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapters.PopupListAdapter;
import app.ui.adapter.StringListAdapter;
import app.xstream.net.ApiRequestTask;
import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.database.dao.ContentRepository;
import app.util.AppConstants;
import app.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

/**
 * Implements View.OnClickListener so one onClick handles both the login button and the server-name
 * row; the other buttons get their own listeners in initViews.
 */
public class XstreamAutoLoginFragment extends Fragment implements View.OnClickListener{

    /**
     * Bundle keys written by newInstance. A param1 of "true" in any letter case selects the
     * dropdown layout in onCreateView.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String LOG_TAG = "XstreamAutoLoginFrag";
    private String firstArg;
    private String secondArg;
    /**
     * Set once in onCreateView. When true, the user picks a single server and a failure ends the
     * attempt; when false, a failure moves on to the next entry of dnsList.
     */
    private boolean hasServerDropdown = false;
    private LinearLayout defaultProfileLayout, defaultToggleLayout;
    private EditText friendlyNameInput;
    private boolean defaultEnabled = true;
    /**
     * Static so the static showServerDialog and its item listener can reach it; each call replaces
     * it with a new Dialog.
     */
    public static Dialog serverDialog;
    private EditText userNameInput, passwordInput;
    private TextView loginButton;
    private ProgressBar loginProgress;
    private TextView serverNameText;
    private ImageView appLogo;
    private RelativeLayout serverNameLayout;
    private CustomLoginActivity loginActivity;
    /**
     * Holds the most recent request only. Every retry overwrites it, and onDestroy cancels it if
     * it is still running.
     */
    private ApiRequestTask loginTask;

    private TextView userListButton;
    private FrameLayout vpnLayout;
    private TextView vpnButton;
    private TextView rememberText;
    /**
     * Set by the check callback after a failed status check, and only while default login is
     * enabled. Once set, startDnsLogin uses the check callback instead of the login callback for a
     * stored connection.
     */
    private boolean fallbackTried = false;
    private ProgressBar mainProgress;
    private LinearLayout dataLayout;
    /**
     * Servers copied from the remote config in bindData. Picker positions and dnsIndex refer to
     * this list's order.
     */
    private ArrayList<DnsModel> dnsList;
    /**
     * Number of servers an attempt may try. startDnsLogin sets it to dnsList.size(); the two
     * stored-connection paths set it to 1, so with dnsIndex at 0 a single failure ends the
     * attempt.
     */
    private int dnsCount;
    private String serverAddress;
    /**
     * Position in dnsList of the server for the current request. Failure handlers add one and
     * retry until it equals dnsCount. For example, with 3 servers, failures at 0 and 1 retry, and
     * a failure at 2 makes it 3 and shows the error.
     */
    private int dnsIndex = 0;
    /**
     * The open server picker, if any. showServerPicker dismisses it before building a new one, so
     * at most one is on screen.
     */
    private PopupWindow serverPopup;
    //xstream details
    private long expireDate;
    private String friendlyName;
    /**
     * The callbacks' getRequestBody reads these fields when it is called, not when the callback is
     * created, so they must hold the account being sent by then.
     */
    private String username;
    private String password;
    private String serverType;

    /**
     * Defaults written into every connection row that addPlaylistToLocalDatabase builds.
     */
    private String epgMode = "Normal";
    private String groupChannelNumbering = "Yes";
    private String lastUrl;
    /**
     * The stored connection being logged into again, or null for a fresh manual login. Null makes
     * addPlaylistToLocalDatabase insert a row, and the login callback then adopts the new model.
     */
    private ConnectionInfoModel selectedConnection;
    /**
     * Read when the fragment is constructed and again in initViews. A null config makes bindData
     * skip the logo, the server list and auto-login.
     */
    private RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
    /**
     * Filled by handleDefaultLogin's background step and read back in its onPostExecute.
     */
    public List<ConnectionInfoModel> connectionList;

    public XstreamAutoLoginFragment() {
    }

    public static XstreamAutoLoginFragment newInstance(String param1, String param2) {
        XstreamAutoLoginFragment fragment = new XstreamAutoLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CustomLoginActivity or this cast throws ClassCastException. Its
        // loginInProgress flag is read later by handleDefaultLogin.
        loginActivity = (CustomLoginActivity) getActivity();
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Compared ignoring case, so "TRUE" also works. Null or any other text picks the plain
        // layout, where serverNameText and serverNameLayout are never bound.
        hasServerDropdown = firstArg != null && firstArg.equalsIgnoreCase("true");
        View view;
        if (hasServerDropdown) {
            view = inflater.inflate(R.layout.fragment_xstream_autologin_withdropdown, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_xstream_autologin, container, false);
        }
        // initViews must run before bindData, because the auto-login paths started in bindData
        // show and hide the views bound there.
        initViews(view);
        bindData();
        return view;
    }

    /**
     * Loads the logo, copies the server list and, when the auto-login preference is set, starts
     * one of the two automatic login paths. Without auto-login the form simply stays for manual
     * entry.
     */
    private void bindData() {
        if (remoteConfig != null) {
            //logo
            DeviceUtil.loadImage(loginActivity, "app_logo", appLogo, R.drawable.logo_wide);
            dnsList = new ArrayList<>();
            dnsList.addAll(remoteConfig.getDnsArray());
            AppUtils.log(LOG_TAG + "dnsarray123_", String.valueOf(remoteConfig.getDnsArray()));
            boolean isAutoLogin = MyApplication.getInstance().getPrefManager().isAutoLogin();
            Log.e(LOG_TAG, "bindData: isautologin?-->" + isAutoLogin);
            if (isAutoLogin) {
                // With default login enabled, the flagged default profile is checked first;
                // otherwise the last stored connection is tried directly.
                if (LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
                    handleDefaultLogin();
                } else {
                    new ConnectionLoadTask().execute();
                }
            }
        }
    }

    /**
     * Binds the views, pre-fills the saved username and password, and wires every click handler.
     * It also decides whether the default-profile and VPN sections are shown.
     */
    private void initViews(View view) {
        remoteConfig = MyApplication.getRemoteConfig();
        //enable vpn
        vpnLayout = view.findViewById(R.id.fl_vpn);
        vpnButton = view.findViewById(R.id.btn_vpn);
        userListButton = view.findViewById(R.id.btn_user_list);
        userNameInput = view.findViewById(R.id.et_user_name);
        passwordInput = view.findViewById(R.id.et_password);
        loginButton = view.findViewById(R.id.btn_login);
        friendlyNameInput = view.findViewById(R.id.et_xstream_name);
        loginProgress = view.findViewById(R.id.progress_login);
        mainProgress = view.findViewById(R.id.progress_main);
        dataLayout = view.findViewById(R.id.ll_main_data);
        appLogo = view.findViewById(R.id.app_logo);
        defaultProfileLayout = view.findViewById(R.id.ll_default_profile_selection);
        defaultToggleLayout = view.findViewById(R.id.sf_linear);
        rememberText=view.findViewById(R.id.txt_remember);
        // Default username and password
        userNameInput.setText(MyApplication.getInstance().getPrefManager().getUserNameInPrefXtream());
        passwordInput.setText(MyApplication.getInstance().getPrefManager().getPassInPrefXtream());

        // These two views exist only in the dropdown layout, so they are looked up and used only
        // when hasServerDropdown is true.
        if (hasServerDropdown) {
            serverNameText = view.findViewById(R.id.tv_vpn_server_name);
            serverNameLayout = view.findViewById(R.id.rl_server_name);
            serverNameLayout.setOnClickListener(this);
        }

        // Both the remember text and the toggle row flip the same selected state.
        // addPlaylistToLocalDatabase and the callbacks read that state as the request to make this
        // login the default profile.
        if (LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
            defaultProfileLayout.setVisibility(View.VISIBLE);
            rememberText.setOnClickListener(v -> onRememberToggle(v));
            defaultToggleLayout.setOnClickListener(v -> onDefaultToggleClicked(v));
        } else {
            defaultProfileLayout.setVisibility(View.GONE);
        }
        loginButton.setOnClickListener(this);

        userListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null model always takes goNext's else branch, which opens
                // PlaylistLoginActivity and finishes the host activity.
                goNext(null);
            }
        });

        vpnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(LOG_TAG, "onClick: called");
                // Opens the same VPN settings request as openSettings, but starts it through
                // requireActivity.
                Intent intentSettings = new Intent(loginActivity, SettingsFragmentActivity.class);
                intentSettings.putExtra("req_name", AppConstants.REQ_VPN);
                intentSettings.putExtra("req_tag", 19);
                requireActivity().startActivity(intentSettings);
            }
        });

        setupVpnButton();
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. For example, an empty name plus a username containing a space flags only the name.
     * Whitespace-only text is not empty, but for username and password it then fails the space
     * check.
     */
    private boolean validateInput() {
        // With a dropdown, the server row must show a picked title before anything else is
        // checked.
        if (hasServerDropdown && serverNameText.getText().toString().length() <= 0) {
            Toast.makeText(loginActivity,"" +loginActivity.getString(R.string.select_server_warning) , Toast.LENGTH_SHORT).show();
            return false;
        }
        if (friendlyNameInput.getText().toString().length() <= 0) {
            friendlyNameInput.setError(loginActivity.getString(R.string.login_enter_friendly_name));
            return false;
        }
        if (userNameInput.getText().toString().length() <= 0) {
            userNameInput.setError(loginActivity.getString(R.string.login_enter_user_name));
            return false;
        }
        if (passwordInput.getText().toString().length() <= 0) {
            passwordInput.setError(loginActivity.getString(R.string.login_enter_password));
            return false;
        }
        if (userNameInput.getText().toString().contains(" ")){
            userNameInput.setError(loginActivity.getString(R.string.login_enter_user_namevalid));
            return false;
        }
        if(passwordInput.getText().toString().contains(" ")){
            passwordInput.setError(loginActivity.getString(R.string.login_enter_pass_valid));
            return false;
        }
        return true;
    }

    /**
     * Flips the same selected state as onDefaultToggleClicked.
     */
    private void onRememberToggle(View view) {
        defaultToggleLayout.setSelected(! defaultToggleLayout.isSelected());
    }

    private void onDefaultToggleClicked(View view) {
        defaultToggleLayout.setSelected(
                ! defaultToggleLayout.isSelected());

    }

    /**
     * Used by the whole VPN frame's click listener that setupVpnButton attaches.
     */
    private void openSettings(View view) {
        Intent intentSettings = new Intent(loginActivity, SettingsFragmentActivity.class);
        intentSettings.putExtra("req_name", AppConstants.REQ_VPN);
        intentSettings.putExtra("req_tag", 19);
        startActivity(intentSettings);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        int itemId = v.getId();
         if (itemId == R.id.btn_login) {
            if (validateInput()) {
                // Cleared so this counts as a new manual login. addPlaylistToLocalDatabase will
                // then insert a row, and startDnsLogin will pick the login callback even if
                // fallbackTried is set.
                selectedConnection = null;
                username = userNameInput.getText().toString();
                password = passwordInput.getText().toString();
                friendlyName = friendlyNameInput.getText().toString();
                if (hasServerDropdown) {
                    // Snapshot of the picked server at click time, read by the task's field
                    // initializers below.
                    final int dnsSelected = dnsIndex;
                    new AsyncTask<Void, Void, Void>() {
                        // Field initializers run when the task is constructed on the UI thread, so
                        // both URLs come from the chosen server. baseUrl stays unresolved because
                        // it is stored as the resolve-before domain.
                        public String baseUrl = dnsList.get(dnsSelected).getmUrl();
                        public String playerApiUrl = dnsList.get(dnsSelected).getmUrl() + "/player_api.php";

                        @Override
                        public Void doInBackground(Void... params) {
                            try {
                                // Resolution runs on a background thread, and its result replaces
                                // the full player_api URL.
                                URL resolved = UrlResolver.resolve(new URL(playerApiUrl));
                                playerApiUrl = resolved.toString();

                            } catch (Exception e) {
                                e.printStackTrace();
                                // On any failure the unresolved base is used, and onPostExecute
                                // appends /player_api.php to it again.
                                playerApiUrl = baseUrl; // fallback
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            String finalBaseUrl, finalPlayerApiUrl;

                            // Splits the resolved text into base and API URL. A value containing
                            // /player_api.php loses that text for the base; replace removes every
                            // occurrence. A value without it is taken as the base and the suffix
                            // is appended.
                            if (playerApiUrl.contains("/player_api.php")) {
                                finalPlayerApiUrl = playerApiUrl;
                                finalBaseUrl = finalPlayerApiUrl.replace("/player_api.php", "");
                            } else {
                                finalBaseUrl = playerApiUrl;
                                finalPlayerApiUrl = finalBaseUrl + "/player_api.php";
                            }
                            AppUtils.log(LOG_TAG + "_auth1234_", finalPlayerApiUrl);
                            // finalBaseUrl becomes the stored domain. The unresolved baseUrl
                            // becomes the resolve-before domain that later auto-logins match
                            // against dnsList.
                            loginTask = new ApiRequestTask(
                                    loginActivity,
                                    11111,
                                    finalPlayerApiUrl,
                                    null,
                                    createLoginCallback(finalBaseUrl, baseUrl)
                            ).execute();
                        }

                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            loginButton.setVisibility(View.GONE);
                            loginProgress.setVisibility(View.VISIBLE);
                            loginProgress.requestFocus();
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Without a dropdown, every manual attempt starts at the first server and
                    // moves forward on each failure.
                    dnsIndex = 0;
                    startDnsLogin();
                }
            }
        } else if (itemId == R.id.rl_server_name) {
            // The picker opens only when there are servers; each title is added in dnsList order,
            // so a picked position indexes dnsList directly.
            if (dnsList != null && dnsList.size() > 0) {

                ArrayList<String> dnsArrayList = new ArrayList<>();
                for (int i = 0; i < dnsList.size(); i++) {
                    dnsArrayList.add(dnsList.get(i).getDnsTitle());
                }
                showServerPicker(dnsArrayList, serverNameLayout);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task whose status is RUNNING is cancelled; cancel(true) also allows its
        // background thread to be interrupted.
        if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING)
            loginTask.cancel(true);
    }

    @SuppressLint("StaticFieldLeak")
    private void startDnsLogin() {
        if (dnsList != null && dnsList.size() > 0) {
            // Reset to the full list size on every attempt, including retries.
            dnsCount = dnsList.size();
            new AsyncTask<Void, Void, Void>() {
                // Captured when the task is constructed so both URLs below use this attempt's
                // server, whatever dnsIndex becomes later.
                final int index = dnsIndex;
                public String baseUrl = dnsList.get(index).getmUrl();
                public String playerApiUrl = dnsList.get(index).getmUrl() + "/player_api.php";

                @Override
                public Void doInBackground(Void... params) {
                    try {
                        // Same resolution step as the dropdown path in onClick: resolve in the
                        // background, or keep the unresolved base on any exception.
                        URL resolved = UrlResolver.resolve(new URL(playerApiUrl));
                        playerApiUrl = resolved.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                        playerApiUrl = baseUrl; // fallback
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    String finalBaseUrl, finalPlayerApiUrl;

                    if (playerApiUrl.contains("/player_api.php")) {
                        finalPlayerApiUrl = playerApiUrl;
                        finalBaseUrl = finalPlayerApiUrl.replace("/player_api.php", "");
                    } else {
                        finalBaseUrl = playerApiUrl;
                        finalPlayerApiUrl = finalBaseUrl + "/player_api.php";
                    }
                    AppUtils.log(LOG_TAG + "_auth1234_", finalPlayerApiUrl);

                    // Once a default-profile check has failed and set fallbackTried, every later
                    // attempt made through this method for a stored connection uses the check
                    // callback instead of the login callback. The check callback writes no new
                    // playlist row, so a manual login (selectedConnection cleared) uses the login
                    // callback.
                    if (LoginHelper.isDefaultLoginEnabled(remoteConfig) && fallbackTried && selectedConnection != null) {
                        loginTask = new ApiRequestTask(
                                loginActivity,
                                11111,
                                finalPlayerApiUrl,
                                null,
                                createCheckCallback(finalBaseUrl, baseUrl)
                        ).execute();
                    } else {
                        // On a manual login, or before any failed check, the login callback parses
                        // the reply and may insert a connection row.
                        loginTask = new ApiRequestTask(
                                loginActivity,
                                11111,
                                finalPlayerApiUrl,
                                null,
                                createLoginCallback(finalBaseUrl, baseUrl)
                        ).execute();
                    }
                }

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // The login button is hidden while a request is pending; the failure branches
                    // of both callbacks bring it back.
                    loginButton.setVisibility(View.GONE);
                    loginProgress.setVisibility(View.VISIBLE);
                    loginProgress.requestFocus();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setupVpnButton() {
        // Reads the config afresh rather than using the field. The VPN frame is shown only when
        // the config turns VPN on and AppUtils.isVpnSupported also accepts it.
        RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
        boolean isVpnOn = remoteConfig != null && remoteConfig.isIs_vpn_on();
        boolean isCountrySupported = isVpnOn && AppUtils.isVpnSupported(remoteConfig);

        if (isVpnOn && isCountrySupported) {
            vpnLayout.setVisibility(View.VISIBLE);
            vpnLayout.setOnClickListener(v -> openSettings(v));
        } else {
            vpnLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ConnectionLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * After the loop this points at the final list element, which is the connection
         * onPostExecute tries.
         */
        public ConnectionInfoModel lastConnection = null;

        @Override
        public Void doInBackground(Void... params) {
            // If getConnections returns null or an empty list, the active-connections list is used
            // instead.
            List<ConnectionInfoModel> connectionList = ContentRepository.getInstance(loginActivity).getConnections();
            if (connectionList == null || connectionList.isEmpty()) {
                connectionList = ContentRepository.getInstance(loginActivity).getActiveConnectionsList();
            }
            AppUtils.log(LOG_TAG + "mConnectionsList", String.valueOf(connectionList));
            Log.e(LOG_TAG, "doInBackground: fetche connection size:" + (connectionList == null ? 0 : connectionList.size()));
            if (connectionList != null && connectionList.size() > 0) {
                AppUtils.log(LOG_TAG + "size", String.valueOf(connectionList.size()));
                for (int i = 0; i < connectionList.size(); i++) {
                    lastConnection = connectionList.get(i);
                    // -1 means no live update has been recorded. For example, a connection updated
                    // 1000 ms ago counts as online when LIVE_VALID_MS is larger than that. goNext
                    // then opens the dashboard instead of fetching data again.
                    if (lastConnection.getLast_live_updated_time() != -1
                            && System.currentTimeMillis() - lastConnection.getLast_live_updated_time() < LoginConnectionListFragment.LIVE_VALID_MS) {
                        lastConnection.setOnline(true);
                    } else {
                        lastConnection.setOnline(false);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hides the form while loading; onPostExecute shows it again only when no request is
            // started.
            mainProgress.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.log(LOG_TAG + "model", String.valueOf(lastConnection));
            if (lastConnection != null) {
                AppUtils.log(LOG_TAG + "dnsArray", String.valueOf(dnsList));

                ArrayList<String> dnsCheckList = new ArrayList<>();
                for (DnsModel dns : dnsList) {
                    dnsCheckList.add(dns.getmUrl());
                }

                // Exact string match of the stored pre-resolution URL against the current server
                // URLs. A server no longer in the remote config leaves the user on the manual
                // form.
                if (dnsCheckList.contains(lastConnection.getResolvebeforedomain())) {
                    selectedConnection = lastConnection;
                    username = lastConnection.getUsername();
                    password = lastConnection.getPassword();
                    friendlyName = lastConnection.getFriendly_name();
                    // With dnsIndex still 0, this makes the login callback stop after one failure
                    // instead of walking dnsList.
                    dnsCount = 1;
                    // Uses the stored resolved domain directly, with no new resolution step.
                    String finalPlayerApiUrl = lastConnection.getDomain_url() + "/player_api.php";
                    AppUtils.log(LOG_TAG + "auth1234_", finalPlayerApiUrl);
                    // selectedConnection is already set, so the login callback inserts no new row
                    // and goNext receives this stored model.
                    loginTask = new ApiRequestTask(
                            loginActivity,
                            11111,
                            finalPlayerApiUrl,
                            null,
                            createLoginCallback(lastConnection.getDomain_url(), lastConnection.getResolvebeforedomain())
                    ).execute();
                    // Returns with the progress still shown; the callback's failure branches
                    // restore the form.
                    return;
                }
            }
            AppUtils.log(LOG_TAG + "return", "return");
            mainProgress.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes after a login. With auto-login on and a model, it records the model as the last login
     * and opens FetchDataActivity when offline or DashBoardActivity when online. Otherwise it
     * opens PlaylistLoginActivity. Every branch ends by finishing the host activity, either here
     * or after the EPG delete.
     */
    private void goNext(ConnectionInfoModel connectionInfoModel) {
        Log.e(LOG_TAG, "goNext: called----------------1" + (connectionInfoModel == null ? " model is null " : connectionInfoModel.toString()));
        if (MyApplication.getInstance().getPrefManager().isAutoLogin() && connectionInfoModel != null) {
            Log.e(LOG_TAG, "goNext: called----------------2");
            saveConnection(connectionInfoModel);
            // An offline model, such as a freshly inserted one whose online flag is false, has its
            // data fetched again before use.
            boolean openFetch = !connectionInfoModel.isOnline();
            Log.e(LOG_TAG, "goNext: called----------------3");
            if (openFetch) {
                Log.e(LOG_TAG, "goNext: called----------------4");
                openFetchDataActivity(connectionInfoModel);
                return;
            } else {
                if(LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
                    // With default login enabled, a fresh live-update time is stamped and saved.
                    // The next auto-login within LIVE_VALID_MS then treats the model as online.
                    connectionInfoModel.setLast_live_updated_time(System.currentTimeMillis());
                    saveConnection(connectionInfoModel);
                }
                Log.e(LOG_TAG, "goNext: called----------------5");
                Intent mainIntent = new Intent(loginActivity, DashBoardActivity.class);
                mainIntent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(mainIntent);
            }
        } else {
            Log.e(LOG_TAG, "goNext: called----------------6");
            // Tells the playlist screen it was opened from auto-login, and whether default login
            // is enabled.
            loginActivity.startActivity(new Intent(loginActivity, PlaylistLoginActivity.class).putExtra("isfromautologin", true)
                    .putExtra("is_logout_or_switch_p", LoginHelper.isDefaultLoginEnabled(remoteConfig)));
        }
        loginActivity.finish();
    }

    @SuppressLint("StaticFieldLeak")
    private void saveConnection(ConnectionInfoModel connectionInfoModel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                ContentRepository.getInstance(loginActivity).updateLastLoginPlaylist(connectionInfoModel);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void openFetchDataActivity(ConnectionInfoModel connectionInfoModel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                ContentRepository.getInstance(loginActivity).deleteEpgByConnection(connectionInfoModel);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent mainIntent = new Intent(loginActivity, FetchDataActivity.class);
                mainIntent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(mainIntent);
                loginActivity.finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void handleDefaultLogin() {
        Log.e(LOG_TAG, "handledefaultlogin: ..........1");
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                connectionList = ContentRepository.getInstance(loginActivity).getActiveConnectionsList();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (connectionList != null && !connectionList.isEmpty()) {
                    Log.e(LOG_TAG, "handledefaultlogin: ..........2");
                    // checkDefaultConnection sets selectedConnection as a side effect, so it must
                    // run before the null test on selectedConnection.
                    if (checkDefaultConnection(connectionList) && !loginActivity.loginInProgress && selectedConnection != null) {
                        Log.e(LOG_TAG, "handledefaultlogin: ..........3:" + selectedConnection.getLast_live_updated_time());
                        // Same online window as ConnectionLoadTask. For example, a last update
                        // 1000 ms ago within LIVE_VALID_MS marks the profile online, so goNext
                        // skips the data fetch.
                        boolean isRecentlyUpdated = selectedConnection.getLast_live_updated_time() != -1
                                && System.currentTimeMillis() - selectedConnection.getLast_live_updated_time() < LoginConnectionListFragment.LIVE_VALID_MS;
                        if (isRecentlyUpdated) {
                            Log.e(LOG_TAG, "handledefaultlogin: ..........4");
                            selectedConnection.setOnline(true);
                        } else {
                            Log.e(LOG_TAG, "handledefaultlogin: ..........5");
                            selectedConnection.setOnline(false);
                        }
                        ArrayList<String> dnsCheckList = new ArrayList<>();
                        for (DnsModel dns : dnsList) {
                            dnsCheckList.add(dns.getmUrl());
                        }
                        // If the profile's server is no longer in dnsList, no request is made here
                        // and the screen stays as it is.
                        if (dnsCheckList.contains(selectedConnection.getResolvebeforedomain())) {
                            Log.e(LOG_TAG, "handledefaultlogin: ..........6");
                            username = selectedConnection.getUsername();
                            password = selectedConnection.getPassword();
                            friendlyName = selectedConnection.getFriendly_name();
                            // One server only, so with dnsIndex at 0 the first failure ends the
                            // check.
                            dnsCount = 1;
                            String finalPlayerApiUrl = selectedConnection.getDomain_url() + "/player_api.php";
                            AppUtils.log(LOG_TAG + "auth1234_", finalPlayerApiUrl);
                            // The check callback writes user info under the stored profile's uid
                            // and never inserts a row.
                            loginTask = new ApiRequestTask(
                                    loginActivity,
                                    11111,
                                    finalPlayerApiUrl,
                                    null,
                                    createCheckCallback(selectedConnection.getDomain_url(), selectedConnection.getResolvebeforedomain())
                            ).execute();
                        }
                    } else {
                        new ConnectionLoadTask().execute();
                    }
                } else {
                    new ConnectionLoadTask().execute();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The first pass only logs. The second returns on the first entry flagged as the default
     * profile and stores it in selectedConnection, so with two flagged entries the earlier one
     * wins.
     */
    private boolean checkDefaultConnection(List<ConnectionInfoModel> connectionList) {
        for (ConnectionInfoModel connectionInfoModel : connectionList) {
            if (connectionInfoModel != null) {
                Log.e(LOG_TAG, "checkifdefaultconnection: connectionlis-->" + connectionInfoModel.toString());
            }
        }
        for (ConnectionInfoModel connectionInfoModel : connectionList) {
            if (connectionInfoModel.isIs_default_login_profile()) {
                selectedConnection = connectionInfoModel;
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the callback for a normal login. loginUrl is the resolved base stored as the domain,
     * and original_playlist_url is the server URL before resolution. onResponse parses the reply
     * and writes the database, and onSuccess then routes or retries depending on errorMessage.
     */
    private ApiRequestTask.ApiCallback createLoginCallback(String loginUrl, String original_playlist_url) {
        return new ApiRequestTask.ApiCallback() {
            // Per-callback state: each attempt gets a fresh instance, and status stays null unless
            // the server sends a string status.
            public String errorMessage = null;
            public String status = null;
            private boolean active = false;

            @Override
            public HashMap<String, String> getHeaders() {
                // No extra headers are sent.
                return null;
            }

            @Override
            public RequestBody getRequestBody() {
                // Multipart form with the two fields read from the fragment at the moment the body
                // is built.
                return new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("username", username)
                        .addFormDataPart("password", password)
                        .build();
            }

            @Override
            public void onStart() {
                loginButton.setVisibility(View.GONE);
                // The progress bar is shown and focused only if an earlier step has not already
                // done so.
                if (loginProgress.getVisibility() != View.VISIBLE) {
                    loginProgress.setVisibility(View.VISIBLE);
                    loginProgress.requestFocus();
                }
            }

            @Override
            public void onResponse(String response) {
                // A null response is ignored and sets no errorMessage.
                if (response == null) return;

                try {
                    JSONObject rootObject = new JSONObject(response);
                    // A reply without user_info, or without a status inside it, is reported as an
                    // unknown error.
                    if (rootObject.has("user_info")) {
                        JSONObject userInfoObject = rootObject.getJSONObject("user_info");
                        if (userInfoObject.has("status")) {
                            XstreamUserInfoModel xstreamUserInfoModel = new XstreamUserInfoModel();
                            List<String> allowedOutputFormats = new ArrayList<>();

                            if (userInfoObject.has("username")) {
                                xstreamUserInfoModel.setUser_name(userInfoObject.getString("username"));
                            }
                            // status is only assigned when the server sends it as a string. The
                            // check below refuses it when it is not set.
                            if (userInfoObject.has("status") && userInfoObject.get("status") instanceof String) {
                                status = userInfoObject.getString("status");
                                xstreamUserInfoModel.setAccount_status(userInfoObject.getString("status"));
                            }
                            if (userInfoObject.has("exp_date") && userInfoObject.get("exp_date") instanceof String) {
                                // getLong parses the string value. A non-numeric exp_date throws
                                // JSONException, which is caught below as an unknown error even
                                // though status was already read.
                                expireDate = userInfoObject.getLong("exp_date");
                                xstreamUserInfoModel.setExpiry_date(userInfoObject.getString("exp_date"));
                            }
                            if (userInfoObject.has("is_trial")) {
                                String isTrial = userInfoObject.getString("is_trial");
                                // Only "0" means not a trial; any other value is stored as Yes.
                                xstreamUserInfoModel.setIs_trial(isTrial != null && isTrial.equalsIgnoreCase("0") ? "No" : "Yes");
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
                            // Collects the listed formats except rtmp, compared ignoring case;
                            // values that are not strings are turned into text with
                            // String.valueOf.
                            if (userInfoObject.has("allowed_output_formats") && userInfoObject.get("allowed_output_formats") instanceof JSONArray) {
                                JSONArray jsonArray = userInfoObject.getJSONArray("allowed_output_formats");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String format = String.valueOf(jsonArray.get(i));
                                    if (!format.equalsIgnoreCase("rtmp")) {
                                        allowedOutputFormats.add(format);
                                    }
                                }
                            }
                            if (rootObject.has("server_info")) {
                                JSONObject serverInfoObject = rootObject.getJSONObject("server_info");
                                if (serverInfoObject.has("timezone")) {
                                    xstreamUserInfoModel.setTimezone(serverInfoObject.getString("timezone"));
                                }
                            }

                            // "Active" in any letter case is accepted; any other or missing status
                            // becomes the no-longer-active error.
                            if ("Active".equalsIgnoreCase(status)) {
                                AppUtils.log(LOG_TAG + "portal_url", String.valueOf(loginUrl));
                                active = true;
                                // When the user asked for a default profile, every active
                                // connection first loses its default flag.
                                // addPlaylistToLocalDatabase then builds this connection with the
                                // flag set.
                                if (LoginHelper.isDefaultLoginEnabled(remoteConfig) && defaultToggleLayout.isSelected()) {
                                    List<ConnectionInfoModel> connectionInfoModelsList = ContentRepository.getInstance(loginActivity).getActiveConnectionsList();
                                    if (connectionInfoModelsList != null && !connectionInfoModelsList.isEmpty()) {
                                        for (ConnectionInfoModel connectionInfoModel : connectionInfoModelsList) {
                                            ContentRepository.getInstance(loginActivity).setDefaultLoginProfile(connectionInfoModel, false);
                                        }
                                    }
                                }
                                // The id is looked up by friendly name and cleaned domain, the
                                // same values addPlaylistToLocalDatabase stores. It is then
                                // attached to both the user info and the returned model.
                                ConnectionInfoModel connectionInfoModel = addPlaylistToLocalDatabase(loginUrl, original_playlist_url);
                                long connection_id = ContentRepository.getInstance(loginActivity).findConnectionIdByNameAndDomain(friendlyName, AppUtils.cleanDomain(loginUrl));
                                Log.e(LOG_TAG, "parseJson: connectionId:" + connection_id);
                                xstreamUserInfoModel.setConnection_id(connection_id);
                                ContentRepository.getInstance(loginActivity).saveXstreamUserInfo(xstreamUserInfoModel);
                                connectionInfoModel.setUid(connection_id);
                                // A re-login keeps the stored model; a manual login adopts the
                                // newly built one.
                                if (selectedConnection == null) {
                                    selectedConnection = connectionInfoModel;
                                }
                            } else {
                                errorMessage = loginActivity.getString(R.string.str_error_account_no_longer_active);
                            }
                        } else {
                            errorMessage = loginActivity.getString(R.string.str_error_unknown);
                        }
                    } else {
                        errorMessage = loginActivity.getString(R.string.str_error_unknown);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMessage = loginActivity.getString(R.string.str_error_unknown);
                }
            }

            @Override
            public void onSuccess() {
                try {
                    if (selectedConnection != null) {
                        Log.e(LOG_TAG, "onSuccess: currentlySelectedConnectionModel:" + selectedConnection.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                AppUtils.log(LOG_TAG + "onSuccess", "onSuccess");
                AppUtils.log(LOG_TAG + "json_error", String.valueOf(errorMessage));
                // With no error, goNext routes using selectedConnection, which is the stored model
                // on a re-login or the new model on a manual login.
                if (errorMessage == null) {
                    AppUtils.log(LOG_TAG + "currentlySelectedConnectionModel", String.valueOf(selectedConnection));
                    goNext(selectedConnection);
                } else {
                    // Without a dropdown, a rejected account moves to the next server until
                    // dnsIndex reaches dnsCount. With a dropdown, the error is shown at once.
                    if (!hasServerDropdown) {
                        dnsIndex++;
                        AppUtils.log(LOG_TAG + "current_dns_number", String.valueOf(dnsIndex));
                        AppUtils.log(LOG_TAG + "total_dns_count", String.valueOf(dnsCount));
                        if (dnsIndex != dnsCount) {
                            startDnsLogin();
                            return;
                        }
                    }
                    // Restores the form and shows the error once no server is left to try.
                    dataLayout.setVisibility(View.VISIBLE);
                    mainProgress.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                    loginProgress.setVisibility(View.GONE);
                    loginButton.requestFocus();
                    Toast.makeText(loginActivity, errorMessage, Toast.LENGTH_LONG).show();
                    errorMessage = null;
                }
            }

            @Override
            public void onError(String error) {
                AppUtils.log(LOG_TAG + "onSuccess", "onError");
                AppUtils.log(LOG_TAG + "error", String.valueOf(error));
                if (!hasServerDropdown) {
                    dnsIndex++;
                    AppUtils.log(LOG_TAG + "current_dns_number", String.valueOf(dnsIndex));
                    AppUtils.log(LOG_TAG + "total_dns_count", String.valueOf(dnsCount));
                    if (dnsIndex != dnsCount) {
                        startDnsLogin();
                        return;
                    }
                }
                dataLayout.setVisibility(View.VISIBLE);
                mainProgress.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                loginProgress.setVisibility(View.GONE);
                loginButton.requestFocus();
                Toast.makeText(loginActivity, error, Toast.LENGTH_LONG).show();
            }
        };
    }


    /**
     * Builds the callback for checking a stored connection. It parses the same reply, but never
     * inserts a row and saves user info under selectedConnection's uid. On failure, while default
     * login is enabled, it sets fallbackTried so later startDnsLogin attempts for this connection
     * use this callback again.
     */
    private ApiRequestTask.ApiCallback createCheckCallback(String loginUrl, String original_playlist_url) {
        return new ApiRequestTask.ApiCallback() {
            public String errorMessage = null;
            public String status = null;
            private boolean active = false;

            @Override
            public HashMap<String, String> getHeaders() {
                return null;
            }

            @Override
            public RequestBody getRequestBody() {
                return new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("username", username)
                        .addFormDataPart("password", password)
                        .build();
            }

            @Override
            public void onStart() {
                // Same progress handling as the login callback's onStart.
                Log.e(LOG_TAG, "onPreExecute: check_default_AccountStatusMethod called");
                loginButton.setVisibility(View.GONE);
                if (loginProgress.getVisibility() != View.VISIBLE) {
                    loginProgress.setVisibility(View.VISIBLE);
                    loginProgress.requestFocus();
                }
            }

            @Override
            public void onResponse(String response) {
                if (response == null) return;

                try {
                    JSONObject rootObject = new JSONObject(response);
                    if (rootObject.has("user_info")) {
                        JSONObject userObject = rootObject.getJSONObject("user_info");
                        if (userObject.has("status")) {
                            XstreamUserInfoModel xstreamUserInfoModel = new XstreamUserInfoModel();
                            List<String> allowedOutputFormats = new ArrayList<>();

                            if (userObject.has("username")) {
                                xstreamUserInfoModel.setUser_name(userObject.getString("username"));
                            }
                            // As in the login callback, status is taken only from a string value,
                            // and an unset status fails the Active test below.
                            if (userObject.has("status") && userObject.get("status") instanceof String) {
                                status = userObject.getString("status");
                                xstreamUserInfoModel.setAccount_status(userObject.getString("status"));
                            }
                            if (userObject.has("exp_date") && userObject.get("exp_date") instanceof String) {
                                expireDate = userObject.getLong("exp_date");
                                xstreamUserInfoModel.setExpiry_date(userObject.getString("exp_date"));
                            }
                            if (userObject.has("is_trial")) {
                                String isTrial = userObject.getString("is_trial");
                                xstreamUserInfoModel.setIs_trial(isTrial != null && isTrial.equalsIgnoreCase("0") ? "No" : "Yes");
                            }
                            if (userObject.has("active_cons")) {
                                xstreamUserInfoModel.setActive_connection(userObject.getString("active_cons"));
                            }
                            if (userObject.has("created_at")) {
                                xstreamUserInfoModel.setCreated_at(userObject.getString("created_at"));
                            }
                            if (userObject.has("max_connections")) {
                                xstreamUserInfoModel.setMax_connection(userObject.getString("max_connections"));
                            }
                            if (userObject.has("allowed_output_formats") && userObject.get("allowed_output_formats") instanceof JSONArray) {
                                JSONArray formatsArray = userObject.getJSONArray("allowed_output_formats");
                                for (int i = 0; i < formatsArray.length(); i++) {
                                    String format = String.valueOf(formatsArray.get(i));
                                    if (!format.equalsIgnoreCase("rtmp")) {
                                        allowedOutputFormats.add(format);
                                    }
                                }
                            }
                            if (rootObject.has("server_info")) {
                                JSONObject serverInfo = rootObject.getJSONObject("server_info");
                                if (serverInfo.has("timezone")) {
                                    xstreamUserInfoModel.setTimezone(serverInfo.getString("timezone"));
                                }
                            }

                            // On an Active account the default flags are cleared as in the login
                            // callback, but no connection row is written here.
                            if ("Active".equalsIgnoreCase(status)) {
                                AppUtils.log(LOG_TAG + "portal_url", String.valueOf(loginUrl));
                                active = true;
                                if (LoginHelper.isDefaultLoginEnabled(remoteConfig) && defaultToggleLayout.isSelected()) {
                                    List<ConnectionInfoModel> connections =
                                            ContentRepository.getInstance(loginActivity).getActiveConnectionsList();
                                    if (connections != null && !connections.isEmpty()) {
                                        for (ConnectionInfoModel conn : connections) {
                                            ContentRepository.getInstance(loginActivity)
                                                    .setDefaultLoginProfile(conn, false);
                                        }
                                    }
                                }
                                // Both callers create this callback only while selectedConnection
                                // is non-null, so the stored uid is available.
                                xstreamUserInfoModel.setConnection_id(selectedConnection.getUid());
                                ContentRepository.getInstance(loginActivity).saveXstreamUserInfo(xstreamUserInfoModel);
                            } else {
                                errorMessage = loginActivity.getString(R.string.str_error_account_no_longer_active);
                            }
                        } else {
                            errorMessage = loginActivity.getString(R.string.str_error_unknown);
                        }
                    } else {
                        errorMessage = loginActivity.getString(R.string.str_error_unknown);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMessage = loginActivity.getString(R.string.str_error_unknown);
                }
            }

            @Override
            public void onSuccess() {
                try {
                    if (selectedConnection != null) {
                        Log.e(LOG_TAG, "check_default_AccountStatusMethod onSuccess: currentlySelectedConnectionModel:" + selectedConnection.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                AppUtils.log(LOG_TAG + "onSuccess", "onSuccess");
                AppUtils.log(LOG_TAG + "json_error", String.valueOf(errorMessage));

                // Success routes through goNext with the stored connection.
                if (errorMessage == null) {
                    AppUtils.log(LOG_TAG + "currentlySelectedConnectionModel", String.valueOf(selectedConnection));
                    goNext(selectedConnection);
                } else {
                    // With a dropdown there is no retry: the form and error are shown, and
                    // fallbackTried is set when default login is enabled.
                    if (hasServerDropdown) {
                        dataLayout.setVisibility(View.VISIBLE);
                        mainProgress.setVisibility(View.GONE);
                        loginButton.setVisibility(View.VISIBLE);
                        loginProgress.setVisibility(View.GONE);
                        loginButton.requestFocus();
                        Toast.makeText(loginActivity, errorMessage, Toast.LENGTH_LONG).show();
                        errorMessage = null;
                        if (LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
                            fallbackTried = true;
                        }
                    } else {
                        dnsIndex++;
                        AppUtils.log(LOG_TAG + "current_dns_number", String.valueOf(dnsIndex));
                        AppUtils.log(LOG_TAG + "total_dns_count", String.valueOf(dnsCount));

                        // Without a dropdown, the form is restored once dnsIndex reaches dnsCount.
                        // From handleDefaultLogin, with dnsCount 1, that happens on the first
                        // failure.
                        if (dnsIndex == dnsCount) {
                            dataLayout.setVisibility(View.VISIBLE);
                            mainProgress.setVisibility(View.GONE);
                            loginButton.setVisibility(View.VISIBLE);
                            loginProgress.setVisibility(View.GONE);
                            loginButton.requestFocus();
                            Toast.makeText(loginActivity, errorMessage, Toast.LENGTH_LONG).show();
                            errorMessage = null;
                            if (LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
                                fallbackTried = true;
                            }
                        } else {
                            // fallbackTried is set before the retry, so startDnsLogin, with
                            // selectedConnection still set, uses this check callback again. For
                            // example, with 2 servers, a failure at index 0 retries index 1 with
                            // this callback.
                            if (LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
                                fallbackTried = true;
                            }
                            startDnsLogin();
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                AppUtils.log(LOG_TAG + "onSuccess", "onError");
                AppUtils.log(LOG_TAG + "error", String.valueOf(error));
                // Error handling mirrors onSuccess's failure branches, but returns early when
                // default login is disabled.
                if (hasServerDropdown) {
                    dataLayout.setVisibility(View.VISIBLE);
                    mainProgress.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                    loginProgress.setVisibility(View.GONE);
                    loginButton.requestFocus();
                    Toast.makeText(loginActivity, error, Toast.LENGTH_LONG).show();
                    if (LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
                        fallbackTried = true;
                    } else {
                        return;
                    }
                } else {
                    dnsIndex++;
                    AppUtils.log(LOG_TAG + "current_dns_number", String.valueOf(dnsIndex));
                    AppUtils.log(LOG_TAG + "total_dns_count", String.valueOf(dnsCount));

                    if (dnsIndex == dnsCount) {
                        dataLayout.setVisibility(View.VISIBLE);
                        mainProgress.setVisibility(View.GONE);
                        loginButton.setVisibility(View.VISIBLE);
                        loginProgress.setVisibility(View.GONE);
                        loginButton.requestFocus();
                        Toast.makeText(loginActivity, error, Toast.LENGTH_LONG).show();
                        if (LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
                            fallbackTried = true;
                        } else {
                            return;
                        }
                    } else {
                        if (LoginHelper.isDefaultLoginEnabled(remoteConfig)) {
                            fallbackTried = true;
                        }
                        // Retry path; it returns so the assignment below is skipped.
                        startDnsLogin();
                        return;
                    }
                }

                // Reached only when default login is enabled, since every other path returns
                // first.
                fallbackTried = true;
            }
        };
    }

    /**
     * Builds a portal connection from the current fields and the cleaned resolved domain, keeping
     * the unresolved URL for later matching against dnsList. It is marked offline, so goNext
     * fetches its data before opening the dashboard.
     */
    private ConnectionInfoModel addPlaylistToLocalDatabase(String playlist_url, String original_playlist_url){
        Log.e(LOG_TAG, "addPlaylistToLocalDatabase: called.........");
        ConnectionInfoModel connectionInfoModel = new ConnectionInfoModel();
        connectionInfoModel.setFriendly_name(friendlyName);
        connectionInfoModel.setDomain_url(AppUtils.cleanDomain(playlist_url));
        connectionInfoModel.setUsername(username);
        connectionInfoModel.setPassword(password);
        connectionInfoModel.setType("portal");
        connectionInfoModel.setEpg_mode(epgMode);
        connectionInfoModel.setEpg_offset("0"); //default
        connectionInfoModel.setGroup_channel_numbering(groupChannelNumbering);
        connectionInfoModel.setOnline(false);
        connectionInfoModel.setExpire_date(expireDate); // after account info api call
        connectionInfoModel.setResolvebeforedomain(original_playlist_url);
        // Flagged as the default profile only when default login is enabled and the toggle is
        // selected.
        connectionInfoModel.setIs_default_login_profile(LoginHelper.isDefaultLoginEnabled(remoteConfig) && defaultToggleLayout.isSelected());
        if (selectedConnection == null) ContentRepository.getInstance(loginActivity).insertConnection(connectionInfoModel); // a saved connection logging in again keeps its row
        return connectionInfoModel;
    }

    /**
     * Shows the server titles in a popup as wide as the anchor. Picking an item sets dnsIndex to
     * its position and shows its title, which validateInput then requires to be non-empty.
     */
    private void showServerPicker(ArrayList<String> items, View anchor) {
        if (serverPopup != null) serverPopup.dismiss();

        // Inflate list layout
        LayoutInflater inflater = (LayoutInflater)
                loginActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_popup, null);

        // Setup RecyclerView
        RecyclerView recycler = popupView.findViewById(R.id.recycler_popup);
        recycler.setLayoutManager(new LinearLayoutManager(loginActivity));

        // Create popup window
        serverPopup = new PopupWindow(
                popupView,
                anchor.getWidth(),          // match width of anchor
                ViewGroup.LayoutParams.WRAP_CONTENT,    // wrap height
                true
        );

        // Set adapter
        PopupListAdapter adapter = new PopupListAdapter(loginActivity, items, new PopupListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PopupListAdapter.PopupItemListener item, int position) {
                // Positions match dnsList because onClick builds the titles in list order.
                dnsIndex = position;
                String selected = items.get(position);
                serverNameText.setText(selected);
                serverPopup.dismiss();
            }
        });
        recycler.setAdapter(adapter);

        // Show below the anchor
        if (serverPopup != null && anchor != null) {
            serverPopup.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * Shows a full-screen dialog listing the titles of the given dnsList, not the fragment's list.
     * The OK and Cancel buttons are hidden, so picking an item is the only action; it dismisses
     * the dialog and passes the position to the listener, if one was given.
     */
    public static void showServerDialog(Context context, DialogCallbacks.DnsSelectionListener listener, ArrayList<DnsModel> dnsList) {
        serverDialog = new Dialog(context, R.style.ThemeDialog);
        serverDialog.setContentView(R.layout.dialog_dnsserver);
        RecyclerView rv = serverDialog.findViewById(R.id.recycler_sf);
        rv.setLayoutManager(new LinearLayoutManager(context));
        TextView sp_btn_ok = serverDialog.findViewById(R.id.sp_btn_ok);
        TextView sp_btn_cancel = serverDialog.findViewById(R.id.sp_btn_cancel);
        TextView titletv = serverDialog.findViewById(R.id.txttitlename);
        titletv.setText("Choose Server");
        ArrayList<String> dnsTitles = new ArrayList<>();
        for (int i = 0; i < dnsList.size(); i++) {
            dnsTitles.add(dnsList.get(i).getDnsTitle());
        }
        StringListAdapter adapter = new StringListAdapter(context, dnsTitles, new StringListAdapter.SelectionListener() {
            @Override
            public void onItemSelected(StringListAdapter.ItemViewHolder item, int position) {
                serverDialog.dismiss();
                if (listener != null) {
                    listener.onDnsSelected(position);
                }
            }

            @Override
            public void onItemChecked(StringListAdapter.ItemViewHolder item, int position, boolean isChecked) {

            }
        });
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        sp_btn_cancel.setVisibility(View.GONE);
        sp_btn_ok.setVisibility(View.GONE);
        Window window = serverDialog.getWindow();
        // Sized to fill the screen after the content view has been set.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        serverDialog.show();
    }


}
