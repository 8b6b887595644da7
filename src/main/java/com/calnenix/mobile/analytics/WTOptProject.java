/*
 * Turns a response body holding one JSON test object, or an array of them, into a project with a
 * list of parsed tests, and persists it with save. parseProject leaves identifier at zero, so
 * setIdentifier supplies the key that save uses to find or insert the project row. save sets rowId
 * and hands it to each test before storing it, which ties the stored tests to that row.
 */
package com.calnenix.mobile.analytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class WTOptProject {
	protected long identifier;
	protected long rowId;
	protected List<WTOptTest> tests = new ArrayList<WTOptTest>();
	/**
	 * Each constant's value is its ordinal: Identifier 0, DomainId 1.
	 */
	protected enum WTProjectColumn {
		WTProjectColumnIdentifier,
		WTProjectColumnDomainId;

		private int _value;

        WTProjectColumn()
        {
        	int val = this.ordinal();
        	this._value = val;
        }

        protected int value() { return this._value; }
    }

	protected WTOptProject() {}
	
	protected WTOptProject(long identifier, long rowIdentifier ) {
		this.identifier = identifier;
		this.rowId = rowIdentifier;
	}

	protected void setIdentifier(long identifier) {
		this.identifier = identifier;
	}

	/**
	 * Looks only at the first character: '{' gives 1 and '[' gives 2. Null, empty text or anything
	 * else gives 0, including leading whitespace as in "  {}".
	 */
	private static int detectJsonType(String jsonData) {
		int projectType;
		projectType = 0;
		if (!TextUtils.isEmpty(jsonData)) {
			char firstChar;
			String c;
			c = jsonData.substring(0, 1);
			firstChar = c.toCharArray()[0];

			if (firstChar == '{') {
				projectType = 1;
			} else if (firstChar == '[') {
				projectType = 2;
			}
		}
		return projectType;
	}

	/**
	 * Returns null when the type check fails or any parse step throws, dropping tests already
	 * parsed. Tests for which parseTest returns null are skipped, so "[]" yields a project with no
	 * tests rather than null.
	 */
	protected static WTOptProject parseProject(byte[] data, String projectLocation) {
		WTOptProject project=null;
		int projectJsonType = detectJsonType(new String(data));// 1 is a JSONObject, 2 a JSONArray, 0 neither.
		if (projectJsonType == 0) {
			WTLog.error("projectWithResponse, Failed to parse project json");
		} else {
			List<WTOptTest> tests = new ArrayList<WTOptTest>();
			WTOptProject newProject = new WTOptProject();
			if (projectJsonType == 1) {
				JSONObject projectArray = null;
				try {
					projectArray = new JSONObject(new String(data));
					WTOptTest test = WTOptTest.parseTest(projectArray, projectLocation);			
					if (test != null) tests.add(test);
				}
				catch (Exception e) {
					WTLog.error("projectWithResponse, Failed to parse project JSONObject:" + e.getMessage());
					return project;
				}
			} else if ( projectJsonType == 2) {
				JSONArray projectArray = null;
				try {
					projectArray = new JSONArray(new String(data));
					for (int i = 0; i < projectArray.length(); i++) {
						JSONObject ach = projectArray.getJSONObject(i);
						WTOptTest test = WTOptTest.parseTest(ach, projectLocation);			
						if (test != null) tests.add(test);
					}
				}
				catch (Exception e) {
					WTLog.error("projectWithResponse, Failed to parse project JSONArray:"+ e.getMessage());
					return project;
				}
			}
			newProject.tests = tests;
			project = newProject;
		}
		return project;
	}

	protected void save(WTDatabase database) {
		// Reusing an existing row keeps repeated saves of the same identifier on one project row.
		WTOptProject dbProject = database.getProject(identifier);
		if (dbProject == null) {
			database.insertProject(identifier);
			rowId = database.getLastProjectRowId();
		} else {
			rowId = dbProject.rowId;
		}
		
		for (WTOptTest test : tests) {
			test.projectRowId = rowId;
			test.store(database);
		}
	}
}
