/*
 * Has no layout of its own. It fires a view intent for the watch URL built from the "youtube_id"
 * extra, shows a toast when no installed app can handle that URL, and finishes at once in either
 * case.
 */
package com.purple.iptv.player.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.greendeep.universal.player.R;

/** Plays the trailer with the given YouTube id ("youtube_id") in the YouTube app or the browser. */
public class TrailerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String youtubeId = getIntent().getStringExtra("youtube_id");
        try {
            // The system picks the handler for the URL, so the YouTube app or a browser opens the
            // same address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + youtubeId)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.trailer_no_player, Toast.LENGTH_LONG).show();
        }
        // Finishing right after the launch keeps this empty activity off the back stack, whether
        // or not the launch worked.
        finish();
    }
}
