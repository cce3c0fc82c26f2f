/*
 * Creates, in onCreate, the process-wide pieces that screens use: the instance returned by
 * getInstance, the interstitial helper set to run actions after the ad closes, and the static
 * context, broadcast manager and audio receiver that InterstitialHelperBase reads.
 */
package com.mivorio.dev616791.app671103;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The application: sets up what every screen relies on before the first one opens, the
 * interstitial helper and the audio receiver.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;
    InterstitialHelperBase interstitialHelper;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance is non-null for everything created below.
        instance = this;
        interstitialHelper = new InterstitialHelper(ContinueMode.AFTER_CLOSE);
        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver matches the same action that AudioServiceReceiver checks.
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver,
                new IntentFilter(""));
    }
}
