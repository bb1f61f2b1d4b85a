package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that can shrink and fade the pages beside the current one and tells when an end is reached. */
public class PurpleViewPager extends ViewPager {
    private boolean animationEnabled;
    private boolean fadeEnabled;
    private float fadeFactor;
    private PagerListener listener;

    /** Told when the first or the last page becomes the current one. */
    public interface PagerListener {
        void onStartReached();

        void onEndReached();
    }

    public PurpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, this::transformPage);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener == null || getAdapter() == null) return;
                if (position == 0) listener.onStartReached();
                if (position == getAdapter().getCount() - 1) listener.onEndReached();
            }
        });
    }

    /** position is the page's distance from the current page in page widths. */
    private void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = animationEnabled ? 1f - 0.2f * distance : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(fadeEnabled ? 1f - fadeFactor * distance : 1f);
    }

    /** Shrinks the pages beside the current one. */
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /** Fades the pages beside the current one by the fade factor. */
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    /** How much a neighbouring page fades: 0 not at all, 1 fully. */
    public void setFadeFactor(float fadeFactor) {
        this.fadeFactor = fadeFactor;
    }

    public void setlistner(PagerListener listener) {
        this.listener = listener;
    }
}
