package com.applovin.mediation;

/**
 * Stand-in for the ad SDK's ad type (the SDK is not served here).
 */
public interface MaxAd {
}
