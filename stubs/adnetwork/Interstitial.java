/*
 * Stand-in for an ad network's interstitial (no ad network is brought in). It never fills on its
 * own: a load stays unanswered until a test calls fill(); show() opens a filled ad and close()
 * closes it. Each step is reported to the listener.
 */
package adnetwork;

public class Interstitial {
    public static final int LOADED = 0;
    public static final int OPENED = 1;
    public static final int CLOSED = 2;

    public interface Listener {
        void onAdEvent(int event);
    }

    private final Listener listener;
    private boolean loading;
    private boolean loaded;

    public Interstitial(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdEvent(OPENED);
        }
    }

    /** For tests only: answers the load with an ad. */
    public void fill() {
        loading = false;
        loaded = true;
        listener.onAdEvent(LOADED);
    }

    public void close() {
        listener.onAdEvent(CLOSED);
    }
}
