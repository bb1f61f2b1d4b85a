/*
 * Plays one stream with ExoPlayer. onCreate reads the player_model extra, builds a player bound to
 * the view, and starts the media URL with the media name as the title. A missing model or URL
 * finishes the activity at once. onStop pauses playback and onDestroy releases the player.
 */
package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.PlayerModel;

/** Plays the URL that it is given (extra player_model: its media_url and media_name). */
public class VideoPlayerActivity extends AppCompatActivity {
    public PlayerModel playerModel;
    public SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        playerModel = getIntent().getParcelableExtra("player_model");
        // The player is built before the model check, so onStop and onDestroy always have a player
        // to work on, even after the early finish.
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.video_player_view)).setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // String.valueOf turns a null error message into the text "null" rather than
                // passing null to the toast.
                Toast.makeText(VideoPlayerActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
        // Without a model or URL there is nothing to play, so the screen closes before any title
        // or media is set.
        if (playerModel == null || playerModel.getMedia_url() == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.text_video_title)).setText(playerModel.getMedia_name());
        player.setMediaItem(MediaItem.fromUri(playerModel.getMedia_url()));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only pauses playback; the player is kept until onDestroy releases it.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
