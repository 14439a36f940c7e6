/*
 * A single-method callback that an ExposureInfo holds for running its exposure log.
 */
package com.garrimex.base.model.exposure;

public interface ExposureLogAction {
    void execute();
}
