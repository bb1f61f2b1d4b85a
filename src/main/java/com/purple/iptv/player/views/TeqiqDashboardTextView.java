package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

/** The Teqiq dashboard's tile: the same label-and-icon tile as SevenDashboardTextView. */
public class TeqiqDashboardTextView extends SevenDashboardTextView {

    public TeqiqDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
