/*
 * Wraps android.util.Log so each message is prefixed with the calling thread's id; err, w, inf, d
 * and v map to the error, warning, info, debug and verbose levels and return Log's result.
 */
package com.dalvetor.project.widget.list.visibility.utils;

import android.util.Log;

public class Logger {
	
	public static int err(final String tag, final String text) {
		return Log.e(tag, attachThreadId(text));
	}
 
	public static int err(final String tag, final String text, final Throwable throwable) {
		return Log.e(tag, attachThreadId(text), throwable);
	}
 
	public static int w(final String tag, final String text) {
		return Log.w(tag, attachThreadId(text));
	}
 
	public static int inf(final String tag, final String text) {
		return Log.i(tag, attachThreadId(text));
	}
 
	public static int d(final String tag, final String text) {
		return Log.d(tag, attachThreadId(text));
	}
 
	public static int v(final String tag, final String text) {
		return Log.v(tag, attachThreadId(text));
	}
 
	/**
	 * The prefix is the id, one space, then the text: on thread 12, "start" becomes "12 start".
	 */
	private static String attachThreadId(final String text) {
		return Thread.currentThread().getId() + " " + text;
	}
 
}
