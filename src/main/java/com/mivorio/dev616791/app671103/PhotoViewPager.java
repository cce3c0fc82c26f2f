/*
 * A ViewPager that the viewer layout inflates; it adds no behaviour.
 */
package com.mivorio.dev616791.app671103;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
