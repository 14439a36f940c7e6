/*
 * Empty marker type that bounds which views a presenter can attach.
 */
package com.garrimex.waterfall.base;

public interface WaterfallBaseView {
}
