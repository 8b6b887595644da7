/*
 * A HashMap of string pairs that stores keys lower-cased, so inserts, lookups and removals ignore
 * the case of a key. Inserting a key that already exists keeps the first value. Pairs can be read
 * in from a URL query string and written back out as one.
 */
package com.calnenix.mobile.analytics;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WTCoreKeyValuePairs extends HashMap<String, String> {

	public WTCoreKeyValuePairs() {
		super();
	}

	@Override
	public String put(String key, String value) {
		String result = null;
		if(key == null) {
			result = null;
		}
		else {
			// An existing key, in any case, is never overwritten. The stored value is returned and
			// the new value is dropped, so the first put wins. putAll and addQueryString go
			// through put and follow the same rule.
			if(this.containsKey(key)) {
				result = this.get(key);
			}
			else {
				result = super.put(key.toLowerCase(), value);
			}
		}

		return result;
	}

	@Override
	public boolean containsKey(Object key) {
		boolean result = false;

		if(key != null) {
			// Lower-casing here matches how put stores keys, so "Key" and "KEY" both find the
			// entry stored as "key".
			result = super.containsKey(key.toString().toLowerCase());
		}
		
		return result;
	}

	@Override
	public String get(Object key) {
		String result = null;
		if(key != null) {
			result = super.get(key.toString().toLowerCase());
		}
		
		return result;
	}

	@Override
	public void putAll(Map<? extends String, ? extends String> map) {
		Set<?> entries;

		if(map != null) {
			entries = map.entrySet();
			for(Iterator<?> i = entries.iterator(); i.hasNext();) {
				Map.Entry<?, ?> e = (Map.Entry<?, ?>)i.next();
				this.put((String)e.getKey(), (String)e.getValue());
			}
		}
	}

	/**
	 * Adds the key-value pairs of the given query string.
	 * 
	 * @param query
	 */
	protected void addQueryString( String query ) {
		try	{
			String decoded = URLDecoder.decode(query == null ? "" : query, "UTF-8");
			// Everything up to and including the first '?' is cut off, so "path?x=1" leaves "x=1".
			// A string without '?' is used whole.
			decoded = decoded.indexOf("?") >= 0 ? decoded.substring(decoded.indexOf("?") + 1) : decoded;
			
			String[] components = decoded.split("&");
	
			for ( String parts : components ) {
				if ( parts != null && !WTStringUtils.isEmpty(parts) ) {
					String[] param  = parts.split("=");
					// The whole query is decoded before it is split. Only pieces with exactly one
					// '=' and text on both sides are kept: for "a=1&b=&c=x=y" only a=1 is added.
					// Any exception is logged, and pairs added before it stay in the map.
					if ( param.length == 2 && param[0].length() > 0 && param[1].length() > 0 )
						put(param[0], param[1]);
				}
			}
		} catch (Exception e) {
			WTLog.error("Unable to parse query string: " + query, e);
		}
	}
	
	@Override
	public String remove(Object key) {
		return super.remove(key.toString().toLowerCase());
	}
	
	protected String asQueryString() {
		StringBuilder sb = new StringBuilder();		
		
		for ( Map.Entry e : entrySet()) {
			if ( !WTStringUtils.isEmpty((String)e.getKey()) && !WTStringUtils.isEmpty((String)e.getValue()))
			try {
				sb.append( "&" ).append( URLEncoder.encode((String)e.getKey(), "UTF-8"))
					.append( "=" ).append( URLEncoder.encode((String)e.getValue(), "UTF-8"));
			} catch (Exception ex){
				WTLog.error( "Error when URLEncoder.encode in asQueryString param:" + e.toString(), ex );
			}
		}
		
		// Each pair is written with a leading '&', so the first one is dropped. Entries a=1 and
		// b=2 give "a=1&b=2", in HashMap iteration order. Entries with an empty key or value are
		// skipped.
		if ( sb.length() > 0)  
			sb.deleteCharAt(0);
			
		return sb.toString();
	}
}
