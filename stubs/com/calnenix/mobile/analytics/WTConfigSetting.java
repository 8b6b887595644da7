package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's settings (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, with their default values.
 */
public enum WTConfigSetting {
    DEBUG(Boolean.FALSE);

    private final Object value;

    WTConfigSetting(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
