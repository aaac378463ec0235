package com.growingio.android.sdk.instrumentation;

/**
 * Stand-in for the GrowingIO SDK (no registry serves it): the marker of instrumented handlers.
 */
public @interface Instrumented {
}
