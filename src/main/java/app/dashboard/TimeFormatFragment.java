/*
 * onCreate caches the activity as context and reads the request tag. onCreateView binds the views,
 * creates a WDigitalClock and calls setupFormats, which fills the two-entry format list and then
 * calls setupTimezoneSpinner. Timezone models are built from every TimeZone ID when the fragment
 * is constructed. Choosing a spinner item only records selectedTimezone. Nothing is saved until
 * the change button is pressed, which saves the choice, posts the event and closes the activity.
 * The reset buttons restore the 24-hour label, or the device's current zone followed by a spinner
 * rebuild.
 */
package app.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.SpinnerModel;
import com.purple.iptv.player.views.WDigitalClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.TimeZone;

import app.adapters.FormatAdapter;
import app.adapters.TimezoneAdapter;
import app.events.TimeSettingsChangedEvent;
import app.util.SettingsHelper;
import app.util.AppConstants;
import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen for the 12/24-hour clock format and a timezone picker. Changes are written to
 * PrefManager and a TimeSettingsChangedEvent is posted on EventBus.
 */
public class TimeFormatFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_TAG = "req_tag";
    private static final String LOG_TAG = "SettingsTimeFormatFra";

    private String reqTag;
    private Context context;


    /**
     * Replaced by a new WDigitalClock on every view creation and on every format click.
     */
    public WDigitalClock clock;

    private RecyclerView recyclerView;
    private TextView resetButton, backButton,changeTimezoneButton, resetTimezoneButton;
    private LinearLayout formatListLayout;
    private TextView noFormatView;

    public FormatAdapter formatAdapter;
    /**
     * Index 0 holds the 24-hour label and index 1 the 12-hour label. The adapter's click position
     * indexes into this list.
     */
    public ArrayList<String> formats;

    private static SettingsHelper timeFormat;

    private void setupFormats() {
        formats = new ArrayList<>();
        formats.add(context.getString(R.string.setting_24_hour));
        formats.add(context.getString(R.string.setting_12_hour));
        formatListLayout.setVisibility(View.VISIBLE);

        noFormatView.setVisibility(View.GONE);
        formatAdapter = new FormatAdapter(context, formats, new FormatAdapter.OnFormatClickListener() {
            @Override
            public void onFormatClick(final FormatAdapter.ViewHolder holder, int position) {
                // Stores the displayed label string itself rather than an index, so the saved
                // value is whatever text setting_24_hour or setting_12_hour resolves to.
                MyApplication.getInstance().getPrefManager().setTimeFormat(formats.get(position));
                EventBus.getDefault().post(new TimeSettingsChangedEvent());
                clock = new WDigitalClock(getContext());
            }

            @Override
            public void onFormatChecked(FormatAdapter.ViewHolder holder, int position, boolean isChecked) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(formatAdapter);
        // Because the spinner setup is called from here, it runs again each time the view is
        // created.
        setupTimezoneSpinner();
    }



    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_sf);
        resetButton = v.findViewById(R.id.tv_btn_reset);
        backButton = v.findViewById(R.id.tv_btn_back);
        changeTimezoneButton = v.findViewById(R.id.tv_changetimezone);
        resetTimezoneButton = v.findViewById(R.id.tv_resettimezone);
        formatListLayout = v.findViewById(R.id.ll_list_format);
        noFormatView = v.findViewById(R.id.tv_no_format);

        // timezoneSpinner has to be bound before setupTimezoneSpinner runs, or its setAdapter call
        // would fail.
        timezoneSpinner = v.findViewById(R.id.mytimezonespinner);


        resetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeTimezoneButton.setOnClickListener(this);
        resetTimezoneButton.setOnClickListener(this);


    }


    public static TimeFormatFragment newInstance(String tag) {
        TimeFormatFragment fragment = new TimeFormatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the hosting activity, used for strings, adapters and toasts.
        context = getActivity();
        if (getArguments() != null) {
            reqTag = getArguments().getString(ARG_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_time_format,
                container, false);

        // bindViews must run first because setupFormats and setupTimezoneSpinner use the bound
        // views. context must already be set by onCreate.
        bindViews(v);

        clock = new WDigitalClock(getContext());
        setupFormats();


        return v;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_back:
                // requireNonNull throws if the fragment is no longer attached to an activity.
                Objects.requireNonNull(getActivity()).finish();
                break;



            case R.id.tv_btn_reset:
                // Writes the same label as formats.get(0). notifyDataSetChanged then rebinds every
                // row of the format list.
                MyApplication.getInstance().getPrefManager().setTimeFormat(context.getString(R.string.setting_24_hour));
                EventBus.getDefault().post(new TimeSettingsChangedEvent());
                formatAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_changetimezone:
                Log.e(LOG_TAG, "onClick: timezones:" + selectedTimezone);
                // Saves whatever the spinner last reported. If onItemSelected has not fired yet,
                // this is still AppConstants.DEFAULT_TIMEZONE.
                MyApplication.getInstance().getPrefManager().setTimeZone(selectedTimezone);
                Toast.makeText(context, "Timezone Changed Successfully", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TimeSettingsChangedEvent());
                // Applying a timezone also closes the screen
                Objects.requireNonNull(getActivity()).finish();

                break;

            case R.id.tv_resettimezone:

                // Time.getCurrentTimezone returns the device's default zone ID, and now.timezone
                // carries that same ID into the preference.
                String currentTimezone = Time.getCurrentTimezone();

                Time now = new Time(currentTimezone);
                now.setToNow();
                MyApplication.getInstance().getPrefManager().setTimeZone(now.timezone);
                EventBus.getDefault().post(new TimeSettingsChangedEvent());
                Toast.makeText(context, "Timezone Reset Successfully", Toast.LENGTH_SHORT).show();

                // Rebuilding the spinner makes it reselect the entry that matches the newly saved
                // zone.
                setupTimezoneSpinner();

                break;
        }
    }


    public TimezoneAdapter timezoneAdapter;
    public ArrayAdapter<String> spinnerAdapter;

    public AppCompatSpinner timezoneSpinner;
    /**
     * Initialized when the fragment is constructed, so the offsets reflect daylight-saving state
     * at that moment and are not refreshed later.
     */
    public ArrayList<SpinnerModel> timezones = buildTimezoneModels(TimeZone.getAvailableIDs());

    /**
     * Holds the zone ID of the latest spinner selection, and is only saved when the change button
     * is pressed.
     */
    private String selectedTimezone = AppConstants.DEFAULT_TIMEZONE;
    private ViewTreeObserver.OnGlobalLayoutListener selectedColorListener;

    private void setupTimezoneSpinner() {


        timezoneAdapter = new TimezoneAdapter( context, R.layout.spinner_rows,  timezones);
        timezoneSpinner.setAdapter(timezoneAdapter);


        // Zone IDs are unique, so at most one entry matches. If the saved zone is not in the list,
        // the spinner stays on position 0.
        for(int i = 0; i < timezones.size(); i++){
            if(timezones.get(i).getGmtName().equals(MyApplication.getInstance().getPrefManager().getTimeZone())){
                timezoneSpinner.setSelection(i);
            }
        }

        // The listener of an earlier call (reset timezone) is removed, so only one runs.
        timezoneSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(selectedColorListener);
        // Runs on every layout pass and forces the selected row's text to white. The reference is
        // kept so the next setup call can remove it.
        timezoneSpinner.getViewTreeObserver().addOnGlobalLayoutListener(
                selectedColorListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        ((TextView) timezoneSpinner.getSelectedView()).setTextColor(Color.WHITE);

                    }

                });
        timezoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // position indexes timezones directly, because the adapter was built from the same
                // list in the same order.
                SpinnerModel timezone = timezones.get(position);

                selectedTimezone = timezone.getGmtName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    /**
     * Converts each zone ID into a SpinnerModel that holds the ID and a " GMT±HH:MM" label,
     * keeping the order of tzIds.
     */
    private ArrayList<SpinnerModel> buildTimezoneModels(String[] tzIds) {

        ArrayList<SpinnerModel> tzs = new ArrayList<>();

        for (String tzId : tzIds) {
            TimeZone tz = TimeZone.getTimeZone(tzId);
            String name = tz.getDisplayName();

            Calendar cal = GregorianCalendar.getInstance(tz);
            // The offset includes daylight saving at the current instant, in milliseconds.
            int offset = tz.getOffset(cal.getTimeInMillis());
            String sign = (offset >= 0) ? "+" : "-";
            // Division truncates toward zero. Example: 19800000 ms gives 5 → "05", and
            // 19800000/60000 = 330, 330 % 60 = 30, so the label is " GMT+05:30". For -12600000 ms,
            // hours give -3 → "03" and minutes give -210 % 60 = -30 → "30", so the label is "
            // GMT-03:30".
            String hr = String.format("%02d", Math.abs(offset/3600000));

            String offsetLabel =   " GMT"+sign + hr + ":"+String.format("%02d",Math.abs((offset/60000) % 60));



            SpinnerModel timezoneModel = new SpinnerModel();
            // The zone ID (for example "Asia/Kolkata") is what gets saved to preferences and
            // compared in setupTimezoneSpinner.
            timezoneModel.setGmtName(tz.getID());
            timezoneModel.setGmttime(offsetLabel);

            tzs.add(timezoneModel);
        }

        return tzs;
    }


}
