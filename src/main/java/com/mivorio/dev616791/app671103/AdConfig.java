/*
 * Lists the ad placements; a banner passes the placement's name to BannerView.
 */
package com.mivorio.dev616791.app671103;

final class AdConfig {
    enum Placement {
        CONTENT
    }
}
