/*
 * Builds the whole header bar in code instead of from a layout file. Its children are added in a
 * fixed order, and that order is their left-to-right order on screen. The public final fields let
 * each screen attach its own listeners and text. Only the back button is wired here: it walks the
 * context chain to find an Activity. The two sort dialogs share one private builder. The season
 * request, the movie or series request and the problem report all end in share(), which opens an
 * ACTION_SEND chooser.
 */
package com.purple.iptv.player.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;

import java.util.Arrays;

import app.xstream.net.DialogCallbacks;

/** The header bar of the movie and series screens: back, titles, date, search, sort, cast and menu. */
public class PageHeaderView extends LinearLayout {
    /**
     * Each screen sets the text and listeners of these fields; the constructor itself gives only
     * backButton a click listener.
     */
    public final TextView backButton, sortButton, menuButton, titleText, subtitleText;
    public final View actionView, secondaryActionView;
    public final WDate dateView;
    public final FrameLayout searchContainer, castContainer;
    public final SearchEditTextView searchView;
    public final MediaRouteButton mediaRouteButton;

    public PageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same dimension pads the bar, the date and every button.
        int padding = getResources().getDimensionPixelSize(R.dimen.view_header_padding);
        setPadding(padding, padding, padding, padding);

        backButton = addButton(R.string.view_header_back);
        // findActivity returns null when no Activity wraps this view's context, and the back press
        // is then ignored.
        backButton.setOnClickListener(v -> {
            Activity activity = findActivity();
            if (activity != null) activity.onBackPressed();
        });
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titleText = text(titles, R.dimen.view_header_title_size);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setMarqueeRepeatLimit(-1);
        subtitleText = text(titles, R.dimen.view_header_subtitle_size);
        // A width of 0 with weight 1 lets the titles take all the space the other children leave,
        // so everything after them sits at the right end.
        addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        dateView = new WDate(context);
        dateView.setTextColor(getResources().getColor(R.color.view_text, null));
        dateView.setPadding(padding, 0, padding, 0);
        addView(dateView);
        searchContainer = new FrameLayout(context);
        searchView = new SearchEditTextView(context);
        searchView.setHint(R.string.view_header_search);
        searchView.setTextColor(getResources().getColor(R.color.view_text, null));
        searchView.setHintTextColor(getResources().getColor(R.color.view_dot_unselected, null));
        // The search box gets a fixed width from a dimension, so it does not grow or shrink with
        // what is typed.
        searchContainer.addView(searchView, new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.view_header_search_width), LayoutParams.WRAP_CONTENT));
        addView(searchContainer);
        sortButton = addButton(R.string.view_header_sort);
        castContainer = new FrameLayout(context);
        mediaRouteButton = new MediaRouteButton(context);
        castContainer.addView(mediaRouteButton);
        addView(castContainer);
        // Slots for extra screen actions; no screen uses them, so they stay hidden.
        actionView = new View(context);
        secondaryActionView = new View(context);
        actionView.setVisibility(GONE);
        secondaryActionView.setVisibility(GONE);
        addView(actionView);
        addView(secondaryActionView);
        menuButton = addButton(R.string.view_header_menu);
    }

    /** Offers the sort orders; the callback gets their codes 1 (default) to 4 (Z to A). */
    public void showSortDialog(View anchor, DialogCallbacks.DialogItemCallback callback, String mediaType) {
        // Passing a null request yields the list of sort orders alone.
        showSortDialog(anchor, callback, mediaType, null);
    }

    /** The sort orders plus a line that requests this season of the series from the provider. */
    public void showSortRequestDialog(View anchor, DialogCallbacks.DialogItemCallback callback, String mediaType,
                                      String seriesTitle, String seasonNumber) {
        showSortDialog(anchor, callback, mediaType,
                getContext().getString(R.string.view_header_request_season, seriesTitle, seasonNumber));
    }

    private void showSortDialog(View anchor, DialogCallbacks.DialogItemCallback callback, String mediaType,
                                String request) {
        String[] sorts = getResources().getStringArray(R.array.view_header_sort_options);
        // With n sort options the copy is n+1 long, and the request text fills the extra slot at
        // index n.
        String[] items = request == null ? sorts : Arrays.copyOf(sorts, sorts.length + 1);
        if (request != null) items[sorts.length] = request;
        new AlertDialog.Builder(anchor.getContext())
                .setTitle(getContext().getString(R.string.view_header_sort_title, mediaType))
                .setItems(items, (dialog, which) -> {
                    // The dialog index is 0-based, so the first row (which = 0) reports code 1.
                    // The extra request row shares its own text as both subject and body.
                    if (which < sorts.length) callback.onItemSelected((Dialog) dialog, which + 1);
                    else share(getContext(), request, request);
                })
                .show();
    }

    /** Asks for the title of a movie or series and hands the request to an app the user picks. */
    public void openRequestPopup(boolean isMovie) {
        // The same string serves as the dialog title and as the subject of the shared message.
        String title = getContext().getString(isMovie ? R.string.view_header_request_movie
                : R.string.view_header_request_series);
        EditText name = new EditText(getContext());
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(name)
                .setPositiveButton(R.string.view_header_request_send,
                        (dialog, which) -> share(getContext(), title, name.getText().toString()))
                .show();
    }

    /** Hands a problem report, naming the screen (tag) and the account, to an app the user picks. */
    public static void openReportApp(Activity activity, ConnectionInfoModel connection, String tag) {
        // With a null connection only the tag is sent; otherwise the friendly name, domain and
        // username follow, one per line.
        String text = tag;
        if (connection != null) {
            // String concatenation turns a null getter result into the text "null".
            text += "\n" + connection.getFriendly_name() + "\n" + connection.getDomain_url()
                    + "\n" + connection.getUsername();
        }
        share(activity, activity.getString(R.string.view_header_report, tag), text);
    }

    private static void share(Context context, String subject, String text) {
        // createChooser makes the user pick a receiving app every time, instead of using a
        // remembered default.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, subject));
    }

    private TextView text(LinearLayout parent, int sizeRes) {
        TextView view = new TextView(getContext());
        view.setSingleLine(true);
        view.setTextColor(getResources().getColor(R.color.view_text, null));
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
        parent.addView(view);
        return view;
    }

    /** A focusable word button whose background tells focused from normal. */
    private TextView addButton(int labelRes) {
        // text() adds the view straight to this bar, so each addButton call places its button next
        // in line.
        TextView button = text(this, R.dimen.view_header_subtitle_size);
        button.setText(labelRes);
        int padding = getResources().getDimensionPixelSize(R.dimen.view_header_padding);
        button.setPadding(padding, padding, padding, padding);
        StateListDrawable background = new StateListDrawable();
        ColorDrawable focused = new ColorDrawable(getResources().getColor(R.color.view_button_focused, null));
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added last, or focused and pressed would never show.
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        background.addState(new int[]{android.R.attr.state_pressed}, focused);
        background.addState(new int[0], new ColorDrawable(getResources().getColor(R.color.view_button_normal, null)));
        button.setBackground(background);
        // The button must be focusable so that the D-pad can reach it.
        button.setFocusable(true);
        button.setClickable(true);
        return button;
    }

    private Activity findActivity() {
        Context context = getContext();
        // This unwraps ContextWrapper layers, such as themed wrappers, until it reaches an
        // Activity or a context that wraps nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
