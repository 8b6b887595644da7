/*
 * A logging hook whose log method discards both tag and message.
 */
package com.sylarix.chinalife.utils;

public class LogUtils {
	
	public static void  log(String tag, String msg) {
	}
	
}
