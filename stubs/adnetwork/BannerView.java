/*
 * Stand-in for an ad network's banner (no ad network is brought in): a plain strip with the word
 * "Ad" and the placement's name, shown where the app puts its banner.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    public BannerView(Context context, String placement) {
        super(context);
        setText("Ad: " + placement);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }
}
