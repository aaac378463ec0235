package com.dranevex.dongcaidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.model.LoginStatusEvent;
import com.dranevex.dongcaidi.ui.activity.AccountSettingActivity;
import com.dranevex.dongcaidi.ui.activity.EditNicknameActivity;
import com.dranevex.dongcaidi.ui.activity.LoginActivity;
import com.dranevex.dongcaidi.ui.activity.MyCollectedArticlesActivity;
import com.dranevex.dongcaidi.ui.activity.MyLikedArticlesActivity;
import com.dranevex.dongcaidi.ui.view.dialog.UpgradeDialog;
import com.dranevex.dongcaidi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.dranevex.dongcaidi.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends StartedApp {

    public static class Heard {
        final List<LoginStatusEvent> heard = new ArrayList<>();

        @Subscribe
        public void on(LoginStatusEvent event) {
            heard.add(event);
        }
    }

    private TextView name() {
        return main.findViewById(R.id.tv_name);
    }

    @Test
    public void theMeTabShowsTheUserAndOpensItsPages() throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        assertEquals("点击登录", name().getText().toString());
        main.findViewById(R.id.linear_liked).performClick();
        assertEquals(4, Host.startedIntent(LoginActivity.class).getIntExtra("login_post_action", 0));
        Host.login("13800000002");
        assertTrue(Host.waitFor(() -> name().getText().toString().startsWith("用户")));
        main.findViewById(R.id.linear_liked).performClick();
        assertNotNull(Host.startedIntent(MyLikedArticlesActivity.class));
        main.findViewById(R.id.linear_setting).performClick();
        assertNotNull(Host.startedIntent(AccountSettingActivity.class));
        main.findViewById(R.id.linear_check_upgrade).performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog));
    }

    @Test
    public void aLoginKeepsTheSessionTellsTheAppAndOffersToKeepTheDevicesFollows() throws Exception {
        Heard listener = new Heard();
        EventBus.getDefault().register(listener);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(main, LoginActivity.class).putExtra("login_post_action", 3)).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000003");
        login.findViewById(R.id.btn_get_code).performClick();
        Host.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edit_code)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().isLoggedIn());

        ((EditText) login.findViewById(R.id.edit_code)).setText(server.codeFor("13800000003"));
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(login::isFinishing);
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals(App.getInstance().getSessionId(), Host.app().getSharedPreferences("app_state", 0).getString("session_id", null));
        assertTrue(listener.heard.get(0).loggedIn);
        assertTrue(AppPrefs.getBoolean("show_merge_topic_guide"));
        assertEquals(3, Host.startedIntent(MainActivity.class).getIntExtra("login_jump", 0));
        EventBus.getDefault().unregister(listener);
        // The trace tab offers to keep the device's follows, and keeping merges them.
        main.findViewById(R.id.tab_trace).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcd_confirm).performClick();
        String user = "u:" + App.getInstance().getLoginUser().user_id;
        assertTrue(Host.waitFor(() -> server.followsOf(user).size() == 1));
    }

    @Test
    public void qqAndWeiboLoginsReachTheSameServerCall() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(Host.waitFor(login::isFinishing));
        assertTrue(App.getInstance().isLoggedIn());
        App.getInstance().setUser(null);
        LoginActivity weibo = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weibo.findViewById(R.id.iv_login_weibo).performClick();
        assertTrue(Host.waitFor(weibo::isFinishing));
        assertNotNull(App.getInstance().getLoginUser());
    }

    @Test
    public void aWechatLoginFromTheLikedRowEndsOnMyLikedArticles() throws Exception {
        // WeChat's API is the server replacement's.
        Host.app().getSharedPreferences("api_config", 0).edit().putString("wx_api_url", server.wechatUrl()).commit();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.linear_liked).performClick();
        LoginActivity login = Host.bringUp(LoginActivity.class, Host.startedIntent(LoginActivity.class));
        login.findViewById(R.id.iv_login_wechat).performClick();
        // WeChat answers the auth request at the app's entry screen, above the login screen.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code";
        entry.onResp(resp);
        Intent[] back = new Intent[1];
        assertTrue(Host.waitFor(() -> (back[0] = Host.startedIntent(LoginActivity.class)) != null));
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, back[0].getFlags() & flags);
        assertTrue(entry.isFinishing());
        Host.newIntent(login, back[0]);
        assertTrue(Host.waitFor(login::isFinishing));
        assertTrue(App.getInstance().isLoggedIn());
        Host.newIntent(main, Host.startedIntent(MainActivity.class));
        assertNotNull(Host.startedIntent(MyLikedArticlesActivity.class));
    }

    @Test
    public void anEndedSessionLogsOutAndOpensTheMeTab() throws Exception {
        Host.login("13800000004");
        new OkHttpClient().newCall(new Request.Builder().url(server.apiUrl() + "user/logout")
                .post(new FormBody.Builder().add("session_id", App.getInstance().getSessionId()).build()).build()).execute().close();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.linear_check_upgrade).performClick();
        Host.waitFor(() -> !App.getInstance().isLoggedIn());
        assertFalse(App.getInstance().isLoggedIn());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent back = Host.startedIntent(MainActivity.class);
        assertEquals(2, back.getIntExtra("tab_index", 0));
    }

    @Test
    public void theNicknameIsEditedThroughTheServer() throws Exception {
        Host.login("13800000005");
        EditNicknameActivity edit = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_nickname)).setText("小明");
        MenuItem submit = new RoboMenuItem(R.id.edit_nickname_submit);
        edit.onOptionsItemSelected(submit);
        Host.waitFor(edit::isFinishing);
        assertEquals("小明", App.getInstance().getLoginUser().nickname);
        App.getInstance().setUser(null);
        Host.login("13800000005");
        assertEquals("小明", App.getInstance().getLoginUser().nickname);

        EditNicknameActivity empty = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        ((EditText) empty.findViewById(R.id.edit_nickname)).setText("");
        empty.onOptionsItemSelected(submit);
        Host.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());
    }

    @Test
    public void theSettingsLogOutOnTheServerAndHere() throws Exception {
        Host.login("13800000006");
        String session = App.getInstance().getSessionId();
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        Host.waitFor(settings::isFinishing);
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals(2, Host.startedIntent(MainActivity.class).getIntExtra("tab_index", 0));
        assertNull(App.getInstance().getSessionId());
        assertFalse(session.isEmpty());
    }

    @Test
    public void myLikedAndCollectedArticlesListWhatTheUserMarked() throws Exception {
        Host.login("13800000007");
        String user = App.getInstance().getLoginUser().user_id;
        server.likesOf(user).add(5);
        server.collectsOf(user).add(6);
        server.collectsOf(user).add(7);
        MyLikedArticlesActivity liked = Robolectric.buildActivity(MyLikedArticlesActivity.class).setup().get();
        RecyclerView likedList = liked.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> likedList.getAdapter().getItemCount() == 2));
        MyCollectedArticlesActivity collected = Robolectric.buildActivity(MyCollectedArticlesActivity.class).setup().get();
        RecyclerView collectedList = collected.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> collectedList.getAdapter().getItemCount() == 3));
        assertNotNull(shadowOf(collected));
    }
}
