package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The multi-screen tile container: it places its children as the tiles of one of the multi-screen
 * layouts (1 to LAYOUT_COUNT), child i in tile i; children beyond the layout's tiles are not shown.
 * DEFAULT_LAYOUT is the layout used until the user picks one.
 */
public class FlowLayout extends ViewGroup {

    public static final int DEFAULT_LAYOUT = 1;

    /** Each layout's tiles as {left, top, right, bottom} in fractions of the container. */
    private static final float T = 1f / 3, TT = 2f / 3;
    private static final float[][][] LAYOUTS = {
            // 1: two side by side
            {{0, 0, .5f, 1}, {.5f, 0, 1, 1}},
            // 2: one large, two stacked beside it
            {{0, 0, TT, 1}, {TT, 0, 1, .5f}, {TT, .5f, 1, 1}},
            // 3: two by two
            {{0, 0, .5f, .5f}, {.5f, 0, 1, .5f}, {0, .5f, .5f, 1}, {.5f, .5f, 1, 1}},
            // 4: one large, five around it
            {{0, 0, TT, TT}, {TT, 0, 1, T}, {TT, T, 1, TT}, {0, TT, T, 1}, {T, TT, TT, 1}, {TT, TT, 1, 1}},
    };
    public static final int LAYOUT_COUNT = LAYOUTS.length;

    private int layoutType = DEFAULT_LAYOUT;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many tiles the layout has; an unknown layout counts as the default one. */
    public static int getTileCount(int layout) {
        return LAYOUTS[index(layout)].length;
    }

    private static int index(int layout) {
        return layout >= 1 && layout <= LAYOUT_COUNT ? layout - 1 : DEFAULT_LAYOUT - 1;
    }

    public void setLayoutType(int layout) {
        layoutType = index(layout) + 1;
        requestLayout();
    }

    public int getLayoutType() {
        return layoutType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float[][] tiles = LAYOUTS[layoutType - 1];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = 0, h = 0;
            if (i < tiles.length) {
                w = Math.round(tiles[i][2] * width) - Math.round(tiles[i][0] * width);
                h = Math.round(tiles[i][3] * height) - Math.round(tiles[i][1] * height);
            }
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        float[][] tiles = LAYOUTS[layoutType - 1];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < tiles.length) {
                child.layout(Math.round(tiles[i][0] * width), Math.round(tiles[i][1] * height),
                        Math.round(tiles[i][2] * width), Math.round(tiles[i][3] * height));
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }
}
