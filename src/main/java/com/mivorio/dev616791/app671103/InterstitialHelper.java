/*
 * Binds the ad network's Interstitial to the base helper's hooks: readiness and loading come from
 * the ad, the continue mode from the constructor, and every ad event ends the pending action.
 * Loading and showing both stop while adsEnabled is off.
 */
package com.mivorio.dev616791.app671103;

import android.app.Activity;

import adnetwork.Interstitial;

/**
 * The app's interstitial helper: shows the ad network's interstitial when one is loaded, and
 * runs the waiting action on its events as its ContinueMode says.
 */
final class InterstitialHelper extends InterstitialHelperBase implements Interstitial.Listener {
    final Interstitial ad = new Interstitial(this);
    private final int mode;

    InterstitialHelper(int mode) {
        this.mode = mode;
        // Runs after the field initializers, so ad already exists when load uses it.
        load();
    }

    @Override
    public void onAdEvent(int event) {
        if (event == Interstitial.CLOSED) {
            finishAfterAction();
        } else {
            finishSilently();
        }
    }

    /**
     * Shows the ad when it can.
     */
    @Override
    protected boolean isAvailable() {
        if (!adsEnabled || !isReady()) {
            return false;
        }
        // Showing is a side effect: a true result means the ad is already on screen.
        ad.show();
        return true;
    }

    @Override
    protected int getState() {
        return mode;
    }

    @Override
    protected void load() {
        if (adsEnabled) {
            ad.load();
        }
    }

    @Override
    protected boolean canShow(Activity activity) {
        return isReady() && !activity.isFinishing();
    }

    @Override
    protected boolean isReady() {
        return ad.isLoaded();
    }

    @Override
    protected boolean isLoading() {
        return ad.isLoading();
    }
}
