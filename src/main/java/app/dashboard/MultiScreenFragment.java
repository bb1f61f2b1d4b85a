/*
 * Plays one live channel inside one tile of a multi-screen grid, with a VLCPlayer view or an
 * ExoPlayer PlayerView, and useVlc chooses which. newInstance stores the container id and channel
 * in the arguments, and onCreate reads them back. onCreateView inflates the layout, wires the
 * touch handlers and calls initPlayback, which runs playMedia, then playUrl, then initializePlayer
 * when a channel is present; with no channel the add frame stays visible. Taps and long presses
 * report the container id to the static PlayerActionListener, and because that listener and logTag
 * are static, each newInstance call replaces them for every tile. Lifecycle callbacks pause, stop
 * and release the players, and both players start muted until unmuteVolume is called.
 */
package app.dashboard;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fof.android.vlcplayer.VLCPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.utils.AppUtils;
import app.xstream.net.DeviceUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class MultiScreenFragment extends Fragment implements  View.OnClickListener, PlaybackPreparer,PlayerControlView.VisibilityListener {
private  String title;
    private VLCPlayer vlcPlayer;
    private SimpleExoPlayer exoPlayer;
    /**
     * Next step of cycleAspectRatio: 1 shows Fill, 2 shows Fit and 3 shows Zoom, so the first call
     * gives Fill.
     */
    private  int aspectMode =1;
    private PlayerView playerView;
    private TextView aspectText;
    /**
     * Runs hideRunnable on the thread that created the fragment; scheduleHide and onDestroyView
     * cancel its pending posts.
     */
    private Handler handler = new Handler();
    private static final String CONTAINER_ID_KEY = "container_id";
    private static final String LIVE_CHANNEL_KEY = "liveChannelWithEpgModel";
    /**
     * Static, so every tile logs with the tag set by the latest newInstance call.
     */
    private static String logTag = "MultiScreenFragment: ";
    /**
     * While true, initializePlayer returns from the VLC branch before any ExoPlayer is built, so
     * exoPlayer stays null and the ExoPlayer null checks elsewhere skip their work.
     */
    private boolean useVlc=true;
    private MultiScreenActivity activity;
    private int index = -1;
    private int containerId;
    /**
     * Null marks an empty slot, which shows addFrame and starts no playback.
     */
    public LiveChannelWithEpgModel channelWithEpg ;
    private TextView errorText;
    private ProgressBar progressBar;
    private View dummyViews;
    /**
     * Gates the logging in the ExoPlayer listener and in onStop.
     */
    private boolean debugEnabled=false;
    private View topLayout;
    private FrameLayout addFrame;
    private View playerContainer;

    /**
     * Every callback carries the tile's containerId so the host can tell which tile was touched.
     */
    public interface PlayerActionListener {
        void onItemClick(int containerId);
        void onItemLongClick(View view,int containerId);
    }
    public static PlayerActionListener actionListener;
    /**
     * Hides the aspect label that cycleAspectRatio shows; scheduleHide posts it.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            aspectText.setVisibility(View.GONE);
        }
    };
    /**
     * The add frame shows only for an empty slot, and it hides once a channel is set.
     */
    private void updateFrameVisibility() {
        if (channelWithEpg == null) {
            addFrame.setVisibility(View.VISIBLE);
        } else {
            addFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Every lookup must finish before initPlayback runs, because that path reads vlcPlayer,
     * playerView and topLayout.
     */
    private void initViews(View view) {
        vlcPlayer=view.findViewById(R.id.vlc_player);
        playerView = view.findViewById(R.id.player_view);
        aspectText = view.findViewById(R.id.text_aspect);
        dummyViews=view.findViewById(R.id.dummyviews);
        playerContainer=view.findViewById(R.id.clplayer);
        topLayout=view.findViewById(R.id.fltop);
        topLayout.setOnClickListener(null);
        // Taps on the dummy layer go to this class's onClick, which checks the view id.
        dummyViews.setOnClickListener(this);
        // A tap on the player area reports this tile's container id, the same call an empty slot
        // or the dummy layer makes.
        playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(getLogTag(), "playerView onClick: called" );
                if (actionListener != null) {
                    actionListener.onItemClick(getContainerId(MultiScreenFragment.this));
                }
            }
        });
        // Returning true consumes the long press, so no click follows it.
        dummyViews.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.e(getLogTag(), "onLongClick: called" );
                if (actionListener != null) {
                    actionListener.onItemLongClick(v,getContainerId(MultiScreenFragment.this));
                }
                return true;
            }
        });

        // For an empty slot, a tap on the add frame reports the container id through the same
        // onItemClick.
        addFrame = view.findViewById(R.id.frame_add);
addFrame.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Log.e(getLogTag(), "onClick: frame_add called" );
        if (actionListener != null) {
            actionListener.onItemClick(getContainerId(MultiScreenFragment.this));
        }
    }
});
        errorText = view.findViewById(R.id.error_text);
        progressBar = view.findViewById(R.id.media_progress);
        // Starts playback at once when the arguments carried a channel.
        initPlayback();
    }
    /**
     * Removing the pending post first restarts the timer, so the label hides 2000 ms after the
     * last aspect change and not after the first.
     */
    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 2000);
    }
    /**
     * Reached from initViews and from onResume when VLC is not prepared; with no channel it only
     * logs.
     */
    private void initPlayback() {
        Log.e(logTag, "initexoplayer: called" );
        if (channelWithEpg != null) {
            playMedia();
        } else {
            Log.e(logTag, "initexoplayer: liveChannelWithEpgModel is null" );
        }
    }
    /**
     * Reset on each initializePlayer call so that the first OnStarted of every new source mutes
     * once more.
     */
    public boolean volumeStarted=false;
    /**
     * Each call sets up a new source, so OnEndedReached can call it again with the same url to
     * restart a live stream.
     */
    private void initializePlayer(String url ) {
        volumeStarted=false;
        Log.e(logTag, "initializeExoPlayer: called" );

        if (useVlc){
            // The player is set up, marked live and muted before any source is given, so a tile
            // never starts with sound.
            vlcPlayer.initPlayer(vlcPlayer,null,true);
            vlcPlayer.setLiveContent(true);
            vlcPlayer.disableVolume();
            RemoteConfigModel remoteConfigModel=MyApplication.getInstance().getPrefManager().getRemoteConfig();
            Map<String, String> headers = new HashMap<>();
            // The channel's own user agent comes first, as in playMedia; the remote config header
            // is the fallback.
            if (channelWithEpg!=null && !TextUtils.isEmpty(channelWithEpg.getLiveTVModel().getUser_agent())){
                headers.put("User-Agent", channelWithEpg.getLiveTVModel().getUser_agent().trim());
            } else if (remoteConfigModel!=null){
                if (remoteConfigModel.getOnlineHeaderValue()!=null)
                    headers.put(remoteConfigModel.getOnlineHeaderKey(),remoteConfigModel.getOnlineHeaderValue());
            }
            vlcPlayer.setSource(Uri.parse(url), headers, new VLCPlayer.VlcEventchangerLisener() {
                @Override
                public void OnStarted() {
                    Log.e(getLogTag(), "OnStarted: called" );
                    // Only the first OnStarted after a setup calls disableVolume; later starts
                    // leave the volume as muteVolume or unmuteVolume set it.
                    if (!volumeStarted){
                        volumeStarted=true;
                        getVlcPlayer(MultiScreenFragment.this).disableVolume();
                    }
                }

                @Override
                public void OnStopped() {
                    Log.e(getLogTag(), "OnStopped: called" );
                }

                @Override
                public void OnExit() {

                }

                @Override
                public void OnEndedReached() {
                    // Restarts the same url when the stream ends, unless the host activity is
                    // missing or destroyed, which keeps playback from being rebuilt on a dead
                    // screen.
                    Log.e(getLogTag(), "OnEndedReached: called" );
                    if (getActivity(MultiScreenFragment.this)==null)
                        return;
                    if (getActivity(MultiScreenFragment.this).isDestroyed())
                        return;
                    if (url!=null)
                        playUrl(MultiScreenFragment.this, url);
                }

                @Override
                public void OnVout() {
                    Log.e(getLogTag(), "OnVout: called" );
                }

                @Override
                public void Onplaying(Object... objects) {

                }

                @Override
                public void RunningTime(String s, long l) {

                }

                @Override
                public void TotalTime(String s, long l) {

                }
            }, true);
            Log.e(logTag, "initializeExoPlayer: -->"+vlcPlayer.mMediaPlayer.getVolume() );
            // Mutes once more after setSource, then the return skips the ExoPlayer branch.
            vlcPlayer.disableVolume();
            return;
        }

        // A new ExoPlayer is built on every call, and releasePlayer is what frees the previous
        // one.
        exoPlayer = new SimpleExoPlayer.Builder(activity,
                new DefaultRenderersFactory(activity))
                .setTrackSelector(new DefaultTrackSelector()).build();
            ProgressiveMediaSource mediaSource;
            // The user agent comes from the app name resource, not from the channel headers that
            // the VLC branch uses.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity,getString(R.string.app_name)));
            // Any url containing "http", including https, is parsed as a URI; anything else is
            // treated as a file path, so "clip.ts" becomes a file URI.
            if (url.contains("http")) {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
            }else{
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(url)));
            }
        exoPlayer.prepare(mediaSource);
        // Repeat is off, so an ended stream stops in STATE_ENDED, which only logs.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The controller is hidden on every loading change and every state change, so the
                // tile never shows playback controls.
                if (getPlayerView(MultiScreenFragment.this)!=null)
                    getPlayerView(MultiScreenFragment.this).hideController();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (getPlayerView(MultiScreenFragment.this)!=null)
                    getPlayerView(MultiScreenFragment.this).hideController();

                if (isDebugEnabled(MultiScreenFragment.this))
                    Log.e(getLogTag(), "onPlayerStateChanged: playbackState:"+playbackState );
                if (isDebugEnabled(MultiScreenFragment.this))
                    Log.e(getLogTag(), "onPlayerStateChanged: playWhenReady:"+playWhenReady );
                if (playbackState == Player.STATE_ENDED) {
                    if (isDebugEnabled(MultiScreenFragment.this))
                    Log.e(getLogTag(), "onPlayerStateChanged: STATE_ENDED" );
                } else if (playbackState == Player.STATE_READY) {
                    // Turns play-when-ready back on each time the player becomes ready, even after
                    // onPause turned it off.
                    if (getExoPlayer(MultiScreenFragment.this) != null) {
                        getExoPlayer(MultiScreenFragment.this).setPlayWhenReady(true);
                    }
                    if (isDebugEnabled(MultiScreenFragment.this))
                        Log.e(getLogTag(), "onPlayerStateChanged: STATE_READY" );
                } else if (playbackState == Player.STATE_BUFFERING) {
                    if (isDebugEnabled(MultiScreenFragment.this))
                    Log.e(getLogTag(), "onPlayerStateChanged: STATE_BUFFERING" );
                } else if (playbackState == Player.STATE_IDLE) {
                    if (isDebugEnabled(MultiScreenFragment.this))
                    Log.e(getLogTag(), "onPlayerStateChanged: STATE_IDLE" );
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline,@Nullable Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
            }

            @Override
            public void onSeekProcessed() {
                Player.EventListener.super.onSeekProcessed();
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {
                Player.EventListener.super.onShuffleModeEnabledChanged(enabled);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                Player.EventListener.super.onPlaybackParametersChanged(parameters);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Player.EventListener.super.onRepeatModeChanged(repeatMode);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.EventListener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Retries on every error while both the view and the player exist; after
                // releasePlayer nothing is retried.
                if(getPlayerView(MultiScreenFragment.this) != null && getExoPlayer(MultiScreenFragment.this) != null){
                    getPlayerView(MultiScreenFragment.this).hideController();
                    getExoPlayer(MultiScreenFragment.this).retry();
                }

                if (isDebugEnabled(MultiScreenFragment.this))
                Log.e(getLogTag(), "onPlayerError: " + error.getMessage());
            }

        });

        // Starts muted at full fit scaling, the same look as Fit; aspectMode stays 1, so the first
        // cycle switches to Fill.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.setVolume(0f);
        playerView.setPlayer(exoPlayer);
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        // These handlers only log, and the long press on the top layer returns false, so the press
        // is not consumed.
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(getLogTag(), "playerView onClick: called" );
            }
        });
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(getLogTag(), "fltop onClick: called" );
            }
        });
        topLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.e(getLogTag(), "fltop onLongClick: called " );
                return  false;
            }
        });

    }
    /**
     * The listener and the log tag are static, so the last call sets them for all tiles; position
     * 2, for example, gives the tag "MultiScreenFragment: 2 :".
     */
    public static MultiScreenFragment newInstance(   int containerId,  LiveChannelWithEpgModel liveChannelWithEpgModel,PlayerActionListener  actionListener,int position) {
        MultiScreenFragment fragment = new MultiScreenFragment();
        MultiScreenFragment.actionListener = actionListener;
        Bundle args = new Bundle();
        logTag="MultiScreenFragment: "+position+" :";
        args.putInt(CONTAINER_ID_KEY, containerId);
        args.putParcelable(LIVE_CHANNEL_KEY, liveChannelWithEpgModel);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Nulling the field turns repeat calls into no-ops and makes the ExoPlayer null checks in the
     * other methods skip.
     */
    private void releasePlayer() {
        Log.e(logTag, "releasePlayer: called" );
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// The cast throws ClassCastException if the host is not a MultiScreenActivity; playMedia needs it
// for streamServer.
activity= (MultiScreenActivity) getActivity();
        if (getArguments() != null) {
            containerId = getArguments().getInt(CONTAINER_ID_KEY);
            channelWithEpg = getArguments().getParcelable(LIVE_CHANNEL_KEY);
        }

    }
    /**
     * Both players can act in one call: the ExoPlayer cycle runs only when that player exists, and
     * VLC applies its own aspect change.
     */
    public void toggleAspectRatioVlc() {
        if (playerView != null && exoPlayer!=null) {
            cycleAspectRatio();
        }
        if (vlcPlayer!=null)
           vlcPlayer.autochnageaspectratio();
    }
    // Cycles the ExoPlayer view through Fill, Fit and Zoom
    public void cycleAspectRatio() {
        // Needs aspectText, playerView and exoPlayer to be non-null. Trace: from mode 1 a call
        // shows Fill and sets 2, the next shows Fit and sets 3, the next shows Zoom and sets 1.
        if (aspectMode == 1) {
            aspectText.setVisibility(View.VISIBLE);
            aspectText.setText("Fill");
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            aspectMode = 2;
        } else if (aspectMode == 2) {
            aspectText.setVisibility(View.VISIBLE);
            aspectText.setText("Fit");
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            aspectMode = 3;
        } else if (aspectMode == 3) {
            aspectText.setVisibility(View.VISIBLE);
            aspectText.setText("Zoom");
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            aspectMode = 1;
        }
        // Each change shows the label, and scheduleHide hides it two seconds later.
        scheduleHide();
    }
    /**
     * Affects only ExoPlayer; the VLC volume is left as it is.
     */
    public void setPlayerVolumeFull() {
        if (playerView!=null && exoPlayer!=null){
            exoPlayer.setVolume(1f);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppUtils.log("multi1234_","onCreateView");
        // initViews may already start playback before updateFrameVisibility picks which frame is
        // visible.
        View view = inflater.inflate(R.layout.fragment_multi_screen, container, false);
        initViews(view);
        updateFrameVisibility();
        return view;
    }
    public LiveChannelWithEpgModel getChannelWithEpg() {
        return channelWithEpg;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ExoPlayer is freed through releasePlayer, and VLC is released again here even if
        // onDestroyView already did so.
        releasePlayer();
        if (vlcPlayer!= null)
            vlcPlayer.release();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending hide so that hideRunnable cannot touch aspectText after the view is
        // gone.
        handler.removeCallbacks(hideRunnable);
        if (vlcPlayer!= null)
            vlcPlayer.release();

    }
    /**
     * Reports only VLC's volume: any non-zero level counts as enabled, and with no VLC view the
     * answer is false.
     */
    public boolean isAudioEnabled() {
        if (vlcPlayer!=null){
            Log.e(logTag, "isaudioenable:getVolume--> "+vlcPlayer.getVolume() );
            return vlcPlayer.getVolume() != 0;
        }
        return false;
    }
    /**
     * A stream_id containing "http" is played as it is; otherwise the url is built from the host's
     * streamServer with the "live" type and the "ts" extension.
     */
    public void playMedia() {
        Log.e(logTag, "playMedia: called" );
        if (channelWithEpg != null) {
            Log.e(logTag, "playMedia: called liveChannelWithEpgModel not null" );
            LiveChannelModel liveTVModel = channelWithEpg.getLiveTVModel();
            String url;
            if (liveTVModel.getStream_id().contains("http")){
                url = liveTVModel.getStream_id();
            }else {
                url = DeviceUtil.buildStreamUrl(activity,activity.streamServer,"live",liveTVModel.getStream_id(),"ts");
            }

            // The session is refreshed before the url is handed to a player.
            MyApplication.getInstance().getPrefManager().refreshSession();
            RemoteConfigModel remoteConfigModel=MyApplication.getInstance().getPrefManager().getRemoteConfig();
            Map<String, String> headers = new HashMap<>();
            // Here the fallback is always stored under "User-Agent", while initializePlayer uses
            // the key from the remote config.
            if (!TextUtils.isEmpty(liveTVModel.getUser_agent()))
            {
                headers.put("User-Agent", liveTVModel.getUser_agent().trim());
            } else if (remoteConfigModel!=null){
                if (remoteConfigModel.getOnlineHeaderValue()!=null)
                    headers.put("User-Agent", remoteConfigModel.getOnlineHeaderValue());
            }
            AppUtils.log("media123_play123_useragent", String.valueOf(headers));
            AppUtils.log("media123_play123_url", String.valueOf(url));

            // A null playerView means no view exists yet, so nothing plays until onCreateView
            // runs. runOnUiThread runs the setup at once on the main thread and posts it from any
            // other thread.
            if (url!=null && playerView!=null){
                String finalUrl = url;
                 activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playUrl(MultiScreenFragment.this, finalUrl);
                    }
                });
            }else {
                Log.e(logTag, "playMedia: url is null or player is null" );
            }


        }else {
            Log.e(logTag, "playMedia: called liveChannelWithEpgModel   null" );
        }
    }
    /**
     * Static entry point for the VLC end callback and for playMedia; it only forwards to
     * initializePlayer.
     */
    public static void playUrl(MultiScreenFragment multiScreenFragment, String url) {
        multiScreenFragment.initializePlayer(url);
    }
    public void onVideoPlaceholder() {
    }
    /**
     * Mutes whichever players exist; on the VLC path only the VLC call does anything.
     */
    public void muteVolume() {
        if (playerView!=null && exoPlayer!=null){
            exoPlayer.setVolume(0f);
        }
        if(vlcPlayer!=null)
            vlcPlayer.disableVolume();
    }
    /**
     * Unmuting one tile leaves the other tiles' players as they are.
     */
    public void unmuteVolume() {
        Log.e(logTag, "turnOnVolume: called" );
        if (playerView!=null && exoPlayer!=null){
            exoPlayer.setVolume(1f);
        }
        if(vlcPlayer!=null)
            vlcPlayer.enableVolume();
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e(logTag, "onPause: called" );
        // Stopping play-when-ready pauses ExoPlayer without releasing it.
        if (exoPlayer!=null)
            exoPlayer.setPlayWhenReady(false);  // Pause playback when the fragment is not visible
        if (playerView!= null)
            playerView.onPause();
        if (vlcPlayer!= null){
            // A prepared VLC player is paused so it can resume; one that is not prepared is
            // stopped.
            if (vlcPlayer.isPrepared)
                vlcPlayer.pause();
            else
                vlcPlayer.stop();
        }
    }

    @Override
    public void preparePlayback() {
        if (exoPlayer!=null)
            exoPlayer.retry();
    }

    public void onResume() {
        super.onResume();
        Log.e(logTag, "specialcase onResume: called" );
        // An unprepared VLC player restarts the whole chain through initPlayback; a prepared one
        // resumes through startwithmute, so it comes back muted.
        if (vlcPlayer!=null){
            Log.e(logTag, "onResume: vlc is not null :"+vlcPlayer.isPrepared );
            if (!vlcPlayer.isPrepared){
                Log.e(logTag, "onResume: vlc_player.isPrepared not" );
                initPlayback();
                return;
            }
            Log.e(logTag, "onResume: 111" );
            vlcPlayer.disableVolume();
            vlcPlayer.startwithmute();
            Log.e(logTag, "onResume: 2222222222" );
            Log.e(logTag, "onResume: 3333333333" );
        }else{
            Log.e(logTag, "onResume: vlc is null" );
        }
    }

    public void onStop() {
        super.onStop();
        if (debugEnabled)
            Log.e(logTag, "specialcase onStop: called" );
        // The ExoPlayer is released outright, while VLC is muted and stopped but kept for
        // onResume.
        releasePlayer(); // Ensure player resources are released
        if (vlcPlayer!= null){
        vlcPlayer.disableVolume();
        vlcPlayer.stop();

        }

    }

    /**
     * These static accessors let the anonymous listeners read this fragment's fields.
     */
    public static int getContainerId(MultiScreenFragment multiScreenFragment) {
        return multiScreenFragment.containerId;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static MultiScreenActivity getActivity(MultiScreenFragment multiScreenFragment) {
        return multiScreenFragment.activity;
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    public static VLCPlayer getVlcPlayer(MultiScreenFragment multiScreenFragment) {
        return multiScreenFragment.vlcPlayer;
    }

    public static PlayerView getPlayerView(MultiScreenFragment multiScreenFragment) {
        return multiScreenFragment.playerView;
    }
    public static boolean isDebugEnabled(MultiScreenFragment multiScreenFragment) {
        return multiScreenFragment.debugEnabled;
    }

    public static TextView getAspectText(MultiScreenFragment multiScreenFragment) {
        return multiScreenFragment.aspectText;
    }

    public static SimpleExoPlayer getExoPlayer(MultiScreenFragment multiScreenFragment) {
        return multiScreenFragment.exoPlayer;
    }

    @Override
    public void onClick(View v) {
        // Only the dummy layer is handled here; a tap on it reports this tile's container id like
        // the other tap handlers.
        if (v.getId()==R.id.dummyviews){
            if (MultiScreenFragment.actionListener != null) {
                actionListener.onItemClick(getContainerId(MultiScreenFragment.this));
            }
            Log.e(logTag, "onClick: dummyviews called" );
        }
    }
}
