package com.purple.iptv.player.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** The dashboards' news ticker: one line of text that scrolls sideways once started. */
public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Scrolls the text for ever; a TextView runs its marquee only while selected. */
    public void startMarquee() {
        setSelected(true);
    }
}
