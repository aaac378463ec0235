package com.dranevex.dongcaidi;

import org.junit.Before;

/**
 * Tests that begin where a first run ends: the app pointed at the server replacement and the
 * main screen up.
 */
public abstract class StartedApp extends ServedApp {

    protected MainActivity main;

    @Before
    public void startApp() throws Exception {
        main = Host.firstRun();
    }
}
