/*
 * Fills a screen's ad layout with a new banner, and once an interstitial is over asks the resumed
 * screen to do the same again.
 */
package com.mivorio.dev616791.app671103;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.BannerView;

final class AdBannerLoader {
    /**
     * Puts a fresh banner for the placement into the layout.
     */
    static void load(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout != null) {
            // Clearing first keeps a single banner in the layout, and each call adds a new
            // BannerView instance.
            layout.removeAllViews();
            layout.addView(new BannerView(activity, placement.name()));
        }
    }

    /**
     * Has the screen in front load its banner again, now that the interstitial is gone.
     */
    static void onInterstitialFinished() {
        // front is null while no screen is resumed, and then nothing is reloaded.
        if (MivorioActivity.front != null) {
            MivorioActivity.front.onDelayedAdLoad();
        }
    }
}
