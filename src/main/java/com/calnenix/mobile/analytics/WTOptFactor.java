/*
 * Base type for a stored factor value. Subclasses decide validity through isValid. saveToDatabase
 * checks that a raw value and an identifier are present, turns the value into bytes, and passes
 * them to WTDatabase.saveFactor along with the subclass's simple class name, the row identifier
 * and the factor identifier. WTFactorColumn gives each of its constants an integer, 0 to 4, read
 * through value().
 */
package com.calnenix.mobile.analytics;

import java.util.Observable;

import org.json.JSONObject;

abstract class WTOptFactor extends Observable {

    protected enum WTFactorColumn {
        WTFactorColumnIdentifier(0),
        WTFactorColumnFactorType(1),
        WTFactorColumnRawValue(2),
        WTFactorColumnTestIdentifier(3),
        WTFactorColumnFactorIdentifier(4);

        private int _value;

        WTFactorColumn(int value) {
            this._value = value;
        }

        public int value() {
            return _value;
        }
    };

    protected Object rawValue;
    protected WTOptTest test;
    /**
     * Passed unchanged to saveFactor. It is 0 unless something assigns it.
     */
    protected long rowIdentifier;
    protected String factorIdentifier;

    protected WTOptFactor(Object value, String factorIdentifier) {
        this.factorIdentifier = factorIdentifier;
        rawValue = value;
    }

    protected WTOptFactor() {
        factorIdentifier = null;
        rawValue = null;
    }

    protected void saveToDatabase(WTDatabase db) {
        // Both checks log and return before anything is written, so a factor with no value or no
        // identifier is never saved.
        if(rawValue == null) {
            WTLog.error("Failed to save empty raw value to database");
            return;
        }

        if(factorIdentifier == null) {
            WTLog.error("Failed to save factor to database, factors must have an identifier");
            return;
        }

        // A JSONObject is stored as its text, an Integer as decimal text (42 becomes the bytes of
        // "42") and a String as it is, each through getBytes with the platform default charset.
        // Any other type leaves dataToSave null, and saveFactor is still called with it.
        byte[] dataToSave = null;
        if(rawValue instanceof JSONObject) {
            dataToSave = rawValue.toString().getBytes();
        }
        else if(rawValue instanceof Integer) {
            dataToSave = String.valueOf(rawValue).getBytes();
        }
        else if(rawValue instanceof String) {
            dataToSave = ((String)rawValue).getBytes();
        }

        db.saveFactor(getClass().getSimpleName(), dataToSave, rowIdentifier, factorIdentifier);
    }

    protected abstract boolean isValid();
}
