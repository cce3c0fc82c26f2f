/*
 * Reads a category id from the intent that launched an activity.
 */
package com.mivorio.dev616791.app671103;

import android.app.Activity;
import android.content.Context;

/**
 * Finds the category a screen was opened for.
 */
final class CategoryIdResolver {
    static final String EXTRA_CATEGORY_ID = "category_id";

    /**
     * The category id the screen's intent carries, or -1 when there is none.
     */
    static int resolve(Context context) {
        // An Application or service context yields -1, and so does an activity started without the
        // extra.
        return context instanceof Activity
                ? ((Activity) context).getIntent().getIntExtra(EXTRA_CATEGORY_ID, -1) : -1;
    }
}
