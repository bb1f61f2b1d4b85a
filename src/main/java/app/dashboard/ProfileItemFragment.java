/*
 * Shows one item as a sized thumbnail image. newInstance puts the item and size into fields and
 * also into the argument Bundle. If the system later rebuilds the fragment through the no-argument
 * constructor, onCreate restores a ThemeModel from those arguments. onCreateView inflates the
 * layout, and bindViews then shrinks the image view by 60 pixels in each direction and loads the
 * theme's int thumb through Glide. Only ThemeModel items are drawn; any other item type leaves the
 * image empty.
 */
package app.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ThemeModel;

import com.bumptech.glide.Glide;

public final class ProfileItemFragment extends Fragment {

    private static final String TAG = "ProfileItemFragment";
    private ConstraintLayout constraintLayout;
    private Object item;
    private int height;
    private int width;
    private ImageView thumbImage;
    private View labelView;
    private View appliedView;

    public ProfileItemFragment() {
    }

    /**
     * Item and size are also kept in the arguments, so an instance the system recreates binds
     * the same image.
     */
    public static ProfileItemFragment newInstance(Object item,
                                                Context context, int height, int width) {
        Log.e(TAG, "newInstance: called" );
        ProfileItemFragment fragment = new ProfileItemFragment();
        fragment.item = item;
        fragment.height = height;
        fragment.width = width;
        Bundle args = new Bundle();
        args.putInt("height", height);
        args.putInt("width", width);
        // Only ThemeModel items write the theme keys. For other item types, onCreate's
        // containsKey("theme_thumb") test fails on recreation, so item stays null.
        if (item instanceof ThemeModel) {
            args.putString("theme_name", ((ThemeModel) item).getTheme_name());
            args.putInt("theme_thumb", ((ThemeModel) item).getTheme_thumb());
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the item, height and width fields across configuration
        // changes, so the argument fallback is not needed in that case.
        this.setRetainInstance(true);
        // item is null only when this instance did not come from newInstance, which is the case
        // when the system recreates it. The arguments are then the only source of the data.
        if (item == null && getArguments() != null && getArguments().containsKey("theme_thumb")) {
            ThemeModel model = new ThemeModel();
            model.setTheme_name(getArguments().getString("theme_name"));
            model.setTheme_thumb(getArguments().getInt("theme_thumb"));
            item = model;
            height = getArguments().getInt("height");
            width = getArguments().getInt("width");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater. inflate (R.layout.layout_profile_items, container, false);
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

                    ViewGroup.LayoutParams params = thumbImage.getLayoutParams();
                    // Example: width 300 and height 200 give a 240 by 140 view. Inputs under 60
                    // produce negative values, and -1 and -2 have the same values as MATCH_PARENT
                    // and WRAP_CONTENT.
                    params.width = (width - 60);
                    params.height = (height - 60);
                    thumbImage.setLayoutParams(params);
                    // getTheme_thumb is an int, so Glide's load(Integer) overload treats it as a
                    // resource id.
                    Glide.with(requireContext()).load(model.getTheme_thumb())
                            .into(thumbImage);
                }
            } catch (Exception e) {
                // Any failure while sizing or loading is only printed, and the inflated view is
                // still returned without an image.
                e.printStackTrace();
            }
        }
    }

}
