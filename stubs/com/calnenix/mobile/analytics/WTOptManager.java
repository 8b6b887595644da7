package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's A/B-test manager (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, with no test service behind it: no element or factor is ever stored.
 */
public final class WTOptManager {

    /** Elements and factors by identifier; nothing fills them without the test service. */
    public static final class Store {
        private final java.util.Map<String, Object> items = new java.util.HashMap<>();

        public Object getElement(String identifier) {
            return items.get(identifier);
        }

        public Object getFactor(String identifier) {
            return items.get(identifier);
        }

        public void storeCookies(org.json.JSONObject cookies, String testAlias) {
        }
    }

    private static final WTOptManager instance = new WTOptManager();

    private final Store store = new Store();

    private WTOptManager() {
    }

    public static WTOptManager getInstance() {
        return instance;
    }

    public Store getElementStore() {
        return store;
    }

    public Store getFactorCache() {
        return store;
    }

    public void terminate() {
    }
}
