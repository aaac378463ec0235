package com.dranevex.dongcaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.antifake.ipc.emulator.IEmulatorCheck;
import com.dranevex.agent.Agent;
import com.dranevex.agent.DbHelper;
import com.dranevex.dongcaidi.antifake.EmulatorCheckService;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.ui.activity.HMSPushBridgeActivity;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DownloadHelper;
import com.dranevex.dongcaidi.util.EmulatorDetector;
import com.huawei.hms.support.api.push.PushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCloseGuard;

public class BackgroundTest extends ServedApp {

    private String storedEvents() {
        Host.idle();
        shadowOf(Agent.instance.senderHandler.getLooper()).idle();
        return Agent.instance.dbHelper.getEventPayloads(Long.MAX_VALUE).values().toString();
    }

    @Test
    public void pushStartsWithMainAndItsMessagesAreHandled() throws Exception {
        Host.firstRun();
        String registrationId = JPushInterface.getRegistrationID(Host.app());
        assertFalse(registrationId.isEmpty());
        assertTrue(Host.waitFor(() -> registrationId.equals(server.pushRegistrations.get("jpush"))));
        MiPushMessage message = new MiPushMessage("港股通：第1期", "", Collections.singletonMap("custom_content", "港股通"));
        Host.app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICKED).setPackage(Host.app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        Host.app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(Host.app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        String events = storedEvents();
        assertTrue(events.contains("label=push_clicked") && events.contains("label=push_received"));

        Host.app().sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(Host.app().getPackageName())
                .putExtra(PushReceiver.EXTRA_TOKEN, "hms-token"));
        assertTrue(Host.waitFor(() -> "hms-token".equals(server.pushRegistrations.get("hms"))));

        HMSPushBridgeActivity bridge = Robolectric.buildActivity(HMSPushBridgeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dongcaidi://push?data=%7B%22context%22%3A%225%22%7D"))).setup().get();
        assertTrue(bridge.isFinishing());
        assertTrue(storedEvents().contains("article_id=5"));
    }

    @Test
    public void theAgentStartedByTheAppSendsToTheServerAndKeepsWhatFailed() throws Exception {
        // A new process: App starts the agent with the API address now set.
        Agent.instance = null;
        Agent.backend = null;
        ((App) Host.app()).onCreate();
        Host.firstRun();
        assertTrue(storedEvents().contains("pageload?"));
        Agent.instance.senderHandler.sendEmptyMessage(2);
        assertTrue(Host.waitFor(() -> server.events.stream().anyMatch(e -> e.startsWith("pageload?"))));
        // What the server took is deleted; pages the app opened since wait for the next send.
        String left = storedEvents();
        assertTrue(server.events.stream().noneMatch(left::contains));

        Host.stopServer();
        CommonUtils.trackEvent(Host.app(), "test", "after_stop", null);
        Agent.instance.senderHandler.sendEmptyMessage(2);
        assertTrue(storedEvents().contains("after_stop"));
        // The agent's reads have closed their cursors.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            String at = Arrays.toString(open.getStackTrace());
            assertFalse(at, at.contains("CursorWindow") && at.contains(DbHelper.class.getName()));
        }
    }

    @Test
    public void theAppsClientAsksAgainAfterAServerErrorAndKeepsABodyThatIsNoForm() throws Exception {
        MockWebServer other = new MockWebServer();
        for (int i = 0; i < 4; i++) {
            other.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        }
        other.enqueue(new MockResponse());
        other.start();
        Call.Factory client = ApiClient.getRetrofit().callFactory();
        try (Response reply = client.newCall(new Request.Builder().url(other.url("/api/config")).build()).execute()) {
            assertEquals(503, reply.code());
        }
        assertEquals(4, other.getRequestCount());
        client.newCall(new Request.Builder().url(other.url("/api/user/edit"))
                .post(RequestBody.create(MediaType.get("application/json"), "{\"nickname\":\"a\"}")).build()).execute().close();
        for (int i = 0; i < 4; i++) {
            other.takeRequest();
        }
        RecordedRequest sent = other.takeRequest();
        assertEquals("{\"nickname\":\"a\"}", sent.getBody().readUtf8());
        assertEquals("android", sent.getRequestUrl().queryParameter("platform"));
        other.shutdown();
    }

    @Test
    public void theSessionHarvestRunsOnceInItsInterval() throws Exception {
        Host.firstRun();
        String key = "harvest." + App.getInstance().getGuid() + ".";
        assertTrue(Host.waitFor(() -> AppPrefs.getLong(key) > 0));
        long first = AppPrefs.getLong(key);
        Host.launch();
        Host.follow(MainActivity.class);
        Host.waitFor(() -> false);
        assertEquals(first, AppPrefs.getLong(key));
    }

    @Test
    public void theEmulatorCheckAnswersThroughTheDetectorAndStopsWhenAsked() throws Exception {
        ServiceController<EmulatorCheckService> controller = Robolectric.buildService(EmulatorCheckService.class).create();
        IBinder binder = controller.get().onBind(new Intent(Host.app(), EmulatorCheckService.class));
        IEmulatorCheck check = IEmulatorCheck.Stub.asInterface(binder);
        assertEquals(EmulatorDetector.getEmulatorFlags(Host.app()) != 0, check.isEmulator());
        check.killProcess();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void anUpgradeDownloadsAndItsCompletionOpensTheInstaller() throws Exception {
        MainActivity main = Host.firstRun();
        DownloadHelper.startDownload(main, server.apiUrl() + "../download/dongcaidi-1.7.0.apk", "1.7.0");
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = AppPrefs.getLong("downloaded_file_id");
        assertEquals(1, shadowOf(downloads).getRequestCount());
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        file.createNewFile();
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Host.idle();
        Intent install = shadowOf(Host.app()).getNextStartedActivity();
        while (install != null && !Intent.ACTION_INSTALL_PACKAGE.equals(install.getAction())) {
            install = shadowOf(Host.app()).getNextStartedActivity();
        }
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.dranevex.dongcaidi.fileProvider", install.getData().getAuthority());
        assertNotEquals(0, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
