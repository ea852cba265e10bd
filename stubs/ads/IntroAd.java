package ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network's launch (interstitial) ad: no ad network can be reached here, so
 * a request is only counted and logged, and no ad is shown.
 */
public final class IntroAd {

    public static int requests;

    public static void show(Context ctx) {
        requests++;
        Log.i("IntroAd", "Intro ad requested");
    }
}
