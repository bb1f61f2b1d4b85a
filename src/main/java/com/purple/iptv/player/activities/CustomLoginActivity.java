package com.purple.iptv.player.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.greendeep.universal.player.R;

/** The launcher: hosts the login form. */
public class CustomLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_login);
    }

    /** The remote configuration's multi_profile value turns sub-profiles on when it is "true". */
    public static boolean isMultiProfileEnabled(String multiProfile) {
        return "true".equalsIgnoreCase(multiProfile);
    }
}
