/*
 * Gives every screen the same onCreate order: theme overrides, super, window background, content,
 * then the toolbar with Up. It also tracks the resumed screen in front for AdBannerLoader and logs
 * a screen event on each resume. Up goes to the first existing parent class from the subclass's
 * list and starts it with CLEAR_TOP.
 */
package com.mivorio.dev616791.app671103;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme overrides, content view, toolbar, Up to the parent screen and
 * the screen-view analytics event.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * The resumed screen, which reloads its banner when an interstitial finishes.
     */
    static MivorioActivity front;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so the window and the inflated views
        // see the detail overrides.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        if (getHandleCustomWindowColor()) {
            getWindow().setBackgroundDrawableResource(R.color.window_background);
        }
        setContentView();
        if (isToolbarEnabled()) {
            // Needs the content view set above, since the toolbar lives in it.
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the banner reload always reaches the screen the user sees.
        front = this;
        Analytics.logEvent("Screen", getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared only while it still points here, so a screen that has already taken over keeps
        // it.
        if (front == this) {
            front = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String parent = item.getItemId() == android.R.id.home ? getParentClassName() : null;
        if (parent != null) {
            // CLEAR_TOP returns to an existing parent instance, finishing the screens above it,
            // instead of stacking a new one.
            startActivity(new Intent().setClassName(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first parent screen named by getParentClassNamesArray that exists and is not this one,
     * or null.
     */
    private String getParentClassName() {
        // Example: with the list {"A", this class, "B"} and A not on the classpath, the result is
        // B.
        for (String name : getParentClassNamesArray()) {
            if (!name.equals(getClass().getName())) {
                try {
                    Class.forName(name);
                    return name;
                } catch (ClassNotFoundException e) {
                }
            }
        }
        return null;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /**
     * Called when an interstitial has finished while this screen is in front.
     */
    public void onDelayedAdLoad() {
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Works out once whether a screen has a parent to go Up to.
     */
    public static class ParentHelper {
        private Boolean reachable;

        public boolean isReachable(MivorioActivity activity, String style) {
            if (reachable == null) {
                // Computed from the first activity passed; later calls return the same answer even
                // for another activity.
                reachable = activity.getParentClassName() != null;
            }
            return reachable;
        }
    }
}
