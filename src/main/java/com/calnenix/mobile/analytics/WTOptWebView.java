/*
 * WebView subclass that creates a WTOptWebBridge with a null argument for each instance; its
 * constructors only delegate to WebView.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WTOptWebView extends WebView {
	private final WTOptWebBridge bridge = new WTOptWebBridge(null);
	
	public WTOptWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WTOptWebView(Context context) {
		super(context);
	}
}
