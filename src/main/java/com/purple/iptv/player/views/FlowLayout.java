package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** The multi-screen tile container; DEFAULT_LAYOUT is the layout used until the user picks one. */
public class FlowLayout extends ViewGroup {

    public static final int DEFAULT_LAYOUT = 1;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
