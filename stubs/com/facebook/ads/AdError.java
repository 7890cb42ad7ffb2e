package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK: why an ad did not load.
 */
public class AdError {
}
