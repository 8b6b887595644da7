package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's image factor (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, holding the image address.
 */
class WTOptImageElement extends WTOptFactor {

    WTOptImageElement(String url, String factorIdentifier) {
        super(url, factorIdentifier);
    }

    public java.net.URL getImageUrl() {
        try {
            return new java.net.URL((String) rawValue);
        } catch (java.net.MalformedURLException e) {
            return null;
        }
    }

    @Override
    protected boolean isValid() {
        return getImageUrl() != null;
    }
}
