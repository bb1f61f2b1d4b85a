/*
 * Shows the support contact screen and opens the channel the user picks. onCreate caches the host
 * activity and the request tag. onCreateView inflates the layout, and bindViews routes all six
 * clickable views to this fragment's onClick. loadConfig then reads the remote config once.
 * onClick picks its action by view id: mail opens an app chooser for a mailto intent, and
 * WhatsApp, Skype and Telegram build URIs that go through openLink. Web starts another
 * SettingsFragmentActivity, and back finishes the host. If the config is missing or a contact
 * field is empty, a toast is shown instead.
 */
package app.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.util.AppConstants;
import app.utils.AppUtils;

public class SupportUsFragment  extends Fragment implements View.OnClickListener {

    private static final String ARG_TAG = "req_tag";
    /**
     * Set in onCreate. goBack, both toasts and the web intent all depend on it.
     */
    private SettingsFragmentActivity activity;
    private String reqTag;

    private TextView backButton;
    private LinearLayout mailLayout, whatsappLayout, telegramLayout, skypeLayout, webLayout;


    private void bindViews(View v) {

        backButton = v.findViewById(R.id.tv_btn_back);
        mailLayout = v.findViewById(R.id.ll_mail);
        whatsappLayout = v.findViewById(R.id.ll_whatsapp);
        skypeLayout = v.findViewById(R.id.ll_skype);
        telegramLayout = v.findViewById(R.id.ll_telegram);
        webLayout = v.findViewById(R.id.ll_web);

        backButton.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        skypeLayout.setOnClickListener(this);
        telegramLayout.setOnClickListener(this);
        webLayout.setOnClickListener(this);


    }

    private void goBack() {
        activity.finish();
    }

    /**
     * Stays null until loadConfig runs in onCreateView. onClick treats null the same as "no
     * contact configured".
     */
    private RemoteConfigModel config;

    public static SupportUsFragment newInstance(String tag) {
        SupportUsFragment fragment = new SupportUsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }


    private void showContactUnavailable() {
        Toast.makeText(activity, activity.getString(R.string.str_error_contact_detail_not_available), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens url with ACTION_VIEW under request code 101. If no installed app handles the URI, the
     * start throws, and the user sees the not-installed toast instead of a crash.
     */
    private void openLink(String url) {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            this.startActivityForResult(i,101);
        }catch (Exception e){
            Toast.makeText(activity, activity.getString(R.string.str_error_app_not_installed), Toast.LENGTH_LONG).show();
        }
    }


    private void loadConfig() {
        // Gives the mail row initial focus when the screen opens.
        mailLayout.requestFocus();
        config= MyApplication.getRemoteConfig();
    }


    /**
     * Receives the result of the request-101 launch from openLink and only logs the result and
     * request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log("actresu1234_", String.valueOf(resultCode));
        AppUtils.log("actresu1234_requestCode",String.valueOf(requestCode));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast needs getActivity() to return a SettingsFragmentActivity; any other type throws
        // ClassCastException.
        activity = (SettingsFragmentActivity) getActivity();
        // The tag arrives as a String under ARG_TAG, as written by newInstance.
        if (getArguments() != null) {
            reqTag = getArguments().getString(ARG_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View v = inflater. inflate ( R.layout.fragment_settings_supportus,
                container, false);



        bindViews(v);

        loadConfig();



        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_back:
                goBack();
                break;

            case R.id.ll_mail:
                if(config!=null && !config.getSupport_email().equals("")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + config.getSupport_email()));
                    // Wrapping the intent in a chooser lets the user pick a mail app each time,
                    // titled "Chooser Title".
                    Intent chooser = Intent.createChooser(emailIntent, "Chooser Title");
                    startActivity(chooser);
                }else{
                    showContactUnavailable();
                }
                break;

            case R.id.ll_whatsapp:
                if(config!=null && !config.getSupport_whatsapp().equals("")) {
                    String url = "https://api.whatsapp.com/send?phone=" + config.getSupport_whatsapp();
                    openLink(url);
                }else{
                    showContactUnavailable();
                }
                break;

            case R.id.ll_skype:
                if(config!=null && !config.getSupport_skype().equals("")) {
                    // Example: the value "support.id" gives "skype:support.id?chat", which only
                    // opens if an installed app handles the skype scheme.
                    String url = "skype:" + config.getSupport_skype()+"?chat";
                    openLink(url);
                }else{
                    showContactUnavailable();
                }

                break;

            case R.id.ll_telegram:
                if(config!=null && !config.getSupport_telegram().equals("")) {
                    // The Telegram value is used as the whole URI, so the config has to hold a
                    // complete link, not just a handle.
                    String url = config.getSupport_telegram();
                    openLink(url);
                }else{
                    showContactUnavailable();
                }
                break;

            case R.id.ll_web:
                // Does not check the config at all. It starts a new instance of the same activity
                // class, with req_name set to SUPPORT_WEB and an int req_tag of 21.
                Intent intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", AppConstants.SUPPORT_WEB);
                intent.putExtra("req_tag", 21);
                startActivity(intent);
                break;
        }
    }

}
