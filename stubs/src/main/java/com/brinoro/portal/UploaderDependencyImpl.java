// Stand-in for the uploader SDK's dependencies (com.brinoro.portal): the context and environment.
package com.brinoro.portal;

import android.content.Context;

/**
 * Holds the context and environment given at construction, unchanged.
 */
public class UploaderDependencyImpl {

    private final Context context;
    private final UploaderEnvironmentImpl environment;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl environment) {
        this.context = context;
        this.environment = environment;
    }

    public Context getContext() {
        return context;
    }

    public UploaderEnvironmentImpl getEnvironment() {
        return environment;
    }
}
