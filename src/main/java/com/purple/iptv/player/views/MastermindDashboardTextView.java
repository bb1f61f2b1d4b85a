package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

/** The Mastermind dashboard's tile: the same label-and-icon tile as SevenDashboardTextView. */
public class MastermindDashboardTextView extends SevenDashboardTextView {

    public MastermindDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
