package com.dranevex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        Agent.instance = null;
        Agent.backend = null;
        context = RuntimeEnvironment.getApplication();
        Agent.getInstance(context, "app1", "", "http://127.0.0.1:" + server.getPort() + "/ct/{appid}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void idle() {
        shadowOf(Agent.instance.senderHandler.getLooper()).idle();
    }

    private Map<Long, String> stored() {
        return Agent.instance.dbHelper.getEventPayloads(Long.MAX_VALUE);
    }

    @Test
    public void eventsAndPageLoadsAreStoredThenSentAndDeleted() throws Exception {
        Agent.onEvent(context, "click", "buy", Collections.singletonMap("item", "a b"));
        Agent.onPageStart(context, "Main", null);
        Agent.onPageEnd(context, "Main", null);
        idle();
        assertEquals(3, stored().size());
        assertTrue(stored().values().toString().contains("click?seq="));
        assertTrue(stored().values().toString().contains("item=a+b"));

        server.enqueue(new MockResponse());
        Agent.instance.senderHandler.sendEmptyMessage(2);
        idle();
        RecordedRequest sent = server.takeRequest();
        assertEquals("/ct/app1", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body.contains("pageload?") && body.contains("pageend?") && body.contains("label=buy"));
        assertEquals(0, stored().size());
    }

    @Test
    public void rowsTheServerRefusedStayForTheNextSend() throws Exception {
        Agent.onEvent(context, "share", "", null);
        idle();
        server.enqueue(new MockResponse().setResponseCode(500));
        Agent.instance.senderHandler.sendEmptyMessage(2);
        idle();
        assertEquals(1, server.getRequestCount());
        assertEquals(1, stored().size());

        server.enqueue(new MockResponse());
        Agent.instance.senderHandler.sendEmptyMessage(2);
        idle();
        assertEquals(0, stored().size());
    }
}
