package com.applovin.sdk;

/**
 * Stand-in for the ad SDK's configuration (the SDK is not served here).
 */
public final class AppLovinSdkConfiguration {
}
