/*
 * Starts a screen only through the application's interstitial helper, so a loaded ad can run
 * before or around the launch.
 */
package com.mivorio.dev616791.app671103;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens through the interstitial helper, which may show an ad first.
 */
final class ActivityLauncher {
    static void start(final Activity activity, final Intent intent) {
        MivorioApplication.getInstance().interstitialHelper.showOrRun(() -> activity.startActivity(intent));
    }
}
