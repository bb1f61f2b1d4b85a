/*
 * Lets the user add a sub-profile under the host activity's parent connection, choosing a name, a
 * theme from a swiping pager and whether it becomes the default sub-login. A tap on add runs three
 * steps in order. First the name is checked as non-blank on the main thread. Then a background
 * task reads the parent's existing children to reject a duplicate name. Only after that does a
 * second background task copy the parent's connection fields into a new child record and insert
 * it. The toggle layout's selected state and the pager's current page are the shared state read at
 * save time, and after the insert the activity is asked to switch fragments.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.activities.SubProfileActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.ThemeModel;
import com.purple.iptv.player.views.PurpleViewPager;
import com.purple.iptv.player.views.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ThemePagerAdapter;
import app.database.dao.ContentRepository;
import app.util.AppConstants;

/**
 * Also acts as the pager's edge listener; both edge callbacks do nothing.
 */
public class AddSubProfileFragment extends Fragment implements PurpleViewPager.PagerListener {

    private static final String TAG = "AddSubProfileFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled in onCreate from the arguments bundle written by either factory; stays null when the
     * fragment has no arguments.
     */
    private Object parcelableArg;
    private String stringArg;

    private TextView addButton;
    private ImageView userLogo;
    private EditText profileNameInput;
    private LinearLayout defaultProfileLayout;
    private LinearLayout defaultToggleLayout;
    private TextView rememberText;
    private ImageView editIcon;
    private SubProfileActivity activity;
    private Context context;
    private PurpleViewPager themePager;
    public DotsIndicator dotsIndicator;
    /**
     * Rebuilt from scratch on each uniqueness check, so it never holds names from an earlier tap.
     */
    private ArrayList<String> existingProfileNames;
    /**
     * Starts empty and is replaced by setupThemePager; the pager's current page index points into
     * this list when saving.
     */
    private ArrayList<ThemeModel> themeModels = new ArrayList<>();

    /**
     * Looks up every view from the inflated layout and wires the click handlers; the theme pager
     * is filled later, in a posted runnable.
     */
    private void bindViews(View view) {
        addButton = view.findViewById(R.id.btn_add_profile);
        rememberText = view.findViewById(R.id.txt_remember);
        userLogo = view.findViewById(R.id.user_logo);
        profileNameInput = view.findViewById(R.id.et_user_profile_name);
        defaultProfileLayout = view.findViewById(R.id.ll_default_profile_selection);
        defaultToggleLayout = view.findViewById(R.id.sf_linear);
        editIcon = view.findViewById(R.id.tv_edit);
        themePager = view.findViewById(R.id.purpleViewPager);
        dotsIndicator = view.findViewById(R.id.dots_indicator);

        // Method references route each click to a small handler below; the remember text and the
        // toggle layout both flip the same selected state.
        addButton.setOnClickListener(this::onAddClicked);
        rememberText.setOnClickListener(this::onRememberClicked);
        defaultToggleLayout.setOnClickListener(this::onDefaultToggleClicked);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        userLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The pager needs its measured size before the adapter is built
        themePager.post(new Runnable() {
            @Override
            public void run() {
                setupThemePager();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void checkProfileNameUnique() {
        new AsyncTask<Void, Void, Void>() {
            public List<ConnectionInfoModel> profiles;

            @Override
            public Void doInBackground(Void... params) {
                // Children are looked up by the parent connection's uid, the same id written as
                // parent_profile_id on new sub-profiles.
                profiles = ContentRepository.getInstance(context).getConnectionsByParent(activity.parentConnection.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // With no children at all the duplicate check is skipped and the profile is saved
                // directly.
                if (!(profiles == null || profiles.isEmpty())) {
                    existingProfileNames = new ArrayList<>();
                    for (ConnectionInfoModel profile : profiles) {
                        existingProfileNames.add(profile.getSub_profile_name());
                    }

                    if (existingProfileNames != null && !existingProfileNames.isEmpty()) {
                        // ArrayList.contains uses String.equals, so the match is case-sensitive:
                        // "Kids" and "kids" count as different names.
                        if (existingProfileNames.contains(profileNameInput.getText().toString().trim())) {
                            profileNameInput.setError(context.getString(R.string.already_profile_exist_error));
                            profileNameInput.requestFocus();
                            addButton.setEnabled(true);
                            return;
                        }
                    }
                }
                saveNewSubProfile();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Joins a base name and a sub-profile name for display; for example "Home" and "Kids" give
     * "Home ( Kids ) " with a trailing space. If either is null or empty the result is the empty
     * string.
     */
    public static String formatFriendlyName(String original, String name) {
        if (original != null && !original.equalsIgnoreCase("") && name != null && !name.equalsIgnoreCase(""))
            return original + " ( " + name + " ) ";
        return "";
    }

    /**
     * Pairs each entry of THEME_NAMES with the thumb at the same index, so THEME_THUMBS must be at
     * least as long or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private ArrayList<ThemeModel> buildThemeList() {
        ArrayList<ThemeModel> list = new ArrayList<>();
        int i = 0;
        for (String themeName : AppConstants.THEME_NAMES) {
            ThemeModel themeModel = new ThemeModel();
            themeModel.setTheme_name(themeName);

            themeModel.setTheme_thumb(AppConstants.THEME_THUMBS[i]);

            list.add(themeModel);
            i++;
        }
        return list;
    }

    /**
     * Builds the new child record from the parent connection. It runs inside saveNewSubProfile's
     * background task, so its repository writes happen off the main thread.
     */
    private ConnectionInfoModel copySubProfileFrom(ConnectionInfoModel info) {
        // When the new profile is to be the default, every existing child of the parent is first
        // saved with the default flag cleared, leaving the new record as the only default among
        // them.
        if (defaultToggleLayout.isSelected()) {
            List<ConnectionInfoModel> siblings = ContentRepository.getInstance(context).getConnectionsByParent(info.getUid());
            if (siblings != null && !siblings.isEmpty()) {
                for (ConnectionInfoModel sibling : siblings) {
                    sibling.setIs_default_sub_login_profile(false);
                    ContentRepository.getInstance(context).saveConnection(sibling);
                }
            }
        }

        // Server, credential, EPG and code-mode fields are copied from the parent so the
        // sub-profile connects the same way; only the names, flags and icon differ.
        ConnectionInfoModel newModel = new ConnectionInfoModel();
        newModel.setFriendly_name(formatFriendlyName(info.getFriendly_name(), profileNameInput.getText().toString().trim()));
        newModel.setDomain_url(info.getDomain_url());
        newModel.setUsername(info.getUsername());
        newModel.setPassword(info.getPassword());
        newModel.setType(info.getType());
        newModel.setEpg_mode(info.getEpg_mode());
        newModel.setEpg_offset(info.getEpg_offset());
        newModel.setGroup_channel_numbering(info.getGroup_channel_numbering());
        newModel.setExpire_date(info.getExpire_date());
        newModel.setIs_main_profile(false);
        newModel.setIs_sub_profile(true);
        newModel.setParent_profile_id(info.getUid());
        newModel.setSub_profile_name(profileNameInput.getText().toString().trim());
        // The toggle's selected state at save time decides the default flag, which matches the
        // clearing step above.
        newModel.setIs_default_sub_login_profile(defaultToggleLayout.isSelected());
        // Stores the name of the theme on the pager's current page. themeModels must already hold
        // the list from setupThemePager, since get on the initial empty list would throw.
        newModel.setSub_profile_ic_name(String.valueOf(themeModels.get(themePager.getCurrentItem()).getTheme_name()));
        newModel.setEpg_url(info.getEpg_url());
        newModel.setVod_url(info.getVod_url());
        newModel.setUser_agent(info.getUser_agent());
        newModel.setResolvebeforedomain(info.getResolvebeforedomain());
        newModel.setCodelogindata(info.getCodelogindata());
        newModel.setCodemodetoken(info.getCodemodetoken());
        newModel.setIscodemode(info.getIscodemode());

        return newModel;
    }

    @SuppressLint("StaticFieldLeak")
    private void saveNewSubProfile() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                ConnectionInfoModel parentModel = activity.parentConnection;
                ConnectionInfoModel childModel = copySubProfileFrom(parentModel);
                ContentRepository.getInstance(context).insertConnection(childModel);

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Toast.makeText(activity, "User profile added successfully.", Toast.LENGTH_SHORT).show();
                activity.showFragment(2);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets an error and focus on the name field when it is blank, and returns whether saving may
     * continue.
     */
    private boolean isProfileNameValid() {
        boolean isValid = true;
        // Length is taken after trimming, as the name is saved, so a name made only of spaces fails.
        if (profileNameInput.getText().toString().trim().length() <= 0) {
            profileNameInput.setError(context.getString(R.string.login_enter_profile_name));
            profileNameInput.requestFocus();
            isValid = false;

        }

        return isValid;
    }

    private void onAddClicked(View v) {
        validateAndSave();
    }

    /**
     * Tapping the remember label has the same effect as tapping the toggle itself.
     */
    private void onRememberClicked(View v) {
        defaultToggleLayout.setSelected(!defaultToggleLayout.isSelected());
    }

    private void onDefaultToggleClicked(View v) {
        defaultToggleLayout.setSelected(!defaultToggleLayout.isSelected());
    }

    /**
     * Stores the connection under ARG_PARAM1; onCreate reads it back into parcelableArg.
     */
    public static AddSubProfileFragment newInstance(ConnectionInfoModel parcelParam) {
        AddSubProfileFragment fragment = new AddSubProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, parcelParam);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but also stores a string under ARG_PARAM2, which onCreate reads back
     * into stringArg.
     */
    public static AddSubProfileFragment newInstanceWithParam(ConnectionInfoModel parcelParam, String stringParam) {
        AddSubProfileFragment fragment = new AddSubProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, parcelParam);
        args.putString(ARG_PARAM2, stringParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStartReached() {

    }

    @Override
    public void onEndReached() {

    }

    /**
     * Runs once the pager has been laid out, so the height and width handed to the adapter are
     * measured sizes rather than zero.
     */
    private void setupThemePager() {
        themeModels = buildThemeList();
        ThemePagerAdapter themePagerAdapter = new ThemePagerAdapter(getChildFragmentManager(), getActivity(), themeModels, themePager.getHeight(), themePager.getWidth());
        themePager.setAdapter(themePagerAdapter);
        Log.e(TAG, "setupThemePager: themeModels" + themeModels.size());
        themePager.setAnimationEnabled(true);
        themePager.setFadeEnabled(true);
        themePager.setFadeFactor(0.6f);
        themePager.setlistner(this);
        // Opens on the middle theme: with 5 themes, 5 / 2 gives index 2, and with 4 themes it is
        // index 2 as well.
        themePager.setCurrentItem(themeModels.size() / 2);
        themePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected: called:" + position);
            }
        });
        // The indicator is attached after the adapter is set, so it can count the pages.
        dotsIndicator.setViewPager(themePager);
        themePager.requestFocus();
    }

    private void validateAndSave() {
        if (isProfileNameValid()) {
            // Off until the name is refused or the saved profile's list replaces this page, so a
            // second tap cannot save the same name twice.
            addButton.setEnabled(false);
            checkProfileNameUnique();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a SubProfileActivity; both background tasks read its parentConnection.
        activity = (SubProfileActivity) getActivity();
        context = getContext();

        if (getArguments() != null) {
            parcelableArg = getArguments().getParcelable(ARG_PARAM1);
            stringArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_sub_profile, container, false);
        bindViews(view);
        return view;
    }

}
