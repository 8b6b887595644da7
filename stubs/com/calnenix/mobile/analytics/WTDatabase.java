package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's factor database (the SDK is not served; the analytics collector and its
 * A/B-test service are not rebuilt): called members only, keeping nothing: lookups find nothing and saves are dropped.
 */
public class WTDatabase {

    public java.util.List<WTOptFactor> getFactors(long testRowId) {
        return new java.util.ArrayList<>();
    }

    public long getLastProjectRowId() {
        return 0;
    }

    public long getLastTestRowId() {
        return 0;
    }

    public WTOptProject getProject(long identifier) {
        return null;
    }

    public WTOptTest getTestByGuid(String guid) {
        return null;
    }

    public WTOptTest getTestByTestId(int testId) {
        return null;
    }

    public void insertProject(long identifier) {
    }

    public void insertTest(String guid, long projectRowId, int testId, int experimentId, String resultType, String testAlias, double expiration, String projectLocation) {
    }

    public void updateTest(String guid, long projectRowId, int testId, int experimentId, String resultType, String testAlias, double expiration, String projectLocation, long testRowId) {
    }

    public void saveFactor(String type, byte[] rawValue, long rowIdentifier, String factorIdentifier) {
    }
}
