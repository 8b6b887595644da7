package com.calnenix.mobile.analytics;

import android.graphics.Color;
import android.graphics.Typeface;

import org.json.JSONObject;

import java.awt.font.TextAttribute;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's A/B-test element style (the SDK is not served and its test
 * service is not rebuilt): called members only. It keeps the style's JSON and reports no
 * attributes, so the optimised views keep their own look.
 */
class WTOptElementStyle extends WTOptFactor {

    WTOptElementStyle(JSONObject style, String factorIdentifier) {
        super(style, factorIdentifier);
    }

    public static Typeface getTypeface(String name) {
        return Typeface.create(name, Typeface.NORMAL);
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public String getText() {
        return null;
    }

    public String getPlaceholder() {
        return null;
    }

    public String getTextAlignment() {
        return null;
    }

    public int getTextColor() {
        return 0;
    }

    public int getBackgroundColor() {
        return 0;
    }

    public Map<TextAttribute, Object> getFont() {
        return null;
    }

    public Map<String, Object> getAttributes() {
        return null;
    }

    public Map<String, Object> getAttributedText() {
        return null;
    }

    public Map<String, Object> getStateTitles() {
        return null;
    }

    public Map<String, Object> getStateAttributedTitles() {
        return null;
    }

    public Map<String, Integer> getStateTitleColors() {
        return null;
    }

    public Map<String, Object> getStateImages() {
        return null;
    }

    public Map<String, Object> getStateBackgroundImages() {
        return null;
    }

    @Override
    protected boolean isValid() {
        return rawValue != null;
    }
}
