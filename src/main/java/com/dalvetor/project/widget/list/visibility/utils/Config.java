/*
 * Holds one compile-time switch, SHOW_LOGS, fixed to true.
 */
package com.dalvetor.project.widget.list.visibility.utils;

public class Config {
	
	public static final boolean SHOW_LOGS = true;
}
