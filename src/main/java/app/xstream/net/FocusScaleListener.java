package app.xstream.net;

import android.view.View;

/** Enlarges a view while it has the focus (D-pad navigation) and restores it when the focus leaves. */
public class FocusScaleListener implements View.OnFocusChangeListener {
    private final View view;
    private final float scale;

    public FocusScaleListener(View view, float scale) {
        this.view = view;
        this.scale = scale;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float target = hasFocus ? scale : 1f;
        view.animate().scaleX(target).scaleY(target).setDuration(150).start();
    }
}
