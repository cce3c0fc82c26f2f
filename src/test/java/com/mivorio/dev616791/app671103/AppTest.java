/*
 * Robolectric tests of the ad flow, the audio broadcast and Glide's setup, run against a freshly
 * set-up index screen and the application's own interstitial helper. They check when the helper
 * runs the given action for each ContinueMode, and that a finished interstitial makes the front
 * screen rebuild its banner.
 */
package com.mivorio.dev616791.app671103;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import adnetwork.BannerView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own resumed index.
     */
    private final Gallery104113 index = Robolectric.setupActivity(Gallery104113.class);
    /**
     * The cast assumes the application made an InterstitialHelper, as MivorioApplication does.
     */
    private final InterstitialHelper helper =
            (InterstitialHelper) MivorioApplication.getInstance().interstitialHelper;

    private View banner() {
        return ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildAt(0);
    }

    @Test
    public void withNoAdTheActionRunsAtOnceAndTheFrontScreenReloadsItsBanner() {
        View banner = banner();
        assertTrue(banner instanceof BannerView);
        boolean[] ran = {false};
        // No ad was filled, so showOrRun returns false and the action has already run.
        assertFalse(helper.showOrRun(() -> ran[0] = true));
        assertTrue(ran[0]);
        assertTrue(banner() instanceof BannerView);
        // A different BannerView instance shows the banner was rebuilt, not kept.
        assertNotSame(banner, banner());
    }

    @Test
    public void withAnAdInAfterCloseTheTapWaitsForTheClose() {
        helper.ad.fill();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // With AFTER_CLOSE and a filled ad, the tap starts nothing until the close.
        assertNull(shadowOf(index).getNextStartedActivity());
        helper.ad.close();
        assertEquals(Gallery104113_Content.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherModesRunTheActionOnceBeforeTheClose() {
        // AFTER_CLOSE is left out because the test above covers it.
        for (int mode : new int[]{ContinueMode.IMMEDIATELY, ContinueMode.WHILE_SHOWING, ContinueMode.AFTER_ANY_EVENT}) {
            InterstitialHelper modeHelper = new InterstitialHelper(mode);
            int[] runs = {0};
            modeHelper.ad.fill();
            assertTrue(modeHelper.showOrRun(() -> runs[0]++));
            assertEquals("mode " + mode, 1, runs[0]);
            // Closing must not run the action a second time.
            modeHelper.ad.close();
            assertEquals("mode " + mode, 1, runs[0]);
        }
    }

    @Test
    public void pausedBroadcastWhileAudioPausedClearsTheFlag() {
        InterstitialHelperBase.audioPaused = true;
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name()));
        // LocalBroadcastManager delivers through a main-thread handler, so the looper has to run
        // before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.audioPaused);
    }

    @Test
    public void glideTakesGlideConfigurationFromTheManifest() throws Exception {
        // getDecodeFormat is private, hence the reflection.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertSame(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
