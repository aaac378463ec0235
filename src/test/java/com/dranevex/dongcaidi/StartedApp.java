package com.dranevex.dongcaidi;

import com.dranevex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests that begin where a first run ends: the app pointed at the server replacement and the
 * main screen up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {

    protected ApiServer server;
    protected MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = Host.pointAtServer();
        main = Host.firstRun();
    }

    @After
    public void closeApp() {
        Host.closeAll();
    }
}
