/*
 * Holds the SDK version string as a single constant.
 */
package com.talnora.os.utils;

public class VercodeConstant {

	public static final String VERSION = "4.2.11";//版本号

}
