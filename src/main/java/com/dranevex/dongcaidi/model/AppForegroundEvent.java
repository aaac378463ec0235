package com.dranevex.dongcaidi.model;

/**
 * Posted each time the app comes back to the foreground.
 */
public class AppForegroundEvent {
}
