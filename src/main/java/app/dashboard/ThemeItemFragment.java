/*
 * Shows one theme preview tile and marks it as applied when it matches the active theme.
 * newInstance puts the item and size into fields, and into arguments as height, width and the
 * theme name. On recreation, onCreate rebuilds a name-only ThemeModel from those arguments.
 * bindViews shows the applied badge and loads the preview from an asset file named after the
 * theme. The active theme is the user's saved layout when a user theme is applied, otherwise the
 * remote config's default layout. A null config hides the badge.
 */
package app.dashboard;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.ThemeModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class ThemeItemFragment extends Fragment {

    private static final String TAG = "ThemeItemFragment";
    private ConstraintLayout constraintLayout;
    private Object item;
    private int height;
    private int width;
    private ImageView thumbImage;
    private View labelView;
    private View appliedView;

    public ThemeItemFragment() {
    }

    /**
     * item, height and width are also kept in the arguments, so an instance the system rebuilds
     * binds the same theme. context is not used.
     */
    public static ThemeItemFragment newInstance(Object item,
                                                Context context, int height, int width) {
        Log.e(TAG, "newInstance: called" );
        ThemeItemFragment fragment = new ThemeItemFragment();
        fragment.item = item;
        fragment.height = height;
        fragment.width = width;
        Bundle args = new Bundle();
        args.putInt("height", height);
        args.putInt("width", width);
        // Only the name is saved, because bindViews builds both the match test and the image path
        // from the name alone.
        if (item instanceof ThemeModel) {
            args.putString("theme_name", ((ThemeModel) item).getTheme_name());
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        // Builds the model only when the field is empty, which happens on a system-recreated
        // instance. This needs the theme_name key that newInstance writes for ThemeModel items.
        if (item == null && getArguments() != null && getArguments().containsKey("theme_name")) {
            ThemeModel model = new ThemeModel();
            model.setTheme_name(getArguments().getString("theme_name"));
            item = model;
            height = getArguments().getInt("height");
            width = getArguments().getInt("width");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater. inflate (R.layout.layout_themes_items, container, false);
        this.bindViews(viewGroup);
        return viewGroup;
    }

    private void bindViews(ViewGroup viewGroup)
    {
        thumbImage = viewGroup.findViewById(R.id.iv_product_image);
        labelView = viewGroup.findViewById(R.id.label_view);
        appliedView = viewGroup.findViewById(R.id.txt_applied);

        if (item!=null){
            try {
                if (item instanceof ThemeModel) {
                    ThemeModel model = (ThemeModel) item;
                    RemoteConfigModel adminAppConfig = MyApplication.getRemoteConfig();
                    if(adminAppConfig != null){
                        // The user's own choice takes precedence. The remote default is consulted
                        // only when no user theme has been applied.
                        if (MyApplication.getInstance().getPrefManager().isUserThemeApplied()) {
                            // Matching ignores case, so a saved "Dark" marks the tile named "dark"
                            // as applied.
                            if (MyApplication.getInstance().getPrefManager().getUserThemeDefaultLayout().equalsIgnoreCase(model.getTheme_name())) {
                                appliedView.setVisibility(View.VISIBLE);
                            } else {
                                appliedView.setVisibility(View.GONE);
                            }
                        } else if (adminAppConfig.getTheme_default_layout() != null) {
                            if (adminAppConfig.getTheme_default_layout().equalsIgnoreCase(model.getTheme_name())) {
                                appliedView.setVisibility(View.VISIBLE);
                            } else {
                                appliedView.setVisibility(View.GONE);
                            }
                        } else {
                            appliedView.setVisibility(View.GONE);
                        }
                    }else {
                        appliedView.setVisibility(View.GONE);
                    }

                    ViewGroup.LayoutParams params = thumbImage.getLayoutParams();
                    // Example: a 200 by 120 cell gives a 190 by 110 image view.
                    params.width = (width - 10);
                    params.height = (height - 10);
                    thumbImage.setLayoutParams(params);

                    Glide.with(requireContext())
                            .load(Uri.parse(String.format("file:///android_asset/%s.jpg", model.getTheme_name()))).transform(new RoundedCorners(15))
                            .into(thumbImage);
                }
            } catch (Exception e) {
                // Any failure is only printed. The tile keeps whatever badge state was already
                // set, and shows no image.
                e.printStackTrace();
            }
        }
    }

}
