package com.dranevex.dongcaidi;

import com.dranevex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests of an app that talks to the server replacement; each case closes what it opened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedApp {

    protected ApiServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = Host.pointAtServer();
    }

    @After
    public void closeApp() throws Exception {
        Host.closeAll();
    }
}
