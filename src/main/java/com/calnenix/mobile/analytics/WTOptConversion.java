/*
 * Holds the fields that describe one conversion: identifier, name, value, type, and the project
 * and test it belongs to. The enum pairs each conversion type with an integer code.
 */
package com.calnenix.mobile.analytics;

import java.util.Observable;

class WTOptConversion extends Observable {

    protected enum WTConversionType {
        WTConversionTypeNormal(0),
        WTConversionTypePageView(1);

        private int _value;

        WTConversionType(int value) {
            this._value = value;
        }

        public int getValue() {
            return _value;
        }
    };

    protected String identifier;
    protected String name;
    protected String value;
    protected WTConversionType conversionType;
    protected WTOptProject project;
    /**
     * Starts as a fresh WTOptTest rather than null.
     */
    protected WTOptTest test = new WTOptTest();
}
