package com.mivorio.dev616791.app671103;

/**
 * When InterstitialHelperBase runs the action it was given.
 */
final class ContinueMode {
    /** At once, before the ad. */
    static final int IMMEDIATELY = 0;
    /** While the ad shows. */
    static final int WHILE_SHOWING = 1;
    /** When the ad is closed. */
    static final int AFTER_CLOSE = 2;
    /** On the ad's next event, whichever it is. */
    static final int AFTER_ANY_EVENT = 3;
}
