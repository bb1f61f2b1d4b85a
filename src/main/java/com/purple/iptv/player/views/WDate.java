package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Today's date in the app's time zone, kept current like WDigitalClock. */
public class WDate extends WDigitalClock {

    public WDate(Context context) {
        super(context);
    }

    public WDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
    }
}
