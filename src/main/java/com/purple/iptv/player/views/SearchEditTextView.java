/*
 * An EditText kept to one line that forwards its whole text to a SearchListener after each change.
 * The TextWatcher added in the constructor is the only path, and it uses only onTextChanged. Edits
 * made before a listener is set are not reported.
 */
package com.purple.iptv.player.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** A one-line search box that reports each change of its text to its SearchListener. */
public class SearchEditTextView extends EditText {
    /**
     * This may be null; changes are then dropped, not queued.
     */
    private SearchListener searchListener;

    /** Receives the whole search text after every change. */
    public interface SearchListener {
        /**
         * The text passed is the live Editable, so a receiver that keeps it sees later edits; it
         * should copy it with toString() if it needs a snapshot.
         */
        void onSearchTextChanged(CharSequence text);
    }

    public SearchEditTextView(Context context) {
        // The code-only constructor chains with null attributes, so both paths get the single-line
        // setup and the watcher.
        this(context, null);
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for text set by code, such as setText, not only for typing.
                if (searchListener != null) {
                    searchListener.onSearchTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Setting a new listener replaces the old one, and passing null stops the reports.
     */
    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }
}
