/*
 * First-run screen where the user picks interest tags and a push preference before moving on to
 * InitTopicActivity. onPostCreate first makes sure a device guid exists, asking for phone-state
 * permission if needed; only then does initPage wire the views, build the tag grid and load tags.
 * The next button stays disabled until the adapter reports at least one selected tag, and pressing
 * it may detour to the system notification settings, after which onResume carries on. Once the
 * user is logged in and tags are loaded, the default tag's selected and push-on topic ids go to
 * the server, topics first and push ids after.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.TopicTags;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.adapter.InitTagAdapter;
import com.dranevex.dongcaidi.ui.decoration.GridSpacingItemDecoration;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DeviceIdUtil;
import com.dranevex.dongcaidi.util.DialogUtils;
import com.dranevex.dongcaidi.util.NavigationUtils;
import com.dranevex.dongcaidi.util.RewardManager;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitTagActivity extends BaseActivity {
    /**
     * The request code onRequestPermissionsResult checks for.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 1003;

    @BindView(R.id.tv_login)
    TextView loginTv;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView tagRecyclerView;
    @BindView(R.id.tv_open_push)
    TextView openPushTv;
    @BindView(R.id.tv_choose_tag)
    TextView chooseTagTv;
    @BindView(R.id.tv_refresh_tag)
    TextView refreshTagTv;

    private InitTagAdapter tagAdapter;
    /**
     * Launch source from the intent; "FROM_NOTICE" hides the push toggle, and the value is passed
     * on to InitTopicActivity.
     */
    private String source;
    /**
     * Set by the first successful load that carries tags and never replaced after that.
     */
    private TopicTags topicTags;
    /**
     * Shows the refresh button. loadTags posts it 5000 ms ahead and onFinish cancels it, so it
     * appears only when a request runs longer than that.
     */
    private Runnable hideRefreshRunnable = () -> {
        refreshTagTv.setVisibility(View.VISIBLE);
    };
    /**
     * Set when the user is sent to notification settings, so that the next onResume goes on to
     * InitTopicActivity.
     */
    private boolean pendingPushSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_tag);
        source = getIntent().getStringExtra("source");
        // Recorded as soon as the screen opens, before any tag is chosen.
        AppPrefs.putBoolean("has_selected_tags", true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initPage waits for a guid. It runs at once if a guid is stored or the permission is
        // already granted; otherwise it runs from the permission result.
        if (TextUtils.isEmpty(App.getInstance().getGuid())) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager
                    .PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    Snackbar.make(findViewById(android.R.id.content), R.string.phone_permission_grant_hint,
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.bt_confirm, view -> requestPhonePermission(view))
                            .show();
                } else {
                    // Turned off while the system permission dialog covers the screen, and back on
                    // in onRequestPermissionsResult.
                    pageTrackingEnabled = false;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                            REQUEST_PHONE_STATE_PERMISSION);
                }
            } else {
                String guid = DeviceIdUtil.generateUniqueId(this);
                App.getInstance().setGuid(guid);
                initPage();
            }
        } else {
            initPage();
        }
    }

    /**
     * Used by the Snackbar action; it asks again with the same request code.
     */
    final void requestPhonePermission(View view) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_PHONE_STATE_PERMISSION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before use, so one return from settings launches InitTopicActivity only once.
        if (pendingPushSetup) {
            pendingPushSetup = false;
            goToInitTopic();
        }
        updateLoginState();
        // Runs on every resume, which covers coming back logged in from LoginActivity; it does
        // nothing until tags are loaded.
        uploadSelectedTopics();
        UmengHelper.onEvent(this, "cold_boot_tags_pageload");
        CommonUtils.trackGrowingIO("cold_boot_tags_pageload", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_PHONE_STATE_PERMISSION) {
            // Runs for this request code whatever grantResults hold, so the page loads either way.
            String guid = DeviceIdUtil.generateUniqueId(this);
            App.getInstance().setGuid(guid);
            initPage();
        }
        pageTrackingEnabled = true;
    }

    private void initPage() {
        bindListeners();
        setupTagList();
        loadTags();
        updateLoginState();
        RewardManager.fetchRewardStatus();
    }

    private void updateLoginState() {
        if (App.getInstance().isLoggedIn()) {
            loginTv.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            loginTv.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        loginTv.setOnClickListener(view -> onLoginClick(view));
        // Html.fromHtml lets the slogan string carry markup.
        title.setText(Html.fromHtml(getString(R.string.string_init_tag_slogan)));
        title.getPaint().setFakeBoldText(true);
        chooseTagTv.setOnClickListener(view -> onOpenPushClick(view));
        // Must come after setOnClickListener, which makes a view clickable. The selection listener
        // enables it again once a tag is chosen.
        chooseTagTv.setClickable(false);
        // The tag holds the push choice as a Boolean, true by default. toggleOpenPush flips it,
        // and onOpenPushClick and trackSelectedTags read it.
        openPushTv.setTag(true);
        openPushTv.setOnClickListener(view -> toggleOpenPush(view));

        // When launched from a notice the toggle is hidden and the choice is off, so
        // onOpenPushClick goes straight on.
        if ("FROM_NOTICE".equals(source)) {
            openPushTv.setVisibility(View.GONE);
            openPushTv.setTag(false);
        }
        refreshTagTv.setOnClickListener(view -> onRefreshClick(view));
    }

    final void onLoginClick(View view) {
        StatisticsUtil.trackEvent(this, "click", "cold_boot_tags", "cold_boot_tags_register", null);
        UmengHelper.onEvent(this, "cold_boot_tags_register");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("source", "FROM_INIT_TAG");
        startActivity(intent);
    }

    final void onOpenPushClick(View view) {
        Boolean opened = (Boolean) openPushTv.getTag();
        // When push is wanted but system notifications are off, the dialog's allow button opens
        // settings and the deny button gets no listener.
        if (opened) {
            if (NavigationUtils.isNotificationEnabled()) {
                goToInitTopic();
            } else {
                DialogUtils.showCustomDialog(this,
                        getString(R.string.title_dialog_open_push),
                        getString(R.string.message_dialog_open_push),
                        getString(R.string.allow),
                        getString(R.string.disallow),
                        dialogView -> openPushSettings(dialogView),
                        null);
            }
        } else {
            goToInitTopic();
        }

    }

    /**
     * pendingPushSetup makes onResume continue to InitTopicActivity when the user comes back from
     * settings.
     */
    final void openPushSettings(View view) {
        NavigationUtils.openNotificationSettings(this);
        pendingPushSetup = true;
    }

    final void toggleOpenPush(View view) {
        Boolean opened = (Boolean) openPushTv.getTag();
        if (opened) {
            // The icon shows the new state: unselected when turning push off, selected when
            // turning it on.
            Drawable checkDrawable = getResources().getDrawable(R.drawable.icon_open_push_unselected);
            openPushTv.setCompoundDrawablesWithIntrinsicBounds(checkDrawable, null, null, null);
            openPushTv.setTag(false);
        } else {
            Drawable checkDrawable = getResources().getDrawable(R.drawable.icon_open_push_selected);
            openPushTv.setCompoundDrawablesWithIntrinsicBounds(checkDrawable, null, null, null);
            openPushTv.setTag(true);
        }
    }

    final void onRefreshClick(View view) {
        loadTags();
        // Hidden right away. The delayed runnable from loadTags or an error callback shows it
        // again while no tags are loaded.
        view.setVisibility(View.GONE);
    }

    private void setupTagList() {
        // Three columns, the same count passed to the spacing decoration.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        tagRecyclerView.addItemDecoration(new GridSpacingItemDecoration(CommonUtils.dpToPx(this, 20),
                CommonUtils.dpToPx(this, 10), 3));
        tagAdapter = new InitTagAdapter(InitTagActivity.this);
        // totalCount is the adapter's current selection count; zero greys the button and blocks
        // clicks.
        tagAdapter.setSelectionListener((totalCount) -> {
            if (totalCount > 0) {
                chooseTagTv.setBackgroundColor(getResources().getColor(R.color.color_F3B400));
                chooseTagTv.setTextColor(getResources().getColor(R.color.white));
                chooseTagTv.setText(R.string.customize_topics);
                chooseTagTv.setClickable(true);
            } else {
                chooseTagTv.setBackgroundColor(getResources().getColor(R.color.color_BEC9D1));
                chooseTagTv.setTextColor(getResources().getColor(R.color.white));
                chooseTagTv.setText(R.string.string_select_at_least_one_tag);
                chooseTagTv.setClickable(false);
            }
        });
        tagRecyclerView.setAdapter(tagAdapter);
    }

    private void goToInitTopic() {
        // These events fire only if system notifications are on at this moment.
        if (NavigationUtils.isNotificationEnabled()) {
            UmengHelper.onEvent(this, "push_device_on");
            StatisticsUtil.trackEvent(this, "click", "cold_boot_tags", "push_device_on", null);
            CommonUtils.trackGrowingIO("push_device_on", null);
        }
        Intent intent = new Intent(this, InitTopicActivity.class);
        // Passes on what the launch screen handed over, such as the ad's web_url.
        intent.putExtras(getIntent());
        // Lists are copied into ArrayLists, which are Serializable, before going into the intent.
        // defaultTags holds one entry, the default tag, when tags are loaded, and stays empty
        // otherwise.
        List<Tag> selectedTags = new ArrayList<>();
        List<Tag> defaultTags = new ArrayList<>();
        if (topicTags != null) {
            defaultTags.add(topicTags.getDefaultTag());
        }
        selectedTags.addAll(tagAdapter.getSelectedTags());
        trackSelectedTags(selectedTags);
        intent.putExtra("init_tags_select", (Serializable) selectedTags);
        intent.putExtra("init_tags_default", (Serializable) defaultTags);
        intent.putExtra("source", source);
        startActivity(intent);
    }

    /**
     * Only the first success with a non-null tags list fills the grid and triggers an upload.
     * Errors show the refresh button only while nothing has loaded yet.
     */
    private void loadTags() {
        executeRequest(getService().getInitTagTopics(), new HttpCallback<TopicTags>() {
            @Override
            public void onSuccess(TopicTags data) {
                if (topicTags == null) {
                    refreshTagTv.setVisibility(View.GONE);
                    if (data != null && data.tags != null) {
                        topicTags = data;
                        tagAdapter.updateTags(topicTags.getDisplayTag());
                        uploadSelectedTopics();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (topicTags == null) {
                    refreshTagTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (topicTags == null) {
                    refreshTagTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                getHandler().removeCallbacks(hideRefreshRunnable);
            }
        });

        // The pending runnable is removed in onFinish, so it only runs if the request is still
        // open after 5000 ms.
        getHandler().postDelayed(hideRefreshRunnable, 5000);
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        pageName = "cold_boot_tags";
    }

    /**
     * Joins the titles of non-null tags with commas: titles A and B give "A,B", and no tags give
     * "". push_status reads the toggle's Boolean tag.
     */
    private void trackSelectedTags(List<Tag> selectedTags) {
        StringBuilder tagBuilder = new StringBuilder();
        for (Tag tag : selectedTags) {
            if (tag != null) {
                tagBuilder.append(tag.title).append(",");
            }
        }
        if (tagBuilder.toString().endsWith(",")) {
            tagBuilder.deleteCharAt(tagBuilder.length() - 1);
        }
        Map<String, String> itemMap = new HashMap<>();
        itemMap.put("tag_title", tagBuilder.toString());
        itemMap.put("push_status", (Boolean) openPushTv.getTag() ? "on" : "off");

        CommonUtils.trackEvent(InitTagActivity.this, "cold_boot_tags", "cold_boot_tags_next", itemMap);
    }

    private void uploadSelectedTopics() {
        // 登录后上传已经选择的话题
        if (App.getInstance().isLoggedIn() && topicTags != null && topicTags.getDefaultTag() != null) {
            // Only the default tag's topics are collected, into two builders that start empty.
            StringBuilder selectedBuilder = new StringBuilder();
            StringBuilder pushBuilder = new StringBuilder();
            collectTopicIds(selectedBuilder, pushBuilder, topicTags.getDefaultTag());
            submitSelectedTopics(selectedBuilder, pushBuilder);
        }
    }

    /**
     * Appends the ids of selected topics to selectedBuilder and of push-on topics to pushBuilder,
     * then handles chosen_topic the same way and trims one trailing comma from each. For example,
     * topic 5 selected with push on and topic 7 selected only give "5,7" and "5". A null tag or
     * topics list leaves both empty.
     */
    private void collectTopicIds(StringBuilder selectedBuilder, StringBuilder pushBuilder, Tag tag) {
        if (tag != null && tag.topics != null) {
            for (Topic topic : tag.topics) {
                if (topic != null) {
                    if (topic.isSelected()) {
                        selectedBuilder.append(topic.topic_id).append(",");
                    }
                    if (topic.isPushOn()) {
                        pushBuilder.append(topic.topic_id).append(",");
                    }
                }
            }
            if (tag.chosen_topic != null) {
                if (tag.chosen_topic.isSelected()) {
                    selectedBuilder.append(tag.chosen_topic.topic_id).append(",");
                }
                if (tag.chosen_topic.isPushOn()) {
                    pushBuilder.append(tag.chosen_topic.topic_id).append(",");
                }
            }

            if (selectedBuilder.toString().endsWith(",")) {
                selectedBuilder.deleteCharAt(selectedBuilder.length() - 1);
            }

            if (pushBuilder.toString().endsWith(",")) {
                pushBuilder.deleteCharAt(pushBuilder.length() - 1);
            }
        }
    }

    /**
     * The push request and the device flag are issued from onFinish, so they come only after the
     * topic request has ended.
     */
    private void submitSelectedTopics(StringBuilder selectedBuilder, final StringBuilder pushBuilder) {
        executeRequest(getService().addTopic(selectedBuilder.toString()), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onFinish() {
                submitDefaultTopics(pushBuilder);
                AppPrefs.putBoolean("has_select_topics_for_device", true);
            }
        });
    }

    /**
     * Sends the comma-joined push ids; every callback is empty, so the outcome is not acted on.
     */
    private void submitDefaultTopics(StringBuilder pushBuilder) {
        executeRequest(getService().addPush(pushBuilder.toString()), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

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
}
