package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's collector (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, recording nothing.
 */
public final class WTAnalytics {

    /** The visitor session; the collector is not rebuilt, so it only keeps the id it is given. */
    public static final class Session {
        private String systemUid;

        public void setSystemUid(String systemUid) {
            this.systemUid = systemUid;
        }
    }

    private static final WTAnalytics instance = new WTAnalytics();

    private final Session session = new Session();

    private WTAnalytics() {
    }

    public static void initialize(android.app.Application application) {
    }

    public static WTAnalytics getInstance() {
        return instance;
    }

    public Session getSession() {
        return session;
    }

    public void onApplicationStart(String applicationName, java.util.Map<String, String> params) {
    }

    public void onApplicationTerminate(String applicationName, java.util.Map<String, String> params) {
    }

    public void setCustomParameter(String key, String value) {
    }
}
