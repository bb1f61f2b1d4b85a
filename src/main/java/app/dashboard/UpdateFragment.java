package app.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.util.SettingsHelper;
import app.xstream.net.ApkDownloader;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.ParentalControlDialog;

public class UpdateFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SettingsUpdateFragment";
    private static final String REQ_TAG = "req_tag";
    private static SettingsHelper settingsHelper;
    private String requestTag;
    private ApkDownloader apkDownloader;
    private Context context;
    private RemoteConfigModel remoteConfig;
    private TextView backButton, updateButton, currentVersionText, titleText, messageText;
    private LinearLayout updateLayout;

    /**
     * Stores the request tag under REQ_TAG so onCreate can read it back from the arguments, which
     * also survive fragment recreation.
     */
    public static UpdateFragment newInstance(String requestTag) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putString(REQ_TAG, requestTag);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Appends the fixed build code directly after the localized label; checkForUpdate compares
     * against the same literal.
     */
    private void setCurrentVersionText() {
        currentVersionText.setText(context.getString(R.string.update_current_version) +
                "4657");
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.tv_btn_back);
        updateButton = view.findViewById(R.id.tv_btn_update);
        currentVersionText = view.findViewById(R.id.text_current_version);
        messageText = view.findViewById(R.id.text_msg);

        updateLayout = view.findViewById(R.id.ll_update);

        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    /**
     * With no remote config stored, the status text is left as the layout defines it. Example: a
     * remote code of 4657 with the name "1.0" in any case counts as up to date and hides the
     * update button, while code 4658 or the name "1.1" shows it.
     */
    private void checkForUpdate() {
        RemoteConfigModel remoteConfigModel = MyApplication.getInstance().
                getPrefManager().getRemoteConfig();
        if (remoteConfigModel != null) {
            // Up to date when the remote version matches this build
            if (remoteConfigModel.getVersion_code() == 4657 &&
                    remoteConfigModel.getVersion_name().equalsIgnoreCase("1.0"))
                updateStatusText(true);
            else
                updateStatusText(false);
        }
    }

    /**
     * Finishes the whole host activity rather than removing only this fragment; context was set to
     * that activity in onCreate.
     */
    private void closeScreen() {
        ((Activity) context).finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity, and closeScreen and downloadApk both cast it to Activity.
        context = getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString(REQ_TAG);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_update, container, false);
        // The config is read once here and then used by startUpdate, while checkForUpdate reads a
        // fresh copy on every resume, so the two can differ if the stored config changes while the
        // view exists.
        remoteConfig = MyApplication.getInstance().getPrefManager().getRemoteConfig();
        bindViews(view);
        setCurrentVersionText();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // apkDownloader exists only after downloadApk has run; before that, permission results are
        // not forwarded.
        if (apkDownloader != null) {
            apkDownloader.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status also refreshes when the user returns to this screen,
        // for example from a page opened by startUpdate.
        checkForUpdate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_back:
                closeScreen();
                break;
            case R.id.tv_btn_update:
                startUpdate();
                break;
        }
    }

    private void startUpdate() {
        // When both URLs are non-null and non-empty, the user chooses in a dialog between the
        // store page and a direct APK download.
        if (remoteConfig.getVersion_url_apk() != null &&
                remoteConfig.getVersion_url() != null && !remoteConfig.getVersion_url_apk().
                equalsIgnoreCase("") && !remoteConfig.getVersion_url().equalsIgnoreCase("")) {
            ParentalControlDialog.show(context,
                    new DialogCallbacks.UpdateDialogListener() {
                        @Override
                        public void onOptionSelected(Dialog dialog, int whichButton) {
                            if (whichButton == 1) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" +
                                                    "com.example.app")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(remoteConfig.getVersion_url())));
                                }
                            } else if (whichButton == 2) {
                                Log.e(TAG, "updateAppByApk: url...1:" + remoteConfig.getVersion_url_apk());
                                // Option 2 downloads from the configured APK URL; any other button
                                // value does nothing.
                                launchApkDownload(UpdateFragment.this,remoteConfig.getVersion_url_apk());
                            }
                        }

                        @Override
                        public void onDismiss(Dialog dialog) {
                            // Dismissing the dialog forces the not-up-to-date status, which leaves
                            // the update button visible.
                            showUpdateStatus(UpdateFragment.this,false);
                        }
                    });
        } else {
            if (remoteConfig.getVersion_url_apk() != null &&
                    !remoteConfig.getVersion_url_apk().equalsIgnoreCase("")) {
                if (remoteConfig.getVersion_url() != null &&
                        !remoteConfig.getVersion_url().equalsIgnoreCase("")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" +
                                        "com.example.app")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(remoteConfig.getVersion_url())));
                    }
                } else {
                    // Reached when the APK URL is set and the web URL is null or empty; the
                    // download starts without asking the user.
                    Log.e(TAG, "updateAppByApk: url...2:" + remoteConfig.getVersion_url_apk());
                    downloadApk(remoteConfig.getVersion_url_apk());
                }
            } else {
                // With no APK URL, the store URI is tried first, and the web URL is used as a
                // fallback only when it is non-empty; with neither, the click has no visible
                // effect.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" +
                                    "com.example.app")));
                } catch (ActivityNotFoundException anfe) {
                    if (remoteConfig.getVersion_url() != null && !remoteConfig.getVersion_url().equalsIgnoreCase(""))
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(remoteConfig.getVersion_url())));
                }
            }
        }
    }

    /**
     * true hides the update button and shows the up-to-date message; false shows the button and
     * the newer-version message.
     */
    private void updateStatusText(boolean upToDate) {

        if (upToDate) {
            updateButton.setVisibility(View.GONE);
            messageText.setText(context.getString(R.string.update_up_to_date));
        } else  {

            updateButton.setVisibility(View.VISIBLE);
            messageText.setText(context.getString(R.string.update_latest_version_available));
        }
    }

    private void downloadApk(String downloadUrl) {
        Log.e(TAG, "updateAppByApk: url:" + downloadUrl);
        // The downloader is kept in a field so that onRequestPermissionsResult can pass permission
        // results to it. Cancelling the download restores the not-up-to-date status.
        apkDownloader = new ApkDownloader(
                (Activity) context,
                downloadUrl,
                false,
                null,
                0,
                new DialogCallbacks.DownloadCancelListener() {
                    @Override
                    public void onCancel() {
                        showUpdateStatus(UpdateFragment.this,false);
                    }
                    },
                false);
    }

    /**
     * Static accessors that reach this fragment's private state and methods through an explicit
     * instance; the dialog and download callbacks call launchApkDownload and showUpdateStatus.
     */
    public static RemoteConfigModel getRemoteConfig(UpdateFragment fragment) {
        return fragment.remoteConfig;
    }

    public static void launchApkDownload(UpdateFragment fragment, String apkUrl) {
        fragment.downloadApk(apkUrl);
    }

    public static void showUpdateStatus(UpdateFragment fragment, boolean upToDate) {
        fragment.updateStatusText(upToDate);
    }
}
