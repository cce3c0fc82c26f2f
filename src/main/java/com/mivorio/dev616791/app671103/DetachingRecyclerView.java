/*
 * Subclass of RecyclerView whose only added behaviour is dropping its adapter on detach. Nothing
 * here sets the adapter back, so a reattached view shows no items.
 */
package com.mivorio.dev616791.app671103;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * This RecyclerView releases its adapter when it is detached from the window
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // True makes the existing child views get removed and recycled as well.
        swapAdapter(null, true);
    }
}
