/*
 * A row of dots, one per adapter page of a ViewPager, that follows the pager. setViewPager builds
 * one fixed-size View per page, each clicking through to its page. It colours them through select,
 * both at once and on every page change. select builds a fresh oval background for every dot, so a
 * dot's colour depends only on whether its index equals the current position.
 */
package com.purple.iptv.player.views.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.greendeep.universal.player.R;

/** A row of dots, one per page of a ViewPager, that marks the current page; a tapped dot opens its page. */
public class DotsIndicator extends LinearLayout {

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Draws a dot for each page of the pager's adapter and follows its page changes. */
    public void setViewPager(ViewPager pager) {
        // Clearing the row first means a second call rebuilds the dots instead of adding more.
        removeAllViews();
        // A pager with no adapter gets no dots.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = getResources().getDimensionPixelSize(R.dimen.view_dot_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.view_dot_margin);
        for (int i = 0; i < count; i++) {
            // The lambda needs an effectively final copy of i, because i itself changes with each
            // pass.
            int page = i;
            View dot = new View(getContext());
            dot.setOnClickListener(v -> pager.setCurrentItem(page));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        // This marks the current page at once; otherwise no dot would be coloured until the first
        // page change.
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * A position outside 0..count-1 leaves every dot in the unselected colour.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own drawable, so changing one colour cannot affect another dot.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(getResources().getColor(i == position ? R.color.view_dot_selected
                    : R.color.view_dot_unselected, null));
            getChildAt(i).setBackground(dot);
        }
    }
}
