// Stand-in for the SmartRefreshLayout library's SpinnerStyle enum.
package com.garrimex.base.ui.smartrefreshlayout.constant;

/**
 * How a header or footer moves while pulled. This stand-in only moves them together with the
 * content, whatever getSpinnerStyle returns (null included).
 */
public enum SpinnerStyle {
    /** The view moves with the content. */
    Translate
}
