/*
 * Shows the live channels of one category in a single-column grid beside the player, with the
 * current and next guide entries, and handles channel play, search, sorting, category switching by
 * D-pad, and a full refresh of live channels from the server. onCreateView binds the views and
 * calls initSpeedMonitor, which loads the activity's current category through showCategory and
 * loadChannelsForCategory; showChannelList then builds the adapter whose clicks and selections
 * feed handleChannelClick, handleChannelClickWithFlag and showChannelEpgDetails. Much of the state
 * lives on the hosting LiveTVActivity: the current category, the category list, the cached channel
 * lists and the playing channel. A refresh from the options popup runs fetchPortalLive, whose
 * callback collects the category names; ChannelFetchTask then downloads and stores the streams and
 * reopens the category screen. The host must be a LiveTVActivity, because onCreate casts it.
 */
package app.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.SettingListActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.views.LiveVerticalGridView;
import com.purple.iptv.player.views.PageHeaderView;
import com.purple.iptv.player.views.SearchEditTextView;
import com.purple.iptv.player.views.WDate;
import com.purple.iptv.player.views.WDigitalClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.xstream.net.ApiRequestTask;
import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.ParentalControlDialog;
import app.database.dao.ContentRepository;
import app.adapters.ChannelAdapter;
import app.util.AppConstants;
import app.utils.AppUtils;
import app.util.CastState;
import app.util.EpgRefresher;
import app.utils.SpeedListener;
import app.utils.SpeedMonitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

/**
 * Also acts as the click listener for the header, search, cast and player views registered in
 * bindViews, and onClick dispatches on the view id.
 */
public class LiveClassicFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings and from which onCreate reads
     * them back into argValue1 and argValue2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Host activity captured in onCreate, used for context and strings and for the shared playback
     * and category state.
     */
    private LiveTVActivity liveActivity;
    private RelativeLayout channelContainer;
    private LinearLayout liveLayout;
    private RelativeLayout channelTopLayout;
    private TextView categoryNameView;
    private ImageView leftCategoryButton, rightCategoryButton;
    private LiveVerticalGridView channelGrid;
    private ProgressBar channelProgressBar;
    private TextView noChannelView;
    private WDate dateView;
    private WDigitalClock clockView;
    private TextView channelNameView;
    private LinearLayout epgDetailsLayout;
    private TextView currentEpgTimeView;
    private TextView currentEpgNameView;
    private TextView currentEpgDescView;
    private ProgressBar epgProgressBar;
    /**
     * Formats programme start and end times; onCreate sets it to the time zone chosen in
     * preferences rather than the device zone, so guide times follow that setting.
     */
    private SimpleDateFormat timeFormat;
    /**
     * A new adapter replaces this one on each showChannelList call, and sortChannels notifies
     * whichever adapter is current.
     */
    private ChannelAdapter channelAdapter;
    private View playerView;
    private TextView downloadSpeedView;
    private TextView nextEpgTimeView;
    private TextView nextEpgNameView;
    private TextView secondNextEpgTimeView;
    private TextView secondNextEpgNameView;
    private TextView noEpgView;
    private FrameLayout castFrame;
    private ImageView castOnButton;
    private ImageView castOffButton;
    private ImageView searchButton;
    private ImageView menuButton;
    private RelativeLayout searchHeader;
    private ImageView searchBackButton;
    private SearchEditTextView searchEditText;
    private ImageView searchCancelButton;
    /**
     * Spinner created by liveCategoryListener.onStart and dismissed by its onError or by
     * ChannelFetchTask.onPostExecute, so it stays up across both requests of a refresh.
     */
    public ProgressDialog progressDialog;
    private RemoteConfigModel remoteConfig;
    public ConnectionInfoModel connectionInfoModel;
    /**
     * Channels of the category last loaded by loadChannelsForCategory. Search filters copy from
     * it, and search back and cancel restore it. When it came from the activity's
     * categoryChannelMap it is that same cached list object, so sorting it also reorders the
     * cache.
     */
    public List<LiveChannelWithEpgModel> channelList;
    /**
     * Index of the grid row last selected, set by the grid's selection listener; handleKeyDown
     * moves focus up to search only from row 0.
     */
    public int selectedChannelPosition;

    private SpeedMonitor speedMonitor;
    private static final String TAG = "LiveClassicFragment";
    /**
     * Map from category id to "name_index", built by liveCategoryListener.onResponse and handed to
     * ChannelFetchTask.
     */
    public HashMap<String, String> categoryMap;
    /**
     * Options popup last shown; the next showOptionsPopup call dismisses it before building
     * another.
     */
    private PopupWindow optionsPopup;
    /**
     * Set by fetchPortalLive. When true, a successful ChannelFetchTask shows a completion toast
     * and reopens the live category screen.
     */
    private boolean refreshRequested;
    /** Categories skipped in a row by the category keys; a full round of them stops the keys. */
    private int skippedCategories;
    private String argValue1;
    private String argValue2;

    /**
     * Receives upload and download rates from SpeedMonitor. onResume registers it and onPause
     * removes it, so no updates arrive while the fragment is paused. The view change is posted
     * with runOnUiThread because views may only be touched on the UI thread. The rates are always
     * logged, but the text view changes only when the isWantedLayout preference is on.
     */
    private SpeedListener speedListener = new SpeedListener() {
        @Override
        public void onSpeedUpdate(final double upload, final double download) {
            liveActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String trxPerSec = AppUtils.formatSpeed(upload, false);
                    String revPerSec = AppUtils.formatSpeed(download, false);
                    Log.e(TAG, "run: speed: ↑" + trxPerSec + " -  ↓ " + revPerSec);
                    if (MyApplication.getInstance().getPrefManager().isWantedLayout()) {
                        downloadSpeedView.setText(AppUtils.buildSpeedText(trxPerSec, revPerSec));
                    }
                }
            });
        }
    };

    @SuppressLint("StaticFieldLeak")
    public class ChannelFetchTask extends AsyncTask<String, String, Void> {
        public HashMap<String, String> categoryNames;
        public int success = 0;
        public String errorMessage = "";
        /**
         * Holds the byte count of the last read; a value of -1 ends the read loop.
         */
        private long bytesRead;

        public ChannelFetchTask(HashMap<String, String> categoryNames) {
            this.categoryNames = categoryNames;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... urls) {

            // A task cancelled before this point does no network work, and AsyncTask then calls
            // the empty onCancelled instead of onPostExecute.
            if (!isCancelled()) {
                // Only a URL containing "http" is requested; anything else, including null, ends
                // with the invalid URL message. The form carries the connection's username and
                // password and the get_live_streams action.
                if (urls[0] != null && urls[0].contains("http")) {
                    MultipartBody formBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("username", FetchDataActivity.getUsername(AppConstants.isXstreamMode, connectionInfoModel))
                            .addFormDataPart("password", FetchDataActivity.getPassword(AppConstants.isXstreamMode, connectionInfoModel))
                            .addFormDataPart("action", "get_live_streams").build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urls[0]);
                    requestBuilder.post(formBody);

                    Request request = requestBuilder.build();

                    // The first spec limits TLS to versions 1.0 through 1.2 and to four AES-GCM
                    // cipher suites. MODERN_TLS follows it. CLEARTEXT is added so plain http URLs
                    // are accepted too, because OkHttp refuses a cleartext URL when the client
                    // lacks that spec.
                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384)
                            .build());
                    specs.addAll(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));

                    // A new client is built for each task, with connect, read and write timeouts
                    // of three minutes each.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectionSpecs(specs)
                            .connectTimeout(3, TimeUnit.MINUTES)
                            .readTimeout(3, TimeUnit.MINUTES)
                            .writeTimeout(3, TimeUnit.MINUTES)
                            .build();
                    // try-with-resources closes the response, and with it the body stream, on
                    // every path. Status 200 with a body gives success 1 once parsing finishes.
                    // Status 200 without a body, or a null response, gives the internal server
                    // error message. Any other status gives the no internet connection message.
                    try (Response response = client.newCall(request).execute()) {
                        if (response != null) {

                            int statusCode = response.code();
                            AppUtils.log("LiveClassicFragmentfetch1231_status", String.valueOf(statusCode));
                            if (statusCode == 200) {
                                if (response.body() != null) {
                                    InputStream input = response.body().byteStream();
                                    long contentLength = response.body().contentLength();
                                    AppUtils.log("LiveClassicFragmentfetch1231_lengthoffile", String.valueOf(contentLength));

                                    // The body is copied in 1024-byte chunks into one buffer and
                                    // decoded as UTF-8 only once at the end, so a multi-byte
                                    // character split across two chunks still decodes correctly.
                                    byte[] buffer = new byte[1024];
                                    long total = 0;
                                    StringBuilder stringBuilder = new StringBuilder();
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    while ((bytesRead = input.read(buffer)) != -1) {
                                        total = total + bytesRead;
                                        bytes.write(buffer, 0, (int) bytesRead);

                                        // contentLength is -1 when the server sends no length, and
                                        // then only an empty progress string is published. For
                                        // example, 512 of 2048 bytes read publishes "25".
                                        // onProgressUpdate does nothing beyond its superclass, so
                                        // these values are not displayed.
                                        if (contentLength != -1) {
                                            publishProgress("" + (int) ((total * 100) / contentLength));
                                        } else {
                                            publishProgress("");
                                        }
                                    }
                                    stringBuilder.append(bytes.toString("UTF-8"));
                                    AppUtils.log("LiveClassicFragmentfetch1231_stringBuilder", String.valueOf(stringBuilder.toString()));
                                    // Parsing and saving run here on the background thread. A
                                    // parse failure throws out of this block before success is
                                    // set.
                                    parseChannels(stringBuilder.toString());

                                    input.close();
                                    success = 1;
                                } else {
                                    success = 0;
                                    errorMessage = liveActivity.getString(R.string.str_error_internal_server_error);
                                }
                            } else {
                                success = 0;
                                errorMessage = liveActivity.getString(R.string.str_error_no_internet_connection);
                            }
                        } else {
                            success = 0;
                            errorMessage = liveActivity.getString(R.string.str_error_internal_server_error);
                        }
                    } catch (Exception e) {
                        success = 0;
                        e.printStackTrace();
                        AppUtils.log("LiveClassicFragmentfetch1231_eeeee", String.valueOf(e));
                        errorMessage = liveActivity.getString(R.string.str_error_internal_server_error);
                    }
                } else {
                    success = 0;
                    errorMessage = liveActivity.getString(R.string.str_error_invalid_url);
                }
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the UI thread. The progress dialog is dismissed on both outcomes, and a
            // failure shows the message that doInBackground set.
            if (success == 0) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(liveActivity, errorMessage, Toast.LENGTH_LONG).show();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // openMediaCategories finishes the host activity, so after a successful refresh
                // the user lands on the category list or the fetch screen instead of staying here.
                if (refreshRequested) {
                    Toast.makeText(liveActivity, liveActivity.getResources().getString(R.string.refresh_complated), Toast.LENGTH_SHORT).show();
                    openMediaCategories("live");
                }

            }
        }

        @Override
        protected void onCancelled(Void aVoid) {
        }

        /**
         * Turns the JSON array of streams into LiveChannelModel rows tagged with this connection's
         * uid and passes them to saveLiveChannels in one call, then records the refresh time. A
         * field missing from an object is left unset. A channel is marked favourite when its name
         * appears among the names loaded before the loop, so favourite flags carry over by name
         * alone, and a favourite movie or series with the same name also matches.
         */
        public void parseChannels(String response) {
            try {
                JSONArray array = new JSONArray(response);
                List<LiveChannelModel> channelModels = new ArrayList<>();
                ArrayList<String> previouslyFavourite = loadFavouriteNames();
                AppUtils.log("previouslyFavourite123_", String.valueOf(Arrays.asList(previouslyFavourite)));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    LiveChannelModel liveTVModel = new LiveChannelModel();
                    liveTVModel.setConnection_id(connectionInfoModel.getUid());
                    if (obj.has("num")) {
                        liveTVModel.setNum(obj.getLong("num"));
                    }
                    if (obj.has("name")) {
                        liveTVModel.setName(obj.getString("name"));
                    }
                    if (obj.has("stream_type")) {
                        // The stream type created_live is stored as live; any other value is kept
                        // as sent.
                        liveTVModel.setStream_type(obj.getString("stream_type").equals("created_live") ? "live" : obj.getString("stream_type"));
                    }
                    if (obj.has("stream_id")) {
                        liveTVModel.setStream_id(obj.getString("stream_id"));
                    }
                    if (obj.has("stream_icon")) {
                        liveTVModel.setStream_icon(obj.getString("stream_icon"));
                    }
                    if (obj.has("epg_channel_id")) {
                        liveTVModel.setEpg_channel_id(obj.getString("epg_channel_id"));
                    }
                    if (obj.has("added")) {
                        liveTVModel.setAdded(obj.getString("added"));
                    }
                    // category_id is looked up only when it is a JSON string; a numeric id sends
                    // the channel to Uncategorised. A name from categoryNames is split at its last
                    // underscore, so "Kids_TV_5" gives category name "Kids_TV" and default index
                    // 5. A missing name, or a name with no underscore, also means Uncategorised,
                    // and that id replaces the one sent. When categoryNames is null, the id is
                    // kept but no name or index is set.
                    if (obj.has("category_id")) {
                        if (obj.get("category_id") instanceof String) {
                            liveTVModel.setCategory_id(obj.getString("category_id"));
                            if (categoryNames != null) {
                                String categoryName = categoryNames.get(liveTVModel.getCategory_id());
                                if (categoryName != null && categoryName.contains("_")) {
                                    String plainName = categoryName.substring(0, categoryName.lastIndexOf("_"));
                                    AppUtils.log("category123_category_name", plainName);
                                    int categoryIndex = Integer.parseInt(categoryName.substring(categoryName.lastIndexOf("_") + 1));
                                    AppUtils.log("category123_default_category_index", String.valueOf(categoryIndex));

                                    liveTVModel.setCategory_name(plainName);
                                    liveTVModel.setDefault_category_index(categoryIndex);
                                } else {
                                    setUncategorisedCategory(liveTVModel);
                                }
                            }
                        } else {
                            setUncategorisedCategory(liveTVModel);
                        }
                    }
                    if (obj.has("custom_sid")) {
                        liveTVModel.setCustom_sid(obj.getString("custom_sid"));
                    }
                    if (obj.has("tv_archive")) {
                        liveTVModel.setTv_archive(obj.getString("tv_archive"));
                    }
                    if (obj.has("direct_source")) {
                        liveTVModel.setDirect_source(obj.getString("direct_source"));
                    }
                    if (obj.has("tv_archive_duration")) {
                        liveTVModel.setTv_archive_duration(obj.getString("tv_archive_duration"));
                    }
                    AppUtils.log("previouslyFavourite123_getName", String.valueOf(liveTVModel.getName()));
                    // Matching is exact and case-sensitive against the names from
                    // loadFavouriteNames, and an empty list marks nothing.
                    boolean isContains = false;
                    if (previouslyFavourite != null && previouslyFavourite.size() > 0 && previouslyFavourite.contains(liveTVModel.getName())) {
                        AppUtils.log("previouslyFavourite123_getName", "iffff");
                        isContains = true;
                    }
                    if (isContains) {
                        liveTVModel.setFavourite(true);
                    } else {
                        liveTVModel.setFavourite(false);
                    }
                    channelModels.add(liveTVModel);
                }
                // Both calls use the connection uid. They run only after every object has parsed,
                // so a JSON error partway through stores nothing.
                ContentRepository.getInstance(liveActivity).saveLiveChannels(channelModels, connectionInfoModel.getUid());
                ContentRepository.getInstance(liveActivity).updateLastUpdateTime(System.currentTimeMillis(), connectionInfoModel.getUid());
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.log("LiveClassicFragment_eeee", String.valueOf(e));
                throw new IllegalStateException(e);   // reported as a failed refresh, not a completed one
            }
        }
    }

    /**
     * Puts a model in the Uncategorised bucket with default index 10000, which is larger than any
     * suffix onResponse assigns to a list of up to 10000 categories. Live, movie and series models
     * are handled alike; any other model type is left unchanged.
     */
    private void setUncategorisedCategory(BaseModel baseModel) {
        if (baseModel instanceof LiveChannelModel) {
            ((LiveChannelModel) baseModel).setCategory_id("Uncategorised");
            ((LiveChannelModel) baseModel).setCategory_name("Uncategorised");
            ((LiveChannelModel) baseModel).setDefault_category_index(10000);
        } else if (baseModel instanceof VodModel) {
            ((VodModel) baseModel).setCategory_id("Uncategorised");
            ((VodModel) baseModel).setCategory_name("Uncategorised");
            ((VodModel) baseModel).setDefault_category_index(10000);
        } else if (baseModel instanceof SeriesModel) {
            ((SeriesModel) baseModel).setCategory_id("Uncategorised");
            ((SeriesModel) baseModel).setCategory_name("Uncategorised");
            ((SeriesModel) baseModel).setDefault_category_index(10000);
        }
    }

    /**
     * Every call also reloads the activity's current category through showCategory. That is why
     * the archive toggle in the options popup calls this method after flipping the preference.
     */
    private void initSpeedMonitor() {
        showCategory(liveActivity.currentCategory);
        // One monitor runs until onDestroy; a later call keeps it, with the listener onResume gave it.
        if (speedMonitor != null) return;
        speedMonitor = new SpeedMonitor(SpeedMonitor.TrafficType.ALL);
        speedMonitor.start();
    }

    /**
     * Looks up the views of the inflated layout and registers this fragment as their click
     * listener. It must run before anything touches these fields, and onCreateView calls it before
     * initSpeedMonitor starts loading channels. The cast button state is set last because
     * updateCastVisibility needs the cast views already bound.
     */
    private void bindViews(View view) {
        Log.e(TAG, "bindViews: ");
        channelContainer = view.findViewById(com.fof.android.vlcplayer.R.id.ll_channel);
        liveLayout = view.findViewById(R.id.ll_live);
        channelTopLayout = view.findViewById(R.id.rl_channel_top);
        categoryNameView = view.findViewById(R.id.text_channel_category_name);
        leftCategoryButton = view.findViewById(R.id.iv_left_category);
        rightCategoryButton = view.findViewById(R.id.iv_right_category);
        channelGrid = view.findViewById(R.id.recycler_channels);
        channelProgressBar = view.findViewById(R.id.channel_progressBar);
        noChannelView = view.findViewById(R.id.live_classic_no_channel);
        dateView = view.findViewById(R.id.live_date);
        clockView = view.findViewById(R.id.live_clock);
        channelNameView = view.findViewById(R.id.live_classic_channel_name);
        epgDetailsLayout = view.findViewById(R.id.ll_epg_details);
        currentEpgTimeView = view.findViewById(R.id.live_classic_current_epg_time);
        currentEpgNameView = view.findViewById(R.id.live_classic_current_epg_name);
        currentEpgDescView = view.findViewById(R.id.live_classic_current_epg_description);
        epgProgressBar = view.findViewById(R.id.live_classic_epg_progress);
        playerView = view.findViewById(R.id.player_view);
        downloadSpeedView = view.findViewById(R.id.text_downloadspeed);
        nextEpgTimeView = view.findViewById(R.id.live_classic_next_epg_time);
        nextEpgNameView = view.findViewById(R.id.live_classic_next_epg_name);
        secondNextEpgTimeView = view.findViewById(R.id.live_classic_sec_next_epg_time);
        secondNextEpgNameView = view.findViewById(R.id.live_classic_sec_next_epg_name);
        noEpgView = view.findViewById(R.id.live_classic_no_epg);
        castFrame = view.findViewById(R.id.frame_cast);
        castOnButton = view.findViewById(R.id.btn_cast_on);
        castOffButton = view.findViewById(R.id.btn_cast_off);
        searchButton = view.findViewById(R.id.live_search);
        menuButton = view.findViewById(R.id.live_menu);
        searchHeader = view.findViewById(R.id.rl_search_header);
        searchBackButton = view.findViewById(R.id.iv_search_back);
        searchEditText = view.findViewById(R.id.et_search);
        searchCancelButton = view.findViewById(R.id.btn_search_cancel);

        leftCategoryButton.setOnClickListener(this);
        rightCategoryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        castOnButton.setOnClickListener(this);
        castOffButton.setOnClickListener(this);
        searchBackButton.setOnClickListener(this);
        searchCancelButton.setOnClickListener(this);
        playerView.setOnClickListener(this);

        // Each text change refilters the current channelList by name.
        searchEditText.setSearchListener(new SearchEditTextView.SearchListener() {
            @Override
            public void onSearchTextChanged(CharSequence s) {
                filterChannelsByName(s.toString());
            }
        });
        updateCastVisibility();
    }


    /**
     * On Android 6.0 and later, asks for write access to external storage with request code 1 when
     * it is not yet granted; otherwise loads the current category at once. When permission is
     * requested, onRequestPermissionsResult loads the category instead.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(liveActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            showCategory(liveActivity.currentCategory);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current category is loaded whether or not the permission was granted; the result is
        // only logged.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "onRequestPermissionsResult: permission done");
            } else {
                Log.e(TAG, "onRequestPermissionsResult: permission not  done");
            }
            showCategory(liveActivity.currentCategory);
        }
    }

    /**
     * Lets the caller's back handling close the search header first. It returns true after hiding
     * the header, clearing the query and showing the full channelList again. It returns false when
     * search was not open, leaving back handling to the caller.
     */
    public boolean handleBackPressed() {
        if (null != searchHeader && searchHeader.getVisibility() == View.VISIBLE) {
            searchHeader.setVisibility(View.GONE);
            channelTopLayout.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            showChannelList(channelList);
            return true;
        }
        return false;
    }

    /**
     * Handles D-pad presses and returns true only when it consumed one; key-up events and other
     * keys fall through with false. Up leaves the list only from row 0, moving to the search field
     * when the search header is open or to the search button otherwise. Left and right switch
     * category only while focus is on a channel row or the empty-list view, so those keys keep
     * their normal focus movement elsewhere.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        AppUtils.log("keycode12as3_", String.valueOf(keyCode));
        AppUtils.log("keycode12as3_getCurrentFocus", String.valueOf(liveActivity.getCurrentFocus()));
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // from the first channel, focus moves up to the search field or button
                if (liveActivity.getCurrentFocus() != null && selectedChannelPosition == 0
                        && (liveActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item
                        || liveActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel)) {
                    if (searchHeader.getVisibility() == View.VISIBLE) {
                        searchEditText.requestFocus();
                    } else {
                        searchButton.requestFocus();
                    }
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (liveActivity.getCurrentFocus() != null
                        && (liveActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item
                        || liveActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel)) {
                    selectPreviousCategory();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (liveActivity.getCurrentFocus() != null
                        && (liveActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item
                        || liveActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel)) {
                    selectNextCategory();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gate for a parental-controlled category. When the parental control dialog succeeds, that
     * category is loaded. On cancel it steps once more in the same direction, previous for "left"
     * and next for "right", so the locked category is passed over. Without a locked category it
     * simply steps again. Any side other than "left" or "right" does nothing on those paths.
     */
    private void switchCategoryWithParentalCheck(String side, LiveChannelModel category) {
        if (null != category && category.isParental_control()) {
            ParentalControlDialog.show(liveActivity, new DialogCallbacks.ParentalControlCallback() {
                @Override
                public void onSuccess(Dialog dialog) {
                    showCategory(category.getCategory_name());
                }

                @Override
                public void onCancel(Dialog dialog) {
                    if (side.equals("left")) {
                        selectPreviousCategory();
                    } else if (side.equals("right")) {
                        selectNextCategory();
                    }
                }
            });
        } else {
            if (side.equals("left")) {
                selectPreviousCategory();
            } else if (side.equals("right")) {
                selectNextCategory();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Attaches the shared listener while the fragment is visible; onPause detaches it.
        if (null != speedMonitor) {
            speedMonitor.addListener(speedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != speedMonitor) {
            speedMonitor.removeListener(speedListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the monitor's work when the fragment itself is destroyed, not when only its view
        // is.
        speedMonitor.stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a LiveTVActivity. The connection reference is read from
        // it once here, so if the activity later assigns a different connection, this fragment
        // does not see it.
        liveActivity = (LiveTVActivity) getActivity();
        connectionInfoModel = liveActivity.connectionInfoModel;
        this.remoteConfig = MyApplication.getInstance().getPrefManager().getRemoteConfig();
        timeFormat = DeviceUtil.getTimeFormat(liveActivity);
        // Guide times are shown in the time zone stored in preferences rather than the device
        // default.
        timeFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
        if (getArguments() != null) {
            argValue1 = getArguments().getString(ARG_PARAM1);
            argValue2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must come before initSpeedMonitor, because initSpeedMonitor immediately loads
        // channels into the bound views.
        View view = inflater.inflate(R.layout.fragment_live_radio, container, false);
        bindViews(view);
        initSpeedMonitor();
        return view;
    }

    /**
     * Steps to the previous category in the activity's categoryList, wrapping from the first to
     * the last. With five categories, position 0 moves to index 4 and position 3 moves to index 2.
     * Nothing happens without a list or when the activity reports position -1. The chosen category
     * becomes currentCategory before any check, so a skipped or locked category is still recorded
     * there.
     */
    private void selectPreviousCategory() {
        if (this.liveActivity.categoryList == null) {
            return;
        }
        if (this.liveActivity.getSelectedCategoryPosition() == -1) return;
        int categoryIndex = this.liveActivity.getSelectedCategoryPosition();
        LiveChannelModel category;
        if (categoryIndex == 0) {
            category = liveActivity.categoryList.get(liveActivity.categoryList.size() - 1);
        } else {
            category = liveActivity.categoryList.get(categoryIndex - 1);
        }
        liveActivity.currentCategory = category.getCategory_name();
        // Archive categories are skipped, and so is any category whose name lacks "24" while
        // AppConstants.isXstreamMode is set. Each skip recurses to step again, reading the
        // selected position afresh. The counter ends the recursion after a full round: with three
        // categories all skipped, it stops on the third, leaving that last one as currentCategory
        // without loading it.
        if ((category.isArchive()) || ((!category.getCategory_name().contains("24") && AppConstants.isXstreamMode))) {
            if (++skippedCategories < liveActivity.categoryList.size()) selectPreviousCategory();
        } else {
            if (category.isParental_control()) {
                switchCategoryWithParentalCheck("left", category);
            } else {
                showCategory(category.getCategory_name());
            }
        }
        // The reset runs after the recursion returns, so each key press starts with a fresh count.
        // Inner calls reset it too, which does not affect the count already used on the way down.
        skippedCategories = 0;
    }

    /**
     * Mirrors selectPreviousCategory toward the next index, wrapping from the last category to the
     * first; with five categories, position 4 moves to index 0. The same skip and parental rules
     * apply.
     */
    private void selectNextCategory() {

        AppUtils.log("right123_", "onRightClick");
        AppUtils.log("right123_", String.valueOf(liveActivity.categoryList));

        if (liveActivity.categoryList == null) {
            return;
        }

        if (liveActivity.getSelectedCategoryPosition() == -1) return;
        int categoryIndex = liveActivity.getSelectedCategoryPosition();
        LiveChannelModel category;
        if (categoryIndex == liveActivity.categoryList.size() - 1) {
            category = liveActivity.categoryList.get(0);
        } else {
            category =
                    liveActivity.categoryList.get(categoryIndex + 1);
        }

        liveActivity.currentCategory = category.getCategory_name();
        if (category.isArchive() || (!category.getCategory_name().contains("24") && AppConstants.isXstreamMode)) {
            if (++skippedCategories < liveActivity.categoryList.size()) selectNextCategory();
        } else {
            if (category.isParental_control()) {
                switchCategoryWithParentalCheck("right", category);
            } else {
                showCategory(category.getCategory_name());
            }
        }
        skippedCategories = 0;
    }

    /**
     * Keeps channels whose name contains the text, ignoring case. An empty string keeps all of
     * them, and a channel with a null name never matches. Focus goes back to the search field
     * afterwards because showChannelList moves focus to the grid or the empty view. Nothing
     * happens before a category has loaded.
     */
    private void filterChannelsByName(String filterStr) {
        if (channelList != null) {
            ArrayList<LiveChannelWithEpgModel> filteredList = new ArrayList<>();
            for (int i = 0; i < channelList.size(); i++) {
                LiveChannelWithEpgModel liveTV = channelList.get(i);
                String name = liveTV.getLiveTVModel().getName();
                if (name != null && name.toLowerCase().contains(filterStr.toLowerCase())) {
                    filteredList.add(liveTV);
                }
            }
            showChannelList(filteredList);
            if (searchHeader.getVisibility() == View.VISIBLE) {
                searchEditText.requestFocus();
            }
        }
    }

    /**
     * Sorts channelList in place by the option from the sorting dialog: 1 by channel number
     * ascending, 3 by name A to Z, and 4 by name Z to A, ignoring case and treating a null name as
     * empty. Any other option compares all items equal, and because Collections.sort is stable the
     * order stays as it was. Numbers compare by their difference cast to int, so 5 and 12 give -7.
     * Nothing is sorted until an adapter exists, and any exception from sorting is swallowed
     * before the adapter is told to redraw.
     */
    private void sortChannels(final int from) {
        if (channelAdapter != null) {
            try {
                Collections.sort(channelList, new Comparator<LiveChannelWithEpgModel>() {
                    @Override
                    public int compare(LiveChannelWithEpgModel o1, LiveChannelWithEpgModel o2) {
                        switch (from) {
                            case 1:
                                return (int) (o1.getLiveTVModel().getNum() - o2.getLiveTVModel().getNum());
                            case 3:
                                return Objects.toString(o1.getLiveTVModel().getName(), "").compareToIgnoreCase(Objects.toString(o2.getLiveTVModel().getName(), ""));
                            case 4:
                                return Objects.toString(o2.getLiveTVModel().getName(), "").compareToIgnoreCase(Objects.toString(o1.getLiveTVModel().getName(), ""));
                            default:
                                return 0;
                        }
                    }
                });
            } catch (Exception ignored) {
            }
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_category:
                selectPreviousCategory();
                break;
            case R.id.iv_right_category:
                selectNextCategory();
                break;
            // INVISIBLE, unlike GONE, keeps the top bar's layout space while the search header is
            // shown.
            case R.id.live_search:
                channelTopLayout.setVisibility(View.INVISIBLE);
                searchHeader.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                break;
            case R.id.live_menu:
                showOptionsPopup(v, new DialogCallbacks.DialogItemCallback() {
                    @Override
                    public void onItemSelected(Dialog dialog, int position) {
                        sortChannels(position);
                    }
                });
                break;
            // Back from search clears the query, restores the full list and shows the top bar
            // again. Cancel does the same first two steps but leaves the search header open.
            case R.id.iv_search_back:
                searchEditText.setText("");
                showChannelList(channelList);
                channelTopLayout.setVisibility(View.VISIBLE);
                searchHeader.setVisibility(View.GONE);
                break;
            case R.id.btn_search_cancel:
                searchEditText.setText("");
                showChannelList(channelList);
                break;
            case R.id.player_view:
                liveActivity.isFullScreen = true;
                liveActivity.changeScreenMode(1);
                break;
            // This button does not start casting here. It shows the rewarded dialog with the cast
            // unlock texts only for a user without a subscription, when the remote config's
            // sub_in_app_status is on and a rewarded ad is loaded; in every other case the click
            // does nothing.
            case R.id.btn_cast_off:
                if (!liveActivity.remoteConfigModel.isIs_subscribed() && liveActivity.rewardedAd != null) {
                    if (liveActivity.remoteConfigModel.getSub_in_app_status()) {
                        if (DeviceUtil.isRewardedAdLoaded(liveActivity.rewardedAd)) {
                            DeviceUtil.showRewardedDialog(liveActivity, liveActivity.getString(R.string.str_rewarded_unlock_cast_header), liveActivity.getString(R.string.str_rewarded_unlock_cast_text), liveActivity.rewardedAd);
                        }
                    }
                }
                break;
        }
    }

    /**
     * On a device whose UI mode is television, the whole cast frame is hidden. Elsewhere exactly
     * one of the on and off buttons shows: on when CastState.castContext is set, off otherwise.
     */
    public void updateCastVisibility() {
        boolean isTv = false;
        UiModeManager uiModeManager = (UiModeManager) liveActivity.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)) {
            AppUtils.log("yiMode123_", String.valueOf(uiModeManager.getCurrentModeType()));
            isTv = true;
        }
        if (!isTv) {
            if (CastState.castContext != null) {
                castOnButton.setVisibility(View.VISIBLE);
                castOffButton.setVisibility(View.GONE);
            } else {
                castOffButton.setVisibility(View.VISIBLE);
                castOnButton.setVisibility(View.GONE);
            }

        } else {
            castFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves this screen for the listing of mediaType and finishes the host activity. For a portal
     * connection, the stored row count is checked off the main thread first: stored content opens
     * CategoryListActivity, and none opens FetchDataActivity with fromMain set. Other connection
     * types go straight to CategoryListActivity. Only "live", "movie" and "series" are counted;
     * any other type counts as empty.
     */
    private void openMediaCategories(String mediaType) {
        if (connectionInfoModel != null && connectionInfoModel.getType().equals("portal")) {
            new AsyncTask<Void, Void, Void>() {
                private boolean found = false;

                @Override
                protected Void doInBackground(Void... voids) {
                    if (connectionInfoModel.getType().equals("portal")) {
                        if (mediaType.equals("live")) {
                            if (ContentRepository.getInstance(liveActivity).countLiveChannels(connectionInfoModel.getUid()) > 0) {
                                found = true;
                            }
                        } else if (mediaType.equals("movie")) {
                            if (ContentRepository.getInstance(liveActivity).countVod(connectionInfoModel.getUid()) > 0) {
                                found = true;
                            }
                        } else if (mediaType.equals("series")) {
                            if (ContentRepository.getInstance(liveActivity).countSeries(connectionInfoModel.getUid()) > 0) {
                                found = true;
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    Intent intent;
                    if (found) {
                        intent = new Intent(liveActivity, CategoryListActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                    } else {
                        intent = new Intent(liveActivity, FetchDataActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("fromMain", true);
                    }
                    intent.putExtra("media_type", mediaType);
                    startActivity(intent);
                    liveActivity.finish();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Intent intent = new Intent(liveActivity, CategoryListActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("media_type", mediaType);
            startActivity(intent);
            liveActivity.finish();
        }
    }


    /**
     * Ignores a null name. For any other name, the header shows the radio channels string and both
     * category arrows are hidden, so the name only decides which channels load. D-pad left and
     * right still switch categories through handleKeyDown.
     */
    private void showCategory(String categoryName) {
        AppUtils.log("key123_currentlyPlayingModel", String.valueOf(categoryName));
        if (null != categoryName) {
            categoryNameView.setText(liveActivity.getResources().getString(R.string.radiochannels));
            rightCategoryButton.setVisibility(View.GONE);
            leftCategoryButton.setVisibility(View.GONE);
            loadChannelsForCategory(categoryName);
        }
    }


    @SuppressLint("StaticFieldLeak")
    private void loadChannelsForCategory(final String category) {
        // Loads the category off the main thread. A list cached in the activity's
        // categoryChannelMap takes precedence and is used as it is, whatever the archive
        // preference. Otherwise the repository is queried, using the Unarchived query when
        // isShowHideArchiveLiveTvChannel is set. Without a connection, channelList keeps its
        // previous contents.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown before the background work starts and hidden again in onPostExecute.
                channelProgressBar.setVisibility(View.VISIBLE);
                noChannelView.setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (connectionInfoModel != null) {
                    if (liveActivity.categoryChannelMap != null && liveActivity.categoryChannelMap.containsKey(category)) {
                        Log.e(TAG, "doInBackground: from map");
                        channelList = liveActivity.categoryChannelMap.get(category);
                    } else {
                        Log.e(TAG, "doInBackground: from db");
                        if (!MyApplication.getInstance().getPrefManager().isShowHideArchiveLiveTvChannel()) {
                            channelList = ContentRepository.getInstance(liveActivity).getLiveChannelWithEpgByGroup(connectionInfoModel.getUid(), category);
                        } else {
                            channelList = ContentRepository.getInstance(liveActivity).getLiveChannelWithEpgByGroupUnarchived(connectionInfoModel.getUid(), category);
                        }

                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                channelProgressBar.setVisibility(View.GONE);
                if (null != channelList && channelList.size() > 0) {
                    // Auto-plays the first channel only when nothing is playing yet, so switching
                    // category leaves the current stream running.
                    if (liveActivity.currentlyPlayingChannel == null) {
                        liveActivity.currentlyPlayingChannel = channelList.get(0);
                        liveActivity.playLiveChannel(liveActivity.currentlyPlayingChannel.getLiveTVModel());
                    }
                }
                // Also called for a null or empty result, in which case showChannelList shows the
                // no-channel view.
                showChannelList(channelList);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Collects, for parseChannels, the names of this connection's favourite live channels, movies
     * and series; it runs on ChannelFetchTask's background thread. Items of other types, or items
     * belonging to another connection, are skipped. With no favourites, the result is an empty
     * list rather than null.
     */
    private ArrayList<String> loadFavouriteNames() {
        ArrayList<String> favouriteNames = new ArrayList<>();
        List<BaseModel> favouriteList = ContentRepository.getInstance(liveActivity).getFavouriteItems(connectionInfoModel.getUid());
        AppUtils.log("previouslyFavourite123_connectionInfoModel", String.valueOf(connectionInfoModel));
        AppUtils.log("previouslyFavourite123_favouriteList", String.valueOf(favouriteList.size()));
        if (favouriteList != null) {
            for (int i = 0; i < favouriteList.size(); i++) {
                BaseModel baseModel = favouriteList.get(i);
                AppUtils.log("previouslyFavourite123_baseModel", String.valueOf(baseModel));

                if (baseModel instanceof LiveChannelWithEpgModel) {
                    if (((LiveChannelWithEpgModel) baseModel).getLiveTVModel().getConnection_id() == connectionInfoModel.getUid()) {
                        favouriteNames.add(((LiveChannelWithEpgModel) baseModel).getLiveTVModel().getName());
                    }
                } else if (baseModel instanceof VodModel) {
                    if (((VodModel) baseModel).getConnection_id() == connectionInfoModel.getUid()) {
                        favouriteNames.add(((VodModel) baseModel).getName());
                    }
                } else if (baseModel instanceof SeriesModel) {
                    if (((SeriesModel) baseModel).getConnection_id() == connectionInfoModel.getUid()) {
                        favouriteNames.add(((SeriesModel) baseModel).getName());
                    }
                }
            }
        }
        return favouriteNames;
    }

    /**
     * Stores both strings as fragment arguments, which survive fragment recreation and are read
     * back in onCreate.
     */
    public static LiveClassicFragment newInstance(String param1, String param2) {
        LiveClassicFragment fragment = new LiveClassicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Click path used with the built-in player. When the remote config has recent_play on and
     * default_play off, the channel is saved as its connection's default through markRecentPlay.
     * Sameness with the playing channel is decided by stream_id. Clicking the channel already
     * playing casts it when CastState.castContext is set. Otherwise it goes full screen when both
     * the preferred live player and package_name are the default player, and opens the preferred
     * player in every other case. Another channel either plays here with the default player or
     * goes to the package_name player.
     */
    private void handleChannelClick(List<LiveChannelWithEpgModel> channelList, LiveChannelModel channel, int position, String package_name) {
        Log.e(TAG, "onChannelClick: package_name:" + package_name);
        Log.e(TAG, "onChannelClick: remoteConfigModel:" + remoteConfig);
        if (channel != null) {
            Log.e(TAG, "onChannelClick: package_name 1");
            if (remoteConfig != null) {
                Log.e(TAG, "onChannelClick: package_name 2");
                Log.e(TAG, "onChannelClick: rm is not null");
                System.out.print("onChannelClick: remoteConfigModel" + remoteConfig);
                if (remoteConfig.isRecent_play() && !remoteConfig.isDefault_play()) {
                    Log.e(TAG, "onChannelClick: set  recent");
                    markRecentPlay(channel);
                } else {
                    Log.e(TAG, "onChannelClick: set not recent");
                }
            } else {
                Log.e(TAG, "onChannelClick: rm is  null");
            }
            if (null != liveActivity.currentlyPlayingChannel && channel.getStream_id().equals(liveActivity.currentlyPlayingChannel.getLiveTVModel().getStream_id())) {
                Log.e(TAG, "onChannelClick: package_name 3");
                String packageName = MyApplication.getInstance().getPrefManager().getPlayerForLiveTv();
                if (CastState.castContext != null) {
                    Log.e(TAG, "onChannelClick: package_name 4");
                    DeviceUtil.castChannel(liveActivity, connectionInfoModel, channel);
                } else {
                    if (packageName.equals(AppConstants.DEFAULT_PLAYER) && package_name.equals(AppConstants.DEFAULT_PLAYER)) {
                        Log.e(TAG, "onChannelClick: package_name 5");
                        liveActivity.isFullScreen = true;
                        liveActivity.changeScreenMode(1);
                    } else {
                        Log.e(TAG, "onChannelClick: package_name 6");
                        playStream(channel, packageName);
                    }
                }
            } else {
                Log.e(TAG, "onChannelClick: package_name 7");
                if (package_name.equals(AppConstants.DEFAULT_PLAYER)) {
                    Log.e(TAG, "onChannelClick: package_name 8");
                    // position indexes the list passed to this call, which during a search is the
                    // filtered list, so the channel played matches the row clicked.
                    liveActivity.currentlyPlayingChannel = channelList.get(position);
                    // In the FAVOURITES category the current category is kept, so the list stays
                    // on favourites; elsewhere it follows the channel's own category.
                    if (!liveActivity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                        Log.e(TAG, "onChannelClick: package_name 9");
                        liveActivity.currentCategory = channel.getCategory_name();
                    }
                    liveActivity.playLiveChannel(liveActivity.currentlyPlayingChannel.getLiveTVModel());
                } else {
                    Log.e(TAG, "onChannelClick: package_name 10");
                    playStream(channel, package_name);
                }
            }
        }
    }


    /**
     * A stream_id that already contains "http" is used as the URL. Otherwise DeviceUtil builds a
     * live URL with the ts extension from the connection. A null URL means nothing is launched.
     */
    private void playStream(LiveChannelModel liveTV, String packageName) {
        String url;
        if (liveTV.getStream_id().contains("http")) {
            url = liveTV.getStream_id();
        } else {
            url = DeviceUtil.buildStreamUrl(liveActivity, connectionInfoModel, "live", liveTV.getStream_id(), "ts");
        }

        if (url != null) {
            DeviceUtil.playWithPlayer(liveActivity, packageName, url);
        }
    }

    /**
     * Shows the given list, either the full channelList or a search result, by building a fresh
     * ChannelAdapter around it; a null or empty list hides the grid and focuses the no-channel
     * view instead. The one-element array holds the highlighted row so the anonymous selection
     * listener can replace it. A new array is made on each call, so a rebuilt list starts with no
     * remembered row.
     */
    private void showChannelList(List<LiveChannelWithEpgModel> channelList) {
        View[] lastSelectedItem = new View[1];
        if (null != channelList && channelList.size() > 0) {
            channelGrid.setVisibility(View.VISIBLE);
            noChannelView.setVisibility(View.GONE);
            // The adapter callbacks index into this list parameter, not the channelList field, so
            // row positions stay correct for filtered results. A plain click uses the default
            // player and then shows that channel's guide; clicks that carry a package name go
            // through the flagged handler.
            channelAdapter = new ChannelAdapter(liveActivity, channelList, liveActivity.currentlyPlayingChannel, true, new ChannelAdapter.ChannelClickListener() {
                @Override
                public void onChannelFocus(int position) {
                }

                @Override
                public void onItemClickWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position, String package_name, boolean isProgram) {
                    handleChannelClickWithFlag(channelList, channel, position, package_name, isProgram);
                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position) {
                    handleChannelClick(channelList, channel, position, AppConstants.DEFAULT_PLAYER);
                    showChannelEpgDetails(channelList.get(position));
                }
            }, connectionInfoModel);

            // On TV devices the grid itself is set to one column without wrap-around; elsewhere a
            // one-column GridLayoutManager is used.
            if (DeviceUtil.isTvDevice(liveActivity)) {
                channelGrid.setNumColumns(1);
                channelGrid.setLoop(false);
            } else {
                channelGrid.setLayoutManager(new GridLayoutManager(liveActivity, 1));
            }
            channelGrid.setPreserveFocusAfterLayout(true);
            channelGrid.setAdapter(channelAdapter);

            // Selects the row of the activity's chosen channel when that channel is in this list.
            // -1 means it is not, and the grid keeps its default position.
            int index = liveActivity.getSelectedChannelPosition(channelList);
            if (index != -1) {
                channelGrid.setSelectedPosition(index);
            }
            // Each selection moves the selected state from the previous row to the new one, shows
            // that channel's guide, and records the row for handleKeyDown.
            channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    if (lastSelectedItem[0] != null) {
                        lastSelectedItem[0].setSelected(false);
                    }
                    lastSelectedItem[0] = child.itemView;
                    lastSelectedItem[0].setSelected(true);
                    showChannelEpgDetails(channelList.get(position));
                    selectedChannelPosition = position;
                }
            });
            channelGrid.requestFocus();
            // Until a row is selected, the guide panel shows the playing channel, which may not be
            // in this list; showChannelEpgDetails ignores null.
            showChannelEpgDetails(liveActivity.currentlyPlayingChannel);
        } else {
            channelGrid.setVisibility(View.GONE);
            noChannelView.setVisibility(View.VISIBLE);
            noChannelView.requestFocus();
        }
    }

    /**
     * Follows the same decision path as handleChannelClick, except that isPlayRecord, not the
     * requested package, steers the already-playing case. For that channel with no cast session: a
     * non-record with the default preferred player goes full screen; a non-record with any other
     * preferred player opens that player; a record opens package_name whatever the preference. Any
     * other channel is handled exactly as in handleChannelClick.
     */
    private void handleChannelClickWithFlag(List<LiveChannelWithEpgModel> channelList, LiveChannelModel channel, int position, String package_name, boolean isPlayRecord) {
        Log.e(TAG, "onChannelClick: package_name:" + package_name);
        Log.e(TAG, "onChannelClick: remoteConfigModel:" + remoteConfig);
        if (channel != null) {
            Log.e(TAG, "onChannelClick: package_name 1");
            if (remoteConfig != null) {
                Log.e(TAG, "onChannelClick: package_name 2");
                Log.e(TAG, "onChannelClick: rm is not null");
                System.out.print("onChannelClick: remoteConfigModel" + remoteConfig);
                if (remoteConfig.isRecent_play() && !remoteConfig.isDefault_play()) {
                    Log.e(TAG, "onChannelClick: set  recent");
                    markRecentPlay(channel);
                } else {
                    Log.e(TAG, "onChannelClick: set not recent");
                }
            } else {
                Log.e(TAG, "onChannelClick: rm is  null");
            }
            if (null != liveActivity.currentlyPlayingChannel && channel.getStream_id().equals(liveActivity.currentlyPlayingChannel.getLiveTVModel().getStream_id())) {
                Log.e(TAG, "onChannelClick: package_name 3");
                String packageName = MyApplication.getInstance().getPrefManager().getPlayerForLiveTv();
                if (CastState.castContext != null) {
                    Log.e(TAG, "onChannelClick: package_name 4");
                    DeviceUtil.castChannel(liveActivity, connectionInfoModel, channel);
                } else {
                    if (packageName.equals(AppConstants.DEFAULT_PLAYER) && !isPlayRecord) {
                        Log.e(TAG, "onChannelClick: package_name 5");
                        liveActivity.isFullScreen = true;
                        liveActivity.changeScreenMode(1);
                    } else {
                        if (!isPlayRecord) {
                            Log.e(TAG, "onChannelClick: package_name 6");
                            playStream(channel, packageName);
                        } else {
                            playStream(channel, package_name);
                        }
                    }
                }
            } else {
                Log.e(TAG, "onChannelClick: package_name 7");
                if (package_name.equals(AppConstants.DEFAULT_PLAYER)) {
                    Log.e(TAG, "onChannelClick: package_name 8");
                    liveActivity.currentlyPlayingChannel = channelList.get(position);
                    if (!liveActivity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                        Log.e(TAG, "onChannelClick: package_name 9");
                        liveActivity.currentCategory = channel.getCategory_name();
                    }
                    liveActivity.playLiveChannel(liveActivity.currentlyPlayingChannel.getLiveTVModel());
                } else {
                    Log.e(TAG, "onChannelClick: package_name 10");
                    playStream(channel, package_name);

                }
            }
        }
    }

    /**
     * Saves the channel as the default for its connection on a worker thread, keyed by connection
     * id and stream id; nothing happens on completion.
     */
    @SuppressLint("StaticFieldLeak")
    private void markRecentPlay(LiveChannelModel liveChannelModel) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                ContentRepository.getInstance(liveActivity).setDefaultLiveChannel(liveChannelModel.getConnection_id(), liveChannelModel.getStream_id());


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Fills the guide panel for one channel. Programmes are read in list order and those already
     * ended are skipped. The first one still running or upcoming becomes current, the next two
     * fill the next and second-next rows, and the loop stops after the third. A null channel
     * leaves the panel unchanged.
     */
    private void showChannelEpgDetails(LiveChannelWithEpgModel liveTV) {
        if (null != liveTV) {
            LiveChannelModel liveChannelModel = liveTV.getLiveTVModel();
            channelNameView.setText(liveChannelModel.getName());
            channelNameView.setSelected(true);
            if (null != liveTV.getEpg_list() && liveTV.getEpg_list().size() > 0) {
                noEpgView.setVisibility(View.GONE);
                epgDetailsLayout.setVisibility(View.VISIBLE);
                // a channel with fewer upcoming programmes keeps none of the previous channel's
                nextEpgNameView.setText("");
                nextEpgTimeView.setText("");
                secondNextEpgNameView.setText("");
                secondNextEpgTimeView.setText("");

                boolean isShow = false;
                boolean isShowCurrent = false;
                boolean isShowNext = false;
                for (int i = 0; i < liveTV.getEpg_list().size(); i++) {
                    EPGModel epgModel = liveTV.getEpg_list().get(i);
                    if (epgModel.getEnd_time() > System.currentTimeMillis()) {
                        isShow = true;
                        // show current epg
                        if (!isShowCurrent) {
                            isShowCurrent = true;
                            currentEpgNameView.setText(epgModel.getProgramme_title());
                            currentEpgDescView.setText(epgModel.getProgramme_desc());
                            String timeString = String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time()));
                            currentEpgTimeView.setText(timeString);
                            long programDuration = epgModel.getEnd_time() - epgModel.getStart_time();
                            long programCurrentDuration = System.currentTimeMillis() - epgModel.getStart_time();
                            // The bar spans the programme length in milliseconds, and its progress
                            // is the time elapsed. A 30-minute programme that began 10 minutes ago
                            // gives max 1800000 and progress 600000.
                            epgProgressBar.setMax((int) programDuration);
                            epgProgressBar.setProgress((int) programCurrentDuration);
                        }
                        // show next epg
                        else if (!isShowNext) {
                            isShowNext = true;
                            nextEpgNameView.setText(epgModel.getProgramme_title());
                            String timeString = String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time()));
                            nextEpgTimeView.setText(timeString);

                        } // show second next epg
                        else {
                            secondNextEpgNameView.setText(epgModel.getProgramme_title());
                            String timeString = String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time()));
                            secondNextEpgTimeView.setText(timeString);
                            break;
                        }
                    }
                }

                // When at least one programme was shown, the no-guide view stays hidden. Otherwise
                // every guide text is cleared and control falls through to the same no-guide
                // display used for an empty list.
                if (isShow) {
                    return;
                }
                currentEpgNameView.setText("");
                currentEpgDescView.setText("");
                currentEpgTimeView.setText("");
                nextEpgNameView.setText("");
                nextEpgTimeView.setText("");
                secondNextEpgNameView.setText("");
                secondNextEpgTimeView.setText("");
            }
            // no upcoming programme
            noEpgView.setVisibility(View.VISIBLE);
            epgDetailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses any previous popup, then builds a fresh one below view each time and wires each
     * menu row to its action. dialogItemCallback receives the option picked in the sorting dialog.
     */
    private void showOptionsPopup(View view, final DialogCallbacks.DialogItemCallback dialogItemCallback) {
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }
        LayoutInflater layoutInflater = (LayoutInflater) liveActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.layout_popup_header, null);
        LinearLayout linearHome = popView.findViewById(R.id.linear_home);
        LinearLayout linearSorting = popView.findViewById(R.id.linear_sorting);
        LinearLayout linearRefreshData = popView.findViewById(R.id.linear_refresh_data);
        LinearLayout linearRefreshEpgData = popView.findViewById(R.id.linear_refresh_epg_data);
        LinearLayout linearSettings = popView.findViewById(R.id.linear_settings);
        LinearLayout linearLogout = popView.findViewById(R.id.linear_logout);
        LinearLayout linearClose = popView.findViewById(R.id.linear_close);
        LinearLayout linearArchive = popView.findViewById(R.id.linear_archive);
        LinearLayout refreshMedia = popView.findViewById(R.id.linear_refresh);

        TextView txtrefrshwhat = popView.findViewById(R.id.txtrefrshwhat);

        {
            // The refresh row is labelled for channels, and both the refresh row and the archive
            // toggle are shown.
            txtrefrshwhat.setText(R.string.refresh_channels);
            linearArchive.setVisibility(View.VISIBLE);
            refreshMedia.setVisibility(View.VISIBLE);
        }

        LinearLayout linearReport = popView.findViewById(R.id.linear_report_app);
        RemoteConfigModel rmModel = MyApplication.getRemoteConfig();
        boolean reportAppEnabled = UrlResolver.isReportAppEnabled(rmModel);
        // The report row appears only when UrlResolver.isReportAppEnabled accepts the remote
        // config.
        if (reportAppEnabled) {
            linearReport.setVisibility(View.VISIBLE);
        } else {
            linearReport.setVisibility(View.GONE);
        }

        linearReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
                PageHeaderView.openReportApp(liveActivity, connectionInfoModel, "openPopup live radio");
            }
        });


        linearArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }

                // Flips the archive preference and reloads the current category through
                // initSpeedMonitor. The monitor already exists, so only the reload takes effect. A
                // list cached in categoryChannelMap still comes from the cache, because the cache
                // is checked before the preference.
                if (MyApplication.getInstance().getPrefManager().isShowHideArchiveLiveTvChannel()) {
                    MyApplication.getInstance().getPrefManager().setShowHideArchiveLiveTvChannel(false);
                } else {
                    MyApplication.getInstance().getPrefManager().setShowHideArchiveLiveTvChannel(true);
                }
                initSpeedMonitor();
            }
        });

        refreshMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a full refresh; the progress dialog from liveCategoryListener covers the
                // screen until it ends.
                fetchPortalLive(true);
            }
        });
        linearSorting.setVisibility(View.VISIBLE);

        // Passing true makes the popup focusable, so D-pad and back keys reach it; its width comes
        // from the popup_dialog_width dimension.
        optionsPopup = new PopupWindow(popView, (int) liveActivity.getResources().getDimension(R.dimen.popup_dialog_width), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ConnectionInfoModel infoModel = connectionInfoModel;
        // Opens the dashboard for the same connection on top of this activity, which is not
        // finished here.
        linearHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
                if (infoModel != null) {
                    Intent intent = new Intent(liveActivity, DashBoardActivity.class);
                    intent.putExtra("connectionInfoModel", infoModel);
                    liveActivity.startActivity(intent);
                }
            }
        });

        linearSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
                // The sorting dialog starts at the activity's sortOption, and the pick goes to
                // dialogItemCallback, which onClick routes to sortChannels.
                if (dialogItemCallback != null) {
                    ParentalControlDialog.showSortingDialog(liveActivity, dialogItemCallback, liveActivity.sortOption);
                }
            }
        });

        // The settings row is hidden while isLayoutL12 is set.
        if (MyApplication.getInstance().getPrefManager().isLayoutL12()) {
            linearSettings.setVisibility(View.GONE);
        } else {
            linearSettings.setVisibility(View.VISIBLE);
        }

        linearSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
                // Settings open directly when the remote config allows them. Otherwise they open
                // only after the settings PIN dialog succeeds, when a PIN is configured. With
                // neither, a no-permission toast is shown. Cancelling the PIN dialog does nothing.
                if (AppUtils.isSettingsAllowed(rmModel)) {
                    Intent intent = new Intent(liveActivity, SettingListActivity.class);
                    intent.putExtra("connectionInfoModel", infoModel);
                    liveActivity.startActivity(intent);
                } else {
                    if (AppUtils.isSettingsPinProtected(rmModel)) {
                        ParentalControlDialog.showSettingsPinDialog(liveActivity, new DialogCallbacks.ParentalControlCallback() {
                            @Override
                            public void onSuccess(Dialog dialog) {
                                Intent intent = new Intent(liveActivity, SettingListActivity.class);
                                intent.putExtra("connectionInfoModel", infoModel);
                                liveActivity.startActivity(intent);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        });
                    } else {
                        Toast.makeText(liveActivity, liveActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        linearClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
            }
        });

        if (optionsPopup != null && view != null) {
            optionsPopup.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * Starts the two-step refresh: ApiRequestTask requests the live categories from the domain's
     * player_api.php, and liveCategoryListener then launches ChannelFetchTask for the streams.
     * refreshRequested is stored first because ChannelFetchTask.onPostExecute reads it once the
     * streams are saved.
     */
    private void fetchPortalLive(boolean refreshRequested) {
        this.refreshRequested = refreshRequested;
        Log.e(TAG, "fetchPortalLive: called");
        String domainUrl = connectionInfoModel.getDomain_url();
        String url = domainUrl + "/player_api.php";
        new ApiRequestTask(liveActivity, 11111, url, null, liveCategoryListener).execute();
        AppUtils.log("LiveClassicFragmentlive_category", String.valueOf(url));
    }

    /**
     * Callbacks for the category request, which sends no extra headers and a form body with the
     * credentials and the get_live_categories action.
     */
    public ApiRequestTask.ApiCallback liveCategoryListener = new ApiRequestTask.ApiCallback() {
        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(AppConstants.isXstreamMode, connectionInfoModel))
                    .addFormDataPart("password", FetchDataActivity.getPassword(AppConstants.isXstreamMode, connectionInfoModel))
                    .addFormDataPart("action", "get_live_categories").build();
        }

        @Override
        public void onStart() {
            // The spinner stays up through the stream download as well, until ChannelFetchTask or
            // onError dismisses it; the user cannot cancel it.
            progressDialog = new ProgressDialog(liveActivity);
            progressDialog.setMessage("Please wait Refreshing now...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onResponse(String response) {
            // Rebuilds categoryMap from scratch, mapping each category_id to its name plus "_" and
            // its position in the response; a third entry with id "7" and name "Sports" maps to
            // "Sports_2". ChannelFetchTask splits that suffix back off as the default category
            // index, which records the server's order. A repeated id keeps the later entry, and a
            // JSON error keeps the entries parsed before it.
            categoryMap = new HashMap<>();
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String categoryId = obj.getString("category_id");
                    String categoryName = obj.getString("category_name") + "_" + i;
                    categoryMap.put(categoryId, categoryName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.log("LiveClassicFragmentlive_category_ee", String.valueOf(e));
            }
        }
        @Override
        public void onError(String error) {
            // Ends the refresh by dismissing the spinner and showing the error text.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(liveActivity, error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess() {
            // Downloads the streams using the categoryMap that onResponse filled; ChannelFetchTask
            // tolerates a null map. The guide refresh starts right after, without waiting for the
            // download to finish.
            String url = FetchDataActivity.getStreamsUrl(AppConstants.isXstreamMode, connectionInfoModel);
            AppUtils.log("LiveClassicFragmenthashMap", String.valueOf(categoryMap));
            new ChannelFetchTask(categoryMap).execute(url);
            AppUtils.log("LiveClassicFragmentlive_category_success", String.valueOf(url));
            refreshEpgData();
        }
    };

    private void refreshEpgData() {
        EpgRefresher.refresh(connectionInfoModel, liveActivity);
    }

}
