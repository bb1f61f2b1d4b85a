/*
 * Runs the full-screen live TV overlay for its host LiveTVActivity: a side list of one category's
 * channels, an info bar with the channel's name, number, logo and up to three programme-guide
 * entries, a number-entry panel that tunes by channel number, and a catch-up list of today's
 * archived shows for the playing channel. The host forwards remote keys through handleKeyDown and
 * handleBack, and taps arrive through onClick; both open, move or close these panels. State is
 * shared with the host: its currentCategory, currentlyPlayingChannel, categoryList and
 * categoryChannelMap are read and written here, while channelList and selectedChannelIndex hold
 * the loaded category and a browse cursor that can run ahead of the playing channel. Database and
 * network work runs off the main thread through AsyncTask and ApiRequestTask, and results are
 * applied to views in their callbacks. Opened panels are registered in autoHideView and closed by
 * one shared timer 15 seconds after the last reschedule.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.CatchupShowModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.LiveVerticalGridView;
import com.purple.iptv.player.views.WDate;
import com.purple.iptv.player.views.WDigitalClock;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.adapters.CatchUpAdapter;
import app.adapters.ChannelAdapter;
import app.database.dao.ContentRepository;
import app.util.AppConstants;
import app.utils.AppUtils;
import app.xstream.net.ApiRequestTask;
import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.ParentalControlDialog;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

/**
 * Must be attached to a LiveTVActivity, because onCreate casts the host to that type and the
 * methods read and write its public fields. Acts as the click listener for the five views wired in
 * bindViews.
 */
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set once in onCreate; the shared category, channel and connection state lives
     * on it rather than in this fragment.
     */
    private LiveTVActivity liveTvActivity;
    /**
     * Connection whose uid keys the database queries; when null, loadChannelList leaves its result
     * null and the list shows the no-channel text.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Browse cursor into channelList for the info bar; up and down move it without playing, and
     * setupChannelList and hideChannelInfo pull it back to the playing channel's position.
     */
    private int selectedChannelIndex = 0;
    /** Categories skipped in a row by the category keys; a full round of them stops the keys. */
    private int skippedCategories;
    /**
     * Channels of the category last loaded while it was still current; null until the first load
     * finishes, then replaced by each later load that is still current when it completes.
     */
    private List<LiveChannelWithEpgModel> channelList;
    private Handler handler = new Handler();
    /**
     * Formats programme start and end times in the time zone stored in the preferences, as set in
     * onCreate.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Digits typed so far in the number panel; empty means the next digit starts a new entry and a
     * new 3-second timer.
     */
    public String channelNumberInput = "";
    /**
     * Panel the auto-hide timer will close; it is read when the timer fires, so whichever panel
     * was registered last is the one hidden.
     */
    public View autoHideView = null;
    /**
     * Runs autoHideRunnable; scheduleAutoHide keeps at most one pending run queued on it.
     */
    public Handler hideHandler = new Handler();
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // A null target, as left by hideChannelInfo or hideChannelList, makes a queued run do
            // nothing.
            if (autoHideView != null)
                autoHideView.setVisibility(View.GONE);
        }
    };
    private static final String TAG = "LiveFullScreenFragment";
    /**
     * Argument keys shared by newInstance, which stores the two strings, and onCreate, which reads
     * them back.
     */
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";
    private String param1Value;
    private String param2Value;


    // UI components
    private RelativeLayout channelLayout;
    private RelativeLayout infoLayout;
    private RelativeLayout channelTopLayout;
    private TextView categoryNameText;
    private ImageView leftCategoryButton;
    private ImageView rightCategoryButton;
    private LiveVerticalGridView channelRecycler;
    private ProgressBar channelProgressBar;
    private TextView noChannelText;
    private WDate dateView;
    private WDigitalClock clockView;
    private TextView channelNameText;
    private TextView channelNumberText;
    private ImageView channelLogoImage;
    private LinearLayout epgDetailsLayout;
    private TextView currentEpgTimeText;
    private TextView currentEpgNameText;
    private TextView currentEpgDescriptionText;
    private ProgressBar epgProgressBar;
    private View playerView;
    private TextView nextEpgTimeText;
    private TextView nextEpgNameText;
    private TextView secondNextEpgTimeText;
    private TextView secondNextEpgNameText;
    private TextView noEpgText;
    private ImageView subtitleButton;
    private ImageView openChannelListButton;
    private RelativeLayout channelByNumberLayout;
    private TextView channelByNumberText;
    private View channelByNumberView;
    private TextView channelNotFoundText;

    // Catch-up UI components
    private RelativeLayout catchUpLayout;
    private RelativeLayout catchUpChannelTopLayout;
    private TextView catchUpChannelNameText;
    private LiveVerticalGridView catchUpRecycler;
    private ProgressBar catchUpProgressBar;
    private TextView catchUpNoChannelText;

    /**
     * Reads the connection and builds the time format before onCreateView, because
     * setupInitialState there already starts a channel load that needs connectionInfo. The cast
     * throws ClassCastException if the host is any other activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        liveTvActivity = (LiveTVActivity) getActivity();
        connectionInfo = liveTvActivity.connectionInfoModel;
        timeFormat = DeviceUtil.getTimeFormat(liveTvActivity);
        // The zone id comes from the stored preference, so guide times follow the user's setting
        // rather than the device's default zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
        if (getArguments() != null) {
            param1Value = getArguments().getString(PARAM1_KEY);
            param2Value = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_full_screen, container, false);

        // Views must be bound first, since setupInitialState writes to the category header and the
        // progress and no-channel views straight away.
        bindViews(rootView);
        setupInitialState();

        return rootView;
    }

    /**
     * Looks up every panel view once and sends taps on the two category arrows, the player
     * surface, the subtitle button and the open-list button to onClick. The channel panel id is
     * taken from a different R class than the other ids.
     */
    private void bindViews(View view) {
        channelLayout = view.findViewById(com.fof.android.vlcplayer.R.id.ll_channel);
        infoLayout = view.findViewById(R.id.rl_info);
        channelTopLayout = view.findViewById(R.id.rl_channel_top);
        categoryNameText = view.findViewById(R.id.text_channel_category_name);
        leftCategoryButton = view.findViewById(R.id.iv_left_category);
        rightCategoryButton = view.findViewById(R.id.iv_right_category);
        channelRecycler = view.findViewById(R.id.recycler_channels);
        channelProgressBar = view.findViewById(R.id.channel_progressBar);
        noChannelText = view.findViewById(R.id.live_classic_no_channel);
        dateView = view.findViewById(R.id.live_date);
        clockView = view.findViewById(R.id.live_clock);
        channelNameText=view.findViewById(R.id.live_classic_channel_name);
        channelNumberText=view.findViewById(R.id.live_full_channel_no);
        channelLogoImage=view.findViewById(R.id.live_full_channel_logo);
        epgDetailsLayout =view.findViewById(R.id.ll_epg_details);
        currentEpgTimeText=view.findViewById(R.id.live_classic_current_epg_time);
        currentEpgNameText=view.findViewById(R.id.live_classic_current_epg_name);
        currentEpgDescriptionText=view.findViewById(R.id.live_classic_current_epg_description);
        epgProgressBar=view.findViewById(R.id.live_classic_epg_progress);
        playerView = view.findViewById(R.id.player_view);
        nextEpgTimeText=view.findViewById(R.id.live_classic_next_epg_time);
        nextEpgNameText=view.findViewById(R.id.live_classic_next_epg_name);
        secondNextEpgTimeText = view.findViewById(R.id.live_classic_sec_next_epg_time);
        secondNextEpgNameText = view.findViewById(R.id.live_classic_sec_next_epg_name);
        noEpgText = view.findViewById(R.id.live_classic_no_epg);
        openChannelListButton = view.findViewById(R.id.open_channel_list);
        channelByNumberLayout = view.findViewById(R.id.rl_channel_by_number);
        channelByNumberText = view.findViewById(R.id.tv_channel_by_number);
        channelByNumberView = view.findViewById(R.id.view_channel_by_number);
        channelNotFoundText=view.findViewById(R.id.text_channel_by_number_not_found);

        catchUpLayout=view.findViewById(R.id.ll_catch_up);
        catchUpChannelTopLayout=view.findViewById(R.id.rl_catch_up_channel_top);
        catchUpChannelNameText=view.findViewById(R.id.text_catch_up_channel_name);
        catchUpRecycler=view.findViewById(R.id.recycler_catch_up_channels);
        catchUpProgressBar=view.findViewById(R.id.catch_up_channel_progressBar);
        catchUpNoChannelText=view.findViewById(R.id.live_catch_up_no_channel);

        subtitleButton=view.findViewById(R.id.btn_subtitle);



        leftCategoryButton.setOnClickListener(this);
        rightCategoryButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        openChannelListButton.setOnClickListener(this);
    }

    private void setupInitialState() {
        // Show the channels of the current category
        showCategory(liveTvActivity.currentCategory);
        // openCatchUp is a static flag on LiveTVActivity; loadCatchUpData clears it, so the
        // catch-up panel opens once for each time the flag is set.
        if(LiveTVActivity.openCatchUp){
            loadCatchUpData();
        }
    }

    @Override
    public void onClick(View view) {
        // The category arrows and the open-list button break out to the reschedule at the end; the
        // subtitle button and unknown ids return without touching the timer, and the player
        // surface schedules its own inside its branch when it opens the bar.
        switch (view.getId()) {
            case R.id.iv_left_category:
                switchToPreviousCategory();
                break;

            case R.id.iv_right_category:
                switchToNextCategory();
                break;

            case R.id.btn_subtitle:
                liveTvActivity.showSubtitleDialog();
                return;

            case R.id.player_view:
                // Click on player view shows the channel info
                if(channelLayout.getVisibility()==View.GONE && infoLayout.getVisibility()==View.GONE){
                    infoLayout.setVisibility(View.VISIBLE);
                    autoHideView=infoLayout;
                    scheduleAutoHide();
                    // channelList stays null until the first background load finishes, so a tap
                    // before that, or in a category with no channels, only shows the info bar.
                    if(channelList!=null && !channelList.isEmpty()){
                        updateChannelInfo(channelList.get(selectedChannelIndex));
                    }
                }
                return;

            case R.id.open_channel_list:
                // The info bar is closed first, and the list is rebuilt from channelList so its
                // selection and the info texts line up with the playing channel again.
                infoLayout.setVisibility(View.GONE);
                if(channelList!=null) {
                    setupChannelList(channelList);
                }
                channelLayout.setVisibility(View.VISIBLE);
                autoHideView=channelLayout;
                break;

            default:
                return;
        }
        scheduleAutoHide();
    }

    // Handle key events
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        AppUtils.log("channel_by_num",String.valueOf(keyCode));
        // Held keys still arrive as repeated ACTION_DOWN events, so holding up or down keeps
        // moving the cursor.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // Each branch decides for itself whether to consume: left and right act only while focus
        // is inside the channel list, and up and down only while the list and catch-up panels are
        // closed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return handleCenterKey();
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return handleLeftCategoryKey();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return handleRightCategoryKey();
            case KeyEvent.KEYCODE_DPAD_UP:
                return selectPreviousChannel();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return selectNextChannel();
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                return handleNumberKey(keyCode);
        }

        return false;
    }

    // Close the topmost visible panel
    public boolean handleBack() {
        hideHandler.removeCallbacks(autoHideRunnable);
        if(channelLayout.getVisibility()==View.VISIBLE){
            channelLayout.setVisibility(View.GONE);
            return true;
        } else if (catchUpLayout.getVisibility()==View.VISIBLE) {
            catchUpLayout.setVisibility(View.GONE);
            return true;
        } else if(infoLayout.getVisibility()==View.VISIBLE) {
            // Hide channel info on back press
            hideChannelInfo();
            return true;
        }else if(channelByNumberLayout.getVisibility()==View.VISIBLE) {
            // Hide channelByNumberLayout on back press
            channelByNumberLayout.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Closing the info bar discards any browsing: the cursor returns to the playing channel's
     * position, or keeps its value when that channel is not in this category and the lookup gives
     * -1.
     */
    private void hideChannelInfo() {
        infoLayout.setVisibility(View.GONE);
        // Clearing the target makes an already queued timer run do nothing.
        autoHideView=null;
        if(channelList!=null) {
            int channelPosition = liveTvActivity.getSelectedChannelPosition(channelList);
            if (channelPosition != -1)
                selectedChannelIndex=channelPosition;
        }
    }

    /**
     * Unlike hideChannelInfo, this also cancels the queued timer and leaves the browse cursor
     * unchanged.
     */
    private void hideChannelList(){
        autoHideView=null;
        channelLayout.setVisibility(View.GONE);
        hideHandler.removeCallbacks(autoHideRunnable);
    }

    /**
     * Removing before posting keeps a single queued run, so each call restarts the full 15000 ms
     * countdown; calls 10 seconds apart keep a panel open for as long as they continue.
     */
    private void scheduleAutoHide() {
        hideHandler.removeCallbacks(autoHideRunnable);
        hideHandler.postDelayed(autoHideRunnable, 15000); // 15 seconds
    }

    /**
     * Arguments go into a Bundle so they survive the system recreating the fragment; onCreate
     * reads them back into param1Value and param2Value.
     */
    public static LiveFullScreenFragment newInstance(String param1, String param2) {
        LiveFullScreenFragment fragment = new LiveFullScreenFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean handleCenterKey() {
        // Open the channel list, or play the channel chosen in the info bar
        AppUtils.log("center123_","onCenterClick");
        AppUtils.log("center123_ll_channel",String.valueOf(channelLayout.getVisibility()));
        AppUtils.log("center123_rl_info",String.valueOf(infoLayout.getVisibility()));

        // An open catch-up panel blocks this branch as well, so center then falls through and
        // returns false.
        if(channelLayout.getVisibility()==View.GONE && infoLayout.getVisibility()==View.GONE  && catchUpLayout.getVisibility()==View.GONE){
            AppUtils.log("center123_","iffff");
            if (channelList != null) {
                setupChannelList(channelList);
            }
            channelLayout.setVisibility(View.VISIBLE);
            autoHideView=channelLayout;
            scheduleAutoHide();
            return true;
        }else if(infoLayout.getVisibility()==View.VISIBLE){
            AppUtils.log("center123_","elseeeiffff");
            if(channelList!=null && !channelList.isEmpty()){
                int channelPosition=liveTvActivity.getSelectedChannelPosition(channelList);
                if(channelPosition!=selectedChannelIndex){
                    LiveChannelModel selectedChannel = channelList.get(selectedChannelIndex).getLiveTVModel();
                    playChannel(channelList, selectedChannel, selectedChannelIndex, AppConstants.DEFAULT_PLAYER);
                    return true;
                }
            }
        }

        // Not consumed: the list is already open, the catch-up panel is open, or the info bar
        // shows the playing channel, so the focused view gets the key.
        return false;
    }

    private boolean handleLeftCategoryKey() {
        // If a channel item has focus, move to previous category
        boolean isHandled = false;

        if (liveTvActivity.getCurrentFocus()!=null) {
            // The no-channel text counts as well, because setupChannelList gives it focus for an
            // empty category; without it, left and right would have no way out of an empty
            // category.
            if (liveTvActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item || liveTvActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel) {
                switchToPreviousCategory();
                isHandled = true;
            }
        }
        return isHandled;
    }

    private boolean handleRightCategoryKey() {
        // If a channel item has focus, move to next category
        boolean isHandled = false;

        if (liveTvActivity.getCurrentFocus()!=null) {
            // Mirror of the left-key check; returning false lets the focus system move right as
            // usual.
            if (liveTvActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item || liveTvActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel) {
                switchToNextCategory();
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * Up steps the browse cursor backwards through channelList with wrap-around, showing each
     * channel in the info bar without playing it; center then plays it.
     */
    private boolean selectPreviousChannel() {
        if(channelLayout.getVisibility()==View.GONE && catchUpLayout.getVisibility()==View.GONE){
            // The first press only opens the info bar on the cursor's current channel and does not
            // move the cursor.
            if(infoLayout.getVisibility()==View.GONE){
                infoLayout.setVisibility(View.VISIBLE);
                autoHideView=infoLayout;
                scheduleAutoHide();
                if(channelList!=null && !channelList.isEmpty()) {
                    updateChannelInfo(channelList.get(selectedChannelIndex));
                }
                return true;
            }else if(infoLayout.getVisibility()==View.VISIBLE){
                if (channelList != null && !channelList.isEmpty()) {
                    // Wraps from the first channel to the last: with 5 channels, index 0 becomes
                    // 4. Moves do not restart the timer, so the bar still closes 15 seconds after
                    // it opened.
                    if (selectedChannelIndex == 0) {
                        updateChannelInfo(channelList.get(channelList.size() - 1));
                        selectedChannelIndex = channelList.size() - 1;
                    } else {
                        selectedChannelIndex--;
                        updateChannelInfo(channelList.get(selectedChannelIndex));
                    }
                }
                // Consumed even for a null or empty list, whereas selectNextChannel returns false
                // in that case.
                return true;
            }
        }
        return false;
    }

    private boolean selectNextChannel() {
        if(channelLayout.getVisibility()==View.GONE && catchUpLayout.getVisibility()==View.GONE){
            if(infoLayout.getVisibility()==View.GONE){
                infoLayout.setVisibility(View.VISIBLE);
                autoHideView=infoLayout;
                scheduleAutoHide();
                if(channelList!=null && !channelList.isEmpty()) {
                    updateChannelInfo(channelList.get(selectedChannelIndex));
                }
                return true;
            }else if(infoLayout.getVisibility()==View.VISIBLE){
                if (channelList != null && !channelList.isEmpty()) {
                    // Wraps from the last channel to the first: with 5 channels, index 4 becomes
                    // 0.
                    if (selectedChannelIndex == channelList.size() - 1) {
                        updateChannelInfo(channelList.get(0));
                        selectedChannelIndex = 0;
                    } else {
                        selectedChannelIndex++;
                        updateChannelInfo(channelList.get(selectedChannelIndex));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the host's current category one step back with wrap-around, skipping archive
     * categories and, when isXstreamMode is set, names without "24". Example: categories A, B, C
     * with B current and A archived; the first step lands on A, the counter becomes 1, and the
     * recursive step wraps from A to C and shows C.
     */
    private void switchToPreviousCategory() {
        AppUtils.log("groupList123_", String.valueOf(liveTvActivity.categoryList));
        if (liveTvActivity.categoryList != null) {
            int categoryPosition = liveTvActivity.getSelectedCategoryPosition();
            // -1 means the current category is not in categoryList, and nothing moves.
            if (categoryPosition != -1) {
                LiveChannelModel liveChannel;
                if (categoryPosition == 0) {
                    liveChannel = liveTvActivity.categoryList.get(liveTvActivity.categoryList.size() - 1);
                } else {
                    liveChannel = liveTvActivity.categoryList.get(categoryPosition - 1);
                }
                // Set before the checks so a recursive step, or the parental dialog's retry on
                // cancel, starts from this category.
                liveTvActivity.currentCategory = liveChannel.getCategory_name();
                if (liveChannel.isArchive() || (!liveChannel.getCategory_name().contains("24") && AppConstants.isXstreamMode)) {
                    // The counter caps the recursion at one full round: with 4 categories that are
                    // all skipped, the fourth skip fails the size check and the walk stops back on
                    // the starting category.
                    if (++skippedCategories < liveTvActivity.categoryList.size()) switchToPreviousCategory();
                } else {
                    // A locked category is shown only after the parental control dialog succeeds.
                    if (liveChannel.isParental_control()) {
                        handleCategoryNavigation("left", liveChannel);
                    } else {
                        showCategory(liveChannel.getCategory_name());
                    }
                }
                // Reset once the recursion unwinds, so the next key press starts a fresh count.
                skippedCategories = 0;
            }
        }
    }

    private void switchToNextCategory() {
        if (liveTvActivity.categoryList != null) {
            int categoryPosition = liveTvActivity.getSelectedCategoryPosition();
            if (categoryPosition != -1) {
                LiveChannelModel liveChannel;
                if (categoryPosition == liveTvActivity.categoryList.size() - 1) {
                    liveChannel = liveTvActivity.categoryList.get(0);
                } else {
                    liveChannel = liveTvActivity.categoryList.get(categoryPosition + 1);
                }
                // currentCategory is updated before the skip check. A skipped category still
                // becomes the base position for the next recursive step.
                liveTvActivity.currentCategory = liveChannel.getCategory_name();
                // Archive categories are skipped. When isXstreamMode is set, names without
                // "24" are skipped too. Each skip moves one more step forward, until a full round
                // of skips is back on the category it started from, where it stops.
                if (liveChannel.isArchive() || (!liveChannel.getCategory_name().contains("24") && AppConstants.isXstreamMode)) {
                    if (++skippedCategories < liveTvActivity.categoryList.size()) switchToNextCategory();
                } else {
                    if (liveChannel.isParental_control()) {
                        handleCategoryNavigation("right", liveChannel);
                    } else {
                        showCategory(liveChannel.getCategory_name());
                    }
                }
                skippedCategories = 0;
            }
        }
    }

    /**
     * Shows the parental control dialog for a locked category. Success shows its channels; cancel
     * re-runs the left or right key handler, which, because currentCategory already points at the
     * locked category, moves one more step in the same direction, but only if focus is on a
     * channel row or the no-channel text. For a category that is not locked it goes straight to
     * that re-run.
     */
    private void handleCategoryNavigation(String direction, LiveChannelModel category) {
        if (category != null && category.isParental_control()) {
            ParentalControlDialog.show(liveTvActivity, new DialogCallbacks.ParentalControlCallback() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (direction.equals("left")) {
                        handleLeftCategoryKey();
                    } else if (direction.equals("right")) {
                        handleRightCategoryKey();
                    }
                }

                @Override
                public void onSuccess(Dialog dialog) {
                    showCategory(category.getCategory_name());
                }
            });
        } else {
            if (direction.equals("left")) {
                handleLeftCategoryKey();
            } else if (direction.equals("right")) {
                handleRightCategoryKey();
            }
        }
    }

    /**
     * Sets the header text at once and loads the channels in the background; a null name does
     * nothing and leaves the previous list in place.
     */
    private void showCategory(String categoryName) {
        AppUtils.log("key123_currentlyPlayingModel", String.valueOf(categoryName));
        if (categoryName != null) {
            // Update UI with category data
            categoryNameText.setText(categoryName);
            // Show channels for this category
            loadChannelList(categoryName);
        }
    }

    /**
     * Loads one category's channels off the main thread, preferring the host's cached
     * categoryChannelMap entry over a repository query by connection uid and category name. The
     * result is applied only if that category is still current when the load ends, then rendered
     * by setupChannelList.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelList(String category){
        new AsyncTask<Void, Void, Void>() {
            private List<LiveChannelWithEpgModel> loaded;

            @Override
            protected Void doInBackground(Void... voids) {
                if (connectionInfo != null) {
                    // A cached list wins; only a null map or a category missing from it goes to
                    // the database.
                    if (liveTvActivity.categoryChannelMap != null && liveTvActivity.categoryChannelMap.containsKey(category)) {
                        loaded = liveTvActivity.categoryChannelMap.get(category);
                    } else {
                        loaded = ContentRepository.getInstance(liveTvActivity).getLiveChannelsByFilter(connectionInfo.getUid(), category);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The spinner is hidden before the staleness check, so a superseded load also
                // clears it.
                channelProgressBar.setVisibility(View.GONE);
                // A load for a category left meanwhile gives way to the newer category's load.
                if (!category.equals(liveTvActivity.currentCategory)) return;
                channelList = loaded;
                if(channelList!=null && channelList.size()>0) {
                    // With nothing playing yet, the first load that finds channels starts the
                    // category's first channel.
                    if(liveTvActivity.currentlyPlayingChannel==null){
                        liveTvActivity.currentlyPlayingChannel=channelList.get(0);
                        liveTvActivity.playLiveChannel(liveTvActivity.currentlyPlayingChannel.getLiveTVModel());
                    }
                }
                // Runs even while the list panel is hidden, so the adapter and browse cursor are
                // ready when it opens; a null or empty result shows the no-channel text instead.
                setupChannelList(channelList);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                channelProgressBar.setVisibility(View.VISIBLE);
                noChannelText.setVisibility(View.GONE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Plays a channel chosen in the list or the info bar. position must index channelList, because
     * the in-app path takes the playing entry from that list. The channel is recorded in the
     * repository before either path runs.
     */
    private void playChannel(List<LiveChannelWithEpgModel> channelList, LiveChannelModel liveChannel, int position, String from) {
        if (liveChannel != null) {
            markChannelWatched(liveChannel);
            // DEFAULT_PLAYER plays inside the activity and records the channel and its category as
            // current. Any other value hands a stream URL to the external player named by from.
            if (from.equals(AppConstants.DEFAULT_PLAYER)) {
                liveTvActivity.currentlyPlayingChannel=channelList.get(position);
                liveTvActivity.currentCategory = liveChannel.getCategory_name();
                liveTvActivity.playLiveChannel(liveTvActivity.currentlyPlayingChannel.getLiveTVModel());

            }else{
                String url="";
                // A stream id that already contains "http" is used as the URL; any other id is
                // built into a live URL with the "ts" extension from the connection's details.
                if(liveChannel.getStream_id().contains("http")){
                    url=liveChannel.getStream_id();
                }else{
                    url= DeviceUtil.buildStreamUrl(liveTvActivity, connectionInfo, "live",liveChannel.getStream_id(),"ts");
                }
                // A null URL from buildStreamUrl skips playback without any message.
                if(url!=null) {
                    DeviceUtil.playWithPlayer(liveTvActivity, from,
                            url);
                }
            }
        }
    }

    /**
     * Stores the channel as its connection's default live channel in the background; nothing waits
     * for the write and onPostExecute does no work.
     */
    @SuppressLint("StaticFieldLeak")
    private void markChannelWatched(final LiveChannelModel channel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                ContentRepository.getInstance(liveTvActivity).setDefaultLiveChannel(channel.getConnection_id(), channel.getStream_id());

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);


            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fills the info bar from one channel: name, number, logo and up to three programme-guide
     * entries. A null channel leaves every view as it was.
     */
    private void updateChannelInfo(LiveChannelWithEpgModel channel){
        if(channel!=null){
            LiveChannelModel channelModel=channel.getLiveTVModel();
            channelNameText.setText(channelModel.getName());
            // Selecting the TextView lets a name ellipsized as a marquee scroll.
            channelNameText.setSelected(true);
            // The number is cast to int, so any fractional part is dropped before display.
            channelNumberText.setText(String.valueOf((int) channelModel.getNum()));
            // The TV icon shows while the logo loads and when it fails to load.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_smart_tv_svg);
            options.error(R.drawable.ic_smart_tv_svg);
            Glide.with(liveTvActivity)
                    .load(channelModel.getStream_icon())
                    .apply(options)
                    .into(channelLogoImage);
            if(channel.getEpg_list()!=null && channel.getEpg_list().size()>0){
                boolean noEpg=true;
                noEpgText.setVisibility(View.GONE);
                epgDetailsLayout.setVisibility(View.VISIBLE);
                // A channel with fewer upcoming programmes keeps none of the previous channel's.
                nextEpgNameText.setText("");
                nextEpgTimeText.setText("");
                secondNextEpgNameText.setText("");
                secondNextEpgTimeText.setText("");
                int epgPosition=0;
                // Walks the guide list in its stored order and fills the current, next and
                // second-next slots with the first three entries that have not ended; any later
                // entries are ignored.
                for(int i=0;i<channel.getEpg_list().size();i++){
                    EPGModel epgModel=channel.getEpg_list().get(i);
                    // An entry that ends exactly now counts as ended.
                    if(epgModel.getEnd_time()<=System.currentTimeMillis()){
                        continue;
                    }

                    if(epgPosition==0){
                        ++epgPosition;
                        noEpg=false;
                        currentEpgNameText.setText(epgModel.getProgramme_title());
                        currentEpgDescriptionText.setText(epgModel.getProgramme_desc());
                        currentEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time())));

                        // The bar shows time since start out of the programme's length. Example: a
                        // 60-minute programme that began 15 minutes ago gives max 3,600,000 and
                        // progress 900,000, a quarter bar. For an entry that has not begun yet the
                        // value is negative, which ProgressBar clamps to 0.
                        long startTime = epgModel.getStart_time();
                        long duration = epgModel.getEnd_time() - startTime;
                        long nowDuration = System.currentTimeMillis() - startTime;
                        epgProgressBar.setMax((int) duration);
                        epgProgressBar.setProgress((int) nowDuration);
                    }else if(epgPosition==1){
                        ++epgPosition;
                        noEpg=false;
                        nextEpgNameText.setText(epgModel.getProgramme_title());
                        nextEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epgModel.getStart_time()),  timeFormat.format(epgModel.getEnd_time())));
                    }else if(epgPosition==2){
                        ++epgPosition;
                        noEpg=false;
                        secondNextEpgNameText.setText(epgModel.getProgramme_title());
                        secondNextEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epgModel.getStart_time()), timeFormat.format(epgModel.getEnd_time())));
                    }
                }

                // At least one slot was filled, so the guide block stays visible.
                if(!noEpg){
                    return;
                }
                // Every entry had already ended: the slots are cleared and the no-guide text
                // replaces the block below.
                currentEpgNameText.setText("");
                currentEpgDescriptionText.setText("");
                currentEpgTimeText.setText("");
                nextEpgNameText.setText("");
                nextEpgTimeText.setText("");
                secondNextEpgNameText.setText("");
                secondNextEpgTimeText.setText("");
            }
            // Reached for a null or empty guide list and for a list whose entries have all ended.
            noEpgText.setVisibility(View.VISIBLE);
            epgDetailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter over the given list, marked with the playing channel, and syncs the
     * browse cursor to it. Focus moves into the list, or onto the no-channel text for an empty
     * list, which is what lets the category keys keep working there.
     */
    private void setupChannelList(List<LiveChannelWithEpgModel> channelList) {
        ChannelAdapter channelLiveAdapter;
        // One-element array so the anonymous listener can remember the highlighted row view and
        // clear its highlight when focus moves on.
        View[] selectedItemView={null};

        if (channelList != null && channelList.size() > 0) {
            channelRecycler.setVisibility(View.VISIBLE);
            noChannelText.setVisibility(View.GONE);
            // The header is reset from currentCategory, because tuning by number can change the
            // category after showCategory set the header.
            categoryNameText.setText(liveTvActivity.currentCategory);

            channelLiveAdapter = new ChannelAdapter(liveTvActivity, channelList, liveTvActivity.currentlyPlayingChannel, true, new ChannelAdapter.ChannelClickListener() {

                @Override
                public void onNumberClick(int numClick) {

                }

                @Override
                public void onItemClickWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel liveChannel, int position, String from,boolean isFullScreenMode) {
                    playChannel(channelList, liveChannel, position, from);
                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position) {
                    playChannel(channelList, channel, position, AppConstants.DEFAULT_PLAYER);
                }
            }, connectionInfo);

            if (DeviceUtil.isTvDevice(liveTvActivity)) {
                channelRecycler.setNumColumns(1);
                channelRecycler.setLoop(false);
            } else {
                channelRecycler.setLayoutManager(new GridLayoutManager(liveTvActivity, 1));
            }
            channelRecycler.setPreserveFocusAfterLayout(true);
            channelRecycler.setAdapter(channelLiveAdapter);

            // The list opens on the playing channel, and the browse cursor is synced to it. If the
            // playing channel is not in this category (-1), the list is left unchanged and the
            // browse cursor starts on the category's first channel.
            int channelPosition = liveTvActivity.getSelectedChannelPosition(channelList);
            if (channelPosition != -1) {
                channelRecycler.setSelectedPosition(channelPosition);
                selectedChannelIndex=channelPosition;
            } else {
                selectedChannelIndex=0;
            }

            // Fires as focus moves through rows: the previous row loses its highlight, the info
            // texts follow the focused channel and the auto-hide timer restarts, so the list stays
            // open while it is being browsed.
            channelRecycler.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);

                    if (selectedItemView[0] != null) {
                        selectedItemView[0].setSelected(false);
                    }

                    selectedItemView[0] = child.itemView;
                    selectedItemView[0].setSelected(true);

                    updateChannelInfo(channelList.get(position));
                    scheduleAutoHide();
                }
            });

            channelRecycler.requestFocus();
            // The info texts show the playing channel, not the focused row, until the selection
            // listener fires.
            updateChannelInfo(liveTvActivity.currentlyPlayingChannel);
        } else {
            channelRecycler.setVisibility(View.GONE);
            noChannelText.setVisibility(View.VISIBLE);
            noChannelText.requestFocus();
        }
    }


    /**
     * Collects digits for tuning by number. A digit while the panel is hidden or the input is
     * empty starts a new entry and one 3-second timer; later digits only append. Example: 1, 0 and
     * 5 pressed within 3 seconds show "105", and channel 105 is looked up when the timer fires, 3
     * seconds after the first digit.
     */
    private boolean handleNumberKey(int keyCode) {
        int digit = -1;
        AppUtils.log("channel_no123_isEmpty",String.valueOf(TextUtils.isEmpty(channelNumberInput)));
        // The other panels are closed first so that only the number panel shows.
        if(channelByNumberLayout.getVisibility()==View.GONE || TextUtils.isEmpty(channelNumberInput)){
            hideChannelInfo();
            hideChannelList();
            catchUpLayout.setVisibility(View.GONE);
            channelByNumberLayout.setVisibility(View.VISIBLE);
            channelByNumberView.setVisibility(View.GONE);
            channelNotFoundText.setVisibility(View.GONE);
            // Three seconds after the first digit, tune to the typed channel number
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppUtils.log("channel_no123_mHandler",String.valueOf(handler));
                    // Parses the displayed text rather than channelNumberInput; leading zeros
                    // vanish in the parse, so "007" looks up channel 7.
                    loadChannelByNumber(Long.parseLong(channelByNumberText.getText().toString()));
                    // Clearing the input lets the next digit start a new entry, even while the
                    // panel is still up waiting for the lookup.
                    channelNumberInput="";
                }
            }, 3000);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                digit = 0;
                break;
            case KeyEvent.KEYCODE_1:
                digit = 1;
                break;
            case KeyEvent.KEYCODE_2:
                digit = 2;
                break;
            case KeyEvent.KEYCODE_3:
                digit = 3;
                break;
            case KeyEvent.KEYCODE_4:
                digit = 4;
                break;
            case KeyEvent.KEYCODE_5:
                digit = 5;
                break;
            case KeyEvent.KEYCODE_6:
                digit = 6;
                break;
            case KeyEvent.KEYCODE_7:
                digit = 7;
                break;
            case KeyEvent.KEYCODE_8:
                digit = 8;
                break;
            case KeyEvent.KEYCODE_9:
                digit = 9;
                break;
        }
        AppUtils.log("channel_no123_number",String.valueOf(digit));
        AppUtils.log("channel_no123_number_text",String.valueOf(channelNumberInput));
        // Add the digit to the channel number input
        if (digit != -1) {
            channelNumberInput= channelNumberInput+String.valueOf(digit);
            AppUtils.log("channel_no123_number_text_1111",String.valueOf(channelNumberInput));
            channelByNumberText.setText(channelNumberInput);
        }
        // Always consumed, so digit keys do not reach other views while this fragment handles
        // keys.
        return true;
    }

    /**
     * Looks up a channel by number for the current connection off the main thread. On a hit it
     * plays the channel, shows it in the info bar, makes its category current and reloads that
     * category so the list and cursor follow it. On a miss the not-found text shows and the panel
     * closes 2 seconds later.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelByNumber(long channel_no){
        new AsyncTask<Void, Void, Void>() {
            public LiveChannelWithEpgModel liveChannelModel;
            @Override
            protected Void doInBackground(Void... voids) {
                liveChannelModel= ContentRepository.getInstance(liveTvActivity).getLiveChannelWithEpgByNumber (connectionInfo.getUid(),channel_no);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                AppUtils.log("channel_no123_",String.valueOf(liveChannelModel));
                if(liveChannelModel!=null){
                    channelByNumberLayout.setVisibility(View.GONE);
                    liveTvActivity.currentlyPlayingChannel=liveChannelModel;
                    liveTvActivity.playLiveChannel(liveChannelModel.getLiveTVModel());
                    updateChannelInfo(liveChannelModel);
                    infoLayout.setVisibility(View.VISIBLE);
                    autoHideView=infoLayout;
                    scheduleAutoHide();
                    // loadChannelList then rebuilds the list for this category, and
                    // setupChannelList moves the browse cursor onto the channel just tuned.
                    liveTvActivity.currentCategory = liveChannelModel.getLiveTVModel().getCategory_name();
                    loadChannelList(liveTvActivity.currentCategory);
                }else{
                    channelByNumberView.setVisibility(View.VISIBLE);
                    channelNotFoundText.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            AppUtils.log("channel_no123_",String.valueOf(liveChannelModel));
                            channelByNumberLayout.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

//Catch UP Functionality
    public void loadCatchUpData(){
        // Opens the catch-up panel for the playing channel and requests its guide data from the
        // server; with nothing playing it only clears the flag.
        LiveTVActivity.openCatchUp = false;
        if(liveTvActivity.currentlyPlayingChannel!=null) {
            catchUpLayout.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            catchUpChannelNameText.setText(liveTvActivity.currentlyPlayingChannel.getLiveTVModel().getName());
            String serverUrl = "";
            // The request goes to the domain plus player_api.php, replaced by getApiUrl for
            // code-login connections.
            serverUrl = liveTvActivity.connectionInfoModel.getDomain_url() + "/player_api.php";
            if (FetchDataActivity.isCodeLogin(liveTvActivity.connectionInfoModel)) {
                serverUrl = FetchDataActivity.getApiUrl(false, liveTvActivity.connectionInfoModel);
            }
            AppUtils.log("catch121_url",String.valueOf(serverUrl));
            // catchUpCallback supplies the form body and receives the response, so the request
            // names the channel that is playing when the body is built.
            ApiRequestTask apiTask = new ApiRequestTask(liveTvActivity,11111,serverUrl,null,catchUpCallback);
            apiTask.execute();
        }
    }

    /**
     * Callback shared by every catch-up request. onResponse parses the reply into catchUpShows and
     * onSuccess renders whatever list is there; a list never parsed is null, which shows the
     * no-shows text.
     */
    public ApiRequestTask.ApiCallback catchUpCallback = new ApiRequestTask.ApiCallback() {
        private ArrayList<CatchupShowModel> catchUpShows;

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // Multipart form carrying the connection's credentials, the action
            // get_simple_data_table and the playing channel's stream id.
            MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(false, liveTvActivity.connectionInfoModel))
                    .addFormDataPart("password", FetchDataActivity.getPassword(false, liveTvActivity.connectionInfoModel))
                    .addFormDataPart("action", "get_simple_data_table")
                    .addFormDataPart("stream_id", liveTvActivity.currentlyPlayingChannel.getLiveTVModel().getStream_id());
            return requestBuilder.build();
        }

        @Override
        public void onStart() {
            catchUpProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess() {
            catchUpProgressBar.setVisibility(View.GONE);
            catchUpNoChannelText.setVisibility(View.GONE);

            setupCatchUpList(catchUpShows);
        }

        @Override
        public void onResponse(String response) {
            // A new list for each response, so shows from an earlier channel never mix into this
            // one.
            catchUpShows=new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("epg_listings")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("epg_listings");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject listing = jsonArray.getJSONObject(i);
                        // Only listings whose has_archive is the JSON number 1 are kept; the value
                        // "1" sent as a string fails the Integer check.
                        if (listing.has("has_archive") && listing.get("has_archive") instanceof Integer && listing.getInt("has_archive") == 1) {
                            CatchupShowModel showModel = new CatchupShowModel();
                            showModel.setStream_id(liveTvActivity.currentlyPlayingChannel.getLiveTVModel().getStream_id());
                            if (listing.has("id")) {
                                showModel.setId(listing.getString("id"));
                            }
                            if (listing.has("epg_id")) {
                                showModel.setEpg_id(listing.getString("epg_id"));
                            }
                            if (listing.has("title")) {
                                // Title and description arrive Base64-encoded and are decoded as
                                // UTF-8 text.
                                byte[] titleBytes = Base64.decode(listing.getString("title"), Base64.DEFAULT);
                                showModel.setProgramTitle(new String(titleBytes, "UTF-8"));
                            }
                            if (listing.has("lang")) {
                                showModel.setLang(listing.getString("lang"));
                            }
                            if (listing.has("description")) {
                                byte[] descriptionBytes = Base64.decode(listing.getString("description"), Base64.DEFAULT);
                                showModel.setDescription(new String(descriptionBytes, "UTF-8"));
                            }
                            if (listing.has("channel_id")) {
                                showModel.setChannel_id(listing.getString("channel_id"));
                            }
                            if (listing.has("now_playing")) {
                                showModel.setNow_playing(listing.getInt("now_playing"));
                            }
                            if (listing.has("has_archive")) {
                                showModel.setHas_archive(listing.getInt("has_archive"));
                            }
                            if (listing.has("end")) {
                                showModel.setEnd(listing.getString("end"));
                            }
                            if (listing.has("start")) {
                                showModel.setStart(listing.getString("start"));
                            }
                            if (listing.has("stop_timestamp")) {
                                showModel.setStop_timestamp(listing.getString("stop_timestamp"));
                            }
                            // A listing is added only here, so one without start_timestamp is
                            // dropped. The timestamp is in seconds and is scaled to milliseconds
                            // (3600 becomes 3,600,000) before its day is compared with today's,
                            // both formatted by AppUtils.formatDate.
                            if (listing.has("start_timestamp")) {
                                String catch_start_timestamp = listing.getString("start_timestamp");
                                showModel.setStart_timestamp(catch_start_timestamp);
                                String showDate = AppUtils.formatDate(Long.parseLong(catch_start_timestamp) * 1000L);
                                AppUtils.log("catch121_date_string", String.valueOf(showDate));
                                String today = AppUtils.formatDate(System.currentTimeMillis());
                                if (showDate != null && showDate.equals(today)) {
                                    catchUpShows.add(showModel);
                                }
                            }
                        }
                    }
                    // Reverses the order in which the kept shows arrived. A parse error before
                    // this point skips the reversal and leaves the shows collected so far in the
                    // server's order.
                    Collections.reverse(catchUpShows);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
            // Only this path registers the catch-up panel for auto-hide; after a successful load
            // the panel stays open until back or a digit key closes it.
            catchUpProgressBar.setVisibility(View.GONE);
            catchUpNoChannelText.setVisibility(View.VISIBLE);
            autoHideView=catchUpLayout;
            scheduleAutoHide();
        }
    };

    /**
     * Renders the shows and selects the first; a click plays the show through playCatchUpShow. A
     * null or empty list shows "No Shows Found." and that text takes focus instead.
     */
    private void setupCatchUpList(ArrayList<CatchupShowModel> catchupShowModels){
        if (catchupShowModels != null && catchupShowModels.size() > 0) {
            catchUpRecycler.setVisibility(View.VISIBLE);
            catchUpNoChannelText.setVisibility(View.GONE);
            CatchUpAdapter catchUpAdapter = new CatchUpAdapter(liveTvActivity, catchupShowModels, true, new CatchUpAdapter.CatchUpClickListener() {

                @Override
                public void onItemSelected(CatchUpAdapter.CatchUpViewHolder holder, int position) {

                }

                @Override
                public void onItemClick(CatchUpAdapter.CatchUpViewHolder holder, int position) {
                    playCatchUpShow(catchupShowModels.get(position));
                }
            });
            catchUpRecycler.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                }
            });

            if (DeviceUtil.isTvDevice(liveTvActivity)) {
                catchUpRecycler.setNumColumns(1);
            } else {
                catchUpRecycler.setLayoutManager(new LinearLayoutManager(liveTvActivity));
            }
            catchUpRecycler.setAdapter(catchUpAdapter);
            catchUpRecycler.setSelectedPosition(0);

        } else {
            catchUpRecycler.setVisibility(View.GONE);
            catchUpNoChannelText.setVisibility(View.VISIBLE);
            catchUpNoChannelText.setText("No Shows Found.");
            catchUpNoChannelText.requestFocus();
        }
    }

    /**
     * Builds a timeshift URL for one show and opens VideoPlayerActivity on it, with the catch-up
     * player chosen in the preferences.
     */
    private void playCatchUpShow(CatchupShowModel showModel) {
        if (showModel != null) {
            long catch_date_start = Long.parseLong(showModel.getStart_timestamp());
            long catch_date_stop = Long.parseLong(showModel.getStop_timestamp());
            // -1 in either timestamp stops here and nothing is played.
            if (catch_date_start == -1 || catch_date_stop == -1) {
                return;
            } else {
                // The timestamps are in seconds, so this gives minutes: start 3600 and stop 7200
                // give 60.
                long duration = (catch_date_stop - catch_date_start) / 60;
                // The start text is reformatted from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd:HH-mm, so a
                // time of 20:30:00 becomes 20-30 after the date and colon.
                String startTime=AppUtils.convertDateFormat(showModel.getStart(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd:HH-mm");
                AppUtils.log("catchplay12_duration", String.valueOf(duration));
                AppUtils.log("catchplay12_startTime", String.valueOf(startTime));
                String timeshiftUrl = "";
                if (liveTvActivity.connectionInfoModel != null) {
                    if (FetchDataActivity.isCodeLogin(liveTvActivity.connectionInfoModel)) {
                        // Code-login connections keep their server data as JSON in codelogindata;
                        // the live TV URL inside it is the base, and the credentials come from
                        // FetchDataActivity rather than from the model's fields.
                        ModelServerinfo modelServerinfo = new Gson().fromJson(liveTvActivity.connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                        timeshiftUrl = modelServerinfo.getServerInfo().getLivetv().getUrl()
                                + "/streaming/timeshift.php?" + "username=" + FetchDataActivity.getUsername(false, liveTvActivity.connectionInfoModel)
                                + "&password=" + FetchDataActivity.getPassword(false, liveTvActivity.connectionInfoModel) + "&stream="
                                + showModel.getStream_id() + "&start=" + startTime
                                + "&duration=" + duration;
                    } else {
                        timeshiftUrl = liveTvActivity.connectionInfoModel.getDomain_url()
                                + "/streaming/timeshift.php?" + "username=" + liveTvActivity.connectionInfoModel.getUsername()
                                + "&password=" + liveTvActivity.connectionInfoModel.getPassword() + "&stream="
                                + showModel.getStream_id() + "&start=" + startTime
                                + "&duration=" + duration;
                    }
                    // The URL must contain "http"; otherwise nothing is started.
                    if(timeshiftUrl.contains("http")||timeshiftUrl.contains("https")){
                        PlayerModel iptvVideo = new PlayerModel();
                        iptvVideo.setMedia_name(showModel.getProgramTitle());
                        iptvVideo.setMedia_url(timeshiftUrl);
                        iptvVideo.setWhat(MyApplication.getInstance().getPrefManager().getPlayerForCatchup());
                        Intent intent = new Intent(liveTvActivity, VideoPlayerActivity.class);
                        intent.putExtra("player_model", iptvVideo);
                        // whatfrom "catchup" and the connection serialized to JSON under
                        // connectionInfoModel1 travel to the player activity along with the player
                        // model and the stream id.
                        intent.putExtra("whatfrom", "catchup");
                        Bundle bundle = new Bundle();
                        bundle.putString("connectionInfoModel1", new Gson().toJson(liveTvActivity.connectionInfoModel));
                        intent.putExtra("bundledata", bundle);
                        intent.putExtra("Stream_ids", showModel.getStream_id());
                        liveTvActivity.startActivity(intent);
                    }
                }
            }

        }
    }

}
