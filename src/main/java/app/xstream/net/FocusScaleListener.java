package app.xstream.net;

import android.view.View;

/** Enlarges a view by a factor while it has the focus (D-pad navigation), and restores it after. */
public class FocusScaleListener implements View.OnFocusChangeListener {
    private final View target;
    private final float scale;

    public FocusScaleListener(View target, float scale) {
        this.target = target;
        this.scale = scale;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float to = hasFocus ? scale : 1f;
        target.animate().scaleX(to).scaleY(to).setDuration(150).start();
    }
}
