/*
 * Shows the stored Xtream account facts of a connection. newInstance puts the connection into the
 * arguments as a parcelable, and onCreateView reads it back and loads the user info by the
 * connection's uid. That info fills one text view through a format string, or the no-info message
 * when either the connection or the info is missing. The fragment needs arguments to be set,
 * because requireArguments throws without them, so it is created through newInstance.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import app.database.dao.ContentRepository;
import app.utils.AppUtils;

/**
 * Settings page (req_tag 1) that shows the panel account's facts that the login stored for the
 * connection it is given, or says that none are stored.
 */
public class AccountInfoFragment extends Fragment {

    private static final String ARG_CONNECTION = "connectionInfoModel";

    public static AccountInfoFragment newInstance(ConnectionInfoModel connection) {
        AccountInfoFragment fragment = new AccountInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONNECTION, connection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_account, container, false);
        // The connection is the one newInstance stored under ARG_CONNECTION.
        ConnectionInfoModel connection = requireArguments().getParcelable(ARG_CONNECTION);
        XstreamUserInfoModel info = connection == null ? null
                : ContentRepository.getInstance(requireContext()).getXstreamUserInfo(connection.getUid());
        TextView text = view.findViewById(R.id.text_account_info);
        if (info == null) {
            text.setText(R.string.account_no_info);
        } else {
            // A missing expiry shows the unlimited text, and a missing creation time shows as
            // empty.
            text.setText(getString(R.string.account_info, info.getUser_name(), info.getAccount_status(),
                    date(info.getExpiry_date(), getString(R.string.str_unlimited)), info.getIs_trial(),
                    info.getActive_connection(), info.getMax_connection(), date(info.getCreated_at(), "")));
        }
        return view;
    }

    /** Epoch seconds as "dd MMM yyyy", as the dashboards show the expiry; absent gives the fallback. */
    private static String date(String seconds, String absent) {
        // Null or empty gives the fallback, and a value that is not a number makes parseLong
        // throw.
        if (seconds == null || seconds.isEmpty()) return absent;
        // The stored value is in seconds, so for example 1,700,000,000 becomes 1,700,000,000,000
        // milliseconds before formatting.
        return AppUtils.formatDate(Long.parseLong(seconds) * 1000L, "dd MMM yyyy");
    }
}
