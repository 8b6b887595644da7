package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's integer factor (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, valid when it holds a value.
 */
class WTOptIntFactor extends WTOptFactor {

    WTOptIntFactor(Integer value, String factorIdentifier) {
        super(value, factorIdentifier);
    }

    @Override
    protected boolean isValid() {
        return rawValue != null;
    }
}
