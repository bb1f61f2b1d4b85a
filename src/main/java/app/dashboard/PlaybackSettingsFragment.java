/*
 * Lets the user pick one of three playback-resume options and stores the choice in the app's
 * preference manager as two values: a saved flag and a mode string. The views are bound first, and
 * then updateSelection maps the stored pair onto which of the three layouts is selected. Each
 * click writes a new pair and moves the selection so that exactly one layout stays selected.
 * Clicking the layout that is already selected only shows a toast.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.SettingGeneralActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;

public class PlaybackSettingsFragment extends Fragment implements View.OnClickListener {

    private static final String MEDIA_TYPE = "media_type";
    private static final String SEARCH_HISTORY_TAG = "UniversalSearchHistory";
    public ConnectionInfoModel connectionInfo;
    private SettingGeneralActivity activity;
   private LinearLayout startOverLayout, noLayout, yesLayout;
    private boolean resumeFlag;

    /**
     * Builds a new fragment with an empty argument Bundle. It is an instance method, so a caller
     * needs an existing instance to use it.
     */
    public PlaybackSettingsFragment newInstance() {
        PlaybackSettingsFragment fragment = new PlaybackSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to SettingGeneralActivity, so this fragment can only be attached to that
        // activity; any other host throws ClassCastException here.
        activity = (SettingGeneralActivity) getActivity();
        connectionInfo = activity.connectionInfoModel;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_general_playback, container, false);
        // Views must be bound before updateSelection, which reads the three layout fields.
        bindViews(view);
        updateSelection();
        return view;
    }

    /**
     * Decodes the stored pair into a selection: saved with mode "resume" selects yes, saved with
     * any other mode selects no, and not saved selects start-over. For example, saved=true with
     * mode "Resume" selects yes, because the comparison ignores case.
     */
    private void updateSelection() {
        if (MyApplication.getInstance().getPrefManager().isPlaybackSaved()) {
            if (MyApplication.getInstance().getPrefManager().getPlaybackMode().equalsIgnoreCase("resume")) {
                startOverLayout.setSelected(false);
                noLayout.setSelected(false);
                yesLayout.setSelected(true);
                return;
            }
            startOverLayout.setSelected(false);
            noLayout.setSelected(true);
        } else {
            startOverLayout.setSelected(true);
            noLayout.setSelected(false);
        }
        // Reached by both the no and the start-over branches; the resume branch selects yes itself
        // and returns earlier.
        yesLayout.setSelected(false);
    }

    private void bindViews(View view) {
        startOverLayout = view.findViewById(R.id.ll_rp_atstarup);
        noLayout = view.findViewById(R.id.ll_rp_no);
        yesLayout = view.findViewById(R.id.ll_rp_yes);
        startOverLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
        yesLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case writes the same saved/mode pair that updateSelection later reads back, so the
        // options round-trip: start-over is (false, "startover"), no is (true, "startover"), and
        // yes is (true, "resume").
        switch (v.getId()) {
            case R.id.ll_rp_atstarup:
                if (!startOverLayout.isSelected()) {
                    MyApplication.getInstance().getPrefManager().setPlaybackMode("startover");
                    MyApplication.getInstance().getPrefManager().setPlaybackSaved(false);
                    noLayout.setSelected(false);
                    yesLayout.setSelected(false);
                    startOverLayout.setSelected(true);
                    break;
                } else {
                    Toast.makeText(activity, "Oops, Already selected", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.ll_rp_no:
                if (!noLayout.isSelected()) {
                    MyApplication.getInstance().getPrefManager().setPlaybackMode("startover");
                    MyApplication.getInstance().getPrefManager().setPlaybackSaved(true);
                    noLayout.setSelected(true);
                    yesLayout.setSelected(false);
                    startOverLayout.setSelected(false);
                    break;
                } else {
                    Toast.makeText(activity, "Oops, Already selected", Toast.LENGTH_SHORT).show();
                    return;
                }

            case R.id.ll_rp_yes:
                if (!yesLayout.isSelected()) {
                    MyApplication.getInstance().getPrefManager().setPlaybackMode("resume");
                    MyApplication.getInstance().getPrefManager().setPlaybackSaved(true);
                    yesLayout.setSelected(true);
                    noLayout.setSelected(false);
                    startOverLayout.setSelected(false);
                    break;
                } else {
                    Toast.makeText(activity, "Oops, Already selected", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
