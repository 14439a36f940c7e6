/*
 * Declares an empty public class with no fields or methods.
 */
package com.youku.app;

public class ConfigMarker
{

}
