package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's web view bridge (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, exposing nothing.
 */
public class WTOptWebBridge {

    public WTOptWebBridge(Object target) {
    }
}
