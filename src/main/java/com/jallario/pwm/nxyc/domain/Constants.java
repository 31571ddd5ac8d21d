/*
 * Category codes a module carries; AlarmFragment compares a tapped module's category with these
 * strings to choose which report form to open.
 */
package com.jallario.pwm.nxyc.domain;

public class Constants {
	
	public static final String CATEGORY_CODE_MODULE_HELP_110 = "help110";
	public static final String CATEGORY_CODE_MODULE_HELP_119 = "help119";
	public static final String CATEGORY_CODE_MODULE_HELP_120 = "help120";
	public static final String CATEGORY_CODE_MODULE_HELP_122 = "help122";
}
