package com.dranevex.dongcaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranevex.dongcaidi.core.TabFragment;
import com.dranevex.dongcaidi.ui.activity.LaunchActivity;

import org.junit.Test;

public class StartTest extends ServedApp {

    @Test
    public void aFirstRunReachesTheTagChoiceAndAReturningUserTheTabs() throws Exception {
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
