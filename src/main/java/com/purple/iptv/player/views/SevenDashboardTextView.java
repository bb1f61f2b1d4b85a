package com.purple.iptv.player.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A dashboard tile: a focusable label with its icon above it. */
public class SevenDashboardTextView extends TextView {

    public SevenDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setClickable(true);
    }

    /** Shows the label at textSizeSp with the icon drawn iconSizePx square above it (0: the icon's own size). */
    public void setup(String label, int textSizeSp, int iconRes, int iconSizePx) {
        setText(label);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        Drawable icon = getContext().getDrawable(iconRes);
        if (iconSizePx == 0) icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        else icon.setBounds(0, 0, iconSizePx, iconSizePx);
        setCompoundDrawables(null, icon, null, null);
    }
}
