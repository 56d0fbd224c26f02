/*
 * Holds shared int constants; CIRCLE_PERCENT_DYNAMIC picks the count-up-from-zero progress mode.
 */
package com.cydetia.view.other.util;

public class Constants {
	/**
	 * 圆形进度：从0动态增长到当前进度
	 */
	public static final int CIRCLE_PERCENT_DYNAMIC = 1;
}
