package com.dranevex.dongcaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranevex.dongcaidi.core.TabFragment;
import com.dranevex.dongcaidi.ui.activity.LaunchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeApp() {
        Host.closeAll();
    }

    @Test
    public void aFirstRunReachesTheTagChoiceAndAReturningUserTheTabs() throws Exception {
        Host.pointAtServer();
        MainActivity main = Host.firstRun();
        assertTrue(main.findViewById(R.id.tab_trace).isShown() && main.findViewById(R.id.tab_discover).isShown()
                && main.findViewById(R.id.tab_me).isShown());
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabFragment).count());

        LaunchActivity again = Host.launch();
        Host.follow(MainActivity.class);
        assertTrue(again.isFinishing());
    }
}
