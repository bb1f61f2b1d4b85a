/*
 * Stand-in for the libVLC player view of the player library com.fof.android.vlcplayer (a renderer,
 * not rebuilt here; DESIGN.md §4). It decodes and draws nothing: it keeps the source it is given and
 * its volume, shows the URL it would play (with "muted" while the volume is off) as its text, and
 * reports a source as started to the listener. Only the members the app calls are here.
 */
package com.fof.android.vlcplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

public class VLCPlayer extends TextView {

    /** Playback events the player reports. */
    public interface VlcEventchangerLisener {
        void OnStarted();

        void OnStopped();

        void OnExit();

        void OnEndedReached();

        void OnVout();

        void Onplaying(Object... objects);

        void RunningTime(String s, long l);

        void TotalTime(String s, long l);
    }

    /** The media player behind the view: here only its volume. */
    public static class MediaPlayer {
        private int volume = 100;

        public int getVolume() {
            return volume;
        }
    }

    public MediaPlayer mMediaPlayer = new MediaPlayer();
    /** True once a source has been opened and until it is stopped or released. */
    public boolean isPrepared;
    private Uri source;
    private VlcEventchangerLisener listener;
    private int aspectMode;

    public VLCPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer(VLCPlayer player, Object options, boolean hardwareAcceleration) {
        mMediaPlayer = new MediaPlayer();
    }

    public void setLiveContent(boolean live) {
    }

    public void setSource(Uri uri, Map<String, String> headers, VlcEventchangerLisener listener, boolean autoPlay) {
        this.source = uri;
        this.listener = listener;
        isPrepared = true;
        show();
        if (autoPlay && listener != null) {
            listener.OnStarted();
        }
    }

    public int getVolume() {
        return mMediaPlayer.getVolume();
    }

    public void disableVolume() {
        mMediaPlayer.volume = 0;
        show();
    }

    public void enableVolume() {
        mMediaPlayer.volume = 100;
        show();
    }

    public void startwithmute() {
        disableVolume();
    }

    /** Steps through the aspect modes best fit, fill, 16:9 and 4:3. */
    public void autochnageaspectratio() {
        aspectMode = (aspectMode + 1) % 4;
    }

    public void pause() {
    }

    public void stop() {
        if (isPrepared && listener != null) {
            listener.OnStopped();
        }
        isPrepared = false;
    }

    public void release() {
        isPrepared = false;
        source = null;
        listener = null;
        show();
    }

    private void show() {
        setText(source == null ? "" : source + (getVolume() == 0 ? "\nmuted" : ""));
    }
}
