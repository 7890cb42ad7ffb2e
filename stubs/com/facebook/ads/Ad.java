package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK, which may not run here: an ad.
 */
public interface Ad {
}
