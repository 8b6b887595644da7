/*
 * Builds one optimization test from a JSON object with a required "body" and optional "params",
 * persists it and later reloads its factors. parseTest turns each body factor into a style,
 * integer or image factor by its operation code, copies identity fields from params, sets an
 * expiration in epoch seconds from a preScript cacheLifetime, and caches body cookies under the
 * test alias. store inserts or updates the test row, then saves each factor against that row id.
 * loadFactors reads the factors back and discards them once isExpired reports that the expiration
 * has passed.
 */
package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WTOptTest {

	/**
	 * Each column's value is its ordinal, from Identifier 0 through ProjectLocation 8.
	 */
	protected enum WTTestColumn {
		WTTestColumnIdentifier,
		WTTestColumnGuid,
		WTTestColumnProjectIdentifier,
		WTTestColumnProjectTypeId,
		WTTestColumnTestId,
		WTTestColumnExperimentId,
		WTTestColumnTestAlias,
		WTTestColumnExpiration,
		WTTestColumnProjectLocation;

        private int _value;

        WTTestColumn()
        {
            int val = this.ordinal();
            this._value = val;
        }

        protected int value() { return this._value; }
    }

	protected long projectRowId;
	protected long testRowId; // identifier

	protected String guid; // guid
	protected String projectLocation;
	protected int experimentId; // r_experimentID
	protected int testId;
	protected String testAlias; // testAlias
	protected String resultType;
	protected double expiration;
	protected List<WTOptFactor> factors;
	protected WTOptProject project;

    protected WTOptTest(long projectIdentifier, long testIdentifier, String guid, String projectLocation,
    		int experimentId, int testId, String testAlias,
			String resultType, double expiration) {
    	this.projectRowId = projectIdentifier;
    	this.testRowId = testIdentifier;
    	this.guid = guid;
    	this.projectLocation = projectLocation;
    	this.experimentId = experimentId;
    	this.testId = testId;
    	this.testAlias = testAlias;
    	this.resultType = resultType;
    	this.expiration = expiration;
    }
    
    protected WTOptTest() {}
	
	/**
	 * Returns null when body is missing, a factor fails to parse, a systemUID arrives with no
	 * session, or cookies cannot be stored. Errors inside preScript only leave the expiration
	 * unchanged.
	 */
	protected static WTOptTest parseTest(JSONObject testDict, String projectLocation) {
		WTOptTest test = new WTOptTest();
		List<WTOptFactor> factors = new ArrayList<WTOptFactor>();
		JSONObject body;
		JSONObject params;
		try {
			body = testDict.getJSONObject("body");
			params = null;
			if ( testDict.has("params") )
				params = testDict.getJSONObject("params");

			JSONArray factorsArray = null;
			// A missing or empty factors list leaves the test without factors
			if ( body.has("factors")) {
				factorsArray = body.getJSONArray("factors");

				// getString on an array gives its JSON text, so "[]" marks an empty list.
				if (body.getString("factors").equals("[]")) {
					WTLog.debug("testWithDictionary, factor is []");
					factorsArray	=null;
				}
			}

			for (int k = 0; factorsArray != null && k < factorsArray.length(); k++)	{

				JSONObject factor = factorsArray.getJSONObject(k);
				String value = factor.getString("value");
				String valueName = factor.getString("name");

				if (value != null && !(value.length() == 0))	{
					WTOptFactor fact = null;

					// operation codes: 0 style, 3 integer value, 4 image
					switch (factor.getInt("operation")) {
					case 0: {
						JSONObject factorValueObject = new JSONObject(value);
						fact = new WTOptElementStyle(factorValueObject, valueName);
						break;
					}
					case 3:
					{
						// A non-numeric value throws here, which discards the whole test.
						Integer integerValue = Integer.valueOf(value);
						fact = new WTOptIntFactor(integerValue, valueName);
						break;
					}
					case 4: {
						fact = new WTOptImageElement(value, valueName);
						break;
					}
					default:
						break;
					}
					if (fact != null) factors.add(fact);

				} else {
					WTLog.debug("testWithDictionary, " + valueName + " factor value is null");
				}
			}

		} catch (Exception e) {
			WTLog.error("testWithDictionary, Failed to parse test JSONObject:",e);
			return null;
		}

		test.factors = factors;
		try {
			if (params != null) {
				// The other params fields are read only when guid is present.
				if ( params.has("guid") ) {
					if ( params.has("guid") ) test.guid = params.getString("guid");
					if ( params.has("r_type") ) test.resultType = params.getString("r_type");
					if ( params.has("r_testID") ) test.testId = params.getInt("r_testID");
					if ( params.has("r_experimentID" )) test.experimentId = params.getInt("r_experimentID");
					if ( params.has("testAlias" )) test.testAlias = params.getString("testAlias");
					if ( params.has("systemUID" )) {
						WTAnalytics wt = WTAnalytics.getInstance();
						wt.getSession();
						if (wt.getSession() == null) {
							WTLog.debug("Session is null");
							return  null;
						}
						wt.getSession().setSystemUid(params.getString("systemUID"));
					}
				}
			}
			// Without a positive cacheLifetime the test keeps this very large expiration and never
			// expires.
			test.expiration = Float.MAX_VALUE;
			Object lifetimeValue = null;
			if (body.has("preScript"))
				lifetimeValue = body.get("preScript");
			if (lifetimeValue != null) {
				if (lifetimeValue instanceof JSONObject) {
					try {
						JSONObject lifeTimeDict = (JSONObject) lifetimeValue;
						if (lifeTimeDict.has("cacheLifetime")) {
							double lifeTime = lifeTimeDict.getDouble("cacheLifetime");
							if (lifeTime > 0.0) {
								long time = new Date().getTime();
								// cacheLifetime is in milliseconds and the current time is
								// truncated to whole seconds: at 5,500 ms, a lifetime of 60000
								// gives 60 + 5 = 65.
								test.expiration = ((lifeTime / 1000) + time / 1000);
							}
						}
					} catch (Exception e) {
						WTLog.error("Error building JSONObject prescript", e);
					}
				} else {
					String lifetimeText = null;
					if (lifetimeValue instanceof String) {
						lifetimeText = (String) lifetimeValue;
					}
					// A preScript string is parsed only if it starts with '{'; other values leave
					// the expiration as set.
					if (lifetimeText != null && lifetimeText.startsWith("{")) {
						try {
							JSONObject lifetimeDict = new JSONObject(lifetimeText);
							if (lifetimeDict.has("cacheLifetime")) {
								double lifeTime = lifetimeDict.getDouble("cacheLifetime");
								if (lifeTime > 0.0) {
									long time = new Date().getTime();
									test.expiration = lifeTime / 1000 + time / 1000;
								}
							}
						} catch (Exception e) {
							WTLog.error("Error building JSONObject prescript", e);

						}
					}
				}
			}
		} catch (Exception e) {
			WTLog.error("testWithDictionary, Failed to parse test(instanceof) JSONObject:",e);
			return null;
		}

		if (projectLocation != null) {
			test.projectLocation = projectLocation;
		}

		try {
			if ( body.has("cookies") ) {
				JSONObject cookies = body.getJSONObject("cookies");
				// Cookies are keyed by testAlias, which is null if params lacked it.
				WTOptManager.getInstance().getFactorCache().storeCookies(cookies, test.testAlias);
			}
		}
		catch (Exception ex) {
			WTLog.error("testWithDictionary, Failed to parse test(dictionary) JSONObject:"+ ex.getMessage());
			test =null;
		}
		return test;
	}


	protected boolean isExpired() {
		long time = new Date().getTime();
		// Integer division drops the milliseconds first, so a test expires only once the
		// whole-second time exceeds expiration.
		double nowTime = time / 1000;
	    return (expiration < nowTime);
	}

	protected List<WTOptFactor> getActiveFactors() {
		return isExpired() ? null : factors;  // if expired, no active factors
	}

	protected void loadFactors(WTDatabase database) {
		factors = database.getFactors(testRowId);
		// The back-reference is set before the expiry filter, which leaves factors null for an
		// expired test.
		for(WTOptFactor factor : factors) {
			factor.test = this;
		}
		factors = this.getActiveFactors(); // null once the test has expired
    }

	protected void store(WTDatabase database) {

		// Tests without a guid are never stored, and neither are their factors.
		if (!WTStringUtils.isEmpty(guid)) {

			// Looks up by guid first, then by testId, so a test whose guid changed still updates
			// its earlier row.
			WTOptTest dbTest = database.getTestByGuid( guid);
			if (dbTest == null) {
				dbTest = database.getTestByTestId( testId );
			}
			if (dbTest == null)	{
				database.insertTest( guid,projectRowId, testId, experimentId, resultType,	testAlias, expiration, projectLocation);
				testRowId = database.getLastTestRowId();
			}	else {
				testRowId = dbTest.testRowId;
				database.updateTest( guid, projectRowId, testId, experimentId, resultType, testAlias, expiration, projectLocation, testRowId );
			}
			// testRowId must be set before this loop so that each factor is saved against the
			// test's row.
			for(WTOptFactor factor : factors) {
				factor.rowIdentifier = testRowId;
				factor.saveToDatabase(database);
			}
		}
	}

	/**
	 * Checks every factor's isValid; an empty list gives true.
	 */
	protected boolean allFactorsMatch() {

		boolean allFactorsMatch = true;
		for (WTOptFactor factorRecord : factors)	{
			if (!factorRecord.isValid()) {
				allFactorsMatch = false;
			}
		}
		return allFactorsMatch;
	}
}
