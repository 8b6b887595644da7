package com.calnenix.mobile.analytics;

import android.app.Application;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * CalneNix custom application class. It initializes the SDK when the application
 * is created, applies custom parameters and reports the application start and
 * termination.
 */

public class WTApplication extends Application {
	/**
	 * Sets up the SDK with a reference to the Application instance, applies the
	 * custom parameters and reports the application start.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// initialize must run before applyCustomParameters and the start report, since both go
		// through WTAnalytics.getInstance().
		WTAnalytics.initialize(this);
		this.applyCustomParameters();
		
		// Report the application start.
		WTAnalytics.getInstance().onApplicationStart(WTUtils.getApplicationName(this), null);
	}

	@Override
	public void onTerminate() {
		WTOptManager.getInstance().terminate();
		WTAnalytics.getInstance().onApplicationTerminate(WTUtils.getApplicationName(this), null);
		
		super.onTerminate();
	}
	
	/**
	 * Hook for subclasses. The default null means no custom parameters. It is read once, from
	 * onCreate, after the SDK is initialized.
	 */
	public Map<String, String> getCustomParameters() {
		return null;
	}
	
	private void applyCustomParameters() {
		Map<String, String> parameters = getCustomParameters();
		
		// Check if there are any custom parameters
		if(parameters != null) {
			Set<String> keys = parameters.keySet();
			
			for(Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				String value = parameters.get(key);
				WTAnalytics.getInstance().setCustomParameter(key, value);
			}
		}
	}
}
