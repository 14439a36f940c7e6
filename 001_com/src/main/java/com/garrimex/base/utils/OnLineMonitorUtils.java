/*
 * Empty class that declares no fields or methods.
 */
package com.garrimex.base.utils;

public class OnLineMonitorUtils {
}
