/*
 * Stand-in for the rewarded-ad and in-app billing service, which is not rebuilt here (DESIGN.md §4).
 * It never has an ad ready and never grants a reward, so every screen behind it stays locked; the
 * account stays unsubscribed (the remote config's is_subscribed).
 */
package app.ads;

import android.app.Activity;

/** The rewarded ad that unlocks a screen for a while once watched. */
public class RewardedAd {

    /** Whether an ad is loaded and can be shown: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad; with none loaded, nothing shows and nothing is granted. */
    public void show(Activity activity) {
    }
}
