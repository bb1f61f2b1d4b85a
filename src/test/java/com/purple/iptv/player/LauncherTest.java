/*
 * Checks that the running application is MyApplication, that StartApp.launcherIntent() targets
 * CustomLoginActivity, and that the login screen built from it comes up shown.
 */
package com.purple.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void manifestLauncherStartsTheLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(CustomLoginActivity.class.getName(), StartApp.launcherIntent().getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(CustomLoginActivity.class, StartApp.launcherIntent()).setup().get();
        // isShown is true only when the decor view and all its parents are visible and attached.
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
