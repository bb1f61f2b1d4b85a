/*
 * Shows a single setting that turns the show-aspect-ratio preference on and off. The preference
 * held by the application's preference manager is the shared state. Binding the view copies it
 * into the layout's selected state. Each click reads it, writes the opposite value, updates the
 * selected state and shows a toast naming the new state.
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

public class AspectSettingFragment extends Fragment implements View.OnClickListener {


    private static final String ARG_MEDIA_TYPE = "media_type";

    public ConnectionInfoModel connectionModel;
    private SettingGeneralActivity activity;
    private LinearLayout aspectLayout;
    private boolean aspectEnabled;

    private static final String SEARCH_HISTORY_TAG = "UniversalSearchHistory";

    /**
     * An instance method, so an existing fragment is needed to call it; the arguments bundle it
     * sets is empty.
     */
    public AspectSettingFragment newInstance() {
        AspectSettingFragment fragment = new AspectSettingFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The layout's selected state is set from the stored preference so it shows the current value
     * when the view opens.
     */
    private void bindAspectView(View view) {
        aspectLayout = view.findViewById(R.id.ll_aspect);

        aspectLayout.setOnClickListener(this);

        if (MyApplication.getInstance().getPrefManager().isShowAspectRatio())
            aspectLayout.setSelected(true);
        else
            aspectLayout.setSelected(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (SettingGeneralActivity) getActivity();
        // Takes the connection from the host SettingGeneralActivity, so the host must be of that
        // type.
        connectionModel = activity.connectionInfoModel;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View detailsView = inflater.inflate(R.layout.fragment_settings_general_other, container, false);

        bindAspectView(detailsView);

        return detailsView;
    }

    @Override
    public void onClick(View view) {
        // Only the aspect layout is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.ll_aspect:
                // The stored preference, not the layout's selected state, decides which way the
                // toggle goes.
                if (MyApplication.getInstance().getPrefManager().isShowAspectRatio()) {
                    MyApplication.getInstance().getPrefManager().setShowAspectRatio(false);
                    Toast.makeText(activity, activity.getResources().getString(R.string.setting_other_aspect_disable), Toast.LENGTH_SHORT).show();
                    aspectLayout.setSelected(false);
                } else {
                    MyApplication.getInstance().getPrefManager().setShowAspectRatio(true);
                    aspectLayout.setSelected(true);
                    Toast.makeText(activity, activity.getResources().getString(R.string.setting_other_aspect_enable), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
