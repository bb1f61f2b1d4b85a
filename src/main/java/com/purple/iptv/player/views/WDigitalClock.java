package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.purple.iptv.player.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.xstream.net.DeviceUtil;

/** A text clock in the app's 12/24-hour format and time zone, updated every second while shown. */
public class WDigitalClock extends TextView {
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public WDigitalClock(Context context) {
        this(context, null);
    }

    public WDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    /** The format to show; settings are read again on every update, so changes show at once. */
    protected SimpleDateFormat createFormat() {
        return DeviceUtil.getTimeFormat(getContext());
    }

    private void update() {
        SimpleDateFormat format = createFormat();
        format.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
        setText(format.format(new Date()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
