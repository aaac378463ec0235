/*
 * Drives the "me" tab. It shows the logged-in user's avatar and nickname or a login prompt, and
 * turns taps on the menu rows into activity launches, dialogs and analytics events. onMenuClick is
 * the single handler for every row; rows that need an account send a logged-out user to
 * LoginActivity with a "login_post_action" extra instead. The invite row's label comes from
 * refreshMgmText, which prefers today's invite count from RewardManager and otherwise asks the
 * server through loadMgmText. The fragment is registered on the default EventBus from
 * onViewCreated until onDestroyView, so reward updates relabel the row only while a view exists.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.RewardStatusBean;
import com.dranevex.dongcaidi.bean.TopRecommendBean;
import com.dranevex.dongcaidi.bean.UpgradeBean;
import com.dranevex.dongcaidi.bean.User;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.TabFragment;
import com.dranevex.dongcaidi.model.RewardStatusEvent;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.activity.AccountSettingActivity;
import com.dranevex.dongcaidi.ui.activity.EditNicknameActivity;
import com.dranevex.dongcaidi.ui.activity.LoginActivity;
import com.dranevex.dongcaidi.ui.activity.MyCollectedArticlesActivity;
import com.dranevex.dongcaidi.ui.activity.MyLikedArticlesActivity;
import com.dranevex.dongcaidi.ui.activity.MySubscribedTopicsActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.ui.view.dialog.ShareDialog;
import com.dranevex.dongcaidi.ui.view.dialog.UpgradeDialog;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.DownloadHelper;
import com.dranevex.dongcaidi.util.FloatWindowManager;
import com.dranevex.dongcaidi.util.RewardManager;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.dranevex.dongcaidi.util.UserPrefs;
import com.dranevex.dongcaidi.wechat.WeChatHelper;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends TabFragment {
    @BindView(R.id.iv_avatar)
    public ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.iv_edit)
    public ImageView mIvEdit;
    @BindView(R.id.tv_logout_msg)
    public TextView mTvLogoutMsg;
    @BindView(R.id.linear_mgm)
    public LinearLayout mLinearMgm;
    @BindView(R.id.linear_traced)
    public LinearLayout mLinearTrace;
    @BindView(R.id.linear_liked)
    public LinearLayout mLinearLike;
    @BindView(R.id.linear_collected)
    public LinearLayout mLinearCollect;
    @BindView(R.id.linear_setting)
    public LinearLayout mLinearSetting;
    @BindView(R.id.linear_recommend_app)
    public LinearLayout mLinearRecommendApp;
    @BindView(R.id.linear_check_upgrade)
    public LinearLayout mLinearCheckUpgrade;
    @BindView(R.id.tv_mgm_text)
    public TextView mgmTextTv;

    /**
     * One listener instance is shared by all ten clickable views; onMenuClick tells them apart by
     * view id.
     */
    private View.OnClickListener clickListener = this::onMenuClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the tag field inherited from TabFragment.
        this.tag = "mine";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so each view lifetime registers once.
        // EventBus rejects registering a subscriber that is still registered.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is what lets onRewardRefreshed receive RewardStatusEvent posts.
        EventBus.getDefault().register(this);
        // Both labels are filled before any listener is attached.
        updateUserInfo();
        refreshMgmText();

        mIvAvatar.setOnClickListener(clickListener);
        mTvName.setOnClickListener(clickListener);
        mIvEdit.setOnClickListener(clickListener);
        mLinearMgm.setOnClickListener(clickListener);
        mLinearTrace.setOnClickListener(clickListener);
        mLinearLike.setOnClickListener(clickListener);
        mLinearCollect.setOnClickListener(clickListener);
        mLinearSetting.setOnClickListener(clickListener);
        mLinearRecommendApp.setOnClickListener(clickListener);
        mLinearCheckUpgrade.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same string, so the two calls pair up across onResume and
        // onPause.
        UmengHelper.onPageStart(getString(R.string.string_me));
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengHelper.onPageEnd(getString(R.string.string_me));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code given to EditNicknameActivity in onMenuClick. On RESULT_OK only
        // the nickname is re-read from the logged-in user; the avatar stays as drawn.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            User user = App.getInstance().getLoginUser();
            if (user != null) {
                mTvName.setText(user.nickname);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        // Re-reads the login state on each tab selection, so a login or logout made elsewhere
        // shows up when the user returns to this tab.
        updateUserInfo();
    }

    @Subscribe
    public void onRewardRefreshed(RewardStatusEvent event) {
        refreshMgmText();
    }

    private void updateUserInfo() {
        // When logged in, the avatar and nickname come from the stored user, the edit icon is
        // shown, and the logout message is hidden but keeps its space (INVISIBLE). When logged
        // out, a placeholder avatar and a login prompt are shown, and the edit icon is removed
        // from the layout (GONE).
        if (App.getInstance().isLoggedIn()) {
            User user = App.getInstance().getLoginUser();
            CommonUtils.loadAvatar(host, user.image, mIvAvatar);
            mTvName.setText(user.nickname);
            mIvEdit.setVisibility(View.VISIBLE);
            mTvLogoutMsg.setVisibility(View.INVISIBLE);
        } else {
            mIvAvatar.setImageResource(R.drawable.ic_avatar_place_hoder);
            mTvName.setText(R.string.click_to_login);
            mIvEdit.setVisibility(View.GONE);
            mTvLogoutMsg.setVisibility(View.VISIBLE);
        }
    }

    void onMenuClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_name:
                // A logged-in user who taps the avatar or name gets no action.
                if (!App.getInstance().isLoggedIn()) {
                    startActivity(new Intent(host, LoginActivity.class));
                }
                break;
            case R.id.iv_edit:
                startActivityForResult(new Intent(host, EditNicknameActivity.class), 1001);
                break;
            case R.id.linear_mgm:
                UmengHelper.onEvent(host, "my_invite_click");
                StatisticsUtil.trackEvent(host, "click", "mine", "my_invite_click", null);
                CommonUtils.trackGrowingIO("my_invite_click", null);
                // Hides the floating window and stores "float_window" as false before the invite
                // page opens, on every tap, whether or not the user is logged in.
                FloatWindowManager.hide();
                UserPrefs.setBoolean("float_window", false);
                openInvitePage();
                break;
            case R.id.linear_traced:
                UmengHelper.onEvent(host, "me_my_trace_click");
                StatisticsUtil.trackEvent(host, "click", "mine", "me_my_trace_click", null);
                startActivity(new Intent(host, MySubscribedTopicsActivity.class));
                break;
            case R.id.linear_liked:
                UmengHelper.onEvent(host, "me_my_like_click");
                StatisticsUtil.trackEvent(host, "click", "mine", "me_my_like_click", null);
                // Logged-out users go to LoginActivity with a "login_post_action" value that
                // differs per row: 4 here, 3 for collected articles, and 2, together with the
                // target URL, for the invite page.
                if (App.getInstance().isLoggedIn()) {
                    startActivity(new Intent(host, MyLikedArticlesActivity.class));
                } else {
                    Intent loginIntent = new Intent(host, LoginActivity.class);
                    loginIntent.putExtra("login_post_action", 4);
                    startActivity(loginIntent);
                }
                break;
            case R.id.linear_collected:
                UmengHelper.onEvent(host, "me_my_collect_click");
                StatisticsUtil.trackEvent(host, "click", "mine", "me_my_collect_click", null);
                if (App.getInstance().isLoggedIn()) {
                    startActivity(new Intent(host, MyCollectedArticlesActivity.class));
                } else {
                    Intent loginIntent = new Intent(host, LoginActivity.class);
                    loginIntent.putExtra("login_post_action", 3);
                    startActivity(loginIntent);
                }
                break;
            case R.id.linear_setting:
                UmengHelper.onEvent(host, "me_account_setting_click\n");
                StatisticsUtil.trackEvent(host, "click", "mine", "me_account_setting_click\n", null);
                startActivity(new Intent(host, AccountSettingActivity.class));
                break;
            case R.id.linear_recommend_app:
                UmengHelper.onEvent(host, "me_recommend_app_click");
                StatisticsUtil.trackEvent(host, "click", "mine", "me_recommend_app_click", null);
                showRecommendAppDialog();
                break;
            case R.id.linear_check_upgrade:
                UmengHelper.onEvent(host, "me_check_update_click");
                StatisticsUtil.trackEvent(host, "click", "mine", "me_check_update_click", null);
                checkUpgrade();
                break;
        }
    }

    private void checkUpgrade() {
        request(getApi().checkUpdate(), new HttpCallback<UpgradeBean>() {
            @Override
            public void onSuccess(UpgradeBean response) {
                // The dialog appears only when compareVersions, with the fixed string "1.6.1"
                // first and latest_version second, returns a negative number. A null response or
                // any other result shows the already-newest toast.
                if (response != null && CommonUtils.compareVersions("1.6.1", response.latest_version) < 0) {
                    UpgradeDialog dialog = new UpgradeDialog(host, response, v -> onUpgradeClicked(response, v), this::onCancelClicked);
                    VdsAgent.showDialog(dialog);
                } else {
                    host.showToast(getResources().getString(R.string.already_newest));
                }
            }

            void onUpgradeClicked(UpgradeBean bean, View v) {
                // Only a link that isApkFile accepts is downloaded, and a failure toast is shown
                // otherwise. The dialog is dismissed in both cases.
                if (CommonUtils.isApkFile(bean.download_url)) {
                    DownloadHelper.startDownload(host, bean.download_url);
                } else {
                    host.showToast(getString(R.string.download_failed));
                }
                // The dialog stores itself as the tag of its buttons
                UpgradeDialog dialog = (UpgradeDialog) v.getTag();
                dialog.dismiss();
            }

            void onCancelClicked(View v) {
                UpgradeDialog dialog = (UpgradeDialog) v.getTag();
                dialog.dismiss();
            }

            @Override
            public void onError(int code, String message) {
                host.showToast(message);
            }

            @Override
            public void onException(Throwable throwable) {
                // Unlike the other callbacks, this one checks the host first, so a failure that
                // arrives while the activity is finishing shows no toast.
                if (host != null && !host.isFinishing()) {
                    host.showToast(host.getString(R.string.network_connection_failure));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showRecommendAppDialog() {
        ShareDialog dialog = new ShareDialog(host);
        ShareDialog.ShareActionListener listener = new ShareDialog.ShareActionListener() {
            @Override
            public void onShareToWx() {
                // Both share targets send the same title, description, website string and app
                // logo, with "app" as the last argument; only the boolean differs, false for a
                // WeChat chat and true for the WeChat circle.
                WeChatHelper.shareWebpage(WeChatHelper.createApi(), getString(R.string.recommend_app_title), getString(R.string.recommend_app_description), getString(R.string.offical_website),
                        BitmapFactory.decodeResource(host.getResources(), R.drawable.app_logo), false, "app");
            }

            @Override
            public void onShareToWxCircle() {
                WeChatHelper.shareWebpage(WeChatHelper.createApi(), getString(R.string.recommend_app_title), getString(R.string.recommend_app_description), getString(R.string.offical_website),
                        BitmapFactory.decodeResource(host.getResources(), R.drawable.app_logo), true, "app");
            }

            @Override
            public void onCopyLink() {
                // Copies the same website string that the WeChat shares use, then confirms with a
                // toast.
                CommonUtils.copyToClipboard(host, getString(R.string.offical_website));
                host.showToast(getString(R.string.copy_link_success));
            }
        };
        dialog.setShareListener(listener);
        VdsAgent.showDialog(dialog);
    }

    private void openInvitePage() {
        // A logged-in user opens the invite page directly; otherwise the same page's URL goes
        // along to the login screen.
        if (App.getInstance().isLoggedIn()) {
            startActivity(WebActivity.createIntent(host, "http://invite.example/invite/index"));
        } else {
            Intent loginIntent = new Intent(host, LoginActivity.class);
            loginIntent.putExtra("login_post_action", 2);
            loginIntent.putExtra("login_post_action_url", "http://invite.example/invite/index");
            startActivity(loginIntent);
        }
    }

    private void loadMgmText() {
        request(getApi().getTopRecommend(), new HttpCallback<TopRecommendBean>() {
            @Override
            public void onSuccess(TopRecommendBean response) {
                // Every level is null-checked and empty text is ignored, so the label keeps what
                // it showed before. Errors and exceptions are ignored in the same way.
                if (response != null && response.me_mgm != null && !TextUtils.isEmpty(response.me_mgm.text)) {
                    mgmTextTv.setText(response.me_mgm.text);
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void refreshMgmText() {
        // Logged-out users always get the server text. For logged-in users, if rewardStatus or its
        // "invite_friend" list is null, the label does not change.
        if (App.getInstance().isLoggedIn()) {
            if (RewardManager.rewardStatus != null) {
                List<RewardStatusBean.UserReward> rewards = RewardManager.rewardStatus.getUserRewardsByAction("invite_friend");
                if (rewards != null) {
                    // Count the invitation rewards created today
                    int inviteCount = 0;
                    for (RewardStatusBean.UserReward reward : rewards) {
                        if (DateUtils.isSameDay(DateUtils.parseTimestamp(reward.created_at))) {
                            inviteCount++;
                        }
                    }
                    // With three invite rewards, two of them created today, inviteCount is 2 and
                    // mgm_invite_num is formatted with 2. With none from today, the server text is
                    // loaded instead.
                    if (inviteCount > 0) {
                        mgmTextTv.setText(String.format(getString(R.string.mgm_invite_num), inviteCount));
                    } else {
                        loadMgmText();
                    }
                }
            }
        } else {
            loadMgmText();
        }
    }
}
